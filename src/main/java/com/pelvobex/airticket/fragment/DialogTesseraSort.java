/*
 * Sort-choice dialog for scenery search. Three option views report a code to an optional CallBack
 * (0 default, 1 high to low, 2 low to high), and every click then dismisses the dialog.
 * onCreateDialog inflates the layout into an AlertDialog styled from another module's resources,
 * and onStart pins the window to the bottom at full screen width. Callers must call setCallBack
 * before a choice is made if they want to receive the result.
 */
package com.pelvobex.airticket.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.pelvobex.airticket.R;

/**
 * 景点搜索排序
 */

public class DialogTesseraSort extends DialogFragment implements View.OnClickListener {

    private CallBack callback;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the display metrics so the width set below matches the screen in pixels;
        // getAttributes returns the window's params, which setAttributes then applies.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // 全屏宽度，贴底显示
        params.width = dm.widthPixels;
        params.gravity = Gravity.BOTTOM;

        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View inflate = View.inflate(getActivity(), R.layout.dialog_tessera_sort, null);
        initView(inflate);
        return new AlertDialog.Builder(getActivity(), com.jalredex.chat.R.style.dialog_comment).setView(inflate).create();
    }

    private void initView(View view) {
        View default_ = view.findViewById(R.id.tessera_dialog_sort_default);
        View hightToLow = view.findViewById(R.id.tessera_dialog_sort_hightToLow);
        View lowToHight = view.findViewById(R.id.tessera_dialog_sort_lowToHight);

        default_.setOnClickListener(this);
        hightToLow.setOnClickListener(this);
        lowToHight.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tessera_dialog_sort_default) {
            if (callback != null) {
                callback.callback(0);
            }
        } else if (id == R.id.tessera_dialog_sort_hightToLow) {
            if (callback != null) {
                callback.callback(1);
            }
        } else if (id == R.id.tessera_dialog_sort_lowToHight) {
            if (callback != null) {
                callback.callback(2);
            }
        }

        // Dismisses even when no callback is set or the view id matches none of the three options.
        dismiss();
    }

    public interface CallBack {
        void callback(int code);
    }

    public void setCallBack(CallBack callback) {
        this.callback = callback;
    }
}
