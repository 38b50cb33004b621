/*
 * Holds the state of one publishing flow in a single, lazily created instance that screens such as
 * TagActivity read and change directly. The detail, route and image list are each replaced whole
 * by their setters. The getters return the live objects, so changes made through a getter are seen
 * by every later caller. setNull drops the instance, so the next getInstance call starts again
 * with defaults, while setInstance can install a prepared instance instead.
 */
package com.pelvobex.cn.ui.activity.yiqiyou;

import com.pelvobex.cn.model.entity.line.VoDesignRoute;
import com.pelvobex.cn.model.entity.line.VoTogetherDetailResp;

import java.util.ArrayList;
import java.util.List;

public class YQYData {
    private static YQYData instance;
    private boolean isEditting = false;

    public boolean isEditting() {
        return isEditting;
    }

    public void setEditting(boolean editting) {
        isEditting = editting;
    }

    public static void setInstance(YQYData instance) {
        YQYData.instance = instance;
    }

    //是否重新复制
    private boolean isCopy = false;

    public boolean isCopy() {
        return isCopy;
    }

    public void setCopy(boolean copy) {
        isCopy = copy;
    }


    /**
     * Each of these starts non-null, so a fresh instance has an empty detail, route and image list
     * rather than nulls.
     */
    private VoTogetherDetailResp detail = new VoTogetherDetailResp();
    private VoDesignRoute route = new VoDesignRoute();
    private List<String> imageList = new ArrayList<>();
    private boolean isEdit = false;
    private boolean isFromCJ = false;
    private String detailId = "";

    public static YQYData getInstance() {
        if (instance == null) {
            instance = new YQYData();
        }
        return instance;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public boolean isFromCJ() {
        return isFromCJ;
    }

    public void setFromCJ(boolean fromCJ) {
        isFromCJ = fromCJ;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public VoDesignRoute getRoute() {
        return route;
    }

    public void setRoute(VoDesignRoute route) {
        this.route = route;
    }

    public static void setNull() {
        instance = null;
    }

    public VoTogetherDetailResp getDetail() {
        return detail;
    }

    public void setDetail(VoTogetherDetailResp detail) {
        this.detail = detail;
    }


}
