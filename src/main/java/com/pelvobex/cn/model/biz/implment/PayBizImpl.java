/*
 * Sends the order and payment requests, covering order submission, payable info, account,
 * deductions, vouchers and the payment result, and passes each outcome to an OnBizListener. Each
 * method puts its inputs into a map, into the URL, or passes a request object straight through. It
 * then calls the HttpManager instance for the stored context and wraps the caller's listener in an
 * anonymous callback that forwards success values and failure details unchanged. Every request
 * passes true as the first HttpManager argument along with a new model instance. The only shared
 * state is the context, and no method depends on another having run.
 */
package com.pelvobex.cn.model.biz.implment;

import android.content.Context;

import com.pelvobex.cn.listener.OnGetDataListener;
import com.pelvobex.cn.model.DeductBackModel;
import com.pelvobex.cn.model.OrderIdModel;
import com.pelvobex.cn.model.OrderModel.UsableVoucherListModel;
import com.pelvobex.cn.model.PayOrderIdModel;
import com.pelvobex.cn.model.PayResulModel;
import com.pelvobex.cn.model.PayUserAccountModel;
import com.pelvobex.cn.model.PayableInfoModel;
import com.pelvobex.cn.model.PaymentModel;
import com.pelvobex.cn.model.biz.IPayBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.entity.order.OpIntell;
import com.pelvobex.cn.model.entity.order.OrderDeduct;
import com.pelvobex.cn.network.http.HttpManager;
import com.pelvobex.cn.utils.UrlOrderConstants;

import java.util.HashMap;
import java.util.Map;

/**
* 支付业务实现类
*/
public class PayBizImpl implements IPayBiz {
    /**
     * Handed to HttpManager.getInstance on each request. It is assigned once in the constructor
     * and never changed.
     */
    private Context context;

    public PayBizImpl(Context mContext) {
        this.context = mContext;
    }

    /**
     * Description 选择支付方式后，去支付接口
     */
    @Override
    public void gotopay(String orderId, String payment, final OnBizListener bizListener) {
        // The map is Object-valued because it goes through NoHttpJsonPost, although both values
        // here are strings.
        Map<String, Object> fieldsMap = new HashMap<>();
        fieldsMap.put("orderId", orderId);
        fieldsMap.put("payment", payment);
        HttpManager.getInstance(context).NoHttpJsonPost(true, UrlOrderConstants.getGotopay(), fieldsMap,
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                }, new PaymentModel());
    }

    /**
     * Description 提交订单
     */
    @Override
    public void saveIntellOrder(OpIntell opIntell, final OnBizListener bizListener) {
        // The OpIntell object itself is the request body, with no wrapping map. Its fields are
        // whatever NoHttpJsonPost sends for it. saveIntellOrderCustomer posts the same type to a
        // different URL.
        HttpManager.getInstance(context).NoHttpJsonPost(true, UrlOrderConstants.getSaveIntellOrder(), opIntell,
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                }, new PayOrderIdModel());
    }

    /**
     * Description 获取订单应付信息
     */
    @Override
    public void getPayableInfo(String orderId, final OnBizListener bizListener) {
        // orderId is embedded in the URL by UrlOrderConstants.getGetPayableInfo, so no body or map
        // is built.
        HttpManager.getInstance(context).NoHttpStringGet(true, UrlOrderConstants.getGetPayableInfo(orderId),
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                }, new PayableInfoModel());
    }

    /**
     * The GET takes no inputs beyond the URL, so the account it queries is decided entirely by
     * that URL and the HttpManager request.
     */
    @Override
    public void getUserAccount(final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpStringGet(true, UrlOrderConstants.getGetUserAccount(),
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                }, new PayUserAccountModel());
    }

    /**
     * Description 保存订单抵扣
     */
    @Override
    public void saveOrderDeduct(OrderDeduct orderDeduct, final OnBizListener bizListener) {
        // The OrderDeduct object is posted directly as the JSON body. The success result arrives
        // through the DeductBackModel passed at the end.
        HttpManager.getInstance(context).NoHttpJsonPost(true, UrlOrderConstants.getSaveOrderDeduct(), orderDeduct,
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                }, new DeductBackModel());
    }

    /**
     * Description 周末去
     *
     * @param id 周末去id
     */
    @Override
    public void saveWeekendOrder(String id, String title, String activityId, String amount, String userId, final OnBizListener bizListener) {
        // These values are sent as string form fields, so amount travels as text exactly as the
        // caller formats it, for example "99.00".
        Map<String, String> postMap = new HashMap<>();
        postMap.put("id", id);
        postMap.put("title", title);
        postMap.put("activityId", activityId);
        postMap.put("amount", amount);
        postMap.put("userId", userId);
        HttpManager.getInstance(context).NoHttpStringPost(true, UrlOrderConstants.getSaveWeekendOrder(), postMap,
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                }, new OrderIdModel());
    }

    /**
     * Description 周末去(更新)
     *
     * @param id 周末去id
     */
    @Override
    public void saveWeekendOrderNew(String id, String title, String activityId, String amount, String userId, String time, final OnBizListener bizListener) {
        // This variant builds the same five fields as saveWeekendOrder and adds a sixth.
        Map<String, String> postMap = new HashMap<>();
        postMap.put("id", id);
        postMap.put("title", title);
        postMap.put("activityId", activityId);
        postMap.put("amount", amount);
        postMap.put("userId", userId);
        // The time argument is sent under the key "timeMills", not "time". The server sees only
        // this key name.
        postMap.put("timeMills", time);
        // This posts to the same getSaveWeekendOrder URL as saveWeekendOrder. The two calls differ
        // only in whether "timeMills" is present.
        HttpManager.getInstance(context).NoHttpStringPost(true, UrlOrderConstants.getSaveWeekendOrder(), postMap,
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                }, new OrderIdModel());
    }

    /**
     * Description 获取支付成功页内容显示
     */
    @Override
    public void getPayResultShowInfo(String orderId, final OnBizListener bizListener) {
        // orderId becomes part of the URL built by getGetPayResultShowInfo. The response is
        // handled through a PayResulModel.
        HttpManager.getInstance(context).NoHttpStringGet(true, UrlOrderConstants.getGetPayResultShowInfo(orderId),
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                }, new PayResulModel());
    }

    /**
     * Description 查询订单支付优惠抵用券
     */
    @Override
    public void findUsableVoucherList(String orderId, final OnBizListener bizListener) {
        // orderId is embedded in the voucher-list URL, and the result comes back through a
        // UsableVoucherListModel.
        HttpManager.getInstance(context).NoHttpStringGet(true, UrlOrderConstants.getFindUsableVoucherList(orderId),
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                }, new UsableVoucherListModel());
    }

    /**
     * Description 同行人提交订单
     */
    @Override
    public void saveIntellOrderCustomer(OpIntell opIntell, final OnBizListener bizListener) {
        // This sends the same OpIntell body as saveIntellOrder but to getSaveIntellOrderCustomer.
        // Its success is handled by an OrderIdModel rather than a PayOrderIdModel.
        HttpManager.getInstance(context).NoHttpJsonPost(true, UrlOrderConstants.getSaveIntellOrderCustomer(), opIntell,
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        bizListener.onSuccess(args);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        bizListener.onFailed(resultCode, errorMsg);
                    }
                }, new OrderIdModel());
    }
}
