/*
 * Child ticket dialog: it builds a translucent, untitled Dialog from the dialog_baby_ticket
 * layout, wires its close icon to dismiss it, and shows the price passed in the fragment
 * arguments.
 */
package com.pelvobex.airticket.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.airticket.R;

/**
 * 儿童票说明
 */

public class DialogBabyTicket extends DialogFragment implements View.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        View inflate = View.inflate(getActivity(), R.layout.dialog_baby_ticket, null);
        initView(inflate);
        dialog.setContentView(inflate);
        return dialog;
    }

    private void initView(View view) {
        ImageView mExit = (ImageView) view.findViewById(R.id.dialog_baby_ticket_dismiss);

        mExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        TextView mPrice = (TextView) view.findViewById(R.id.dialog_baby_ticket_price);
        // The fragment must be given arguments; a missing "price" key reads as 0.0 and so shows
        // the cannot-buy message.
        double price = getArguments().getDouble("price");
        // Zero means the child ticket cannot be bought; otherwise a price of, for example, 35.5 is
        // shown as the total price text ending in ¥35.5.
        mPrice.setText(price == 0 ? "不可购买儿童票" : "总票价    ¥" + price);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
