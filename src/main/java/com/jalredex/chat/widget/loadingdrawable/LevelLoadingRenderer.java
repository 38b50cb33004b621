package com.jalredex.chat.widget.loadingdrawable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * A spinning arc in three levels (the set colour at full, two-thirds and one-third opacity), one
 * turn every 1.3 s, 56 dp square.
 */
public class LevelLoadingRenderer {

    private static final long DURATION = 1333;
    private static final float DEFAULT_SIZE_DP = 56f;
    private static final float STROKE_WIDTH_DP = 2.5f;
    private static final int[] LEVEL_ALPHAS = new int[]{255, 170, 85};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private final Rect mBounds = new Rect();
    private final ValueAnimator mAnimator;
    private final int mWidth;
    private final int mHeight;
    private final float mStrokeWidth;
    private int mColor = Color.WHITE;
    private int mAlpha = 255;
    private float mRotation;
    private Drawable mDrawable;

    public LevelLoadingRenderer(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mWidth = (int) (DEFAULT_SIZE_DP * density);
        mHeight = mWidth;
        mStrokeWidth = STROKE_WIDTH_DP * density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);

        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRotation = 360f * (float) animation.getAnimatedValue();
                if (mDrawable != null) {
                    mDrawable.invalidateSelf();
                }
            }
        });
    }

    public void setColor(int color) {
        mColor = color;
    }

    void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    void setBounds(Rect bounds) {
        mBounds.set(bounds);
        float inset = mStrokeWidth * 2;
        mArcBounds.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
    }

    void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.rotate(mRotation, mBounds.exactCenterX(), mBounds.exactCenterY());
        for (int i = 0; i < LEVEL_ALPHAS.length; i++) {
            mPaint.setColor(mColor);
            mPaint.setAlpha(LEVEL_ALPHAS[i] * mAlpha / 255);
            canvas.drawArc(mArcBounds, i * 120f, 90f, false, mPaint);
        }
        canvas.restoreToCount(save);
    }

    void setAlpha(int alpha) {
        mAlpha = alpha;
        mPaint.setAlpha(alpha);
    }

    void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    int getWidth() {
        return mWidth;
    }

    int getHeight() {
        return mHeight;
    }

    void start() {
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    void stop() {
        mAnimator.cancel();
        mRotation = 0;
    }

    boolean isRunning() {
        return mAnimator.isRunning();
    }
}
