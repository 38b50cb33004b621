package com.pelvobex.airticket.bean;

import java.util.List;

/**
 * Outbound flight detail for DataTicket. Unlike DptFlightBkVo, it adds nation codes and stop data
 * and has no price list.
 */
public class DptFlightDetailVo
{
	public int flightTimes;
    public String dptDate;//出发日期  2017-03-10
    public String arrDate;//降落日期  2017-03-10
    public int dptAirPortId;//出发机场id
    public String dptAirPortName;//出发机场名称
	public String dptAirPortNationCode;//出发机场国家码
    public int arrAirPortId;//到达机场id
    public String arrAirPortName;//到达机场名称
	public String arrAirPortNationCode;//到达机场国家码
    public String dptTime;//出发时间 07:50
    public String arrTime;//到达时间 12:45
    public int dptCityId;//出发城市id
    public String dptAirPortCode3;//出发机场3字码    PEK
    public String arrAirPortCode3;//到达机场3字码    NKG
    public String dptCityShortName;//出发城市简称  北京市
    public String arrCityShortName;//到达城市简称  南京市
    public int arrCityId;//到达城市id
    public List<String> flightNum;//航班号
    public List<String> companyName;//航空公司名称
    public List<String> companyShortName;//航空公司简称
    public List<String> planeType;//飞机型号
    public List<String> planeTypeFullName;//飞机型号全名
    public List<String> companyCode2;//航空公司二字码

    public String transitDptDate;//转机出发日期 2017-03-10
    public String transitDptTime;//转机出发时间 13:30
    public String transitCityShortName;//到达中转城市简称
    public String transitAirPortName;//到达中转机场名称
    public String transitAirPortCode3;//到达中转机场3字码
    public String transitArrDate;//2017-03-10 转机到达日期
    public String transitArrTime;//转机到达时间 15:45

	/**
	 * isStop sets how stopNum is read: as stopovers when 1, as transfers when 0.
	 */
	public int isStop;//1为经停，0为中转
	public int stopNum;//经停、中转次数 大于0多次
	public String stopDetail;
	public String stopCityArr;
}
