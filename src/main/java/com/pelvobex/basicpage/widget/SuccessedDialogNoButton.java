/*
 * Shows a full-screen title-only message with no control of its own to close it; outside touches
 * do not cancel it, so the caller is left to dismiss it.
 */
package com.pelvobex.basicpage.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.basicpage.R;

public class SuccessedDialogNoButton extends Dialog {
    String mTitle;
    TextView tvTitle;

    public SuccessedDialogNoButton(Context context, String title) {
        super(context, R.style.Translucent_NoTitle);
        mTitle = title;
        init();
    }

    private void init() {
        this.setContentView(R.layout.dialog_successed_no_button);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Same rule as SuccessedDialog: null keeps the layout's title, empty hides the view, other
        // text is shown.
        if (mTitle != null) {
            tvTitle.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE:View.VISIBLE);
            tvTitle.setText(mTitle);
        }

    }
}
