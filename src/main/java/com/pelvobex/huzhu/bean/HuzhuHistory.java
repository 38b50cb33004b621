/*
 * Serializable holder for one entry's title, content, labels, coordinates, destination name,
 * images, summary, price and type code, so Java serialization can write it as one object.
 */
package com.pelvobex.huzhu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HuzhuHistory implements Serializable {
    public String title;            // 标题
    public String content;          // 内容
    public ArrayList<String> labels;// 合拼标签

    //合拼所在地经纬度
    public double addressLongtitude;//经度
    public double addressLatitude;  //纬度

    public String addressName;   //目的地名称

    public boolean checkBox1;       // 是否是智能合拼

    public ArrayList<String> imageList;

    public String outLine;  // 摘要
    public String beanPrice;   // 合拼价格
    public int mutualType;  // 合拼类别码

}
