/*
 * Counter control that inflates the view_number layout, which holds minus and plus images around a
 * text field, and keeps the current whole number in that text. Each click reads the number back
 * from the text, changes it and writes it again, so the text is the only state. getTextNumber
 * returns that text unchanged.
 */
package com.pelvobex.keyun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.keyun.R;
import com.jalredex.chat.utils.Utils;

public class ViewNumber extends LinearLayout implements View.OnClickListener {

    public ViewNumber(Context context) {
        this(context, null);
    }

    public ViewNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without a parent and then added as this layout's child.
        View view = View.inflate(context, R.layout.view_number, null);
        initView(view);
        this.addView(view);
    }

    public TextView text;

    private void initView(View view) {
        ImageView num_low = (ImageView) view.findViewById(R.id.num_low);
        ImageView num_add = (ImageView) view.findViewById(R.id.num_add);
        text = (TextView) view.findViewById(R.id.num_text);
        num_low.setOnClickListener(this);
        num_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.num_low) {
            // The text must hold a whole number, or parseInt throws. Decrementing 1 gives 0, which
            // is set back to 1 with a toast, so this button never takes the value below 1.
            int num = Integer.parseInt(text.getText().toString());
            if (--num < 1){
                num = 1;
                Utils.toast(getContext(),"最小1");
            }
            text.setText(num+"");
        } else if (id == R.id.num_add) {
            // For example, 9 becomes 10, 10 becomes 12, 28 becomes 30 and 30 becomes 34.
            int num = Integer.parseInt(text.getText().toString());
            // the step grows with the current value
            if (num < 10){
                num += 1;
            }else if (num < 20){
                num += 2;
            }else if (num < 30){
                num += 3;
            }else {
                num += 4;
            }
            text.setText(num+"");
        }
    }

    public String getTextNumber() {
        return text.getText().toString();
    }
}
