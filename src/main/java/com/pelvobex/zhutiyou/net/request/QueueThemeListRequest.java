package com.pelvobex.zhutiyou.net.request;

/**
 * Int fields start at 0 and are never null; String fields start null until set.
 */
public class QueueThemeListRequest {

    //线路id
    public String lineTypeId;
    //出行天数
    public String tourWay;
    //主题标题
    public String themeTitle;
    //起点
    public String startAddress;
    //频道
    public String channel;
    //目的地
    public String destination;
    //景点名称
    public String sightName;
    //最高价格
    public int endPrice;
    //起点价格
    public int startPrice;
    //一页多少条
    public int pageSize;
    //第几页
    public int currentPage;
    //排序方式
    public String sort;
    //排序描述
    public String desc;
    //板块
    public String bigRegion;
}
