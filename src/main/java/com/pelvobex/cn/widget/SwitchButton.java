/*
 * Draws a two-state switch by hand in onDraw, with no drawable. The track colour and the thumb's
 * side both come from isChecked, and setChecked forces a redraw so the picture follows every state
 * change.
 */
package com.pelvobex.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关: a rounded track with a round thumb, on to the right. A tap toggles it; listeners are the
 * usual CompoundButton.OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    /**
     * Shared by the track and the thumb; onDraw sets its colour again before each shape.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Track colour when checked; mOffColor below is the colour when unchecked.
     */
    private int mOnColor = Color.parseColor("#4CD964");
    private int mOffColor = Color.parseColor("#E5E5E5");

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clickable so that CompoundButton's click handling toggles the checked state. The default
        // check-mark drawable is removed so that only onDraw's shapes appear.
        setClickable(true);
        setButtonDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50×30 dp, which resolveSize keeps unless the parent's spec limits
        // it; at density 2 that is 100×60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float r = h / 2f;
        mRect.set(0, 0, w, h);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(isChecked() ? mOnColor : mOffColor);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        // Gap between the thumb and the track edge, at least 2 px. For example, h = 60 gives pad 4
        // and a thumb radius of 30 - 4 = 26.
        float pad = Math.max(2f, h / 15f);
        float cx = isChecked() ? w - r : r;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, r, r - pad, mPaint);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }
}
