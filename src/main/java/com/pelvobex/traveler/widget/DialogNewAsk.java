/*
 * Shows a centered notice dialog, 90% of the screen width, with a fixed message. Part of the
 * message is colored by a span, and an OK button closes it.
 */
package com.pelvobex.traveler.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvobex.traveler.R;

public class DialogNewAsk extends DialogFragment {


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
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        // The width is 90% of the screen. For example, a 1080-pixel-wide display gives
        // (int)(972.0) = 972 pixels.
        attributes.width = (int) (dm.widthPixels * 0.90f);
        attributes.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(attributes);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_new_ask, null);
        initView(view);
        dialog.setContentView(view);
        return dialog;
    }

    private void initView(View view) {
        TextView dialog_new_ask_text = (TextView) view.findViewById(R.id.dialog_new_ask_text);
        SpannableString spannableString = new SpannableString("发布旅咖说需要达到“新锐旅咖”的会员等级，你尚未达到旅咖说发布等级，请继续努力哦。");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff000000);
        // The indices 9 to 15 cover the six characters from the opening quotation mark through the
        // closing one. 0xff000000 is opaque black in ARGB. INCLUSIVE_EXCLUSIVE extends the span to
        // text inserted at its start but not at its end.
        spannableString.setSpan(colorSpan, 9, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        dialog_new_ask_text.setText(spannableString);
        View ok = view.findViewById(R.id.dialog_new_ask_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
