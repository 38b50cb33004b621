/*
 * Draws a filled right trapezoid in the top-left corner, sized from the screen width, in an orange
 * that setColor can change. drawTrapezoid casts the context to Activity, so this view must be
 * built with an activity context.
 */
package com.pelvobex.zhutiyou.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.pelvobex.zhutiyou.util.UIUtils;

public class TrapezoidView extends View {

    private int mColor = Color.parseColor("#FFB200");

    private Paint mPaint;
    private Context mContext;

    public TrapezoidView(Context context) {
        super(context);
        mContext = context;
    }

    public TrapezoidView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public TrapezoidView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrapezoid(canvas);
    }

    /**
     * Color.parseColor throws IllegalArgumentException on an unknown string; nothing calls
     * invalidate here, so the new colour shows at the next draw.
     */
    public void setColor(String color) {
        mColor = Color.parseColor(color);
    }

    private void drawTrapezoid(Canvas canvas) {
        mPaint = new Paint();
        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.FILL);

        Path path = new Path();

        // sizes are scaled from a 750px-wide design to the screen width
        int[] metrics = UIUtils.getPhoneWidthAndHeight((Activity) mContext);
        // Integer division truncates: on a 1080-pixel-wide screen the long side is 273, the short
        // side 187 and the height 86.
        int longSide = 190 * metrics[0] / 750;
        int shortSide = 130 * metrics[0] / 750;
        int height = 60 * metrics[0] / 750;

        // Top edge runs the long side, the right edge slants in to the short side, and the bottom
        // and left edges close the shape at x 0.
        path.moveTo(0, 0);
        path.lineTo(longSide, 0);
        path.lineTo(shortSide, height);
        path.lineTo(0, height);
        path.close();

        canvas.drawPath(path, mPaint);

    }
}
