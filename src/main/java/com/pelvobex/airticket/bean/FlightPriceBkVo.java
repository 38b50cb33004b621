package com.pelvobex.airticket.bean;

/**
 * One fare for a Bk flight. Prices are doubles, but arf and tof are ints, so they hold whole
 * amounts only.
 */
public class FlightPriceBkVo
{
	public int flightPriceApiId;
    public int seatType;//去是1,返是2
    public String seatMsg;//客人成人座位
    public String seatStatus;//座位状态代码
    /**
     * A String flag, "0" or "1", not a boolean.
     */
    public String needSwitchPNR;//是否转PNR:0不是,1是
    public String domain;//域内或域外
    public String source;//采购源
    public String adultTag;//成人标记
    public String childTag;//儿童标记
    public double adultBarePrice;//成人裸价
    public double childBarePrice;//儿童裸价
    public double adultSalePrice;//成人售价
    public double childSalePrice;//儿童售价
    public int arf;//税收
    public int tof;//机场燃油费
    public String cabinTypeName;//舱位类型
    public String cabin;//舱位描述
    public int adultAmount;//出票数量  余票人数
    public int childAmount;//发票数量
    public int returnCode;//接口调用状态码
    public String policyId;//政策id
    public String returnMessage;//接口调用状态说明
    public String policyType;//政策类别
    public String discount;//折扣
    public String vtWorkTime;//vt工作时间
    public String cabinType;//舱位份额
    public String workTime;//工作时段
    public String seatCode;//座位代码
    public String cabinArr;//舱位描述(去)
    public String cabinTypeArr;//舱位份额(去)
    public double settlePrice;//结算价
    public int policyBelongTo;//政策所属客户id
    public double commisionMoney;//佣金金额
    public String commisionPoint;//佣金点数
    public int commisionType;//佣金类型
}
