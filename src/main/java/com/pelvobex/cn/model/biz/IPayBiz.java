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
     * orderId and vouId are both Strings, so passing them in swapped order still compiles.
     */
    void gotopay(String orderId,String vouId,OnBizListener listener);

    /**
     * 周边游下单
     * @param orderId
     * @param travelTime
     * @param orderTel
     * @param orderEmail
     * @param orderName
     * @param onBizListener
     */
    void saveWeekendOrder(String orderId,String travelTime,String orderTel,String orderEmail,String orderName,OnBizListener onBizListener);
    /**
     * 周边游下单
     * @param orderId
     * @param time
     * @param tel
     * @param email
     * @param name
     * @param customerNum
     * @param onBizListener
     */
    void saveWeekendOrderNew(String orderId,String time,String tel,String email,String name,String customerNum,OnBizListener onBizListener);

    /**
     * 查询可用代金券
     * @param id
     * @param bizListener
     */
    void findUsableVoucherList(String id,OnBizListener bizListener);

    /**
     * 保存个人信息
     * @param applyRemark
     * @param onBizListener
     */
    void saveIntellOrderCustomer(OpIntell applyRemark, OnBizListener onBizListener);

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
