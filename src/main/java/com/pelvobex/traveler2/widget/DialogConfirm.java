/*
 * Chooses one of two layouts by a style value, stretches the window to fill the screen and binds
 * the texts once, in the constructor. The button only calls dismiss(), so no result is reported
 * back to the caller. Touches outside the content do not cancel the dialog.
 */
package com.pelvobex.traveler2.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.traveler.R;

/**
 * Single-button dialog. Title, content and button text are bound in init() during
 * construction; setContent() can change the content afterwards.
 */
public class DialogConfirm extends Dialog {

    TextView tvConfirm,tvTitle,tvContent;
    private Context mContext;

    public DialogConfirm(Context context,String title,String content) {
        super(context, R.style.Translucent_NoTitle);
        mContext = context;
        mTitle = title;
        mContent = content;
        init();
    }

    public DialogConfirm(Context context,String title,String content,String ok) {
        super(context, R.style.Translucent_NoTitle);
        mContext = context;
        mTitle = title;
        mContent = content;
        mConfirm = ok;
        init();
    }

    /**
     * The style must be stored before init runs, because init reads mStyle to choose the layout.
     * Any value other than WHITE_BTN gets the default layout.
     */
    public DialogConfirm(Context context,String title,String content,String ok,int style) {
        super(context, R.style.Translucent_NoTitle);
        mContext = context;
        mTitle = title;
        mContent = content;
        mConfirm = ok;
        mStyle= style;
        init();
    }

    public interface DialogConfirmStyle {
        int DEFAULT = 0;
        int WHITE_BTN = 1;
    }


    /**
     * Field initializers run before the constructor body, so this DEFAULT is already in place when
     * the shorter constructors call init.
     */
    int mStyle = DialogConfirmStyle.DEFAULT;

    String mTitle;
    String mContent;
    String mConfirm;

    /**
     * Works only after construction, because tvContent is looked up in init. A null argument
     * changes nothing on screen, and an empty one hides the content view.
     */
    public void setContent(String s ) {
        mContent = s;
        if (mContent != null) {
            tvContent.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE);
            tvContent.setText(mContent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void init() {

        // Both layouts must contain tv_confirm, tv_title and tv_content, because init looks the
        // views up by these ids and uses them directly.
        int db = R.layout.dialog_confirm_wk;
        if (mStyle == DialogConfirmStyle.WHITE_BTN) {
            db = R.layout.dialog_confirm_wk_whte_button;
        }

        setContentView(db);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);


        if (mTitle != null) {
            tvTitle.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
            tvTitle.setText(mTitle);
        }

        if (mContent != null) {
            tvContent.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE);
            tvContent.setText(mContent);
        }

        // A null or empty label keeps the button text from the layout.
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
