package com.jalredex.chat.widget.quickindex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z and "#" index. Touching or sliding over it reports each newly touched letter once;
 * the letters are upper case, like the initials PinyinUtils gives.
 */
public class QuickIndexBar extends View {

    /**
     * The letters shown, top to bottom; a screen may replace them (e.g. with only the initials its
     * list has) and then lay the bar out again.
     */
    public String[] LETTERS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private Paint mPaint;
    private int mTouchIndex = -1;
    private OnLetterUpdateListener mListener;

    public interface OnLetterUpdateListener {
        void onLetterUpdate(String letter);
    }

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListener(OnLetterUpdateListener listener) {
        mListener = listener;
    }

    private float cellHeight() {
        return LETTERS == null || LETTERS.length == 0 ? 0 : getHeight() * 1.0f / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect bounds = new Rect();
        float mCellHeight = cellHeight();
        for (int i = 0; i < LETTERS.length; i++) {
            String letter = LETTERS[i];
            mPaint.getTextBounds(letter, 0, letter.length(), bounds);
            float x = getWidth() / 2f - mPaint.measureText(letter) / 2f;
            float y = mCellHeight * i + mCellHeight / 2f + bounds.height() / 2f;
            mPaint.setColor(i == mTouchIndex ? Color.BLACK : Color.GRAY);
            canvas.drawText(letter, x, y, mPaint);
        }
    }

    /**
     * The touched cell is y / cell height; a touch above or below the bar reports nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float mCellHeight = cellHeight();
                int index = mCellHeight > 0 ? (int) Math.floor(event.getY() / mCellHeight) : -1;
                if (index != mTouchIndex && index >= 0 && index < LETTERS.length) {
                    mTouchIndex = index;
                    if (mListener != null) {
                        mListener.onLetterUpdate(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchIndex = -1;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }
}
