package com.pelvobex.cn.model.biz;

import com.pelvobex.cn.model.entity.order.OpIntell;
import com.pelvobex.cn.model.entity.order.OrderDeduct;

/**
 * 描述:支付流程接口
 */
public interface IPayBiz {
    /**
     * Every method here returns void, so the outcome reaches the caller only through the listener.
     * Callers must handle both onSuccess and onFailed.
     */
    void getPayableInfo(String orderId,OnBizListener listener);
    void getPayResultShowInfo(String orderId,OnBizListener listener);
    /**
     * saveIntellOrder and saveIntellOrderCustomer both take an OpIntell, so only the method name
     * tells them apart.
     */
    void saveIntellOrder(OpIntell opIntell,OnBizListener listener);
    /**
     * orderId and payment are both Strings, so passing them in swapped order still compiles.
     */
    void gotopay(String orderId,String payment,OnBizListener listener);

    /**
     * 周边游下单
     * @param id
     * @param title
     * @param activityId
     * @param amount
     * @param userId
     * @param onBizListener
     */
    void saveWeekendOrder(String id,String title,String activityId,String amount,String userId,OnBizListener onBizListener);
    /**
     * 周边游下单
     * @param id
     * @param title
     * @param activityId
     * @param amount
     * @param userId
     * @param time
     * @param onBizListener
     */
    void saveWeekendOrderNew(String id,String title,String activityId,String amount,String userId,String time,OnBizListener onBizListener);

    /**
     * 查询可用代金券
     * @param orderId
     * @param bizListener
     */
    void findUsableVoucherList(String orderId,OnBizListener bizListener);

    /**
     * 保存个人信息
     * @param opIntell
     * @param onBizListener
     */
    void saveIntellOrderCustomer(OpIntell opIntell, OnBizListener onBizListener);

    /**
     * 查询管家券账号信息
     * @param onBizListener
     */
    void getUserAccount(OnBizListener onBizListener);

    /**
     * 保存抵扣代金券信息
     * @param orderDeduct
     * @param onBizListener
     */
    void saveOrderDeduct(OrderDeduct orderDeduct, OnBizListener onBizListener);
}
