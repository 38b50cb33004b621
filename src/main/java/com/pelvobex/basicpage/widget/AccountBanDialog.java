/*
 * Shows a full-screen ban notice that touching outside cannot close, with an optional title and
 * body and a hotline line in which 4000-123-456 is colored. Both constructors store their
 * arguments and then call init, which reads those fields, so the fields must be set before init
 * runs. Tapping the hotline text opens the dialer at that number; the confirm view only dismisses
 * the dialog.
 */
package com.pelvobex.basicpage.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.basicpage.R;
import com.jalredex.chat.utils.Utils;

/**
 * 封号提示框
 */


public class AccountBanDialog extends Dialog {
    /**
     * Kept so the click handler can start the dial activity.
     */
    Activity context;
    String mTitle;
    String mContent;
    String mText;

    public AccountBanDialog(Activity context, String title, String content, String text) {
        super(context, R.style.Translucent_NoTitle);
        this.context = context;
        mTitle = title;
        mContent = content;
        mText = text;
        init();
    }

    /**
     * Leaves title, content and text null, so init keeps the layout's own title and body and shows
     * the built-in hotline message.
     */
    public AccountBanDialog(Activity context) {
        super(context, R.style.Translucent_NoTitle);
        this.context = context;
        init();
    }

    private void init() {
        this.setContentView(R.layout.dialog_account_ban);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        if (mTitle != null) {
            TextView tvTitle = (TextView) findViewById(R.id.tv_tittle);
            tvTitle.setText(mTitle);
        }
        if (mContent != null) {
            TextView tvContent = (TextView) findViewById(R.id.tv_content);
            tvContent.setText(mContent);
        }
        TextView tvTakePhone = (TextView) findViewById(R.id.tv_take_phone);
        String text = mText;
        // Caller text is used only if it is non-empty and contains the hotline; for null, empty or
        // text without the number the built-in message ending in the hotline is used instead, so
        // the number to color is present in the text.
        if (TextUtils.isEmpty(text) || !text.contains("4000-123-456")) {
            text = "您将无法登录和使用此账号，直到您的账号被解封。如需解封，请致电客服热线4000-123-456（工作日9:00-23:00，节假日9:00-18:00）";
        }
        tvTakePhone.setText(Utils.setTextColorInText(text, "4000-123-456", Color.parseColor("#179FF5")));
        // The whole text view is the tap target, not only the colored number.
        tvTakePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000-123-456"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
