/*
 * Holds the views of one video slot plus two flags the adapter reads: isSetSeekBar pauses progress
 * updates while the bar is being dragged, and mLock turns off the tap toggle. The adapter inserts
 * a fresh TextureView through addTextureView and clears the slot with removeTextureView. Tapping
 * the video shows the play button and seek bar, which hide again after three seconds.
 */
package com.pelvobex.traveler2.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.DestinationInfo;

public class Traveler2VideoHolder {
    public RelativeLayout vTextureViewLayout;
    public TextureView vTextureView;
    public SeekBar vSeekBar;
    public TextView vDuration0;
    public TextView vDuration1;
    public TextView vDuration;
    public ImageView vFullScreen;
    public ImageView vPlay;
    public ImageView vNotNet;
    public View vSeekLayout;
    public DestinationInfo destinationInfo;
    public LinearLayout vLabelLayout;
    public boolean isSetSeekBar;
    public boolean mLock;
    public Handler mHandler;
    private PlayRunnable mPlayRunnable;
    public View vReplayLayout;
    public TextView vReplayTitle;
    public ImageView vReplayImage;
    public View vReplayBtn1;
    public View vReplayBtn2;
    public View vReplayNext;

    /**
     * Looks up the no-network icon and replay-panel views in the activity's content, so that
     * layout must contain all these ids; the icon and the panel start hidden.
     */
    public void initReplayView(Activity activity) {
        vNotNet = (ImageView) activity.findViewById(R.id.traveler2_home_item_new_item_not_net);
        vReplayBtn1 = activity.findViewById(R.id.traveler2_home_item_new_item_replay_btn1);
        vReplayBtn2 = activity.findViewById(R.id.traveler2_home_item_new_item_replay_btn2);
        vReplayLayout = activity.findViewById(R.id.traveler2_home_item_new_item_replay_layout);
        vReplayNext = activity.findViewById(R.id.traveler2_home_item_new_item_replay_next);
        vReplayImage = (ImageView) activity.findViewById(R.id.traveler2_home_item_new_item_replay_image);
        vReplayTitle = (TextView) activity.findViewById(R.id.traveler2_home_item_new_item_replay_title);
        vNotNet.setVisibility(View.GONE);
        vReplayLayout.setVisibility(View.GONE);
    }

    /**
     * Inserts at index 0 so the video lies beneath the other children of the layout. A tap while
     * unlocked hides visible controls, or shows them and schedules PlayRunnable after 3000 ms.
     * Removing the pending callback first means repeated taps restart the timer. The seek layout
     * is shown only when the layout has children.
     */
    public void addTextureView(TextureView textureView) {
        vTextureView = textureView;
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        vTextureViewLayout.addView(textureView, 0, param);
        mPlayRunnable = new PlayRunnable();
        vTextureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mLock) {
                    if (vPlay.getVisibility() == View.VISIBLE) {
                        vPlay.setVisibility(View.GONE);
                        vSeekLayout.setVisibility(View.GONE);
                    } else {
                        if (vTextureViewLayout.getChildCount() > 0) {
                            vSeekLayout.setVisibility(View.VISIBLE);
                        } else {
                            vSeekLayout.setVisibility(View.GONE);
                        }
                        vPlay.setVisibility(View.VISIBLE);
                        vPlay.removeCallbacks(mPlayRunnable);
                        vPlay.postDelayed(mPlayRunnable, 3000);
                    }
                }
            }
        });
    }

    /**
     * Removes every child of the layout, not only the TextureView; vTextureView still refers to
     * the removed view.
     */
    public void removeTextureView() {
        vTextureViewLayout.removeAllViews();
    }

    /**
     * Hides the play button and the seek layout; the null checks let it run for holders without
     * those views.
     */
    class PlayRunnable implements Runnable {
        @Override
        public void run() {
            if (vPlay != null) {
                vPlay.setVisibility(View.GONE);
            }
            if (vSeekLayout != null) {
                vSeekLayout.setVisibility(View.GONE);
            }
        }
    }
}
