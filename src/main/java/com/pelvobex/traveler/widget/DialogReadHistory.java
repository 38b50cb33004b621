/*
 * Shows a custom-layout dialog asking whether to load the last unfinished edit. The host activity
 * is captured in onAttach for onCreateDialog to build with, and onStart then sizes the window once
 * the dialog exists. Only the sure button reaches the callback; both buttons end by dismissing.
 */
package com.pelvobex.traveler.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelvobex.traveler.R;

/**
 * 是否读取上次未完成的编辑dialog: 确定 calls back so the screen restores its draft, then closes;
 * 取消 only closes.
 */
public class DialogReadHistory extends DialogFragment {

    private Activity mActivity;
    private CallBack callBack;

    public interface CallBack {
        void sure();
    }

    @Override
    public void onAttach(Activity act) {
        // Stored before onCreateDialog runs, which needs it to build the Dialog.
        mActivity = act;
        super.onAttach(act);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // For example, a 1080 px wide screen gives a dialog width of 864 px, centred.
        layoutParams.width = (int) (dm.widthPixels * (0.8f));
        layoutParams.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_read_history, null);
        view.findViewById(R.id.dialog_read_history_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.dialog_read_history_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, this button does the same as cancel.
                if (callBack != null) {
                    callBack.sure();
                }
                dismiss();
            }
        });
        dialog.setContentView(view);
        // Taps outside are ignored, but cancelable is left unchanged, so the back key still closes
        // the dialog without calling sure.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Plain field that is lost if the fragment is recreated, so it has to be set again after a
     * restore.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
