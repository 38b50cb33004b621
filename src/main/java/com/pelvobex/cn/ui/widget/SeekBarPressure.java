/*
 * Draws a horizontal track with two draggable thumbs that pick a range of whole hours from 0 to
 * 24. The selected span is filled in color, and the hour at each end is shown as text above the
 * track. onMeasure turns the stored hour values into the pixel x positions mOffsetLow and
 * mOffsetHigh, onTouchEvent moves those positions, and onDraw turns them back into hours and
 * reports them to the listener. getAreaFlag decides on ACTION_DOWN which thumb a gesture drives,
 * and that choice is kept in mFlag for the following ACTION_MOVE events. Both positions map
 * linearly over mDistance, so an hour value h sits at h / 24 * mDistance + mThumbWidth / 2.
 */
package com.pelvobex.cn.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvobex.cn.R;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.math.BigDecimal;

/**
 * It support two thumbs to do  range seek.
 */
public class SeekBarPressure extends View {

    private static final String TAG = "SeekBarPressure";
    private Drawable notScrollBarBg; // 远程--未滑动到位之前的ProgressBar的图片(是个copy
    private Drawable hasScrollBarBg; // 远程--已经滑动到的ProgressBar的图片
    private Drawable mThumbLow; // 第一个滑块
    private Drawable mThumbHigh;// 第二个滑块

    /**
     * Starts as the background image's intrinsic width but is overwritten with the measured view
     * width in onMeasure. The intrinsic height is kept and sets the track band thickness in
     * onDraw.
     */
    private int mScollBarWidth;
    private int mScollBarHeight;

    /**
     * The thumb is square and scales with the screen at 20/750 of the screen width, e.g. 20 px on
     * a 750 px wide screen.
     */
    private int mThumbWidth;
    private int mThumbHeight;

    private int width;
    private int height;
    /**
     * Pixel x coordinates of the two thumb centers; once measured they range from mThumbWidth / 2
     * to mThumbWidth / 2 + mDistance.
     */
    private double mOffsetLow = 0;
    private double mOffsetHigh = 0;
    /**
     * Travel length in pixels over which 0 to 24 hours is spread; it stays zero until onMeasure
     * runs.
     */
    private int mDistance = 0;
    /**
     * Top of the thumb row; onMeasure sets it to half the available height.
     */
    private int mThumbMarginTop = 90;
    private int mFlag = 0;//点击或滑动的目标对象：0为无效区域，1为左边滑块，2为右边滑块，3为左边滑块所在的半区，4为右边滑块所在的半区
    private final static int CLICK_INVAILD = 0;
    private final static int CLICK_ON_LOW = 1;
    private final static int CLICK_ON_HIGH = 2;
    private final static int CLICK_IN_LOW_AREA = 3;
    private final static int CLICK_IN_HIGH_AREA = 4;
    /**
     * Returned by getAreaFlag for touches outside the thumb row or beyond the bar's width; like
     * CLICK_INVAILD it drives no thumb.
     */
    private final static int CLICK_OUT_AREA=5;

    /**
     * Hour values kept so onMeasure can place the thumbs again after a size change; only the
     * setters change them, dragging does not.
     */
    private double defaultScreenLow = 0.0;
    private double defaultScreenHigh = 24.0;

    private boolean isEdit = false;//判断是否手动编辑拖拽此控件，用来给此控件赋初始值

    private static final int[] STATE_NORMAL = {};
    /**
     * Drawable states applied to a thumb while a finger holds it; STATE_NORMAL clears them on
     * release.
     */
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed, android.R.attr.state_window_focused};
    private OnSeekBarChangeListener mBarChangeListener;


    public SeekBarPressure(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources resources = getResources();
        notScrollBarBg = resources.getDrawable(R.mipmap.seekbar_bg_dark);// holder 默认图片
        hasScrollBarBg = resources.getDrawable(R.mipmap.seekbar_bg_green);
        mThumbLow = resources.getDrawable(R.mipmap.seekbar_icon);
        mThumbHigh = resources.getDrawable(R.mipmap.seekbar_icon);
        mThumbLow.setState(STATE_NORMAL);
        mThumbHigh.setState(STATE_NORMAL);
        mScollBarWidth = notScrollBarBg.getIntrinsicWidth();// 图片原始宽度
        mScollBarHeight = notScrollBarBg.getIntrinsicHeight();
        mThumbWidth = Utils.getScreenWidth(getContext()) * 20 / 750;
        mThumbHeight = mThumbWidth;

    }

    public SeekBarPressure(Context context) {
        this(context, null);
    }

    public SeekBarPressure(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = measureWidth(widthMeasureSpec);
        height = measureHeight(heightMeasureSpec);
        mScollBarWidth = width;
        mOffsetHigh = width - mThumbWidth / 2;
        mOffsetLow = mThumbWidth / 2;
        mDistance = width - mThumbWidth;
        mThumbMarginTop = (int) (height * 0.5f);
        // These two lines replace the positions set just above and place the thumbs from the
        // stored hours. For example, width 700 and thumb 20 give mDistance 680, so 0 h maps to x
        // 10 and 24 h maps to x 690.
        mOffsetLow = formatDouble(defaultScreenLow / 24d * mDistance) + mThumbWidth / 2;
        mOffsetHigh = formatDouble(defaultScreenHigh / 24 * mDistance) + mThumbWidth / 2;
        // The measured height is used only through mThumbMarginTop: with 100 px available and a 20
        // px thumb the view reports 20 * 2 + 50 = 90 px.
        setMeasuredDimension(width, mThumbHeight * 2 + mThumbMarginTop);
    }

    private int measureWidth(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Falls back to 100 px unless the parent fixes the size with EXACTLY, so AT_MOST and
        // UNSPECIFIED both give 100.
        int result = 100;

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        }

        return result;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint text_Paint = new Paint();
        text_Paint.setTextAlign(Paint.Align.CENTER);
        text_Paint.setColor(getContext().getResources().getColor(R.color.gray));
        text_Paint.setTextSize(height * 0.25f);
        // trackTop and trackBottom bound the track band, placed relative to the thumb row.
        // The band is two-thirds of the background image's intrinsic height, e.g. 8 px for a 12 px
        // image.
        int trackTop = mThumbMarginTop + mThumbHeight / 2 - mScollBarHeight / 2;
        int trackBottom = (int) (trackTop + mScollBarHeight / 1.5);
        Paint grayBGPaint = new Paint();
        grayBGPaint.setARGB(255, 230, 230, 230); // 设定背景颜色
        // The gray band spans the whole travel range, from the first possible thumb center to the
        // last.
        canvas.drawRect(mThumbWidth / 2, trackTop, mScollBarWidth - mThumbWidth / 2, trackBottom, grayBGPaint);//画灰色进度条背景

        Paint buleBGPaint = new Paint();
        buleBGPaint.setARGB(255, 35, 185, 144); // 设定背景颜色
        // The colored band covers only the selected range between the two thumb centers.
        canvas.drawRect((int) mOffsetLow, trackTop, (int) mOffsetHigh, trackBottom, buleBGPaint);//画蓝色进度条进度

        // This margin is half a thumb width. The low icon is stretched right and the high icon
        // left by twice this, and both by this amount up and down, so each icon is drawn larger
        // than the area getAreaFlag accepts as a thumb hit.
        int radius = Utils.getScreenWidth(getContext()) * 10 / 750;
        //画低滑块
        mThumbLow.setBounds((int) (mOffsetLow - mThumbWidth / 2), mThumbMarginTop - radius,
                ((int) (mOffsetLow + mThumbWidth / 2)) + radius * 2,
                mThumbHeight + mThumbMarginTop + radius);
        mThumbLow.draw(canvas);
        //画高滑块
        mThumbHigh.setBounds((int) (mOffsetHigh - mThumbWidth / 2) - radius * 2, mThumbMarginTop - radius,
                (int) (mOffsetHigh + mThumbWidth / 2),
                mThumbHeight + mThumbMarginTop + radius);
        mThumbHigh.draw(canvas);
        //左边滑块游标值
        double progressLow = formatDouble((((mOffsetLow - mThumbWidth / 2) * 24) / (double) mDistance));
        //右边滑块游标值
        double progressHigh = formatDouble((((mOffsetHigh - mThumbWidth / 2) * 24) / (double) mDistance));
        //画左右滑块游标值
        canvas.drawText((int) progressLow + ":00", 70, 60, text_Paint);
        canvas.drawText((int) progressHigh + ":00", mScollBarWidth - 70, 60, text_Paint);
        // Fires on every redraw, not only when a value changes. The setters set isEdit, so
        // positions set from code are not echoed back until the next touch-down clears it.
        if (mBarChangeListener != null && !isEdit) {
            mBarChangeListener.onProgressChanged(this, progressLow, progressHigh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true at the end consumes the down event, which is what lets this view receive
        // the MOVE, UP and CANCEL events of the same gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mBarChangeListener != null) {
                mBarChangeListener.onProgressBefore();
                // isEdit is cleared only here, so without a listener it keeps whatever the setters
                // left.
                isEdit = false;
            }
            // The target is chosen once per gesture. MOVE events reuse it, and only CLICK_ON_LOW
            // and CLICK_ON_HIGH are moved by dragging.
            mFlag = getAreaFlag(event);
            if (mFlag == CLICK_ON_LOW) {
                mThumbLow.setState(STATE_PRESSED);
            } else if (mFlag == CLICK_ON_HIGH) {
                mThumbHigh.setState(STATE_PRESSED);
            } else if (mFlag == CLICK_IN_LOW_AREA) {
                mThumbLow.setState(STATE_PRESSED);


                // A tap in the low half makes the low thumb jump to the finger, clamped to the
                // track ends.
                if ((event.getX() < 0) || event.getX() <= (mThumbWidth / 2)) {
                    mOffsetLow = mThumbWidth / 2;
                } else if (event.getX() > mScollBarWidth - mThumbWidth / 2) {
                    mOffsetLow = mThumbWidth / 2 + mDistance;
                } else {
                    mOffsetLow = formatDouble(event.getX());
                    //获取增加了mOffsetLow的值，判断判断mOffsetLow和mOffsetHigh的距离
                    if (mOffsetHigh - mOffsetLow <= (mScollBarWidth - mThumbWidth) / 8) {
                        mOffsetHigh = mOffsetLow + (mScollBarWidth - mThumbWidth) / 8;
                    }
                    // The low thumb cannot start a range inside the last eighth; when it would,
                    // the range is pinned to the right end.
                    if (mOffsetLow >= (mScollBarWidth - mThumbWidth) / 8 * 7) {
                        mOffsetLow = (mScollBarWidth - mThumbWidth) / 8 * 7;
                        mOffsetHigh = mScollBarWidth - mThumbWidth / 2;
                    }
                }
            } else if (mFlag == CLICK_IN_HIGH_AREA) {
                mThumbHigh.setState(STATE_PRESSED);
                // A tap in the high half makes the high thumb jump to the finger and pulls the low
                // thumb left to keep the one-eighth gap.
                if (event.getX() >= mScollBarWidth - mThumbWidth / 2) {
                    mOffsetHigh = mDistance + mThumbWidth / 2;
                } else {
                    mOffsetHigh = formatDouble(event.getX());
                    if (mOffsetHigh - mOffsetLow <= (mScollBarWidth - mThumbWidth) / 8) {
                        mOffsetLow = mOffsetHigh - (mScollBarWidth - mThumbWidth) / 8;
                    }
                    // The high thumb cannot end a range inside the first eighth; the range is then
                    // pinned to start at the left end.
                    if (mOffsetHigh <= (mScollBarWidth - mThumbWidth) / 8) {
                        mOffsetHigh = (mScollBarWidth - mThumbWidth) / 8;
                        mOffsetLow = mThumbWidth / 2;
                    }
                }
            }
            refresh();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (mFlag == CLICK_ON_LOW) {
                // Dragging the low thumb past the right end parks both thumbs at that end, so the
                // range can shrink to zero there.
                if ((event.getX() < 0) || event.getX() <= (mThumbWidth / 2)) {
                    mOffsetLow = mThumbWidth / 2;
                } else if (event.getX() >= mScollBarWidth - mThumbWidth / 2) {
                    mOffsetLow = mThumbWidth / 2 + mDistance;
                    mOffsetHigh = mOffsetLow;
                } else {
                    mOffsetLow = formatDouble(event.getX());
                    LogUtils.d(mOffsetLow);
                    //获取增加了mOffsetLow的值，判断判断mOffsetLow和mOffsetHigh的距离
                    if (mOffsetHigh - mOffsetLow <= (mScollBarWidth - mThumbWidth) / 8) {
                        mOffsetHigh = mOffsetLow + (mScollBarWidth - mThumbWidth) / 8;
                    }
                    if (mOffsetLow >= (mScollBarWidth - mThumbWidth) / 8 * 7) {
                        mOffsetLow = mScollBarWidth / 8 * 7;
                        mOffsetHigh = mScollBarWidth - mThumbWidth / 2;
                    }
                    // Final guard: if the pushes above still leave the low thumb at or past the
                    // high one, both snap to the right-end range.
                    if (mOffsetLow >= mOffsetHigh) {
                        mOffsetLow = mScollBarWidth / 8 * 7;
                        mOffsetHigh = mScollBarWidth - mThumbWidth / 2;
                    }
                }
            } else if (mFlag == CLICK_ON_HIGH) {
                // Dragging the high thumb left of the first center parks both thumbs at the left
                // end.
                if (event.getX() < mThumbWidth / 2) {
                    mOffsetHigh = mThumbWidth / 2;
                    mOffsetLow = mThumbWidth / 2;
                } else if (event.getX() > mScollBarWidth - mThumbWidth / 2) {
                    mOffsetHigh = mThumbWidth / 2 + mDistance;
                } else {
                    mOffsetHigh = formatDouble(event.getX());
                    if (mOffsetHigh - mOffsetLow <= (mScollBarWidth - mThumbWidth) / 8) {
                        mOffsetLow = mOffsetHigh - (mScollBarWidth - mThumbWidth) / 8;
                    }
                    if (mOffsetHigh <= (mScollBarWidth - mThumbWidth) / 8) {
                        mOffsetHigh = mScollBarWidth / 8 + mThumbWidth / 2;
                        mOffsetLow = mThumbWidth / 2;
                    }
                    // The same guard, mirrored: an inverted range snaps to the left-end range.
                    if (mOffsetHigh <= mOffsetLow) {
                        mOffsetHigh = mScollBarWidth / 8 + mThumbWidth / 2;
                        mOffsetLow = mThumbWidth / 2;
                    }
                }
            }
            refresh();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The pressed look is cleared on both thumbs, whichever one was held; mFlag keeps its
            // value until the next touch-down.
            mThumbLow.setState(STATE_NORMAL);
            mThumbHigh.setState(STATE_NORMAL);
            //触摸抬起
            if (mBarChangeListener != null) {
                mBarChangeListener.onProgressAfter();
            }
        }
        return true;
    }

    /**
     * 获取滑动条或者滑块的flag，判断是否有效点击
     *
     * @param event
     * @return
     */
    public int getAreaFlag(MotionEvent event) {
        // Every thumb and half-area test requires the touch to lie inside the thumb row, from
        // mThumbMarginTop to mThumbMarginTop + mThumbHeight.
        int top = mThumbMarginTop;
        int bottom = mThumbMarginTop + mThumbHeight;
        // The low thumb is tested first, so where the two thumbs overlap a touch goes to the low
        // one.
        if (event.getY() >= top && event.getY() <= bottom
                && event.getX() >= mOffsetLow - mThumbWidth / 2 && event.getX() <= mOffsetLow + mThumbWidth / 2) {
            //触摸到低值滑块
            return CLICK_ON_LOW;
        }
        if (event.getY() >= top && event.getY() <= bottom
                && event.getX() >= mOffsetHigh - mThumbWidth / 2 && event.getX() <= mOffsetHigh + mThumbWidth / 2) {
            //触摸到高值滑块
            return CLICK_ON_HIGH;
        }
        // The two halves split at the midpoint between the thumb centers. With centers at 100 and
        // 500, a touch at 250 goes to the low half and one at 350 to the high half.
        if (event.getY() >= top && event.getY() <= bottom
                && ((event.getX() >= 0 && event.getX() < mOffsetLow - mThumbWidth / 2) || (event.getX() > mOffsetLow + mThumbWidth / 2 && event.getX() <= (mOffsetHigh + mOffsetLow) / 2.0))) {
            //CLICK_IN_LOW_AREA:左半区域，即左边滑块所在的区域
            return CLICK_IN_LOW_AREA;
        }
        if (event.getY() >= top && event.getY() <= bottom
                && ((event.getX() > (mOffsetHigh + mOffsetLow) / 2.0 && event.getX() < mOffsetHigh - mThumbWidth / 2)
                || (event.getX() > mOffsetHigh + mThumbWidth / 2 && event.getX() <= mScollBarWidth))) {
            //CLICK_IN_HIGH_AREA:右半区域，即右边滑块所在的区域
            return CLICK_IN_HIGH_AREA;
        }

         // A touch inside the row and the bar that matches nothing above, such as one exactly on
         // the midpoint, gives CLICK_INVAILD.
         if (event.getX()>=0&&event.getX() <=mScollBarWidth&&event.getY() >= top && event.getY() <= bottom) {
            //正常点击
            return CLICK_INVAILD;
        }
        return CLICK_OUT_AREA;
    }

    private void refresh() {
        invalidate();
    }

    /**
     * Takes an hour value from 0 to 24. Before the first measure mDistance is 0, so this gives
     * mThumbWidth / 2, but onMeasure later uses the stored value again.
     */
    public void setProgressLow(double progressLow) {
        this.defaultScreenLow = progressLow;
        mOffsetLow = formatDouble(progressLow / 24d * (double) mDistance) + mThumbWidth / 2;
        isEdit = true;
        refresh();
    }

    /**
     * Neither setter enforces the one-eighth gap or that low stays at or below high.
     */
    public void setProgressHigh(double progressHigh) {
        this.defaultScreenHigh = progressHigh;
        mOffsetHigh = formatDouble(progressHigh / 24d * (double) mDistance) + mThumbWidth / 2;
        isEdit = true;
        refresh();

    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener mListener) {
        mBarChangeListener = mListener;
    }

    /**
     * onProgressBefore runs on touch-down, onProgressChanged runs from each draw with the hour
     * values, and onProgressAfter runs on release or cancel.
     */
    public static interface OnSeekBarChangeListener {
        public void onProgressChanged(SeekBarPressure seekBar, double progressLow, double progressHigh);

        void onProgressBefore();//手指触摸下去了

        void onProgressAfter();//手指从屏幕上离开了
    }

    /**
     * 处理精度
     *
     * @param pDouble
     * @return
     */
    public static double formatDouble(double pDouble) {
        // Rounds to two decimal places, half up, e.g. 12.3456 becomes 12.35. A NaN or infinite
        // input makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal bd1 = new BigDecimal(pDouble);
        bd1 = bd1.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd1.doubleValue();
    }
}
