/*
 * Shows a centred prompt with two actions and reports the tapped one through CallBack.result: 0
 * for the update view and 1 for the second button. The fragment's arguments configure it. "num"
 * labels the second button with a count out of 5, "cancel" decides whether outside taps close the
 * dialog, and a non-empty "btn" replaces the label outright. It never dismisses itself; the
 * callback receives the fragment for that.
 */
package com.pelvobex.traveler.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvobex.traveler.R;

public class DialogHintTravler extends DialogFragment {


    private Activity mActivity;
    private CallBack callBack;

    @Override
    public void onAttach(Activity act) {
        mActivity = act;
        super.onAttach(act);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // The width is 80% of the screen width, set in onStart once the dialog window exists.
        layoutParams.width = (int) (dm.widthPixels * (0.8f));
        layoutParams.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_hint_traveler, null);

        initView(view, dialog);

        dialog.setContentView(view);
        return dialog;
    }

    private void initView(View view, Dialog dialog) {
        view.findViewById(R.id.dialog_hint_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null){
                    callBack.result(DialogHintTravler.this, 0);
                }
            }
        });

        TextView hintNew = (TextView) view.findViewById(R.id.dialog_hint_new);
        hintNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null){
                    callBack.result(DialogHintTravler.this, 1);
                }
            }
        });

        // Arguments must be set before the dialog is created; without them, getArguments() returns
        // null and the next line throws.
        Bundle arguments = getArguments();
        // -1 means no count was given, which leaves the layout's own label.
        int num = arguments.getInt("num",-1);
        boolean cancel = arguments.getBoolean("cancel",false);
        dialog.setCanceledOnTouchOutside(cancel);
        String btn = arguments.getString("btn");
        if (num != -1) {
            // At five or more, the button shows 知道了 in grey. Below five it shows the count, so num
            // 3 gives 新建(3/5).
            if (num >= 5) {
                hintNew.setText("知道了");
                hintNew.setTextColor(ContextCompat.getColor(getActivity(), R.color.aiyou_text_color_gray));
            } else {
                hintNew.setText("新建(" + num + "/5)");
            }
        }
        // Checked last, so a non-empty btn overrides any label set from num.
        if (!TextUtils.isEmpty(btn)) {
            hintNew.setText(btn);
            hintNew.setText(btn);
        }
    }

    public interface CallBack{
        void result(DialogHintTravler fragment, int index);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
