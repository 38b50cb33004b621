/*
 * Shows upload progress as numbered mipmap frames looked up by name, one per percent plus frames
 * past 100 for a finishing effect. setProgressWithAnim steps forward one frame every 50 ms through
 * setImage, and reaching 100 hands over to setImageComplete, which plays the frames after 100;
 * mProgress and mCompletePosition hold where each run has got to.
 */
package com.pelvobex.cn.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ProgressImageView extends AppCompatImageView {

    private int mProgress = 0;
    private int mCompletePosition = 101;
    public int progressId = 0;

    public ProgressImageView(Context context) {
        super(context);
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgress(int progress) {
        // Values above 111 are clamped to 111 so the name never goes past the last frame;
        // getIdentifier yields 0 when no resource matches the name.
        if (progress > 111) {
            progress = 111;
        }
        mProgress = progress;
        String resourceName = "traveler2_upload_progress_" + progress;
        int rid = getResources().getIdentifier(resourceName, "mipmap", getContext().getPackageName());
        setImageResource(rid);
    }

    public void setProgressWithAnim(int progress) {
        // Only forward moves are animated; an equal or lower value jumps straight to its frame.
        if (progress > mProgress) {
            setImage(mProgress, progress);
        } else {
            setProgress(progress);
        }
    }

    public void setImageComplete(final int progress){
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Started at 101, this shows frames 101 to 110, 50 ms apart, and stops on the tick
                // that finds the position at 111.
                if (mCompletePosition < 111) {
                    setProgress(progress);
                    mCompletePosition++;
                    setImageComplete(mCompletePosition);
                }
            }
        },50);
    }

    public void setImage(final int progress,final int target){
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check for 100 comes first, so once a run has stepped to 100 the next tick
                // starts the completion frames; a target below 100 ends the run at the target.
                if (progress == 100) {
                    mCompletePosition = 101;
                    setImageComplete(mCompletePosition);
                } else if (progress < target) {
                    mProgress += 1;
                    setProgress(mProgress);
                    setImage(mProgress, target);
                }
            }
        },50);
    }
}
