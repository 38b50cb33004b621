/*
 * Draws 27 labels in equal vertical slots and maps touches to them. A down or move into a new slot
 * records that slot, tells the optional listener, shows the label in the optional overlay and
 * redraws it highlighted; an up or cancel clears the choice and hides the overlay.
 */
package com.jalredex.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引条: A to Z and "#" down the side of a list. Touching a letter tells the listener and
 * shows the letter in the overlay TextView until the finger lifts.
 */
public class ChooseGroupLetterBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Index of the pressed label, or -1 when no finger is down; onDraw highlights only this index.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView overlay;
    private OnLetterChangedListener onLetterChangedListener;

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public ChooseGroupLetterBar(Context context) {
        super(context);
    }

    public ChooseGroupLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseGroupLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer slot height, e.g. a 540 px bar gives 20 px per label; any remainder is left
        // empty at the bottom.
        int singleHeight = height / LETTERS.length;
        // Text is 80% of a slot but never above 12 sp, so tall bars keep small labels.
        paint.setTextSize(Math.min(singleHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#2FA2FF") : Color.parseColor("#666666"));
            float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The baseline sits at the slot's bottom edge, e.g. 20 px for label 0 on a 540 px bar.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // E.g. y = 110 on a 540 px bar gives floor(5.5) = 5, label F; touches outside the bar give
        // indices outside 0..26, which the range check below ignores.
        final int c = (int) Math.floor(event.getY() / getHeight() * LETTERS.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Moving within one slot changes nothing, so the listener hears each label once
                // per entry.
                if (c != choose && c >= 0 && c < LETTERS.length) {
                    choose = c;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(LETTERS[c]);
                    }
                    if (overlay != null) {
                        overlay.setVisibility(VISIBLE);
                        overlay.setText(LETTERS[c]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                invalidate();
                break;
        }
        // Always consumed, so this view gets the whole gesture, including the final up.
        return true;
    }
}
