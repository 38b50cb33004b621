/*
 * Makes a HorizontalScrollView page like a pager: initViewPager records the page count and each
 * page's left scroll offset, and when the finger lifts, the drag distance decides whether to snap
 * to the previous, next or current page. currentPage is shared by touch handling, nextPage/prePage
 * and gotoPage, and all of them read offsets from pointList, so initViewPager must run before any
 * touch release or page call. Swipes and nextPage/prePage report the new page to the listener;
 * gotoPage does not.
 */
package com.jalredex.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.jalredex.chat.utils.LogUtils;

import java.util.ArrayList;

public class VirtualViewPager extends HorizontalScrollView {


    /**
     * 子单元个数
     */
    private int subChildCount = 0;

    private ViewGroup firstChild = null;

    /**
     * X coordinate of the last ACTION_DOWN, compared with the release position to measure the
     * drag.
     */
    private int downX = 0;

    /**
     * 当前显示页
     */
    private int currentPage = 0;

    /**
     * 每页的滚动位置
     */
    private ArrayList<Integer> pointList = new ArrayList<Integer>();

    public OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    private OnPageChangeListener onPageChangeListener;


    public VirtualViewPager(Context context) {
        super(context);
        init();
    }

    public VirtualViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VirtualViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        this.setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        receiveChildInfo();
    }


    /**
     * Runs after every measure pass; its body is empty, so measuring has no effect on paging
     * state.
     */
    public void receiveChildInfo() {

    }

    /**
     * 初始化VirtualViewPager
     * @param childCount
     * @param childWidth
     */
    public void initViewPager(int childCount, int childWidth) {
        this.subChildCount = childCount;
        // Replaces the list instead of appending, so a second call does not keep stale offsets;
        // e.g. childCount 3 and childWidth 500 give offsets 0, 500, 1000.
        pointList = new ArrayList<Integer>();
        for (int i = 0; i < childCount; i++) {
            pointList.add((childWidth * i));
        }
    }


    /**
     * 当执行滑动的时候，需要对手势进行拦截
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag must exceed a quarter of the view width to turn the page; on a 1080 px
                // wide view, a 300 px drag to the right goes back one page, while a 200 px drag
                // snaps back to the current page.
                if (Math.abs(ev.getX() - downX) > this.getWidth() / 4) {
                    if ((ev.getX() - downX) > 0) {// 上一屏
                        this.smoothScrollToPrePage();
                    } else {// 下一屏
                        this.smoothScrollToNextPage();
                    }
                } else {
                    this.smoothScrollToCurrent();
                }
                // Consuming the release keeps the superclass from handling it, so its own fling
                // does not run and the snap target stands.
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }


    /**
     * 滑动到当前页
     */
    private void smoothScrollToCurrent() {
        this.smoothScrollTo((pointList.get(currentPage)), 0);

    }

    /**
     * 滑动到下一页
     */
    private void smoothScrollToNextPage() {
        // On the last page this does nothing: no scroll and no callback.
        if (currentPage < subChildCount - 1) {
            currentPage = currentPage + 1;
            this.smoothScrollTo((pointList.get(currentPage)), 0);
            LogUtils.e("VirtualViewPager","currentPage = "+currentPage);
            if (onPageChangeListener!=null){
                onPageChangeListener.onPageChange(currentPage);
            }
        }
    }


    /**
     * 滑动到上一页
     */
    private void smoothScrollToPrePage() {
        if (currentPage > 0) {
            currentPage = currentPage - 1;
            this.smoothScrollTo((pointList.get(currentPage)), 0);
            LogUtils.e("VirtualViewPager","currentPage = "+currentPage);
            if (onPageChangeListener!=null){
                onPageChangeListener.onPageChange(currentPage);
            }
        }
    }

    /**
     * 滚动到下一页
     */
    public void nextPage() {
        this.smoothScrollToNextPage();
    }


    /**
     * 滚动到上一页
     */
    public void prePage() {
        this.smoothScrollToPrePage();
    }

    /**
     * 滚动到指定页面
     * @param index
     */
    public boolean gotoPage(int index){
        // An out-of-range index returns false without scrolling; a valid one scrolls and sets
        // currentPage but does not call the listener.
        if (index>=0&&index<subChildCount){
            this.smoothScrollTo((pointList.get(index)), 0);
            currentPage = index;
            return true;
        }
        return false;
    }


    /**
     * Receives the new zero-based page index after a page turn.
     */
    public interface OnPageChangeListener{
        void onPageChange(int nowPage);
    }


}
