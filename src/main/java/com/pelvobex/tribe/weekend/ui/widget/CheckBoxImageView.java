/*
 * An ImageView that works as a Checkable checkbox by swapping between two drawables:
 * checkbox_rectangle_selected when checked and checkbox_rectangle otherwise. It always starts
 * unchecked. toggle and setChecked each change the flag first and then the image, so the two stay
 * in step.
 */
package com.pelvobex.tribe.weekend.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.pelvobex.tribe.R;

public class CheckBoxImageView extends ImageView implements Checkable{
    boolean isChecked = false;

    public CheckBoxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(isChecked ? R.drawable.checkbox_rectangle_selected : R.drawable.checkbox_rectangle);
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        isChecked = !isChecked;
        setImageResource(isChecked ? R.drawable.checkbox_rectangle_selected : R.drawable.checkbox_rectangle);
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
        setImageResource(isChecked ? R.drawable.checkbox_rectangle_selected : R.drawable.checkbox_rectangle);
    }
}
