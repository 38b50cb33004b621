package com.jalredex.chat.widget.loadingdrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * A drawable that animates while started: each frame is drawn by its LevelLoadingRenderer, which
 * asks this drawable to redraw as its animation runs.
 */
public class LoadingDrawable extends Drawable implements Animatable {

    private final LevelLoadingRenderer mLoadingRender;

    public LoadingDrawable(LevelLoadingRenderer loadingRender) {
        mLoadingRender = loadingRender;
        mLoadingRender.setDrawable(this);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mLoadingRender.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!getBounds().isEmpty()) {
            mLoadingRender.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mLoadingRender.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mLoadingRender.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return mLoadingRender.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mLoadingRender.getHeight();
    }

    @Override
    public void start() {
        mLoadingRender.start();
    }

    @Override
    public void stop() {
        mLoadingRender.stop();
    }

    @Override
    public boolean isRunning() {
        return mLoadingRender.isRunning();
    }
}
