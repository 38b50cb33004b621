/*
 * Works like ViewNumber and uses the same layout, but also allows a half step, so the value is
 * either 0.5 or a whole number. Each click parses the text as a float and writes the result back.
 * 0.5 is shown as "0.5", and every other result is cast to int before display.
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

public class ViewNumber05 extends LinearLayout implements View.OnClickListener {


    public ViewNumber05(Context context) {
        this(context, null);
    }

    public ViewNumber05(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewNumber05(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
            // Exact float comparison works here because 0.5 and 1 are exactly representable and
            // come straight from parsing the text.
            float num = Float.parseFloat(text.getText().toString());
            // 0.5 is the lowest value; below 1 the value drops to 0.5
            if (num == 0.5f){
                Utils.toast(getContext(),"最小0.5");
            }
            else if (num == 1f){
                num = 0.5f;
                // A float joined to an empty string prints as 0.5, which parses back to the same
                // value on the next click.
                text.setText(num+"");
            } else {
                // From 3 this shows 2; the int cast drops the ".0" that a float would print.
                num -= 1f;
                text.setText((int)num+"");
            }
        } else if (id == R.id.num_add) {
            float num = Float.parseFloat(text.getText().toString());
            // Plus always moves 0.5 up to 1, then steps as in ViewNumber: 9 to 10, 10 to 12, 30 to
            // 34.
            if (num == 0.5f){
                num = 1f;
            }else if (num < 10){
                num += 1f;
            }else if (num < 20){
                num += 2f;
            }else if (num < 30){
                num += 3f;
            }else {
                num += 4f;
            }
            text.setText((int)num+"");
        }
    }

    /**
     * Returns the raw text, so a caller may get "0.5" and must parse it as a decimal, not an
     * integer.
     */
    public String getTextNumber() {
        return text.getText().toString();
    }
}
