/*
 * Gives the favourites screen one shared helper per CollectLoveInfoActivity: init builds it,
 * release drops it and getInstance returns it, or null before init or after release. getAnimation
 * hands out a single reused TranslateAnimation, and this object is that animation's own listener,
 * passing start and end on to the AnimationListener set through setAnimationListener. Each
 * callback carries the type given to the latest getAnimation call.
 */
package com.pelvobex.smallo.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.pelvobex.smallo.implement.AnimationListener;
import com.pelvobex.smallo.ui.activity.CollectLoveInfoActivity;

/**
 * @class 我的收藏
 */
public class CollectLoveInfoUIUtils implements Animation.AnimationListener {

    // 动画
    private TranslateAnimation translateAnimation;

    /**
     * Static so the activity and its callers reach the same helper without passing it around. init
     * replaces it and release sets it back to null.
     */
    private static CollectLoveInfoUIUtils collectLoveInfoUIUtils;
    private CollectLoveInfoActivity collectLoveInfoActivity;
    private AnimationListener animationListener;
    /**
     * Only the latest getAnimation value is kept. Calling getAnimation again while the animation
     * runs changes the type its end callback reports.
     */
    private int type;

    private CollectLoveInfoUIUtils(CollectLoveInfoActivity collectLoveInfoActivity) {
        this.collectLoveInfoActivity = collectLoveInfoActivity;
    }

    /**
     * Creates the instance; a later call with another activity replaces it, so the previous
     * activity and its listener are no longer held.
     */
    public static void init(CollectLoveInfoActivity collectLoveInfoActivity) {
        // The outer check avoids locking when the helper already belongs to this activity. The
        // inner check repeats it under the class lock so two threads cannot both build one.
        if (collectLoveInfoUIUtils == null || collectLoveInfoUIUtils.collectLoveInfoActivity != collectLoveInfoActivity) {
            synchronized (CollectLoveInfoUIUtils.class) {
                if (collectLoveInfoUIUtils == null || collectLoveInfoUIUtils.collectLoveInfoActivity != collectLoveInfoActivity) {
                    collectLoveInfoUIUtils = new CollectLoveInfoUIUtils(collectLoveInfoActivity);
                }
            }
        }
    }

    /**
     * Drops the instance held for this activity when it is destroyed, so the closed activity and
     * its listener are released.
     */
    public static void release(CollectLoveInfoActivity collectLoveInfoActivity) {
        if (collectLoveInfoUIUtils != null && collectLoveInfoUIUtils.collectLoveInfoActivity == collectLoveInfoActivity) {
            collectLoveInfoUIUtils = null;
        }
    }

    public static CollectLoveInfoUIUtils getInstance() {
        return collectLoveInfoUIUtils;
    }

    /**
     * 获取动画
     *
     * @param type 传给监听器的类型
     * @return 平移动画
     */
    public TranslateAnimation getAnimation(int type) {
        // Stored before the animation is built or reset, so the callbacks fired by the coming run
        // already see this type.
        this.type = type;
        if (translateAnimation == null) {
            // Moves the view from its own position to one full width to the right with no vertical
            // change. A 300-pixel-wide view slides 300 pixels over 1833 ms.
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            translateAnimation.setDuration(1833);
            translateAnimation.setAnimationListener(this);
        } else {
            // The same animation object is rewound rather than rebuilt, so the listener set above
            // stays attached.
            translateAnimation.reset();
        }
        return translateAnimation;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // With no listener set, the callbacks do nothing.
        if (animationListener != null)
            animationListener.start(type);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animation.cancel();
        if (animationListener != null)
            animationListener.end(type);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
