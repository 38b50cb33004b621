/*
 * Builds a dialog in code with a centred title, a single-line input and two equal-width text
 * buttons. The constructor only creates the views and attaches the click handlers. initContent
 * then fills in the texts, the length limit and the listener. Each button passes its LEFT or RIGHT
 * code with the current input text. Neither handler dismisses the dialog, so the listener decides
 * whether it closes.
 */
package com.pelvobex.cn.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带一个输入框的两按钮对话框（修改备注名等）。左按钮回调 LEFT，右按钮回调 RIGHT 与输入的内容
 */
public class EditTextDialog extends Dialog {

    /**
     * These codes tell the listener which button was pressed and arrive as leftOrRight.
     */
    public interface ButtonClickListener {
        int LEFT = 1;
        int RIGHT = 2;

        void onButtonClick(int leftOrRight, String content);
    }

    private TextView tvTitle;
    private EditText etContent;
    private TextView tvLeft;
    private TextView tvRight;
    private ButtonClickListener mListener;

    public EditTextDialog(Context context) {
        super(context);
        // 16 dp in pixels: at density 2.0 this is 32 px, and the buttons use half of it above and
        // below their text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(17);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle);
        etContent = new EditText(context);
        etContent.setSingleLine();
        root.addView(etContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        tvLeft = new TextView(context);
        tvRight = new TextView(context);
        for (TextView button : new TextView[]{tvLeft, tvRight}) {
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, padding / 2, 0, padding / 2);
            // A width of zero with weight 1 splits the button row evenly between the two buttons.
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        setContentView(root);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until initContent sets a listener, mListener is null and clicks do nothing.
                if (mListener != null) {
                    mListener.onButtonClick(ButtonClickListener.LEFT, etContent.getText().toString());
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onButtonClick(ButtonClickListener.RIGHT, etContent.getText().toString());
                }
            }
        });
    }

    /**
     * @param maxLength 输入的最多字数
     */
    public void initContent(String title, String hint, String content, String left, String right, int maxLength, ButtonClickListener listener) {
        tvTitle.setText(title);
        etContent.setHint(hint);
        // This replaces any earlier filters. It is set before setText so the starting content is
        // held to the same maxLength.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        etContent.setText(content);
        if (content != null) {
            // Puts the cursor after the existing text; this step is skipped when content is null.
            etContent.setSelection(etContent.getText().length());
        }
        tvLeft.setText(left);
        tvRight.setText(right);
        mListener = listener;
    }
}
