/*
 * Turns a request result into a toast. The body is parsed as RaceTakeInfo. A retcode of "0" shows
 * the action text as a success. Any other reply shows the server's retmsg if there is one, or else
 * a failure text built from the action.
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

public class HttpCommon implements HttpListener<String> {

    private Activity mActivity;
    /**
     * Action name put in front of the success and failure toast texts.
     */
    private String content;

    public HttpCommon(Activity activity, String content) {
        this.mActivity = activity;
        this.content = content;
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        String s = response.get();
        LogUtils.d("HttpCommon:" + s);
        RaceTakeInfo raceTakeInfo = GsonUtils.fromJson(s, RaceTakeInfo.class);

        if (raceTakeInfo != null && TextUtils.equals(raceTakeInfo.retcode, "0")) {
            Utils.toast(mActivity, content + "成功");
        } else {
            if (raceTakeInfo != null && !TextUtils.isEmpty(raceTakeInfo.retmsg)) {
                Utils.toast(mActivity, raceTakeInfo.retmsg);
            } else {
                Utils.toast(mActivity, content + "失败,请稍后在试！");
            }
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // A failed request shows the same failure text as a reply with no usable message.
        Utils.toast(mActivity, content + "失败,请稍后在试！");
    }


}
