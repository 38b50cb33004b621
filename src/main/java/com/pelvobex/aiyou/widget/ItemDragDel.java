/*
 * A swipe-to-reveal row: the second child (mFrameMain) slides left over the first child to expose
 * it, driven by a ViewDragHelper. Touches reach the helper through onInterceptTouchEvent and
 * onTouchEvent, and the callback captures only mFrameMain and clamps it between -mLeftWidth and 0.
 * On release, openLeft or closeLeft starts a smooth slide, and computeScroll keeps advancing it
 * once per frame until it settles. Child references are taken in onFinishInflate, before
 * onSizeChanged reads their widths. isOpenLeft holds the target state, which is set as soon as a
 * slide starts.
 */
package com.pelvobex.aiyou.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalredex.chat.utils.LogUtils;
import com.jalredex.percent.PercentFrameLayout;

public class ItemDragDel extends PercentFrameLayout {
    /**
     * Every drag, interception and settling step in this view goes through this helper.
     */
    private ViewDragHelper mDragHelper;
    //是否左侧显示
    private boolean isOpenLeft = false;

    private int mStartX;
    private int mStartY;

    /**
     * Parent's right and bottom edges, recorded on each layout pass.
     */
    private int mRight;
    private int mBottom;

    /**
     * Measured width of the sliding main panel.
     */
    private int mWidth;
    /**
     * Measured width of the hidden first child; it is both the farthest mFrameMain may slide left
     * and the offset openLeft slides it to.
     */
    private int mLeftWidth;
    public RelativeLayout mFrameMain;
    private View layout;
    private OnTouchMyListener onTouchMyListener;

    public ItemDragDel(Context context) {
        this(context, null);
    }

    public ItemDragDel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemDragDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The callback field initializer has already run before this constructor body, so callback
        // is non-null here.
        mDragHelper = ViewDragHelper.create(this, callback);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs at least two children in the XML, with the second a RelativeLayout, or this cast
        // or the next call fails. A clickable panel consumes taps itself; the helper can still
        // take over a drag because getViewHorizontalDragRange returns a positive range.
        mFrameMain = (RelativeLayout) getChildAt(1);
        mFrameMain.setClickable(true);
        layout = getChildAt(0);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Measurement is done by the time onSizeChanged runs. For example, if the hidden layer
        // measures 200 px, mFrameMain travels between 0 and -200.
        mWidth = mFrameMain.getMeasuredWidth();
        mLeftWidth = layout.getMeasuredWidth();

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Stored before super.onLayout positions the children.
        mRight = right;
        mBottom = bottom;

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper intercepts only once a drag past touch slop begins on a view that
        // tryCaptureView accepts.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the MOVE and UP events of the gesture coming here, so the helper
        // can track the drag and see the release.
        return true;
    }

    private ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {
        //当View被手指触摸并开始拖动时被调用
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            //只捕获mFrameMain
            return child == mFrameMain;
        }

        //可以在该方法中对child移动的边界进行控制，left 为即将移动到的位置
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {

            // Only the main panel is limited. With mLeftWidth 200, a proposed left of -250 becomes
            // -200 and a proposed left of 30 becomes 0.
            if (child == mFrameMain) {
                if (left < -mLeftWidth) {
                    left = -mLeftWidth;
                } else if (left > 0) {
                    left = 0;
                }
            }

            return left;
        }

        //获取该view水平拖动的范围，返回的结果若<=0，那么不能拖动      
        @Override
        public int getViewHorizontalDragRange(View child) {
            return mLeftWidth;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            LogUtils.d("-0nClick--onViewReleased--xvel:" + xvel);
            if (releasedChild == mFrameMain) {
                // A release with no horizontal velocity, such as a slow stop, toggles the current
                // state without looking at position. A rightward fling (xvel > 0) always closes
                // and a leftward fling always opens.
                if (xvel == 0) {
                    if (isOpenLeft) {
                        isOpenLeft = false;
                        closeLeft();
                    } else {
                        isOpenLeft = true;
                        openLeft();
                    }
                } else if (xvel > 0) {
                    isOpenLeft = false;
                    closeLeft();
                    // isLeftLayout is cleared only on flings, not on zero-velocity releases.
                    isLeftLayout = false;
                } else if (xvel < 0) {
                    isOpenLeft = true;
                    openLeft();
                    isLeftLayout = false;
                }
            }
        }
    };

    public void setOnTouchMyListener(OnTouchMyListener onTouchMyListener) {
        this.onTouchMyListener = onTouchMyListener;
    }


    public boolean getLeftOpenState() {
        return isOpenLeft;
    }

    /**
     * 打开侧滑面板
     */
    public void openLeft() {
        isOpenLeft = true;
        // smoothSlideViewTo returns true only when the view must move. The invalidate then
        // schedules computeScroll, which carries the animation on.
        if (mDragHelper.smoothSlideViewTo(mFrameMain, -mLeftWidth, 0)) {
            ViewCompat.postInvalidateOnAnimation(ItemDragDel.this);
        }

    }


    /**
     * 关闭侧滑面板
     */
    public void closeLeft() {
        isOpenLeft = false;
        if (mDragHelper.smoothSlideViewTo(mFrameMain, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(ItemDragDel.this);
        }

    }

    @Override
    public void computeScroll() {
        // continueSettling moves the view one step. Reposting every frame keeps the loop going
        // until the slide finishes.
        if (mDragHelper.continueSettling(true)) {

            ViewCompat.postInvalidateOnAnimation(ItemDragDel.this);
        }
    }


    /**
     * Interpolates two ARGB ints channel by channel; both values must be Integer, and fraction is
     * expected in 0..1. Example: fraction 0.5, start 0xFF000000, end 0xFF0000FF gives blue 0 +
     * (int)(127.5) = 127, so the result is 0xFF00007F.
     */
    public Object evaluateColor(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        return ((startA + (int) (fraction * (endA - startA))) << 24) |
                ((startR + (int) (fraction * (endR - startR))) << 16) |
                ((startG + (int) (fraction * (endG - startG))) << 8) |
                ((startB + (int) (fraction * (endB - startB))));
    }

    /**
     * Public flag that onViewReleased resets to false after a fling.
     */
    public boolean isLeftLayout = false;

    public interface OnTouchMyListener {
        void onTouch();
    }

}
