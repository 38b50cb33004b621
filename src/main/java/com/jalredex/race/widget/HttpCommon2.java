/*
 * Uses the same retcode check as HttpCommon, but the success and failure hints are chosen by the
 * caller. An optional callback gets true only when retcode is "0", and false for any other reply
 * or a failed request.
 */
package com.jalredex.race.widget;

import android.app.Activity;
import android.text.TextUtils;

import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.RaceTakeInfo;
import com.yolanda.nohttp.rest.Response;

public class HttpCommon2 implements HttpListener<String> {

    private Activity mActivity;
    private final String hintSuccess;
    private final String hintFail;
    private CallBack callBack;

    public HttpCommon2(Activity activity, String hintSuccess, String hintFail, CallBack callBack) {
        this.mActivity = activity;
        this.hintSuccess = hintSuccess;
        this.hintFail = hintFail;
        this.callBack = callBack;
    }

    /**
     * Uses a default failure hint and no callback, so the result is only shown as a toast.
     */
    public HttpCommon2(Activity activity, String hintSuccess) {
        this.mActivity = activity;
        this.hintSuccess = hintSuccess;
        this.hintFail = "更新数据失败,请稍后再试!";
        this.callBack = null;
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        String s = response.get();
        LogUtils.d("HttpCommon:" + s);
        RaceTakeInfo raceTakeInfo = GsonUtils.fromJson(s, RaceTakeInfo.class);

        if (raceTakeInfo != null && TextUtils.equals(raceTakeInfo.retcode, "0")) {
            // An empty success hint shows no toast, so a caller can report success through the
            // callback alone.
            if (!TextUtils.isEmpty(hintSuccess)) {
                Utils.toast(mActivity, hintSuccess);
            }
            if (callBack != null) {
                callBack.callBack(true);
            }
        } else {
            // A server retmsg takes priority over hintFail. For example, retcode "1" with a
            // message shows that message, while a null parse result shows hintFail.
            if (raceTakeInfo != null && !TextUtils.isEmpty(raceTakeInfo.retmsg)) {
                Utils.toast(mActivity, raceTakeInfo.retmsg);
            } else {
                Utils.toast(mActivity, hintFail);
            }
            if (callBack != null) {
                callBack.callBack(false);
            }

        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        Utils.toast(mActivity, hintFail);
        if (callBack != null) {
            callBack.callBack(false);
        }
    }

    public interface CallBack {
        void callBack(boolean success);
    }


}
