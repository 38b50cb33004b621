/*
 * Shows a bottom-anchored, full-width menu of four choices plus a cancel row, and reports the
 * chosen row to a listener as a fixed string. onCreateDialog builds the dialog from
 * R.layout.dialog_choose_relate and wires each row. onStart then stretches the window to the
 * screen width and pins it to the bottom. onClick maps the tapped row to its string, calls the
 * listener and dismisses.
 */
package com.pelvobex.tribe.ethnic.ui.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelvobex.tribe.R;

public class DialogChooseRelate extends DialogFragment implements View.OnClickListener {

    /**
     * Set only by the one-argument constructor. With the no-argument constructor it stays null, so
     * any tap just dismisses the dialog.
     */
    OnItemClickListener mListener;

    public DialogChooseRelate() {
    }

    public DialogChooseRelate(OnItemClickListener l) {
        this.mListener = l;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View conview = View.inflate(getActivity(), R.layout.dialog_choose_relate, null);
        initView(conview);
        dialog.setContentView(conview);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The width comes from the activity's default display in pixels, so the dialog spans the
        // full screen width whatever the style gives it.
        params.width = dm.widthPixels;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);

    }

    private void initView(View v) {
        v.findViewById(R.id.tv_yiqiyou).setOnClickListener(this);
        v.findViewById(R.id.tv_huzhu).setOnClickListener(this);
        v.findViewById(R.id.tv_weekend).setOnClickListener(this);
        v.findViewById(R.id.tv_theme).setOnClickListener(this);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This stays empty for tv_cancel, so the listener is skipped and the tap only closes the
        // dialog.
        String dialogType = "";
        int id = v.getId();
        if (id == R.id.tv_yiqiyou) {
            dialogType = "TOGETHER";
        } else if (id == R.id.tv_huzhu) {
            dialogType = "MUTUAL";
        } else if (id == R.id.tv_weekend) {
            dialogType = "WEEK";
        } else if (id == R.id.tv_theme) {
            dialogType = "THEME";
        }
        if (mListener != null && !TextUtils.isEmpty(dialogType))
            mListener.onClick(dialogType);
        dismiss();
    }

    public interface OnItemClickListener {
        void onClick(String type);
    }
}
