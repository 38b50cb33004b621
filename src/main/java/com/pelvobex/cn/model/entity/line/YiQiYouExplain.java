/*
 * Holds one explanation entry, a text plus an image URL, and supplies the binding adapter that
 * loads such URLs into ImageViews.
 */
package com.pelvobex.cn.model.entity.line;

import android.databinding.BaseObservable;
import android.databinding.BindingAdapter;
import android.text.TextUtils;
import android.widget.ImageView;

import org.xutils.x;

public class YiQiYouExplain extends BaseObservable {

    private String explain;
    private String imggerUrl;

    public YiQiYouExplain() {
    }

    public YiQiYouExplain(String explain, String imggerUrl) {
        this.explain = explain;
        this.imggerUrl = imggerUrl;
    }

    public String getExplain() {
        return explain;
    }

    /**
     * Does not call notifyPropertyChanged, so bound views are not refreshed by it.
     */
    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getImggerUrl() {
        return imggerUrl;
    }

    public void setImggerUrl(String imggerUrl) {
        this.imggerUrl = imggerUrl;
    }

    @Override
    public String toString() {
        return "YiQiYouExplain{" +
                "explain='" + explain + '\'' +
                ", imggerUrl='" + imggerUrl + '\'' +
                '}';
    }

    /**
     * Runs when a layout sets explainimage; a null or empty url is skipped, keeping the current
     * image, otherwise xUtils loads it into the view.
     */
    @BindingAdapter("explainimage")
    public static void loadImage(ImageView iv,String url){
        if (!TextUtils.isEmpty(url)){
            x.image().bind(iv,url);
        }
    }
}
