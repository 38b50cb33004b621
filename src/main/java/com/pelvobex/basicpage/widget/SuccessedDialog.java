/*
 * Shows a full-screen message with a title, a body and a confirm button that dismisses it. The
 * constructor stores the three strings first and init then binds them, so the fields must be set
 * before init runs.
 */
package com.pelvobex.basicpage.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.basicpage.R;

public class SuccessedDialog extends Dialog {
    String mContent;
    String mConfirm;
    String mTitle;

    TextView tvConfirm;
    TextView tvTitle;
    TextView tvContent;

    /**
     * title2 becomes the body text, not a second title.
     */
    public SuccessedDialog(Context context, String title, String title2, String confirm) {
        super(context, R.style.Translucent_NoTitle);
        mTitle = title;
        mContent = title2;
        mConfirm = confirm;
        init();
    }

    private void init() {
        this.setContentView(R.layout.dialog_successed);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        // null leaves the layout's title as it is, an empty string hides the view, and any other
        // text shows it; so ("", "Done", null) gives no title, the body Done and the layout's own
        // button label.
        if (mTitle != null) {
            tvTitle.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE:View.VISIBLE);
            tvTitle.setText(mTitle);
        }
        if (mContent != null) {
            tvContent.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE:View.VISIBLE);
            tvContent.setText(mContent);
        }
        // Null or empty keeps the button label from the layout.
        if (!TextUtils.isEmpty(mConfirm)) {
            tvConfirm.setText(mConfirm);
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
