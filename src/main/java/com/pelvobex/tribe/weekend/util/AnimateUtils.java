package com.pelvobex.tribe.weekend.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.ScaleAnimation;

/**
 * View animations of the weekend and tribe screens.
 */
public class AnimateUtils {

    public interface MyAnimateListener {
        /** The animation has ended. */
        void onFinish();

        /** Half way: a flip is edge-on and its content can be swapped. */
        void onMid();
    }

    /**
     * Turns the view a half turn about its vertical axis and back: the first half hides it edge-on
     * (onMid), the second shows it again (onFinish).
     */
    public static void startHalfFlipAnimation(final View view, final long duration, final MyAnimateListener listener) {
        ObjectAnimator out = ObjectAnimator.ofFloat(view, "rotationY", 0f, 90f);
        out.setDuration(duration / 2);
        final ObjectAnimator in = ObjectAnimator.ofFloat(view, "rotationY", -90f, 0f);
        in.setDuration(duration / 2);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onMid();
                }
                in.start();
            }
        });
        in.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        out.start();
    }

    /**
     * Moves the view from (fromX, fromY) to (toX, toY) while its alpha goes from fromAlpha to
     * toAlpha. listener may be null.
     */
    public static void moveAndAlpha(View view, float fromX, float toX, float fromY, float toY,
                                    float fromAlpha, float toAlpha, long duration, final MyAnimateListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "x", fromX, toX),
                ObjectAnimator.ofFloat(view, "y", fromY, toY),
                ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha));
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        set.start();
    }

    /**
     * Grows the view from nothing to its full size about the given pivot, after startOffset ms.
     */
    public static void scale0To1(View view, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue,
                                 long startOffset, long duration) {
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, pivotXType, pivotXValue, pivotYType, pivotYValue);
        animation.setStartOffset(startOffset);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
