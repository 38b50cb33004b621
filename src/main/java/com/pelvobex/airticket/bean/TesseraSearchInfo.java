package com.pelvobex.airticket.bean;

/**
 *描述: 套餐搜索
 */
public class TesseraSearchInfo
{
}
