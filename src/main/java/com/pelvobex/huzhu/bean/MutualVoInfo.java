/*
 * Plain field holder; prices and start coordinates are Strings, while openObject and mutualType
 * are int codes.
 */
package com.pelvobex.huzhu.bean;

public class MutualVoInfo {

    public String url;
    public String beanPrice;
    public String serviceCity;
    public String startLng;
    public String startLat;
    public int openObject;
    public String content;
    public String outLine;
    public String mobileUrl;

    public int mutualType;
    public String mutualTitle;
    public String label;
    public String groupId;
}
