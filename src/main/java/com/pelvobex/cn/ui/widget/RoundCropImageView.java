/*
 * Scales the image with CENTER_CROP to cover the whole view, then in onDraw clips it to a rounded
 * rectangle with 6 dp corners.
 */
package com.pelvobex.cn.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片: the picture cropped to fill the view, with rounded corners (banner pages).
 */
public class RoundCropImageView extends ImageView {

    /**
     * Reused on every draw, so no new path or rect is allocated per frame.
     */
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundCropImageView(Context context) {
        this(context, null);
    }

    public RoundCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 6 dp in pixels; e.g. at a density of 3.0 the radius is 18 px.
        float radius = 6 * getResources().getDisplayMetrics().density;
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
