/*
 * Draws a row of star icons in five slots, each one fifth of the view's width and the view's full
 * height. The first level slots get gold stars, and when gray stars are shown the remaining slots
 * get gray ones. Without gray stars, the gold stars are either left-aligned or centered through
 * setCenter. Each setter triggers a redraw.
 */
package com.pelvobex.cn.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.pelvobex.cn.R;

public class StarLevel extends View {
    private float width, height, padding;
    private Drawable goldStar, grayStar;
    private boolean isShowGrayStar = true;// 是否显示空挡星星(显示评价的时候用到)
    private int level = 1;
    private boolean isCenter;

    public StarLevel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * @param showGrayStar 控制是否显示空档(默认展示)
     * @param level  控制显示几颗星星
     */
    public StarLevel(Context context, boolean showGrayStar, int level) {
        super(context);
        isShowGrayStar = showGrayStar;
        // Capped at five, so six or more draws five stars; values below zero are not clamped.
        this.level = level > 5 ? 5 : level;
        init();
    }

    /**
     * @param isShow 控制是否显示空档
     */
    public void setShowGrayStar(boolean isShow) {
        isShowGrayStar = isShow;
        invalidate();
    }

    /**
     * @param level
     *            控制显示几颗星星
     */
    public void setLevel(int level) {
        this.level = level > 5 ? 5 : level;
        invalidate();
    }

    public int getLevel() {
    	invalidate();
        return level;
    }

    private void init() {
        goldStar = getResources().getDrawable(R.mipmap.gold_star);
        grayStar = getResources().getDrawable(R.mipmap.gray_star);

    }

    public void setCenter(boolean isCenter) {
        this.isCenter = isCenter;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Each slot is a fifth of the measured width, e.g. a 200 px wide view gives 40 px slots.
        padding = width / 5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowGrayStar) {
            int i = 0;
            for (; i < level; i++) {
                goldStar.setBounds((int) (padding * i), 0, (int) (padding * (i + 1)), (int) height);
                goldStar.draw(canvas);
            }
            // The gray loop continues from level, so gold and gray together fill all five slots
            // whenever level is between 0 and 5.
            for (i = level; i < 5; i++) {
                grayStar.setBounds((int) (padding * i), 0, (int) (padding * (i + 1)), (int) height);
                grayStar.draw(canvas);
            }
        } else{
        	if(isCenter){
        		int mid = (int) (width / 2f);
        		// Centering example: with width 200, padding 40 and level 3, mid is 100 and the
        		// stars span 120 px, so they run from 40 to 160.
        		int wid = (int) (padding * level);
        		int starPoint = mid - wid/2;
        		for (int i = 0; i < level; i++) {
        			goldStar.setBounds((int) (starPoint + padding * i), 0, (int) (starPoint + padding * (i + 1)), (int) height);
        			goldStar.draw(canvas);
        		}
        	}else{
        		for (int i = 0; i < level; i++) {
        			goldStar.setBounds((int) (padding * i), 0, (int) (padding * (i + 1)), (int) height);
        			goldStar.draw(canvas);
        		}
        	}
        }
    }
}
