/*
 * Plays a red-packet opening animation: a given layout flips edge-on about its Y axis, then this
 * view shows numbered mipmap frames in turn and hides itself. The public startAnim stores the
 * callback and runs the flip, whose end calls the private startAnim; that sets state and
 * mProgress, and startImageAnim advances one frame per tick until the last, then waits before
 * hiding and calling animEnd.
 */
package com.pelvobex.cn.common.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class RedPacketAnim extends AppCompatImageView {

    private int mProgress;
    private CallBack callBack;
    private boolean state;
    /**
     * Number of the last frame; setImage clamps to it and the frame loop stops after it.
     */
    private int target = 26;

    public RedPacketAnim(Context context) {
        super(context);
    }

    public RedPacketAnim(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPacketAnim(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setImage(int progress) {
        if (progress > target) {
            progress = target;
        }
        Log.d("red_packet_anim_","" + progress);
        String resourceName;
        // From frame 20 on, a false state switches to the fail frame set, so both outcomes share
        // frames 1 to 19.
        if (progress >= 20 && !state) {//红包领取失败
            resourceName = "red_packet_anim_fail_" + progress;
        } else {
            resourceName = "red_packet_anim_" + progress;
        }
        int rid = getResources().getIdentifier(resourceName, "mipmap", getContext().getPackageName());
        setImageResource(rid);
    }

    /**
     * @param state true 领取到红包  false 红包已经抢光
     */
    private void startAnim(boolean state) {
        this.state = state;
        // Frame 1 is set before the view is made visible, so it becomes visible already showing
        // that frame.
        mProgress = 1;
        setImage(mProgress);
        setVisibility(View.VISIBLE);
        startImageAnim();
    }

    private void startImageAnim() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // With mProgress starting at 1 and target 26, ticks 52 ms apart show frames 1 to
                // 26; the tick that finds 27 schedules the hide 2000 ms later instead of another
                // frame.
                if (mProgress <= target) {
                    setImage(mProgress);
                    mProgress += 1;
                    startImageAnim();
                } else {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(View.GONE);
                            if (callBack != null) {
                                callBack.animEnd();
                            }
                        }
                    }, 2000);

                }
            }
        }, 52);
    }

    public void startAnim(final boolean state, final View vRedPacketLayout, CallBack callBack) {
        this.callBack = callBack;
        int distance = 9000;
        // The camera distance is 9000 per density unit, e.g. 18000 at density 2.0, so the flip
        // keeps a similar perspective on screens of different density.
        float scale = getResources().getDisplayMetrics().density * distance;
        vRedPacketLayout.setCameraDistance(scale);
        int duration = 250;
        // The flip stops at -90 degrees, where the layout is edge-on, and only its end starts the
        // frame animation.
        ObjectAnimator anim = ObjectAnimator.ofFloat(vRedPacketLayout, "rotationY", 0F, -90.0F);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startAnim(state);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setDuration(duration).start();
    }

    public interface CallBack {
        void animEnd();
    }
}
