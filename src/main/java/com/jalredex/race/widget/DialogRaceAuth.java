/*
 * Shows a centered hint dialog with a content text and two buttons whose texts come from the
 * fragment's arguments. It reports the tapped button through CallBack. Taps are only forwarded and
 * nothing here dismisses the dialog, so the callback decides whether to close it.
 */
package com.jalredex.race.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalredex.chat.R;

public class DialogRaceAuth extends DialogFragment {
    private CallBack callBack;
    /**
     * Captured in onAttach and used as the context for the Dialog in onCreateDialog, which runs
     * after attachment.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p =
                getDialog().getWindow().getAttributes();
        p.width = (int) (dm.widthPixels * 0.8F); // 宽度占屏幕宽度的0.8倍
        p.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(p);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = View.inflate(getActivity(), R.layout.dialog_hint, null);
        initView(content);
        dialog.setContentView(content);
        // Tapping outside does not close the dialog, but the back key still can.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initView(View inflate) {
        TextView vBtn1 = (TextView) inflate.findViewById(R.id.dialog_hint_btn_1);
        TextView vTitle = (TextView) inflate.findViewById(R.id.dialog_hint_title);
        // INVISIBLE, unlike GONE, keeps the title's space in the layout.
        vTitle.setVisibility(View.INVISIBLE);
        vBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the buttons do nothing. Button 1 reports which = 1 and button
                // 2 reports which = 2.
                if (callBack != null) {
                    callBack.confirm(DialogRaceAuth.this, 1);
                }
            }
        });
        TextView vBtn2 = (TextView) inflate.findViewById(R.id.dialog_hint_btn_2);
        vBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.confirm(DialogRaceAuth.this, 2);
                }
            }
        });

        // Arguments are optional. With none, or with an empty value under "content", "btn1" or
        // "btn2", the layout's default text stays.
        Bundle args = getArguments();
        if (args != null) {
            String content = args.getString("content");
            if (!TextUtils.isEmpty(content)) {
                TextView vContent = (TextView) inflate.findViewById(R.id.dialog_hint_content);
                vContent.setText(content);
            }
            String btn1 = args.getString("btn1");
            if (!TextUtils.isEmpty(btn1)) {
                // The value "hide" removes button 1 and its divider line instead of being shown as
                // a label.
                if (TextUtils.equals(btn1, "hide")) {
                    vBtn1.setVisibility(View.GONE);
                    inflate.findViewById(R.id.dialog_hint_btn_line).setVisibility(View.GONE);
                } else {
                    vBtn1.setText(btn1);
                }
            }
            String btn2 = args.getString("btn2");
            if (!TextUtils.isEmpty(btn2)) {
                vBtn2.setText(btn2);
            }
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void confirm(DialogRaceAuth dialog, int which);
    }
}
