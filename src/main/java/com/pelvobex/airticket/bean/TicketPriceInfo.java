/*
 * One cabin price for a flight. In the paired list adapter, adultBarePrice is summed across both
 * legs for the row price. A zero childSalePrice shows the child-fare notice, and flightPriceApiId
 * becomes the rule screen's id.
 */
package com.pelvobex.airticket.bean;

public class TicketPriceInfo
{
    public int flightPriceApiId;
    public String cabin;          //舱位描述
    public String cabinType;      //舱位份额
    public String cabinTypeName;  //舱位类型
    public int adultAmount;
    public double adultSalePrice;  //成人售价
    public double childSalePrice;  //儿童售价
    public double arf;             //税收
    public double tof;             //机场燃油费
    public String adultTag;
	public String childTag;
	public String source;
	public String domain;//域内或域外

	public int returnCode;
	public String returnMessage;
	public double childBarePrice;
	public double adultBarePrice;
	public int childAmount;
}
