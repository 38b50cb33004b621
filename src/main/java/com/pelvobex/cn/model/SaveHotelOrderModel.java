package com.pelvobex.cn.model;

/**
 *  保存酒店需求接口
 */
public class SaveHotelOrderModel extends ResultInterface {

}
