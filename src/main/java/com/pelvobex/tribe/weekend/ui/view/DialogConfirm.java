/*
 * Single-button dialog with a title, content and confirm label, in a default or white-button
 * layout. Views are inflated and filled in the constructor through init, and the button only
 * dismisses.
 */
package com.pelvobex.tribe.weekend.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.tribe.R;

/**
 * Single-button dialog whose text is bound in the constructor; setContent can replace the content later.
 */
public class DialogConfirm extends Dialog {
    private Context mContext;
    String mTitle;
    String mContent;
    TextView tvConfirm;
    TextView tvTitle;
    TextView tvContent;
    String mConfirm;

    /**
     * Chooses the layout in init; only the five-argument constructor changes it.
     */
    int mStyle = DialogConfirmStyle.DEFAULT;

    public DialogConfirm(Context context, String t, String c) {
        super(context, R.style.Translucent_NoTitle);
        mContext = context;
        mTitle = t;
        mContent = c;
        // Views are bound in the constructor, so setContent works before the dialog is shown.
        init();
    }

    public DialogConfirm(Context context, String t, String c, String button) {
        super(context, R.style.Translucent_NoTitle);
        mContext = context;
        mTitle = t;
        mContent = c;
        mConfirm = button;
        init();
    }

    public DialogConfirm(Context context, String t, String c, String button, int style) {
        super(context, R.style.Translucent_NoTitle);
        mContext = context;
        mTitle = t;
        mContent = c;
        mConfirm = button;
        mStyle = style;
        init();
    }

    /**
     * 设置显示的内容信息
     *
     * @param content
     */
    public void setContent(String content){
        // Updates the field and the shown text, as init() does.
        this.mContent = content;
        // A null value leaves the old text on screen, and an empty one hides the view.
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
        int layout = R.layout.dialog_confirm_wk;
        // WHITE_BTN picks the other layout; any other value uses the default one.
        if (mStyle == DialogConfirmStyle.WHITE_BTN) {
            layout = R.layout.dialog_confirm_wk_whte_button;
        }
        setContentView(layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setCanceledOnTouchOutside(false);

        tvConfirm = (TextView) findViewById( R.id.tv_confirm );
        tvTitle = (TextView) findViewById( R.id.tv_title );
        tvContent = (TextView) findViewById( R.id.tv_content );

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
        // Tapping the button is the only way it closes, since outside touches are turned off.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface DialogConfirmStyle {
        int DEFAULT = 0;
        int WHITE_BTN = 1;
    }
}
