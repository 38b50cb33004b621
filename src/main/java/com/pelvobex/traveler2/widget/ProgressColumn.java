package com.pelvobex.traveler2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A column filled from the bottom to progress percent (0-100) of its height: the share of picture
 * or video praise on the note home.
 */
public class ProgressColumn extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;

    public ProgressColumn(Context context) {
        this(context, null);
    }

    public ProgressColumn(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#B87CFD"));
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getHeight() * (100 - mProgress) / 100f;
        canvas.drawRect(0, top, getWidth(), getHeight(), mPaint);
    }
}
