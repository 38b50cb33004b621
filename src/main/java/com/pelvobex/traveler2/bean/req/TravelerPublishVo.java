/*
 * Serializable body of a publish draft: title, cover, introduction, classification and season
 * lists, destination, video fields, status, product entries, tags and attached sights. Collection
 * fields start as empty lists and status starts at edit, so a fresh instance needs no null checks
 * on them.
 */
package com.pelvobex.traveler2.bean.req;

import com.pelvobex.traveler2.bean.DestinationInfo;
import com.pelvobex.traveler2.bean.ProductInfo;
import com.pelvobex.traveler2.bean.TagVo;
import com.pelvobex.traveler2.bean.constant.Traveler2Status;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TravelerPublishVo implements Serializable {
    public int superId;
    public String title;
    public String imgUrl;
    public String introduce; // 主题简介
    public List<String> classifys = new ArrayList<>(); //行玩吃购
    public int relaIsOpen; //  1 开放 0 不开放
    public Integer relaModularId;
    public DestinationInfo destinationInfo;
    public List<String> season = new ArrayList<>();
    public String videoUrl;
    public String videoTime;
    public String type;
    public String status = Traveler2Status.edit; // 状态  编辑 edit 、审核 audit、未通过 noPass、归档 archiving、删除 delete、发布 publish
    public String updatetime;
    /**
     * For Video drafts, TravelerPublishItem splits and rebuilds this list, and its Character text
     * also feeds introduce.
     */
    public ArrayList<ProductInfo> productInfoList = new ArrayList<>();
    public ArrayList<TagVo> tags = new ArrayList<>(); // 标签组
    public ArrayList<DestinationInfo> videojoinSightList = new ArrayList<>(); //可添加多个景点信息 VLog视频
}
