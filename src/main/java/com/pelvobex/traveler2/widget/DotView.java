/*
 * Shows a ViewPager's current page as a 1-based number with the neighbouring numbers beside it,
 * and animates the change when a page is selected. bindViewPager reads the page count and
 * registers this view as the pager's page listener. onPageSelected records the previous and new
 * indexes and, when there is more than one page, calls startAni. startAni hides the static center
 * number and shows two overlay TextViews, which slide and resize between the center and a side for
 * duration milliseconds. When the right overlay's animation ends, onAnimationEnd rewrites the
 * static left, center and right numbers for the new index and hides the overlays again.
 */
package com.pelvobex.traveler2.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.jalredex.percent.PercentRelativeLayout;

/**
 * <p>Description: 有圆点的viewPager控件</p>
 */
public class DotView extends PercentRelativeLayout implements ViewPager.OnPageChangeListener,Animation.AnimationListener {

    private TextView left, center, right;
    /**
     * Page count read from the adapter at bind time; it is not updated if the adapter changes
     * later.
     */
    private int count = 0;
    /**
     * 0-based page indexes; every number shown on screen is an index plus 1.
     */
    private int positionPre = 0, positionNow = 0;
    private TextView leftAnima, rightAnima;
    private int duration = 500;

    public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        View root = LayoutInflater.from(context).inflate(R.layout.dot_view, this, true);
        left = (TextView) root.findViewById(R.id.tv_left);
        center = (TextView) root.findViewById(R.id.tv_center);
        right = (TextView) root.findViewById(R.id.tv_right);
        leftAnima = (TextView) root.findViewById(R.id.tv_left_anima);
        rightAnima = (TextView) root.findViewById(R.id.tv_right_anima);
    }

    /**
     * Call this only after the pager has an adapter, since getAdapter() is dereferenced. The view
     * starts on page one: the center shows 1, the left number is hidden, and the right one shows 2
     * only when there is more than one page.
     */
    public void bindViewPager(ViewPager myGroupList) {
        count = myGroupList.getAdapter().getCount();
        myGroupList.addOnPageChangeListener(this);
        center.setText("1");
        left.setVisibility(GONE);
        if (count != 1) {
            right.setText("2");
            right.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // With a single page nothing animates and the indexes are not updated.
        if (count != 1) {
            positionPre = positionNow;
            positionNow = position;
            startAni();
        }


    }

    private void startAni() {
        leftAnima.setVisibility(VISIBLE);
        rightAnima.setVisibility(VISIBLE);
        center.setVisibility(GONE);
        // Picks the direction by the new index. The last page animates as a forward move and the
        // first as a backward move; any other page compares with the previous index. Example with
        // 5 pages moving from index 2 to 3: positionPre < positionNow, so the right number shows 5
        // (3 + 2) and both overlays run with isStartLeft false.
        if (positionNow == count - 1) {
            left.setVisibility(GONE);
            right.setVisibility(GONE);
            startLeftAni(false);
            startRightAni(false);
        } else if (positionNow == 0) {
            left.setVisibility(GONE);
            right.setVisibility(GONE);

            startLeftAni(true);
            startRightAni(true);
        } else {
            if (positionPre > positionNow) {
                left.setVisibility(VISIBLE);
                right.setVisibility(GONE);
                left.setText(String.valueOf(positionNow));
            } else {
                left.setVisibility(GONE);
                right.setVisibility(VISIBLE);
                right.setText(String.valueOf(positionNow + 2));
            }

            right.setVisibility(positionPre > positionNow ? GONE : VISIBLE);

            startLeftAni(positionPre > positionNow);
            startRightAni(positionPre > positionNow);
        }
    }

    private int bigSize = 24;
    private int smallSize = 13;

    /**
     * With isStartLeft false, the overlay shows the new number and slides from the right edge to
     * the center while growing from 13 to 24 sp. With true, it shows the previous number and
     * slides from the center to the right edge while shrinking. Offsets come from the measured
     * text width: with a 300 px view and 20 px of text, the right edge is 280 and the center 140.
     */
    private void startRightAni(boolean isStartLeft) {
        if (isStartLeft) {
            rightAnima.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallSize);
            rightAnima.setTextColor(Color.parseColor("#686b80"));
        } else {
            rightAnima.setTextSize(TypedValue.COMPLEX_UNIT_SP, bigSize);
            rightAnima.setTextColor(Color.parseColor("#ffffff"));
        }

        rightAnima.setText(isStartLeft ? String.valueOf(positionPre + 1) : String.valueOf(positionNow + 1));
        float tempWidth = rightAnima.getPaint().measureText(rightAnima.getText().toString());
        ObjectAnimator animator = ObjectAnimator.ofFloat(rightAnima, "translationX", isStartLeft ? (getWidth()-tempWidth) * 0.5f: getWidth() - tempWidth, isStartLeft ? getWidth() - tempWidth : (getWidth()-tempWidth) * 0.5f);

        ValueAnimator textSize = ValueAnimator.ofFloat(isStartLeft ? 24f : 13f, !isStartLeft ? 24f : 13f);
        textSize.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rightAnima.setTextSize(TypedValue.COMPLEX_UNIT_SP, (Float) animation.getAnimatedValue());
            }
        });
        AnimatorSet zoomInAnim = new AnimatorSet();
        zoomInAnim.setDuration(duration);
        zoomInAnim.playTogether(animator, textSize);
        // Only the right overlay's set triggers the rebind of the static numbers. The left set has
        // the same duration and is started just before it in startAni.
        zoomInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // null is passed because onAnimationEnd(Animation) does not use its argument.
                DotView.this.onAnimationEnd((Animation) null);
            }
        });
        zoomInAnim.start();
    }


    /**
     * Mirror of startRightAni on the left side. With isStartLeft true, the overlay shows the new
     * number and slides from offset 0 to the center while growing from 13 to 24 sp. With false, it
     * shows the previous number and slides from the center back to 0 while shrinking.
     */
    private void startLeftAni(boolean isStartLeft) {

        if (isStartLeft) {
            leftAnima.setTextSize(TypedValue.COMPLEX_UNIT_SP, bigSize);
            leftAnima.setTextColor(Color.parseColor("#ffffff"));
        } else {
            leftAnima.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallSize);
            leftAnima.setTextColor(Color.parseColor("#686b80"));
        }

        leftAnima.setText(isStartLeft ? String.valueOf(positionNow + 1) : String.valueOf(positionPre + 1));
        float tempWidth = leftAnima.getPaint().measureText(leftAnima.getText().toString());

        ObjectAnimator animator = ObjectAnimator.ofFloat(leftAnima, "translationX",isStartLeft ? 0 : (getWidth()-tempWidth) * 0.5f, isStartLeft ? (getWidth()-tempWidth) * 0.5f : 0);
        ValueAnimator textSize = ValueAnimator.ofFloat(isStartLeft ? 13f : 24f, isStartLeft ? 24f : 13f);
        textSize.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leftAnima.setTextSize(TypedValue.COMPLEX_UNIT_SP, (Float) animation.getAnimatedValue());
            }
        });
        AnimatorSet zoomInAnim = new AnimatorSet();
        zoomInAnim.setDuration(duration);
        zoomInAnim.playTogether(animator, textSize);
        zoomInAnim.start();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * With isBig, both axes scale from 1 to 1.77 about the view's center; otherwise from 1.77 back
     * to 1.
     */
    private ScaleAnimation getScaleAnimation(boolean isBig) {
        float toY = isBig ? 1.77f : 1f;
        float fromY = isBig ? 1f : 1.77f;

        ScaleAnimation scaleAnimation = null;
        if (isBig) {
            scaleAnimation = new ScaleAnimation(1f, toY, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            scaleAnimation = new ScaleAnimation(fromY, toY, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }

        return scaleAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Rebinds the static numbers for the new index. With 5 pages at index 4: the center shows
        // 5, left shows 4 and is visible, and right is left untouched and hidden. At index 0,
        // right shows 2, while left keeps its old text but is hidden.
        center.setText(String.valueOf(positionNow + 1));
        if (positionNow + 1 < count) {
            right.setText(String.valueOf(positionNow + 2));
        }

        if (positionNow >= 1) {
            left.setText(String.valueOf(positionNow));
        }

        if (positionNow == count - 1) {
            left.setVisibility(VISIBLE);
            right.setVisibility(GONE);
        } else if (positionNow == 0) {
            left.setVisibility(GONE);
            right.setVisibility(VISIBLE);
        } else {
            left.setVisibility(VISIBLE);
            right.setVisibility(VISIBLE);
        }

        center.setVisibility(VISIBLE);
        leftAnima.setVisibility(GONE);
        rightAnima.setVisibility(GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
