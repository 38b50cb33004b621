/*
 * Loads a bargain line into the shared LineDataModel and tells the caller's Handler how payment
 * should continue. start and goOnToPay both send 3 and query the line base requirement. Once it is
 * stored, a set orderId sends message 15 with the line id, date count and order id; with no
 * orderId, the task first fetches the order confirmation and then sends 14. Failures send 3, clear
 * LineDataModel with setNull and show a toast.
 */
package com.pelvobex.cn.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.OrderConfirmModel;
import com.pelvobex.cn.model.VoLineBaseRequireModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;

public class PayBargainTask {
    private Activity context;
    private int lineId;
    /**
     * Set only by goOnToPay and never cleared, so once set, a later start also takes the
     * message-15 path.
     */
    private String orderId;
    private IVoLineBaseBiz lineBaseBiz;
    private Handler gotoLineHandler;

    public PayBargainTask(Activity context, int lineId, Handler gotoLineHandler) {
        lineBaseBiz = new VoLineBaseImpl(context);
        this.context = context;
        this.lineId = lineId;
        this.gotoLineHandler = gotoLineHandler;
    }

    public void start() {
        gotoLineHandler.sendEmptyMessage(3);
        quireLineBase(lineId);
    }

    public void goOnToPay(String orderId) {
        gotoLineHandler.sendEmptyMessage(3);
        this.orderId = orderId;
        quireLineBase(lineId);
    }

    /**
     * 获取行程线路
     */
    private void quireLineBase(int lineId) {
        lineBaseBiz.queryLineBaseRequire(lineId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                VoLineBaseRequireModel model = (VoLineBaseRequireModel) obj[1];
                LineDataModel.getInstance().setLineId(lineId);
                LineDataModel.getInstance().setVoLineBaseRequire(model.getData().getVoLineBaseRequire());
                LineDataModel.getInstance().setCalculateRoute(true);
                // TextUtils.isEmpty treats null and "" the same, so start on a new task goes to
                // queryOrderConfirm.
                if (!TextUtils.isEmpty(orderId)) {
                    gotoLineHandler.sendEmptyMessage(3);
                    Message message = new Message();
                    message.what = 15;
                    // arg1 and arg2 carry the line id and date count from the server model, not
                    // the task's lineId field.
                    message.arg1 = model.getData().getVoLineBaseRequire().getLineId();
                    message.arg2 = model.getData().getVoLineBaseRequire().getDateCount();
                    message.obj = orderId;
                    gotoLineHandler.sendMessage(message);
                } else {
                    queryOrderConfirm(lineId);
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                gotoLineHandler.sendEmptyMessage(3);
                LineDataModel.getInstance().setNull();
                showToast("亲，服务器刚刚忙晕了，请再尝试一次！");
            }
        });
    }

    private void queryOrderConfirm(int lineId) {
        lineBaseBiz.queryOrderConfirm(lineId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                LineDataModel.getInstance().setOrderConfirmModel((OrderConfirmModel) obj[1]);
                gotoLineHandler.sendEmptyMessage(3);
                // Both flags are set before 14 is sent, so they are already in place when the
                // handler receives it.
                LineDataModel.getInstance().setBargain(true);
                LineDataModel.getInstance().setCalculateRoute(true);
                gotoLineHandler.sendEmptyMessage(14);

            }

            @Override
            public void onFailed(int resultCode, String message) {
                gotoLineHandler.sendEmptyMessage(3);
                LineDataModel.getInstance().setNull();
                // Unlike the other failures, this toast shows the message returned by the biz
                // layer.
                showToast(message);
            }
        });
    }


    private void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
