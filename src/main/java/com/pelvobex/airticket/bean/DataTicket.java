/*
 * One flight-list entry parsed from JSON by Gson. Prices and fees are floats, and both airport ids
 * are ints. The adult flag is read through BooleanTypeAdapter rather than Gson's default boolean
 * handling.
 */
package com.pelvobex.airticket.bean;

import com.google.gson.annotations.JsonAdapter;
import com.jalredex.chat.utils.BooleanTypeAdapter;

public class DataTicket
{
	public float arf;           //税收
	/**
	 * Gson hands this field's JSON value to BooleanTypeAdapter for conversion.
	 */
	public @JsonAdapter(BooleanTypeAdapter.class) boolean adult;       //成人（true：成人，false：儿童）
	public float tof;           //机场燃油费
	public int dptFlightLineApiId;//出发机场id
    public int arrFlightLineApiId;//到达机场id
    public int isDoubleSingle;//是否联程单
    public int returnCode;//接口调用状态码
    public String returnMessage;//接口调用状态说明
    public int isRound;//往返（true：往返）
    public DptFlightDetailVo dptFlightDetailVo;
	
	public String adultTag;//成人票标签
	public float adultBarePrice;      //成人票裸价
	public float adultSalePrice;      //成人票销售价
	public String arrJetquay;//值机柜台
	public String dptJetquay;//值机柜台
}
