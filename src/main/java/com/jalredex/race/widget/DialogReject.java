/*
 * Asks for a rejection reason in a centered dialog that is 80% of the screen wide and is not
 * cancelled by a touch outside. Button 1 passes the typed text to the callback as button 1, but
 * only when the text is non-empty; otherwise it shows a toast and enables itself again. Button 2
 * reports button 2 with an empty string. Neither button dismisses the dialog here, and the
 * callback gets the dialog instance so it can close it.
 */
package com.jalredex.race.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.utils.Utils;

public class DialogReject extends DialogFragment {
    private Activity mActivity;
    private CallBack callBack;

    public DialogReject() {
    }

    /**
     * The hint is kept only in a field, not in the arguments, so a fragment rebuilt through the
     * empty constructor shows the layout's own hint.
     */
    public DialogReject(String hint) {
        this.hint = hint;
    }

    private String hint;
    public TextView vBtn1;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because onCreateDialog builds the Dialog with this activity, and the empty-reason
        // toast uses it too.
        this.mActivity = activity;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart because the dialog window exists only after onCreateDialog. For example,
        // on a screen 1080 pixels wide the width becomes 864.
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = this.getDialog().getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (dm.widthPixels * 0.8f); // 宽度设置为屏幕的0.8
        p.gravity = Gravity.CENTER;
        this.getDialog().getWindow().setAttributes(p);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this.getActivity(), R.layout.dialog_reject, null);
        initView(view);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initView(View view) {
        vBtn1 = (TextView) view.findViewById(R.id.dialog_hint_btn_1);

        final EditText vContent = (EditText) view.findViewById(R.id.dialog_hint_content);
        if (!TextUtils.isEmpty(hint)) {
            vContent.setHint(hint);
        }
        vBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so a second tap can't fire the callback twice. After a
                // successful confirm it stays disabled, and vBtn1 is public so the callback owner
                // can enable it again.
                vBtn1.setEnabled(false);

                if (TextUtils.isEmpty(vContent.getText().toString())) {
                    Utils.toast(mActivity, "拒绝需要填写拒绝理由");
                    vBtn1.setEnabled(true);
                } else {
                    if (callBack != null) {
                        callBack.confirm(DialogReject.this, 1, vContent.getText().toString());
                    }
                }


            }
        });

        TextView vBtn2 = (TextView) view.findViewById(R.id.dialog_hint_btn_2);
        vBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null)
                    callBack.confirm(DialogReject.this, 2, "");
            }
        });

    }

    public interface CallBack {
        void confirm(DialogReject dialog, int button, String result);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
