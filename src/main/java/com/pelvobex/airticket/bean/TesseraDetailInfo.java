package com.pelvobex.airticket.bean;

/**
 *描述: 套餐详情
 */
public class TesseraDetailInfo
{
}
