package com.pelvobex.airticket.bean;

import java.util.List;

/**
 * 描述: 游玩路线
 */

public class VoRouteOnwayDetailJson
{
    public int type;
    //1 飞机 2 住宿 14 机场 15 车站 21 码头 4 景点
    public int period;              //第几天
    public int isTraffic;           //是否有交通工具
    public String trafficType;      //交通工具
    public String trafficTime;      //前往时间
    public int isPurchase;          //交通工具的有无
    public String startCityName;    //起始城市
    public String startPlace;       //起始地点
    public String arriveCityName;   //终点城市
    public String arrivePlace;      //终点地点
    /**
     * These yes/no fields are ints, not booleans.
     */
    public int isRoundTraffic;      //是否是去返的交通工具
    public String roundTrafficType; //去返的交通工具
    public double longtitude;       //经度
    public double lattitude;        //纬度
    public String location;         //位置名称(ios没用)
    public int isAirport;           //是否需要接机
    public List<Integer> cityIdList;

    public String flightNo;     //车次名称
    /**
     * The s-prefixed coordinates belong to the start place, the plain ones to location.
     */
    public double slongtitude;     //经度 起始地
	public double slattitude;       //纬度
	public String distance;        //车次里程估算
}
