package com.jalredex.chat.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Runs an empty 0→1 animation of the given length so that something can happen when other
 * animations of the same length end.
 */
public class AnimUtils {

    public interface OnListener {
        void onAnimationEnd(Animator animation);
    }

    public static void vOfFloat(long duration, final OnListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        animator.start();
    }
}
