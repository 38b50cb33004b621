/*
 * Asks the user to confirm gifting a gold egg for one record, then sends the request through
 * RongUser.goldeggShow. Confirming dismisses the dialog at once, and the result arrives later in
 * httpListener. The listener parses the JSON reply and shows toasts through the stored mActivity.
 * The CallBack is only ever invoked with true, when the retcode is 0.
 */
package com.pelvobex.aiyou.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongUser;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赠送金蛋
 */

public class DialogEgg extends DialogFragment {

    /**
     * The record receiving the egg; it is sent as a string.
     */
    private int recId;
    private Activity mActivity;
    private CallBack callBack;
    public interface CallBack{
        void callback(boolean isSure);
    }
    public void setCallBack(CallBack callBack){
        this.callBack = callBack;
    }
    public DialogEgg(){
        // Used when the system recreates the dialog; the show is not kept, so onCreateDialog closes it.
    }
    public DialogEgg(int recId,Activity mActivity){
        this.recId = recId;
        this.mActivity = mActivity;
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("-----------------","goldeggShow: " +response.get());
            // A body that is not JSON makes this constructor throw JSONException out of onSucceed
            // rather than being handled here.
            JSONObject jsonObject = new JSONObject(response.get());
            String retcode = jsonObject.optString("retcode");
            // A retcode of 0 gives a success toast and the callback. A retcode of -1 toasts retmsg
            // when it is present. Any other or missing retcode gives no feedback at all.
            if(!TextUtils.isEmpty(retcode) && retcode.equals("0")){
                Utils.toast(mActivity, "赠送金蛋成功");
                if(callBack != null){
                    callBack.callback(true);
                }
            }else if(!TextUtils.isEmpty(retcode) && retcode.equals("-1")){
                String retmsg = jsonObject.optString("retmsg");
                if(!TextUtils.isEmpty(retmsg)){
                    Utils.toast(mActivity, retmsg);
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------","onFailed: " +exception.getMessage());
            // On network failure only a toast is shown; the callback is not called.
            Utils.toast(mActivity, "赠送金蛋失败");
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mActivity == null) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = new Dialog(getActivity(),R.style.dialog_comment);
        View layout = View.inflate(getActivity(),R.layout.dialog_sure,null);

        TextView back = (TextView) layout.findViewById(R.id.dialog_sure_ok);
        TextView message = (TextView) layout.findViewById(R.id.dialog_sure_content);
        TextView title = (TextView) layout.findViewById(R.id.dialog_sure_title);
        View dismiss = layout.findViewById(R.id.dialog_sure_dismiss);
        // Made visible as a cancel control that closes the dialog without sending anything.
        dismiss.setVisibility(View.VISIBLE);
        message.setText("确定打赏一个小金蛋给Ta吗\n\n打赏的小金蛋不能收回哦");
        title.setText("提示");
        dialog.setContentView(layout);

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before dismiss. Results are still shown after the dialog
                // closes because the listener uses mActivity rather than the dialog.
                RongUser.getInstance().goldeggShow(mActivity, 0,httpListener,""+recId);
                dismiss();
            }
        });
        return dialog;
    }

}
