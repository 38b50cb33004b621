/*
 * Draws a horizontal route: a 4 px bar at 70 % of the height between side margins of firstX, an
 * evenly spaced two-circle marker for each name on it, and each name above at 30 % of the height.
 * Names come from setScenerys, and when none are set a fixed five-name list is stored and drawn.
 * Width and height come from the measure specs, and the paints are rebuilt on every draw.
 */
package com.pelvobex.cn.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SceneryPiontAndLine extends View {
    private String[] Scenerys = null;
    private float firstX = 50f;
    private float CircleY = 25f;
    private float height;
    private float width;
    private Paint paint;
    private Paint paint1;
    private Paint textPaint;

    public SceneryPiontAndLine(Context context) {
        super(context);
    }

    public SceneryPiontAndLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScenerys(String[] Scenerys) {
        this.Scenerys = Scenerys;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        paint.setARGB(255, 34, 149, 179);
        paint.setAntiAlias(true);

        paint.setTextSize(height / 3);
        paint1 = new Paint();
        paint1.setARGB(120, 34, 149, 179);
        paint1.setAntiAlias(true);

        paint1.setTextSize(height / 3);
        textPaint = new Paint();
        textPaint.setARGB(255, 153, 152, 153);
        textPaint.setAntiAlias(true);

        textPaint.setTextSize(height / 3);


        if (Scenerys == null || Scenerys.length == 0) {
            String[] Scenerys = {"贵阳", "成都", "峨眉山", "林芝", "拉萨"};
            this.Scenerys = Scenerys;
        }

        CircleY = (float) (height * 0.7);
        canvas.drawRect(firstX, CircleY - 2, width - firstX, CircleY + 2, paint);

        for (int i = 0; i < Scenerys.length; i++) {
            // Spacing is the inner width over the gaps, at least one so a single name avoids
            // division by zero; e.g. width 500 and five names give x = 50, 150, …, 450. A
            // translucent 20 px circle under an opaque 15 px one forms a ring.
            canvas.drawCircle(firstX + (width - 2 * firstX) / Math.max(Scenerys.length - 1, 1) * i, CircleY, 20, paint1);
            canvas.drawCircle(firstX + (width - 2 * firstX) / Math.max(Scenerys.length - 1, 1) * i, CircleY, 15, paint);
            // Centres the label by treating each character as one text size wide, e.g. two
            // characters at size 30 start 30 px left of the dot.
            canvas.drawText(Scenerys[i], firstX + (width - 2 * firstX) / Math.max(Scenerys.length - 1, 1) * i - (height / 3) * Scenerys[i].length() / 2, (float) (height * 0.3), textPaint);
        }
    }

}
