package com.pelvobex.airticket.bean;

import java.util.List;

/**
 * Outbound flight detail for DateBk responses. Its price list entries are FlightPriceBkVo.
 */
public class DptFlightBkVo
{
	public int flightTimes;
    public String dptDate;//出发日期 2016-10-31
    public String arrDate;//到达日期
    public int dptAirPortId;//出发机场id
    public String dptAirPortName;//出发机场名称
    public int arrAirPortId;//到达机场id
    public String arrAirPortName;//到达机场名称
    public String dptTime;//出发时间 16:30
    public String arrTime;//到达时间
    public int dptCityId;//出发城市id
    public String dptAirPortCode3;//出发机场3字码 PEK
    public String arrAirPortCode3;//到达机场3字码 PEK
    public String dptCityShortName;//出发城市简称  北京市
    public String arrCityShortName;//到达城市简称  北京市
    public int arrCityId;//到达城市id
    public List<String> flightNum;//航班号  CA2221、CA2433
    public List<String> companyName;//航空公司名称
    public List<String> companyShortName;//航空公司简称
    public List<String> planeType;//飞机型号
    public List<String> planeTypeFullName;//飞机型号英文名
    public List<String> companyCode2;//航空公司二字码
    public String transitDptDate;//转机出发日期
    public String transitDptTime;//转机出发时间
    /**
     * The transit ids are Strings, unlike the int departure and arrival ids above.
     */
    public String transitCityId;//转机中转城市id
    public String transitCityShortName;//转机中转城市简称
    public String transitAirPortId;//转机中转机场id
    public String transitAirPortName;//转机中转机场名称
    public String transitAirPortCode3;//转机中转机场3字码
    public String transitArrDate;//转机到达日期
    public String transitArrTime;//转机到达时间
    /**
     * Each entry holds one fare for this flight, with its own flightPriceApiId.
     */
    public List<FlightPriceBkVo> flightPriceVoList;//价格列表
    public List<String> cabinTypeFullName;//舱位类型全名
}
