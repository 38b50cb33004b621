package com.pelvobex.airticket.bean;

/**
 * Same shape as DataTicket but with doubles. The outbound detail is a DptFlightBkVo, and
 * arrFlightDetailVo is a raw String.
 */
public class DateBk
{
	public double arf;           //税收
	public boolean adult;       //成人（true：成人，false：儿童）
	public double tof;           //机场燃油费
    public int dptFlightLineApiId;//出发机场id
    public int arrFlightLineApiId;//到达机场id
    public int isDoubleSingle;//是否联程单
    public int returnCode;//接口调用状态码
    public String returnMessage;//接口调用状态说明
    public int isRound;//往返（true：往返）
	public DptFlightBkVo dptFlightDetailVo;
	
	public String adultTag;//成人票标签
	public double adultBarePrice;      //成人票裸价
	public double adultSalePrice;      //成人票销售价
	public String arrFlightDetailVo;
}
