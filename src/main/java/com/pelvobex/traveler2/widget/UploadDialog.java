/*
 * Shows a full-screen upload animation in three stages: a one-shot start clip, a looping
 * in-progress clip, then a one-shot finish clip, after which the dialog closes itself. init()
 * plays the start clip and posts message 0 for when it ends. The handler re-posts message 0 once
 * per loop of the in-progress clip until it sees setFinish(true). It then plays the finish clip
 * and posts message 1, which dismisses the dialog.
 */
package com.pelvobex.traveler2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelvobex.traveler.R;

public class UploadDialog extends Dialog {
    Context context;
    boolean isFinish = false;

    public UploadDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
        this.context = context;
        init();
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the sequence after onStop has cleared the queue. On first show, the message
        // posted by init() is still pending, so the start clip is not cut short.
        if (!mHandler.hasMessages(0) && !mHandler.hasMessages(1)) {
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops every pending step, so no step fires after the dialog stops.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void init() {
        setContentView(R.layout.dialog_upload);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        iv_loading1 = (ImageView) findViewById(R.id.iv_loading1);
        iv_loading1.setImageResource(R.drawable.traveler2_upload_start);

        iv_loading2 = (ImageView) findViewById(R.id.iv_loading2);
        iv_loading2.setImageResource(R.drawable.traveler2_uploading);

        iv_loading3 = (ImageView) findViewById(R.id.iv_loading3);
        iv_loading3.setImageResource(R.drawable.traveler2_upload_finish);

        AnimationDrawable ad = (AnimationDrawable) iv_loading1.getDrawable();

        ad.setOneShot(true);
        ad.start();

        int time = getDuration(ad);

        // mHandler is already set here, because field initializers run before the constructor body
        // calls init().
        mHandler.sendEmptyMessageDelayed(0, time);
    }

    ImageView iv_loading1, iv_loading2, iv_loading3;

    /**
     * Sums the frame durations in milliseconds: three 100 ms frames give 300. A drawable with no
     * frames gives 0, so the next step is posted with no delay.
     */
    private int getDuration(AnimationDrawable animationDrawable) {

        int run = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            run += animationDrawable.getDuration(i);
        }
        return run;
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // isFinish is checked only when message 0 arrives, so after setFinish(true)
                    // the finish clip starts at the end of the current loop.
                    if (isFinish) {
                        iv_loading3.setVisibility(View.VISIBLE);
                        iv_loading2.setVisibility(View.GONE);
                        iv_loading1.setVisibility(View.GONE);
                        AnimationDrawable ad = (AnimationDrawable) iv_loading3.getDrawable();
                        ad.setOneShot(true);
                        ad.start();
                        int time = getDuration(ad);
                        mHandler.sendEmptyMessageDelayed(1, time);
                    } else {
                        iv_loading2.setVisibility(View.VISIBLE);
                        iv_loading1.setVisibility(View.GONE);
                        iv_loading3.setVisibility(View.GONE);
                        AnimationDrawable ad = (AnimationDrawable) iv_loading2.getDrawable();
                        int time = getDuration(ad);

                        // Starts the loop only on the first pass; later passes leave it running
                        // and just schedule the next check.
                        if (!ad.isRunning()) {
                            ad.setOneShot(false);
                            ad.start();
                        }
                        mHandler.sendEmptyMessageDelayed(0, time);
                    }
                    break;
                default:
                    if (context != null) {
                        dismiss();
                    }
                    break;
            }
        }
    };
}
