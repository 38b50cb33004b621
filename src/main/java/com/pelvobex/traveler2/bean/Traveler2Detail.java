package com.pelvobex.traveler2.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One note (SU querySuperDetailByKeyId, saveSuperDetail): type is "Video" for a video note, its
 * content in productInfoList, and praise/enshrine say whether the signed-in user liked or kept it.
 */
public class Traveler2Detail {
    public int superId;
    public String type;
    public String title;
    public String imgUrl;
    public String videoUrl;
    public int videoTime;
    public int praiseCount;
    public boolean praise;
    public boolean enshrine;
    public List<String> classify;
    public List<String> season;
    public List<String> tags;
    public DestinationInfo destinationInfo;
    public ArrayList<ProductInfo> productInfoList;
    public ArrayList<DestinationInfo> videojoinSight;
    public UserInfo userInfo;
}
