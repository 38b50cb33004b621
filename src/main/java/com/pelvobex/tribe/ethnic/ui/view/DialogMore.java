/*
 * Shows a bottom-anchored, full-width action menu and reports the tapped action to a listener as
 * "edit", "cancel" or "share". The creator-only part appears only when isCreator is true. Both
 * fields are set only by the two-argument constructor. onCreateDialog builds the menu from
 * R.layout.dialog_more, onStart widens it to the screen and pins it to the bottom, and onClick
 * maps the row to a string and then dismisses.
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

public class DialogMore extends DialogFragment implements View.OnClickListener {

    boolean isCreator;
    OnItemClickListener mListener;

    public DialogMore() {
        // Used when the system recreates the menu; the listener is not kept, so onCreateDialog closes it.
    }

    public DialogMore(boolean isCreator, OnItemClickListener l) {
        this.isCreator = isCreator;
        this.mListener = l;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mListener == null) {
            dismiss();
            // onCreateDialog must still return a Dialog, so the base one is handed back after
            // dismiss() has been called.
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = new Dialog(getContext(), R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View conview = View.inflate(getActivity(), R.layout.dialog_more, null);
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
        params.width = dm.widthPixels;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);

    }

    private void initView(View v) {
        // pll_creator is shown only for creators. GONE, unlike INVISIBLE, removes it from the
        // layout so it takes no space.
        v.findViewById(R.id.pll_creator).setVisibility(isCreator ? View.VISIBLE : View.GONE);
        // The share row still gets the click listener, so it would report "share" if it were made
        // visible again.
        v.findViewById(R.id.tv_toShare).setOnClickListener(this);
        v.findViewById(R.id.tv_toEdit).setOnClickListener(this);
        v.findViewById(R.id.tv_toCancel).setOnClickListener(this);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);

        // 隐藏分享按钮
        v.findViewById(R.id.tv_toShare).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // This stays empty for tv_cancel, so the listener is not called and the tap only
        // dismisses.
        String dialogType = "";
        int id = v.getId();
        if (id == R.id.tv_toShare) {
            dialogType = "share";
        } else if (id == R.id.tv_toEdit) {
            dialogType = "edit";
        } else if (id == R.id.tv_toCancel) {
            dialogType = "cancel";
        }
        if (mListener != null && !TextUtils.isEmpty(dialogType))
            mListener.onClick(dialogType);
        dismiss();
    }

    public interface OnItemClickListener {
        void onClick(String type);
    }

}
