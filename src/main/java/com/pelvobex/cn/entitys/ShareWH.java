package com.pelvobex.cn.entitys;

public class ShareWH  {
    public String title;
    public String titleUrl;
    public String text;
    public String imageUrl;
    public String site;
    public String siteUrl;
    public String comment;//分享信息描述
    public String url;//分享信息url
    public String extra;

    /**
     * A primitive, so it reads 0.0 when no price is set.
     */
    public double price;//当前价格
    public String type;
    public ShareWH() {
    }
}
