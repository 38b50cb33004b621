/*
 * Draws a pill-shaped switch whose knob slides along a rebound spring between 0 (off, left) and 1
 * (on, right), and each spring update causes a redraw. A click calls toggle(). toggleOn and
 * toggleOff notify the listener only when the state changes, while setToggleOn and setToggleOff
 * change it silently. The track color switches at once, and only the knob animates.
 */
package com.pelvobex.cn.ui.widget.ToggleButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

/**
 * 开关按钮：点击切换，滑块用 rebound 的弹簧动画移动，切换时回调 OnToggleChanged
 */
public class ToggleButton extends View {
    private static final int ON_COLOR = Color.parseColor("#4ebb7f");
    private static final int OFF_COLOR = Color.parseColor("#dadbda");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private SpringSystem springSystem;
    private Spring spring;
    /**
     * Starts off, with the spring at 0, so the knob sits at the left.
     */
    private boolean toggleOn = false;
    private OnToggleChanged listener;

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        springSystem = SpringSystem.create();
        spring = springSystem.createSpring();
        // Sets the spring's stiffness and damping from Origami-style tension and friction values.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 7));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                invalidate();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public boolean getToggleOnState() {
        return toggleOn;
    }

    public void toggle() {
        if (toggleOn) {
            toggleOff();
        } else {
            toggleOn();
        }
    }

    public void toggleOn() {
        setToggle(true);
    }

    public void toggleOff() {
        setToggle(false);
    }

    /**
     * 只改开关状态，不回调 OnToggleChanged
     */
    public void setToggleOn() {
        toggleOn = true;
        spring.setEndValue(1);
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        spring.setEndValue(0);
        invalidate();
    }

    private void setToggle(boolean on) {
        // Worked out before the assignment, so a repeated call with the same state still animates
        // toward it but does not fire the listener.
        boolean changed = toggleOn != on;
        toggleOn = on;
        spring.setEndValue(on ? 1 : 0);
        invalidate();
        if (changed && listener != null) {
            listener.onToggle(on);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        // Clamped because the spring can overshoot past 0 or 1, which would push the knob beyond
        // the track.
        double value = SpringUtil.clamp(spring.getCurrentValue(), 0, 1);
        paint.setColor(toggleOn ? ON_COLOR : OFF_COLOR);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Maps 0..1 to a knob centre between radius and width - radius; e.g. a 100 by 40 px switch
        // at 0.5 gives cx = 20 + 0.5 * 60 = 50.
        float cx = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, radius, width - radius);
        paint.setColor(Color.WHITE);
        // 2 px smaller than half the height, so a ring of track color shows around the knob.
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }
}
