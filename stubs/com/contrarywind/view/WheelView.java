// Stand-in replacement for the contrarywind wheel view (com.contrarywind.view): a vertical wheel of text items, the
// centre one selected, turned by dragging and snapping to the nearest item; cyclic wheels wrap around.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final float itemHeight;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private int currentItem;
    private float dragOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = clamp(currentItem);
        dragOffset = 0;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = clamp(currentItem);
        dragOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int clamp(int index) {
        int n = count();
        if (n == 0) return 0;
        return Math.max(0, Math.min(n - 1, index));
    }

    /** The adapter index shown at offset rows from the centre, or -1 for an empty row. */
    private int indexAt(int offset) {
        int n = count();
        int i = currentItem + offset;
        if (n == 0) return -1;
        if (cyclic) return ((i % n) + n) % n;
        return i >= 0 && i < n ? i : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    /**
     * Items are drawn flat and evenly spaced, without the curved, shrinking look the library's
     * wheel gives rows away from the centre.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float centreY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centreY - itemHeight / 2, getWidth(), centreY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centreY + itemHeight / 2, getWidth(), centreY + itemHeight / 2, linePaint);
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int index = indexAt(row);
            if (index < 0) continue;
            Object item = adapter.getItem(index);
            float y = centreY + row * itemHeight + dragOffset;
            textPaint.setColor(row == 0 && dragOffset == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(item), x, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    /**
     * There is no fling in this stub: on release the wheel snaps straight to the nearest item,
     * whereas the library's wheel keeps scrolling with the release speed before it settles and
     * reports the item.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Whole rows dragged past move the current item.
                while (dragOffset >= itemHeight / 2 && (cyclic || currentItem > 0)) {
                    currentItem = indexAt(-1);
                    dragOffset -= itemHeight;
                }
                while (dragOffset <= -itemHeight / 2 && (cyclic || currentItem < count() - 1)) {
                    currentItem = indexAt(1);
                    dragOffset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(dragOffset) < itemHeight / 4 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap above or below the centre moves the wheel by that many rows.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    if (rows != 0 && indexAt(rows) >= 0) currentItem = indexAt(rows);
                }
                dragOffset = 0;
                invalidate();
                if (listener != null) listener.onItemSelected(currentItem);
                return true;
            default:
                return true;
        }
    }
}
