/*
 * Shows a full-screen new-member prompt whose two button labels depend on isProduct and whose
 * clicks are passed on to the given listener.
 */
package com.pelvobex.basicpage.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.basicpage.NewMemberListener;
import com.pelvobex.basicpage.R;

/**
 * 新人弹窗
 */

public class NewMemberDialog extends Dialog {

    /**
     * With isProduct true the right button reads continue purchasing and the left reads go earn
     * points; with false the right reads go earn points and the left reads back. Neither click
     * dismisses the dialog here, so closing is left to the listener, and outside touches do not
     * cancel it.
     */
    public NewMemberDialog(Activity context, NewMemberListener newMemberListener, boolean isProduct) {
        super(context, R.style.Translucent_NoTitle);
        this.setContentView(R.layout.dialog_new_member);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText(isProduct ? "继续购买":"前往赚取积分");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newMemberListener.onClickRight(v);
            }
        });
        TextView tvLeft = (TextView) findViewById(R.id.tv_left);
        tvLeft.setText(isProduct ? "前往赚取积分":"返回");
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newMemberListener.onClickLeft(v);
            }
        });
    }
}
