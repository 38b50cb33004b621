// Stand-in replacement for RollViewPager (com.jude.rollviewpager.hintview): a row of round dots, the current page's
// in the focus colour, the others in the normal colour.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.jude.rollviewpager.HintView;
import com.jude.rollviewpager.Util;

/**
 * Draws its dots itself on a plain View, while RollViewPager's version is a LinearLayout that
 * shows one shape drawable per page.
 */
public class ColorPointHintView extends View implements HintView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int focusColor;
    private final int normalColor;
    private final int dot;
    private int length;
    private int current;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        this.dot = Util.dip2px(context, 6);
    }

    @Override
    public void initView(int length) {
        this.length = length;
        this.current = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = length <= 1 ? 0 : length * dot * 2 - dot;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(length <= 1 ? 0 : dot, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (length <= 1) return;
        float r = dot / 2f;
        for (int i = 0; i < length; i++) {
            paint.setColor(i == current ? focusColor : normalColor);
            canvas.drawCircle(r + i * dot * 2, getHeight() / 2f, r, paint);
        }
    }
}
