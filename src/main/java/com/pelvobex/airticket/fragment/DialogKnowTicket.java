/*
 * Ticket notice dialog built the same way as the return-ticket one: onCreateDialog inflates
 * dialog_exit_ticket into a translucent untitled Dialog and returns it, and initView makes the
 * layout's close icon dismiss it.
 */
package com.pelvobex.airticket.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelvobex.airticket.R;

public class DialogKnowTicket extends DialogFragment implements View.OnClickListener {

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
                // This calls dismiss on the Dialog returned from onCreateDialog; the fragment's
                // own onClick below never receives this click.
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
