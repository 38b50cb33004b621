/*
 * Feeds every touch to a scale detector and a gesture detector, which drive zoomTo, panning and
 * taps. Zooming in captures the image matrix from the normal scale type as a base and switches to
 * MATRIX; apply then draws that base scaled about the view centre, plus the pan. Unzoomed
 * single-finger drags go to OnScroll, and the parent is blocked from intercepting only while
 * zoomed.
 */
package com.jalredex.chat.widget.gesture;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放图片: pinch or double-tap to zoom (up to the max scale), drag to move a zoomed picture, a
 * single tap tells OnViewTapListener. While not zoomed, dragging up or down reports the distance
 * to OnScroll (the viewer shrinks and fades) and complete() on release.
 */
public class RiosZoomImageView extends ImageView {

    private float maxScale = 3.0f;
    /**
     * Zoom factor applied on top of baseMatrix; it is reset to 1 when zooming out.
     */
    private float scale = 1f;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private float transX;
    private float transY;
    private boolean zoomed;
    private float downY;
    private boolean scrolling;
    /**
     * Scale type to restore when zoom ends; it is never MATRIX.
     */
    private ScaleType normalScaleType = ScaleType.FIT_CENTER;
    private OnViewTapListener onViewTapListener;
    private OnScroll onScroll;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public interface OnViewTapListener {
        void onViewTap(android.view.View view, float x, float y);
    }

    public interface OnScroll {
        /** Distance dragged up or down from where the finger went down, in px. */
        void moveOffset(int offset);

        /** The finger lifted after a drag. */
        void complete();
    }

    public RiosZoomImageView(Context context) {
        this(context, null);
    }

    public RiosZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(normalScaleType);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Factors multiply, e.g. scale 1.5 and factor 1.2 give 1.8; zoomTo clamps the
                // result.
                zoomTo(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(RiosZoomImageView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap goes to 2, or to maxScale if that is lower, and back to 1 when
                // already zoomed.
                zoomTo(zoomed ? 1f : Math.min(2f, maxScale));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoomed) {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // subtracting moves the picture with the finger.
                    transX -= distanceX;
                    transY -= distanceY;
                    apply();
                    return true;
                }
                return false;
            }
        });
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // A caller's MATRIX is applied but not remembered, so ending a zoom falls back to the last
        // other type.
        if (scaleType != ScaleType.MATRIX) {
            normalScaleType = scaleType;
        }
        super.setScaleType(scaleType);
    }

    public void setOnViewTapListener(OnViewTapListener onViewTapListener) {
        this.onViewTapListener = onViewTapListener;
    }

    public void setOnScroll(OnScroll onScroll) {
        this.onScroll = onScroll;
    }

    private void zoomTo(float newScale) {
        // Clamped, e.g. with maxScale 3 a request of 4.2 becomes 3 and one of 0.6 becomes 1.
        newScale = Math.max(1f, Math.min(newScale, maxScale));
        // The first zoom-in starts from the fitted picture that the normal scale type produced,
        // with no pan.
        if (!zoomed && newScale > 1f) {
            baseMatrix.set(getImageMatrix());
            transX = 0;
            transY = 0;
            zoomed = true;
            super.setScaleType(ScaleType.MATRIX);
        }
        scale = newScale;
        // Reaching 1 hands layout back to the normal scale type, so any pan is discarded.
        if (scale <= 1f && zoomed) {
            zoomed = false;
            scale = 1f;
            super.setScaleType(normalScaleType);
            return;
        }
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        // Scaling about the view centre keeps that point fixed: in a 1000 px wide view at scale 2,
        // x = 250 moves to 0.
        drawMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        drawMatrix.postTranslate(transX, transY);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (!zoomed && event.getPointerCount() == 1 && onScroll != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    scrolling = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int offset = (int) (event.getY() - downY);
                    // A drag must first pass 10 dp (30 px at density 3); once past that, every
                    // move is reported, even back near the start, until release.
                    if (scrolling || Math.abs(offset) > 10 * getResources().getDisplayMetrics().density) {
                        scrolling = true;
                        onScroll.moveOffset(offset);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // complete fires only after at least one reported move.
                    if (scrolling) {
                        scrolling = false;
                        onScroll.complete();
                    }
                    break;
            }
        }
        if (getParent() != null) {
            // While zoomed, the parent may not take the gesture away from panning; otherwise it
            // may intercept.
            getParent().requestDisallowInterceptTouchEvent(zoomed);
        }
        return true;
    }
}
