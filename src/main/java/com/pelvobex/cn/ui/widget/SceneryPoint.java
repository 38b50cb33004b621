/*
 * Draws a row of evenly spaced two-tone dots at 70 % of the height, with a name centred above each
 * at 30 % and no connecting line. The margin and dot radii scale with the measured size, labels
 * use a fifth of the height, and names over six characters are cut and given an ellipsis. With no
 * names set, a fixed four-name list is stored and drawn.
 */
package com.pelvobex.cn.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SceneryPoint extends View {
    private String[] Scenerys = null;
    private float firstX = 100f;
    private float CircleY = 25f;
    private float height;
    private float width;
    private Paint paint;
    private Paint paint1;
    private Paint textPaint;
    private float radius1 = 20f;
    private float radius2 = 20f;

    public SceneryPoint(Context context) {
        super(context);
    }

    public SceneryPoint(Context context, AttributeSet attrs) {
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

        // E.g. width 1000 and height 100 give a 100 px margin, a 15 px halo and a 10 px dot.
        firstX = width * 0.1f;
        radius1 = height * 0.15f;
        radius2 = height * 0.1f;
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

        textPaint.setTextSize(height / 5);

        if (Scenerys == null || Scenerys.length == 0) {
            String[] Scenerys = {"贵阳", "成都", "峨眉山眉山", "林芝"};
            this.Scenerys = Scenerys;
        }

        CircleY = (float) (height * 0.7);

        for (int i = 0; i < Scenerys.length; i++) {
            // Drawing stops at the first null or empty entry, but the spacing still counts the
            // full array, so later slots stay empty.
            if (Scenerys[i] == null || Scenerys[i].equals("")) {
                break;
            }
            String str = Scenerys[i];
            if (str.length() > 6) {
                str = str.substring(0, 6) + "…";
            }
            // Four names over 800 px of inner width sit 266.7 px apart; max(1, …) keeps a single
            // name at the left margin.
            canvas.drawCircle(firstX + (width - 2 * firstX) / Math.max(1, Scenerys.length - 1) * i, CircleY, radius1, paint1);
            canvas.drawCircle(firstX + (width - 2 * firstX) / Math.max(1, Scenerys.length - 1) * i, CircleY, radius2, paint);
            // Centres using the shortened label's length at one text size per character, then
            // nudges it 8 px right.
            canvas.drawText(str, firstX + (width - 2 * firstX) / Math.max(1, Scenerys.length - 1) * i - (height / 5) * str.length() / 2 + 8, (float) (height * 0.3), textPaint);
        }
    }

}
