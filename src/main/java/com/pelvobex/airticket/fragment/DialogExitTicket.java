/*
 * Return-ticket explanation dialog. onCreateDialog inflates dialog_exit_ticket into a translucent
 * untitled Dialog and wires the close icon to dismiss it. onStart then stretches the window to
 * full width, with its height sized to the content.
 */
package com.pelvobex.airticket.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelvobex.airticket.R;

/**
 * 返票说明
 */

public class DialogExitTicket extends DialogFragment implements View.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        View inflate = View.inflate(getActivity(), R.layout.dialog_exit_ticket, null);
        initView(inflate);
        dialog.setContentView(inflate);
        return dialog;
    }

    private void initView(View view) {
        ImageView mExit = (ImageView) view.findViewById(R.id.dialog_exit_ticket_dismiss);

        mExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = getDialog().getWindow();
        window.getAttributes();
        // This runs in onStart, after the Dialog and its window exist; MATCH_PARENT replaces the
        // style's width with the full parent width, while WRAP_CONTENT keeps the height to the
        // layout's own size.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
