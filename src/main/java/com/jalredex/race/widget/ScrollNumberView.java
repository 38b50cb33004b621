/*
 * Animates a signed integer rolling from 0 to a target, with numbers stacked one view height
 * apart. startScrollAnmataion sets the target and moves setScrollY from 0 to height times the
 * count. onDraw places each number from 0 to the count by that offset, and drawText paints those
 * that overlap the view. setNullData switches to a fixed "--" placeholder. The text size equals
 * the measured height.
 */
package com.jalredex.race.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ScrollNumberView extends View {
    private int width;
    private int height;
    private Paint numberTextPaint;

    /**
     * Scroll offset in pixels: positive while counting up, negative while counting down.
     */
    private int setScrollY = 0;
    private int numberCount = 0;
    private boolean isAdd = true;
    private boolean isNullData = false;


    public ScrollNumberView(Context context) {
        super(context);
        init();
    }

    public ScrollNumberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollNumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        numberTextPaint.setTextSize(height);
    }

    private void init() {
        numberTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        numberTextPaint.setTextAlign(Paint.Align.LEFT);
        numberTextPaint.setColor(Color.WHITE);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        if (!isNullData) {
            for (int i = 0; i < numberCount + 1; i++) {
                if (isAdd) {
                    // Number i sits i heights above the top, so it is in place when the scroll
                    // reaches height*i. For example, with height 40 and target 3, the scroll ends
                    // at 120 and "+3" lands at topY 0.
                    int topY = setScrollY - height * i;
                    drawText(i, topY, canvas);
                } else {
                    // Counting down mirrors this: 0, -1, -2 are stacked below, and the negative
                    // scroll lifts them up.
                    int topY = setScrollY + height * i;
                    int number = 0 - i;
                    drawText(number, topY, canvas);
                }
            }
        } else {
            String numberString = "--";
            Rect targetRect = new Rect(0, 0, width, height);
            Paint.FontMetricsInt fontMetrics = numberTextPaint.getFontMetricsInt();
            // The baseline is the rect's middle minus half of the font's top-plus-bottom, which
            // centers the text vertically.
            int baseline = (targetRect.bottom + targetRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            canvas.drawText(numberString, 0, baseline, numberTextPaint);
        }
    }

    private void drawText(int number, int topY, Canvas canvas) {
        // Numbers whose rect lies fully above or below the view are skipped.
        if (topY < height && height + topY > 0) {
            String numberString = String.valueOf(number);
            if (isAdd) {
                numberString = "+" + numberString;
            }
            Rect targetRect = new Rect(0, topY, width, height + topY);
            Paint.FontMetricsInt fontMetrics = numberTextPaint.getFontMetricsInt();
            int baseline = (targetRect.bottom + targetRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            canvas.drawText(numberString, 0, baseline, numberTextPaint);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void startScrollAnmataion(final int toNumber, int duration) {
        numberCount = Math.abs(toNumber);
        // A target of 0 gives isAdd false, so a single "0" is drawn with no plus sign.
        isAdd = toNumber > 0 ? true : false;
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setFloatValues(0, 1);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float currentValue = (float) valueAnimator.getAnimatedValue();
                // height is read on every frame, so until the view is measured the scroll stays at
                // 0.
                setScrollY = (int) (height * currentValue * numberCount);
                if (!isAdd) {
                    setScrollY = setScrollY * -1;
                }
                invalidate();
            }
        });
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    public void setNullData() {
        isNullData = true;
        invalidate();
    }

}
