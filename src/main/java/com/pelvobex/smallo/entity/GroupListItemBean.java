/*
 * Plain data holder for one group-purchase list row. Every field is public, and teamMateUrls stays
 * null until a caller assigns it.
 */
package com.pelvobex.smallo.entity;

import java.util.ArrayList;

public class GroupListItemBean {
    //拼团标题
    public String title;
    //拼团图片路径
    public String ulr;
    //描述
    public String des;
    //已拼数量
    public int num;
    //团员头像
    public ArrayList<String> teamMateUrls;

}
