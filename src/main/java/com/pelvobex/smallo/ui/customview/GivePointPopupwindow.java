/*
 * A full-screen popup that plays a GIF resource once. Its close label can dismiss it only after
 * the animation's duration has passed. A Timer thread sets isFinish when that time is up, and
 * onClick checks the flag before dismissing.
 */
package com.pelvobex.smallo.ui.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvobex.cn.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;

public class GivePointPopupwindow extends PopupWindow implements View.OnClickListener {

    private View root;
    /**
     * This stays false if the GIF fails to load, because the timer is then never scheduled, and in
     * that case the close label has no effect.
     */
    private boolean isFinish = false;

    public GivePointPopupwindow(Context context, @DrawableRes int id) {
        initView(context, id);
        setPopupWindow();
    }

    private void initView(final Context context, @DrawableRes int id) {
        root = LayoutInflater.from(context).inflate(R.layout.give_point_popup_layout, null);
        TextView close = (TextView) root.findViewById(R.id.tv_close);
        close.setOnClickListener(this);
        ImageView bg = (ImageView) root.findViewById(R.id.iv_point_num);
        try {
            GifDrawable gifDrawable = new GifDrawable(context.getResources(), id);
            // With a single loop, getDuration matches the whole playback that the timer waits out.
            gifDrawable.setLoopCount(1);
            // the popup may only be closed once the animation has played through
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isFinish = true;
                    // Cancelling the Timer ends its background thread once this one-shot task has
                    // run.
                    timer.cancel();
                }
            }, gifDrawable.getDuration());
            bg.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                if (isFinish)
                    dismiss();
                break;
        }
    }

    @SuppressLint("InlinedApi")
    private void setPopupWindow() {
        setContentView(root);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        root.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Consumes every touch on the root, so taps on the background do not close the
                // popup; only the close label can.
                return true;
            }
        });
    }

    public void show(View v) {
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }


}
