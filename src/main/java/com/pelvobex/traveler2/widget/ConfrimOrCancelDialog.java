/*
 * Shows a full-window two-button dialog. Its texts and text colors are stored by initContent and
 * initColor and reach the views only in onStart, so both can be called at any time before show().
 * Each constructor inflates the layout and looks up the four TextViews, and the colorPlan
 * constructor can preload a color set. On start, bindData fills the title, content and button
 * texts and sizes the button text by screen width. It also makes each button report LEFT or RIGHT
 * to the ButtonClickListener. bindColor then applies any non-empty color strings.
 */
package com.pelvobex.traveler2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.jalredex.chat.utils.Utils;

public class ConfrimOrCancelDialog extends Dialog {

    TextView tvTitle, tvContent,tvLeft,tvRight;
    private Context mContext;

    public ConfrimOrCancelDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
        mContext = context;
        initViews();
    }

    /**
     * Only colorPlan 1 has an effect; any other value leaves the color fields null, so the
     * layout's own text colors stay.
     */
    public ConfrimOrCancelDialog(Context context,int colorPlan) {
        super(context, R.style.Translucent_NoTitle);
        mContext = context;
        initViews();

        if (colorPlan == 1) {
            setColorPlan1();
        }
    }


    /**
     * Stores values only; nothing reaches the views until the next onStart. A null title or
     * content leaves that view as the layout defines it, and an empty one hides it.
     */
    public void initContent(String title, String content, String left,String right, ButtonClickListener listener) {
        mTitle = title;
        mContent = content;
        mLeft = left;
        mRight = right;
        mListener = listener;

    }

    String mTitle;
    String mContent;
    String mLeft;
    String mRight;
    ButtonClickListener mListener;

    public interface ButtonClickListener {
        /**
         * These are the values passed to onButtonClick.
         */
        int LEFT = 1;
        int RIGHT = 2;
        /**
         * Called with LEFT or RIGHT from the click listeners set in bindData. The click does not
         * dismiss the dialog, so the listener must call dismiss() if it wants the dialog closed.
         */
        void onButtonClick(int type);
    }


    String cTitle;
    String cContent;
    String cLeft;
    String cRight;

    /**
     * Each argument is a color string for Color.parseColor; null or empty leaves that view's color
     * unchanged.
     */
    public void initColor(String title,String content,String left,String right) {
        cTitle = title;
        cContent = content;
        cLeft = left;
        cRight = right;
    }

    // #666666
    // #999999
    // #666666
    // #179FF5
    public void setColorPlan1() {
        initColor("#666666","#999999","#666666","#179FF5");
    }

    /**
     * Runs after bindData in onStart. Color.parseColor throws IllegalArgumentException on a string
     * it cannot parse, so every non-empty value must be in a form it accepts.
     */
    private void bindColor() {
        if (!TextUtils.isEmpty(cTitle)) {
            tvTitle.setTextColor(Color.parseColor(cTitle));
        }

        if (!TextUtils.isEmpty(cContent)) {
            tvContent.setTextColor(Color.parseColor(cContent));
        }

        if (!TextUtils.isEmpty(cLeft)) {
            tvLeft.setTextColor(Color.parseColor(cLeft));
        }
        if (!TextUtils.isEmpty(cRight)) {
            tvRight.setTextColor(Color.parseColor(cRight));
        }


    }

    @Override
    protected void onStart() {
        // Binding runs before super.onStart on every start, so changes made through initContent or
        // initColor since the last show are picked up.
        bindData();
        bindColor();
        super.onStart();
    }

    private void bindData() {

        if (mTitle != null) {
            tvTitle.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
            tvTitle.setText(mTitle);
        }

        if (mContent != null) {
            tvContent.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE);
            tvContent.setText(mContent);
        }

        if (!TextUtils.isEmpty(mLeft)) {
            // Text size scales with screen width: 32 for labels of up to four characters, 26 for
            // longer ones. On a 1080 px wide screen, a two-character label gets 1080*32/750 =
            // 46.08 px and a five-character one gets 1080*26/750 = 37.44 px.
            int fontSize = 32;
            if (mLeft.length() > 4) {
                fontSize = 26;
            }
            float toSize = Utils.getScreenWidth(mContext) * fontSize / 750F;
            tvLeft.setText(mLeft);
            tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX,toSize);
        }

        if (!TextUtils.isEmpty(mRight)) {
            int fontSize = 32;
            if (mRight.length() > 4) {
                fontSize = 26;
            }
            float toSize = Utils.getScreenWidth(mContext) * fontSize / 750F;
            tvRight.setText(mRight);
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,toSize);
        }

        // Listeners are set again on each start, replacing the previous ones; with a null
        // mListener a click does nothing.
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClick(ButtonClickListener.LEFT);
                }
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onButtonClick(ButtonClickListener.RIGHT);
                }
            }
        });

    }

    /**
     * Called from both constructors, so all four views exist before any bind method runs. The
     * window is set to fill the screen, and a touch outside the content does not cancel the
     * dialog.
     */
    private void initViews() {
        setContentView(R.layout.dialog_confirm_or_cancel_traveler);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);

        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
    }


}
