/*
 * Horizontal, wrap-around picker that draws a ring drawable in the centre and a row of strings,
 * with the one at mCurrentSelected enlarged and tinted over the ring. Dragging shifts the row by
 * mMoveLen, and each time the shift passes half a slot the backing list is rotated one place, so
 * the selected index stays fixed while items move through it. On release a Timer task posts to
 * updateHandler every 10 ms, which eases mMoveLen back to zero on the handler's thread and then
 * reports the centred string to the listener. A tap without a drag rotates the list so the tapped
 * slot becomes the centre.
 */
package com.pelvobex.cn.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvobex.cn.R;
import com.jalredex.chat.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 简易触摸效果可滚动的选择器
 */
public class NumberPickerView extends View {

    public static final String TAG = "PickerView";

    /**
     * text之间间距和minTextSize之比
     */
    public static final float MARGIN_ALPHA = 3.5f;
    /**
     * 自动回滚到中间的速度
     */
    public static final float SPEED = 2;

    /**
     * Backing list that drag and tap rotate in place, so a list passed to setData is itself
     * reordered by the picker.
     */
    private List<String> mDataList;
    /**
     * 选中的位置
     */
    private int mCurrentSelected;
    /**
     * One more than the number of neighbours drawn on each side of the centre; with 4, three items
     * appear left and three right, matching the seven tap segments in pickOne.
     */
    private int defaultSelected = 4;

    private Paint normalTextPaint;
    private Paint selectTextPaint;
    private Paint circlePaint;
    private float mMaxTextSize;
    private float mMinTextSize;
    private float mMaxTextAlpha = 250;
    private float mMinTextAlpha = 100;
    private int mColorText = 0x333333;

    private int mViewHeight;
    private int mViewWidth;

    private float mLastDownX;
    /**
     * Horizontal offset of the row from its resting place in pixels, positive to the right; doMove
     * keeps it within about half a slot.
     */
    private float mMoveLen = 0;
    /**
     * Set by the first measure; drawData is skipped until the text sizes exist.
     */
    private boolean isInit = false;
    private onSelectListener mSelectListener;
    private Timer timer;
    private MyTimerTask mTask;
    /**
     * Created on the thread that builds the view and bound to its looper, so the timer's
     * background ticks end up changing mMoveLen and invalidating on that thread.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick steps mMoveLen toward zero by SPEED; e.g. 7 becomes 5, 3, 1, then falls
            // below 2 and snaps to 0, which stops the task and fires the listener once.
            if (Math.abs(mMoveLen) < SPEED) {
                mMoveLen = 0;
                if (mTask != null) {
                    mTask.cancel();
                    mTask = null;
                    performSelect();
                }
            } else
                // 这里mMoveLen / Math.abs(mMoveLen)是为了保有mMoveLen的正负号，以实现左右滚动
                mMoveLen = mMoveLen - mMoveLen / Math.abs(mMoveLen) * SPEED;
            invalidate();
        }
    };
    private float baseline;
    private Drawable circleGreen;

    public NumberPickerView(Context context) {
        super(context);
        init();
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * Reports the string at the fixed selected index, which after rotations is the item drawn in
     * the centre.
     */
    private void performSelect() {
        if (mSelectListener != null)
            mSelectListener.onSelect(mDataList.get(mCurrentSelected));
    }

    public void setData(List<String> datas) {
        mDataList = datas;
        // Starts with the middle item selected, e.g. index 4 of nine entries.
        mCurrentSelected = mDataList.size()/2;

        // Lists of fewer than four entries set the neighbour count to the list size; all others
        // draw three neighbours each side.
        if(mDataList.size()<4){
            defaultSelected = mDataList.size();
        }else {
            defaultSelected = 4;
        }
        invalidate();
    }

    /**
     * 选择选中的item的index
     *
     * @param selected
     */
    public void setSelected(int selected) {
        mCurrentSelected = selected;
        invalidate();
    }

    /**
     * Rotates left by one: the item right of the centre slides into the selected index, as a
     * leftward drag or a tap right of centre needs.
     */
    private void moveHeadToTail() {
        String head = mDataList.get(0);
        mDataList.remove(0);
        mDataList.add(head);
    }

    /**
     * Rotates right by one, bringing the item left of the centre into the selected index.
     */
    private void moveTailToHead() {
        String tail = mDataList.get(mDataList.size() - 1);
        mDataList.remove(mDataList.size() - 1);
        mDataList.add(0, tail);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();
        // 按照View的宽度计算字体大小
        mMaxTextSize = mViewWidth / 12.0f;
        // E.g. width 480 gives 40 px max and 20 px min, so slots are 3.5 × 20 = 70 px apart.
        mMinTextSize = mMaxTextSize / 2f;
        isInit = true;
        invalidate();
    }

    /**
     * Seeds nine placeholder entries with index 2 selected, loads the ring drawable and builds the
     * paints reused by every draw.
     */
    private void init() {
        timer = new Timer();
        mDataList = new ArrayList<String>();
        mDataList.add("1");
        mDataList.add("2");
        mDataList.add("3");
        mDataList.add("4");
        mDataList.add("5");
        mDataList.add("6");
        mDataList.add("7");
        mDataList.add("8");
        mDataList.add("9");
        mCurrentSelected = 2;
        circleGreen = getResources().getDrawable(R.mipmap.circle_green);
        normalTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalTextPaint.setStyle(Paint.Style.FILL);
        normalTextPaint.setTextAlign(Paint.Align.CENTER);
        normalTextPaint.setColor(mColorText);
        selectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectTextPaint.setStyle(Paint.Style.FILL);
        selectTextPaint.setTextAlign(Paint.Align.CENTER);
        selectTextPaint.setColor(0xff23b990);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(0xff23b990);
    }

    /**
     * Recreates the timer if a previous detach cancelled it, since a cancelled Timer cannot
     * schedule again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            timer = new Timer();
        }
    }

    /**
     * Stops any settling task and the timer thread so no ticks reach the handler after the view
     * leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is drawn first so the text sits on top of it.
        drawRing(canvas);
        if (isInit)
            drawData(canvas);
    }

    private void drawRing(Canvas canvas) {
        // A square whose side equals the view height, centred horizontally.
        circleGreen.setBounds(mViewWidth / 2 - mViewHeight / 2, 0, mViewWidth / 2 + mViewHeight / 2, mViewHeight);
        circleGreen.draw(canvas);
    }

    private void drawData(Canvas canvas) {
        // 先绘制选中的text再往左往右绘制其余的text
        float scale = parabola(mViewWidth / 2.0f, mMoveLen);
        // E.g. with sizes 40/20 at rest this is 45, then scaled to 36 px; alpha runs from 100 to
        // 250 the same way.
        float size = ((mMaxTextSize - mMinTextSize) * scale + mMinTextSize)
                + 5f;
        selectTextPaint.setTextSize((float) (size * 0.8));
        selectTextPaint.setAlpha((int) ((mMaxTextAlpha - mMinTextAlpha)
                * scale + mMinTextAlpha));
        float y = (float) (mViewHeight / 2.0);
        //该值决定缩放时的 X 方向的坐标。 此时缩放的中心点是中间的text的预设X坐标
        float x = (float) (mViewWidth / 2.0 + mMoveLen);

        Paint.FontMetricsInt fmi = selectTextPaint.getFontMetricsInt();
        // Baseline that centres the glyphs vertically; neighbours reuse it so all text shares one
        // line.
        baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(mDataList.get(mCurrentSelected), x, baseline,
                selectTextPaint);
        // Positioned just before the selected item, so previous() returns its left neighbour.
        ListIterator<String> iterator = mDataList.listIterator(mCurrentSelected);

        // 向左绘制，到头后取末尾的item
        int i;
        for (i = 1; i < defaultSelected; i++) {
            // At the list head it wraps: the last item is drawn and the iterator restarts so later
            // previous() calls continue back from the tail.
            if (!iterator.hasPrevious()) {
                iterator = mDataList.listIterator(mDataList.size() - 1);
                drawOtherText(canvas, i, -1,mDataList.get(mDataList.size()-1));
            } else
                drawOtherText(canvas, i, -1, iterator.previous());
        }

        // Skips past the selected item so next() starts with its right neighbour.
        iterator = mDataList.listIterator(mCurrentSelected);
        if (iterator.hasNext())
            iterator.next();

        // 向右绘制，到尾后取开头的item
        for (i = 1; i < defaultSelected; i++) {
            // At the list end it wraps to the first item, and next() consumes it so the following
            // call yields the second.
            if (!iterator.hasNext()) {
                iterator = mDataList.listIterator(0);
                drawOtherText(canvas, i, 1,mDataList.get(0));
                iterator.next();
            } else
                drawOtherText(canvas, i, 1, iterator.next());
        }
    }

    /**
     * @param canvas
     * @param position 距离mCurrentSelected的差值
     * @param type     1表示向右绘制，-1表示向左绘制
     */
    private void drawOtherText(Canvas canvas, int position, int type) {
        float d = MARGIN_ALPHA * mMinTextSize * position + type * mMoveLen;
        float scale = parabola(mViewWidth / 2.0f, d);
        float size = ((mMaxTextSize - mMinTextSize) * scale + mMinTextSize);
        normalTextPaint.setTextSize(mMaxTextSize * 0.85f);
        normalTextPaint.setAlpha(255);
        float y = (float) (mViewWidth / 2.0 + type * d);
        Paint.FontMetricsInt fmi = normalTextPaint.getFontMetricsInt();
        canvas.drawText(
                mDataList.get(mCurrentSelected + type * position), y,
                baseline, normalTextPaint);
    }

    private void drawOtherText(Canvas canvas, int position, int type,String text) {
        // Distance from the centre is position slots of 3.5 × min text size, adjusted by the drag;
        // e.g. slot 2 on the left with 70 px spacing and mMoveLen 10 gives d = 140 − 10 = 130,
        // drawn at centre − 130, 10 px right of rest.
        float d = MARGIN_ALPHA * mMinTextSize * position + type * mMoveLen;
        float scale = parabola(mViewWidth / 2.0f, d);
        float size = ((mMaxTextSize - mMinTextSize) * scale + mMinTextSize);
        // Neighbours use a fixed size and full alpha, and the parabola scale computed above does
        // not change them.
        normalTextPaint.setTextSize(mMaxTextSize * 0.7f);
        normalTextPaint.setAlpha(255);
        // Despite its name this is the horizontal position; the vertical one is the shared
        // baseline.
        float y = (float) (mViewWidth / 2.0 + type * d);
        Paint.FontMetricsInt fmi = normalTextPaint.getFontMetricsInt();
        canvas.drawText(text, y,baseline, normalTextPaint);
    }

    /**
     * 抛物线
     *
     * @param zero 零点坐标
     * @param x    偏移量
     * @return
     */
    private float parabola(float zero, float x) {
        // Computes 1 − (x/zero)²; e.g. zero 240 and x 120 give 0.75, and beyond ±zero the result
        // clamps to 0.
        float f = (float) (1 - Math.pow(x / zero, 2));
        return f < 0 ? 0 : f;
    }

    /**
     * Always consumes the event so the view keeps receiving move and up events for the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.d("MotionEvent : " + event.getAction());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                doDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                doMove(event);
                break;
            case MotionEvent.ACTION_UP:
                doUp(event);
                break;
            // A cancelled gesture settles the same way as a release.
            case MotionEvent.ACTION_CANCEL:
                if (mTask != null) {
                    mTask.cancel();
                    mTask = null;
                }
                if (timer != null) {
                    mTask = new MyTimerTask(updateHandler);
                    timer.schedule(mTask, 0, 10);
                }
                break;
        }
        return true;
    }

    /**
     * Touching stops any running settle so the finger takes over from the current offset.
     */
    private void doDown(MotionEvent event) {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        mLastDownX = event.getX();
    }

    private void doMove(MotionEvent event) {
        // Adds only the delta since the last event; the reference X is reset below.
        mMoveLen += (event.getX() - mLastDownX);
        LogUtils.d("second:" + mMoveLen);
        // Past half a slot the list rotates and the offset jumps back by a full slot; e.g. with
        // slots 70 px apart, an offset of 40 passes 35, rotates right and becomes −30, so the old
        // centre item, now one slot right, still draws at 70 − 30 = 40.
        if (mMoveLen > MARGIN_ALPHA * mMinTextSize / 2) {
            // 往右滑超过离开距离
            moveTailToHead();
            mMoveLen -= MARGIN_ALPHA * mMinTextSize;
        } else if (mMoveLen < -MARGIN_ALPHA * mMinTextSize / 2) {
            // 往左滑超过离开距离
            moveHeadToTail();
            mMoveLen += MARGIN_ALPHA * mMinTextSize;
        }
        mLastDownX = event.getX();
        invalidate();
    }
    // 抬起手后mCurrentSelected的位置由当前位置move到中间选中位置
    private void doUp(MotionEvent event) {
        // A release with no offset at the same X as the last down or move counts as a tap.
        if(mMoveLen == 0 && mLastDownX == event.getX()){
            LogUtils.d("点击事件");
            LogUtils.d("整宽："+ mViewWidth);
            LogUtils.d("半宽："+ mViewWidth/2);
            LogUtils.d("点击X："+ mLastDownX);
            pickOne(mLastDownX);
        }
        // 抬起手后到中央的距离
        if (Math.abs(mMoveLen) < 0.0001) {
            mMoveLen = 0;
            return;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        // Replaces any earlier task so only one stream of 10 ms ticks drives the handler.
        mTask = new MyTimerTask(updateHandler);
        timer.schedule(mTask, 0, 10);
    }

    /**
     * 平分七段
     * 每段记作1，2，3，4，5，6，7
     * 点击每段，选择文字往中间滚动，只需判定是哪段即可判断 需要移动几项
     *
     * @param x
     */
    private void pickOne(float x){
        // Seven equal segments of the width; segment k rotates the list k − 4 places so the tapped
        // item lands at the selected index, e.g. width 700 and a tap at x 150 is segment 2, two
        // right rotations. A tap exactly on a boundary matches no segment, yet the listener still
        // fires with the unchanged centre.
        float aWidth = mViewWidth/7;
        LogUtils.d("每段"+aWidth);
        if(0 < x && x < aWidth){moveTailToHead();moveTailToHead();moveTailToHead();LogUtils.d("点了第一段");}
        if(aWidth < x && x < 2*aWidth){moveTailToHead();moveTailToHead();LogUtils.d("点了第二段");}
        if(2*aWidth < x && x < 3*aWidth){moveTailToHead();LogUtils.d("点了第三段");}
        if(3*aWidth < x && x < 4*aWidth){LogUtils.d("点了中间");}
        if(4*aWidth < x && x < 5*aWidth){moveHeadToTail();LogUtils.d("点了第五段");}
        if(5*aWidth < x && x < 6*aWidth){moveHeadToTail();moveHeadToTail();LogUtils.d("点了第六段");}
        if(6*aWidth < x && x < 7*aWidth){moveHeadToTail();moveHeadToTail();moveHeadToTail();LogUtils.d("点了第七段");}
        performSelect();
        invalidate();
    }

    /**
     * Runs on the Timer thread and only posts an empty message, leaving all state changes to
     * updateHandler.
     */
    class MyTimerTask extends TimerTask {
        Handler handler;

        public MyTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }

    /**
     * Receives the centre string after a settle finishes or a tap is handled.
     */
    public interface onSelectListener {
        void onSelect(String text);
    }

}
