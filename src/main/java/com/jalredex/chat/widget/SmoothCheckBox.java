/*
 * Draws a round check box from its checked flag and keeps that flag in step with taps. Every
 * change, whether from a tap, toggle or setChecked, goes through setChecked, which ignores
 * repeats, redraws and then notifies the listener. The size defaults to 22 dp, and the drawing
 * scales with the smaller side.
 */
package com.jalredex.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形选择框: a filled circle with a white tick when checked, a grey ring when not. A tap toggles
 * it and tells the OnCheckedChangeListener; a click listener set by the caller replaces that.
 */
public class SmoothCheckBox extends View {

    private boolean mChecked;
    private int mCheckedColor = Color.parseColor("#2FA2FF");
    private int mUnCheckedColor = Color.parseColor("#DFDFDF");
    private int mTickColor = Color.WHITE;
    /**
     * One paint serves the fill, the ring and the tick; style, width and colour are set before
     * each shape.
     */
    private Paint mPaint;
    private Path mTickPath = new Path();
    private OnCheckedChangeListener mListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 22 dp, e.g. 66 px at density 3; resolveSize lets an exact spec win and lets an at-most
        // spec cap the size.
        int size = (int) (22 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float r = Math.min(w, h) / 2f;
        float cx = w / 2f, cy = h / 2f;
        // The stroke is an eighth of the radius but at least 2 px, e.g. r = 33 gives 4.125.
        float stroke = Math.max(2f, r / 8f);
        if (mChecked) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mCheckedColor);
            canvas.drawCircle(cx, cy, r, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke * 1.5f);
            mPaint.setColor(mTickColor);
            mTickPath.reset();
            // Tick points are fractions of r from the centre: the tick starts left, dips below the
            // centre and ends at the upper right.
            mTickPath.moveTo(cx - r * 0.45f, cy);
            mTickPath.lineTo(cx - r * 0.1f, cy + r * 0.35f);
            mTickPath.lineTo(cx + r * 0.5f, cy - r * 0.3f);
            canvas.drawPath(mTickPath, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(mUnCheckedColor);
            // Inset by half the stroke so the ring stays inside the view bounds.
            canvas.drawCircle(cx, cy, r - stroke / 2f, mPaint);
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /**
     * The listener hears only real changes.
     */
    public void setChecked(boolean checked, boolean animate) {
        // An equal value also skips the redraw.
        if (mChecked == checked) return;
        mChecked = checked;
        invalidate();
        // The listener runs after the flag is stored, so isChecked called inside it returns the
        // new value.
        if (mListener != null) {
            mListener.onCheckedChanged(this, mChecked);
        }
    }

    public void toggle() {
        setChecked(!mChecked);
    }

    public void toggleWithAnim() {
        setChecked(!mChecked, true);
    }

    public void setmCheckedColor(int color) {
        // The new colour shows on the next draw, and only while checked.
        mCheckedColor = color;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        this.mListener = l;
    }
}
