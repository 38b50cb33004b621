/*
 * Shows a generic two-button hint dialog whose title, content and button labels come from the
 * argument bundle keys "title", "content", "btn1" and "btn2". Each button reports its number to
 * the CallBack, and the dialog does not close itself on a tap. Passing "hide" as btn1 removes the
 * first button and its divider, leaving a single button. onStart sizes the window to 80% of the
 * screen width.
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
import android.widget.TextView;

import com.jalredex.chat.R;

public class DialogHint extends DialogFragment {

    private Activity mActivity;
    private CallBack callBack;

    // CallBack 接口
    public interface CallBack {
        /**
         * type is 1 for dialog_hint_btn_1 and 2 for dialog_hint_btn_2.
         */
        void confirm(DialogHint dialog, int type);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // 80% of the screen width, truncated to whole pixels.
        layoutParams.width = (int) (dm.widthPixels * 0.8f);
        layoutParams.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(getActivity(), R.layout.dialog_hint, null);

        initView(view);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    private void initView(View view) {
        TextView vBtn1 = (TextView) view.findViewById(R.id.dialog_hint_btn_1);
        vBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // No dismiss here; the callback gets the dialog and closes it if it wants to.
                    callBack.confirm(DialogHint.this, 1);
                }
            }
        });

        TextView vBtn2 = (TextView) view.findViewById(R.id.dialog_hint_btn_2);
        vBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.confirm(DialogHint.this, 2);
                }
            }
        });

        // Without arguments the title, content and button labels keep whatever the layout defines.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String data = bundle.getString("title");
            TextView vTitle = (TextView) view.findViewById(R.id.dialog_hint_title);
            // A missing or empty title clears the title text, while a missing content (below)
            // keeps the layout's text.
            if (!TextUtils.isEmpty(data))
                vTitle.setText(data);
            else
                vTitle.setText("");

            data = bundle.getString("content");
            TextView vContent = (TextView) view.findViewById(R.id.dialog_hint_content);
            if (!TextUtils.isEmpty(data))
                vContent.setText(data);

            data = bundle.getString("btn1");
            if (!TextUtils.isEmpty(data)) {
                // For example, btn1 = "hide" hides button 1 and the dialog_hint_btn_line divider;
                // any other non-empty value becomes the button label.
                if (TextUtils.equals(data, "hide")) {
                    vBtn1.setVisibility(View.GONE);
                    view.findViewById(R.id.dialog_hint_btn_line).setVisibility(View.GONE);
                } else {
                    vBtn1.setText(data);
                }
            }

            data = bundle.getString("btn2");
            if (!TextUtils.isEmpty(data)) {
                // An empty or missing btn2 keeps the layout's label for the second button.
                vBtn2.setText(data);
            }
        }


    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
