/*
 * Draws a vertical letter index and reports which letter the finger is on. Every letter slot is a
 * 27th of the view's height, whatever the length of the static letter array, so a shorter array
 * leaves empty space at the bottom. A touch maps its y position to a slot, and a new in-range slot
 * is highlighted, passed to the listener and shown in the overlay. Lifting or cancelling clears
 * the highlight and hides the overlay.
 */
package com.pelvobex.aiyou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录字母索引条: shows the letters in {@link #letter} (set by the contact list: those of {@link #allLetter}
 * its friends' names start with, in order, then "#"), each in a 27th of the bar's height. Touching a letter
 * tells the listener and shows it in the overlay TextView until the finger lifts.
 */
public class ContactLetterBar extends View {

    /**
     * Holds 26 letters. Its length plus one gives the 27 slots used for both drawing and touch
     * mapping.
     */
    public static final String[] allLetter = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * This array is static, so it is shared by every bar in the process; replacing it changes what
     * all bars draw and report.
     */
    public static String[] letter = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Index of the highlighted slot, or -1 when no letter is touched.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView overlay;
    private OnLetterChangedListener onLetterChangedListener;

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public ContactLetterBar(Context context) {
        super(context);
    }

    public ContactLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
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
        String[] letters = letter;
        int width = getWidth();
        // Integer division gives the slot height: a 540-pixel bar gets 540 / 27 = 20 pixels per
        // slot.
        int singleHeight = getHeight() / (allLetter.length + 1);
        // The text size is the smaller of 80 percent of the slot and 12sp; with 20-pixel slots and
        // a scaledDensity of 3, that is min(16, 36) = 16.
        paint.setTextSize(Math.min(singleHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#2FA2FF") : Color.parseColor("#666666"));
            // Subtracting half the measured text width centres each letter horizontally.
            float xPos = width / 2f - paint.measureText(letters[i]) / 2f;
            // The baseline sits at the bottom of slot i: with 20-pixel slots, letter 0 is drawn at
            // y = 20 and letter 1 at y = 40.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        String[] letters = letter;
        // Maps the touch to a slot using the same 27-part split as onDraw; y = 45 with 20-pixel
        // slots gives floor(2.25) = 2.
        final int c = (int) Math.floor(event.getY() / (getHeight() / (allLetter.length + 1)));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only a change to a valid slot acts, so moving inside the same letter does not
                // notify again, and touches above or below the letters are ignored.
                if (c != choose && c >= 0 && c < letters.length) {
                    choose = c;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(letters[c]);
                    }
                    if (overlay != null) {
                        overlay.setVisibility(VISIBLE);
                        overlay.setText(letters[c]);
                    }
                    invalidate();
                }
                break;
            // Lifting or cancelling resets choose to -1, so the next touch on the same letter
            // counts as a change again.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                invalidate();
                break;
        }
        // Returning true consumes every event, so the bar keeps receiving the rest of the gesture.
        return true;
    }
}
