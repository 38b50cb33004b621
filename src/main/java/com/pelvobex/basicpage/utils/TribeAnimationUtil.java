/*
 * Starts endless view animations: a swinging hand, a spinning wheel, a flashing view and a
 * floating up-and-down motion. Each method builds one Animation, sets it to repeat forever, and
 * starts it on the given view, replacing any animation the view was already running.
 */
package com.pelvobex.basicpage.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 部落页的循环动画
 */
public class TribeAnimationUtil {

    /** 小手来回摆动 */
    public static void handRotate(View view) {
        // Pivots at the horizontal centre of the bottom edge, so the view swings like a hand from
        // -15 to 15 degrees.
        RotateAnimation animation = new RotateAnimation(-15f, 15f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(600L);
        animation.setRepeatCount(Animation.INFINITE);
        // Reverse mode swings back each time, so one pass of 600 ms is a single sweep and a full
        // left-right cycle takes 1.2 seconds.
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /** 轮盘匀速转动 */
    public static void wheelRotation(View view) {
        // One full turn about the view's centre every 8 seconds.
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(8000L);
        // A linear interpolator keeps the speed constant, and the default restart mode begins each
        // new turn at 0 degrees with no pause.
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }

    /** 闪烁 */
    public static void flash(View view, long duration) {
        // Fades from fully opaque to 20 percent and back, each half lasting the given duration.
        AlphaAnimation animation = new AlphaAnimation(1f, 0.2f);
        animation.setDuration(duration);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /** 上下浮动 */
    public static void upAndDown(View view) {
        // Only the y end value changes: the view moves down by 5 percent of its own height, so a
        // 200-pixel view moves 10 pixels.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.05f);
        animation.setDuration(1000L);
        animation.setRepeatCount(Animation.INFINITE);
        // Reverse mode brings the view back up, making each full bob 2 seconds.
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }
}
