/*
 * Two-button dialog. Texts, listener and text colors are stored by initContent and initColor and
 * only put on the views in onStart, so they can be set at any time before show. A button click
 * reports LEFT or RIGHT to the listener; the dialog does not dismiss itself.
 */
package com.pelvobex.tribe.weekend.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.jalredex.chat.utils.Utils;

public class ConfrimOrCancelDialog extends Dialog {
    private Context mContext;

    public interface ButtonClickListener {
        /**
         * Codes passed to onButtonClick for the left and right buttons.
         */
        int LEFT = 1;
        int RIGHT = 2;
        void onButtonClick(int what);
    }

    String mTitle;
    String mContent;
    String mLeft;
    String mRight;
    ButtonClickListener mListener;

    /**
     * Color strings read by Color.parseColor in bindColor; null or empty keeps the layout color.
     */
    String cTitle;
    String cContent;
    String cLeft;
    String cRight;

    TextView tvTitle;
    TextView tvContent;
    TextView tvLeft;
    TextView tvRight;

    public ConfrimOrCancelDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
        mContext = context;
        initViews();
    }
    public ConfrimOrCancelDialog(Context context, int colorPlan) {
        super(context, R.style.Translucent_NoTitle);
        mContext = context;
        initViews();
        // Only plan 1 is handled; any other value keeps the layout colors.
        if( colorPlan == 1 ){
            setColorPlan1();
        }
    }

    public void initContent( String title, String content, String left, String right, ButtonClickListener listener ){
        mTitle = title;
        mContent = content;
        mLeft = left;
        mRight = right;
        mListener = listener;
    }

    /**
     * Each value must be a string Color.parseColor accepts, such as "#179FF5", or parsing throws
     * when the dialog starts.
     */
    public void  initColor( String title, String content, String left, String right ){
        cTitle = title;
        cContent = content;
        cLeft = left;
        cRight = right;
    }

    public void setColorPlan1(){
        initColor( "#666666", "#999999", "#666666", "#179FF5" );
    }

    private void bindColor(){
        if( !TextUtils.isEmpty(cTitle) ){
            tvTitle.setTextColor( Color.parseColor(cTitle) );
        }
        if( !TextUtils.isEmpty(cContent) ){
            tvContent.setTextColor(Color.parseColor(cContent));
        }
        if( !TextUtils.isEmpty(cLeft) ){
            tvLeft.setTextColor(Color.parseColor(cLeft));
        }
        if( !TextUtils.isEmpty(cRight) ){
            tvRight.setTextColor(Color.parseColor(cRight));
        }
    }

    @Override
    protected void onStart() {
        // Binding runs on every start, so values changed between shows appear the next time the
        // dialog is shown.
        bindData();
        bindColor();
        super.onStart();
    }

    private void bindData(){
        // A null title keeps the layout text, and an empty title hides the view.
        if( mTitle != null ){
            tvTitle.setVisibility( TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE );
            tvTitle.setText(mTitle);
        }
        if( mContent != null ){
            tvContent.setVisibility( TextUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE );
            tvContent.setText(mContent);
        }
        if( !TextUtils.isEmpty(mLeft) ){
            // The size scales a 750-pixel design to the screen width: on a 1080-pixel screen, a
            // label of up to 4 characters gets 32*1080/750 = 46.08 px, and a longer one gets
            // 26*1080/750 = 37.44 px.
            float baseSize = mLeft.length() > 4 ? 26 : 32;
            float leftSize = baseSize * Utils.getScreenWidth(mContext) / 750;
            tvLeft.setText(mLeft);
            tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftSize);
        }
        if( !TextUtils.isEmpty(mRight) ){
            int baseSize = mRight.length() > 4 ? 26 : 32;
            // The int product is divided by a float, so the fraction is kept as on the left
            // button.
            float rightSize = baseSize * Utils.getScreenWidth(mContext) / 750.0F;
            tvRight.setText(mRight);
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightSize);
        }
        // The click handlers only notify the listener; closing is left to the caller.
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( mListener != null ){
                    mListener.onButtonClick( ButtonClickListener.LEFT );
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( mListener != null ){
                    mListener.onButtonClick( ButtonClickListener.RIGHT );
                }
            }
        });
    }

    private void initViews(){
        setContentView(R.layout.dialog_confirm_or_cancel);
        // The window fills the screen, and outside touches do not cancel it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setCanceledOnTouchOutside(false);

        tvTitle = (TextView) findViewById( R.id.tv_title );
        tvContent = (TextView) findViewById( R.id.tv_content );
        tvLeft = (TextView) findViewById( R.id.tv_left );
        tvRight = (TextView) findViewById( R.id.tv_right );
    }
}
