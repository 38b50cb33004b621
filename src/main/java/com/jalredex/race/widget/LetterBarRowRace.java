/*
 * Draws 27 labels, A to Z then "#", in equal slots across the view's width, and reports the slot
 * under the finger to a listener. The touch handler turns the x position into a slot index kept in
 * choose, and onDraw colours that label. The listener fires only when the slot changes. Lifting or
 * cancelling the touch clears choose, so the highlight goes away.
 */
package com.jalredex.race.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of the letters A to Z and "#" across the member cards. Touching or sliding over a letter
 * tells the listener, which turns to the first member under that letter.
 */
public class LetterBarRowRace extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Index of the highlighted label, or -1 while no touch is in progress.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener onLetterChangedListener;

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public LetterBarRowRace(Context context) {
        super(context);
    }

    public LetterBarRowRace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterBarRowRace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float singleWidth = getWidth() / (float) LETTERS.length;
        // The size is the smaller of 80% of a slot and 12 scaled pixels, so a 1080-pixel view with
        // 40-pixel slots gets text of at most 32 pixels.
        paint.setTextSize(Math.min(singleWidth * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        // Ascent is negative, so taking off half of ascent plus descent puts the baseline where
        // the glyphs sit centred vertically.
        float yPos = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#2FA2FF") : Color.parseColor("#999999"));
            float xPos = singleWidth * i + singleWidth / 2f - paint.measureText(LETTERS[i]) / 2f;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a 540-pixel view, x = 300 gives 300 / 540 × 27 = 15, the letter P.
        final int c = (int) (event.getX() / getWidth() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (c != choose && c >= 0 && c < LETTERS.length) {
                    choose = c;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(LETTERS[c]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                break;
        }
        // Returning true for every action, without the View's default dispatch, keeps the whole
        // gesture here, including the moves and the final up.
        return true;
    }
}
