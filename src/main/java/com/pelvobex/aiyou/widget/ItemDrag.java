/*
 * Lays out a swipeable list item: child 0 is an action TextView and child 1 is the main
 * RelativeLayout drawn over it. ViewDragHelper moves only the main child, and only horizontally
 * between minus the action view's width and 0, so dragging left uncovers the action view. Touches
 * pass through onInterceptTouchEvent and onTouchEvent to the helper. On release the callback opens
 * or closes the item; openLeft and closeLeft animate with smoothSlideViewTo, and computeScroll
 * keeps the settle going each frame. isOpenLeft holds the last chosen state and decides what a
 * release with no velocity does.
 */
package com.pelvobex.aiyou.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalredex.chat.utils.LogUtils;

/**
 * 自定义实现  会话Item左右滑动  展示动作View
 */

public class ItemDrag extends FrameLayout {


    private ViewDragHelper mDragHelper;
    public RelativeLayout mFrameMain;
    private TextView mTextView;

    /**
     * Measured width of the action view, set in onSizeChanged; it is both the drag range and the
     * open offset.
     */
    private int mLeftWidth;
    private int mWidth;
    private int mRight;
    private int mBottom;
    private ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {
        /**
         * 尝试捕获子view，一般根据是否当前点中的view
         * @param child 被try的子view
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            LogUtils.d("-0nClick--tryCaptureView");

            // Only mFrameMain can be captured, since only it is clamped and settled below.
            return child == mFrameMain;
        }

        /**
         * 控制child的水平移动
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {

            if (child == mFrameMain) {
                // Keeps the main child within [-mLeftWidth, 0]. With a 200 px action view, a drag
                // to -260 stays at -200 and a drag to 30 stays at 0. Other children pass through
                // unchanged.
                if (left < -mLeftWidth) {
                    left = -mLeftWidth;
                } else if (left > 0) {
                    left = 0;
                }
            }

            return left;
        }

        /**
         * 设置水平滑动范围
         */
        @Override
        public int getViewHorizontalDragRange(View child) {

            // Reports the action view's width as the horizontal range the helper may drag a child
            // over.
            return mLeftWidth;
        }

        /**
         * 手指抬起事件
         * @param releasedChild 抬起的view
         * @param xvel          水平方向速度
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            LogUtils.d("-0nClick--onViewReleased--xvel:" + xvel);

            if (releasedChild == mFrameMain) {
                // A release with no velocity toggles from the stored state, not from the position,
                // so a still release on an open item closes it. A rightward fling closes and a
                // leftward fling opens.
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
                    isLeftLayout =false;
                } else if (xvel < 0) {
                    isOpenLeft = true;
                    openLeft();
                    isLeftLayout = false;
                }
            }
        }
    };


    public ItemDrag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        mDragHelper = ViewDragHelper.create(this, callback);
    }

    public ItemDrag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemDrag(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Depends on child order in the layout: index 1 must be a RelativeLayout and index 0 a
        // TextView, or these casts throw ClassCastException.
        mFrameMain = (RelativeLayout) getChildAt(1);
        mFrameMain.setClickable(true); //主界面可点击，否则拦截点击事件
        mTextView  = (TextView) getChildAt(0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = mFrameMain.getMeasuredWidth();
        // Read once sizes are assigned. Before this runs mLeftWidth is 0, so openLeft would slide
        // the main view to 0.
        mLeftWidth = mTextView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        mRight = right;
        mBottom = bottom;

        super.onLayout(changed, left, top, right, bottom);
    }

    //事件拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    private int mStartX;
    private int mStartY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tracks raw screen coordinates. When horizontal movement from the down point is larger
        // than vertical movement, the parent is asked to stop intercepting so the swipe continues
        // here. Returning true keeps the rest of the gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mStartX = (int) event.getRawX();
                mStartY = (int) event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();

                if (Math.abs(moveX - mStartX) > Math.abs(moveY - mStartY)) {	//X轴上拖动
                    requestDisallowInterceptTouchEvent(true);  //通知父view不拦截点击事件
                }
                break;
            }
            default:
                break;
        }
        mDragHelper.processTouchEvent(event);

        return true;
    }

    /**
     * 会话 item触摸回调
     */
    public interface OnTouchMyListener {
        void onTouch();
    }

    public void setOnTouchMyListener(OnTouchMyListener listener) {
        onTouchMyListener = listener;
    }

    private OnTouchMyListener onTouchMyListener;
    private boolean isOpenLeft = false;

    /**
     * 右滑是否打开左边View
     */
    public boolean getLeftOpenState() {

        // Uses the position, not isOpenLeft: the item counts as open when the main view sits more
        // than 50 px left of its origin.
        if (mFrameMain.getLeft() < -50) {

            return true;
        }
        return false;
    }

    /**
     * 打开左边View
     */
    public void openLeft() {
        isOpenLeft = true;
        // smoothSlideViewTo returns true when movement is needed; the posted invalidate leads to
        // computeScroll, which continues the settle frame by frame.
        if (mDragHelper.smoothSlideViewTo(mFrameMain, -mLeftWidth, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * 关闭左边View
     */
    public void closeLeft() {
        isOpenLeft = false;
        if (mDragHelper.smoothSlideViewTo(mFrameMain, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {

        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }


    /**
     * Blends two ARGB ints linearly, channel by channel. Example: fraction 0.5 from 0xFF000000 to
     * 0xFFFFFFFF gives 0 + (int)(0.5*255) = 127 for each color channel, so the result is
     * 0xFF7F7F7F, with alpha staying at 0xFF.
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
     * Set to false by any flinging release; nothing else in this class changes it.
     */
    public boolean isLeftLayout = false;

}
