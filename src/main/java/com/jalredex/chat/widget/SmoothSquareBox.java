/*
 * Shows one of two checkbox images and keeps a boolean checked flag in step with the image. The
 * starting value comes from the isChecked styled attribute, toggle and setCheck change it, and one
 * listener hears the changes.
 */
package com.jalredex.chat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalredex.chat.R;

/**
 * 带选中状态切换的ImageView
 *
 */
public class SmoothSquareBox extends AppCompatImageView {

    private boolean isCheck;
    private OnCheckedChangeListener mListener;

    public SmoothSquareBox(Context context) {
        this(context, null);
    }

    public SmoothSquareBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SmoothSquareBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The styled attributes are read and recycled before the image is set; with no attribute
        // the box starts unchecked.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SmoothSquareBox);
        isCheck = ta.getBoolean(R.styleable.SmoothSquareBox_isChecked, false);
        ta.recycle();
        setImageResource(isCheck ? R.mipmap.chat_checkbox_1 : R.mipmap.chat_checkbox_2);
    }

    public void toggle(){
        // toggle always notifies the listener, since the value always changes.
        isCheck = !isCheck;
        setImageResource(isCheck ? R.mipmap.chat_checkbox_1 : R.mipmap.chat_checkbox_2);
        if (mListener != null) mListener.onCheckedChanged(this, isCheck);
    }

    public boolean getCheck() {
        return isCheck;
    }

    public void setCheck(boolean b) {
        // The image is refreshed on every call, but the listener hears only a real change, so
        // setting the same value twice notifies at most once.
        boolean changed = isCheck != b;
        isCheck = b;
        setImageResource(b ? R.mipmap.chat_checkbox_1 : R.mipmap.chat_checkbox_2);
        if (changed && mListener != null) mListener.onCheckedChanged(this, b);
    }


    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        mListener = l;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothSquareBox view, boolean isChecked);
    }
}
