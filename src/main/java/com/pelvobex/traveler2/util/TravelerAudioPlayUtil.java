/*
 * A process-wide audio player that drives a SeekBar, a play/pause ImageView, a current-time label
 * and a total-time label. Call getInstance, then init to attach the views and listeners, then
 * initPlayer to set the data source. A click then runs prepareAsync, and onPrepared starts
 * playback. mMediaPlayer, isPrepare and path are shared by the click, seek, completion and prepare
 * callbacks. While audio plays, playHandler polls every 200 ms to move the bar and the time label.
 * The seek arithmetic treats bar progress as a percentage of the duration.
 */
package com.pelvobex.traveler2.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.jalredex.chat.utils.Utils;

import java.io.File;

public class TravelerAudioPlayUtil {

    private MediaPlayer mMediaPlayer;
    private SeekBar sb_audio;
    private TextView tv_current_time;
    private TextView mSecond;
    private ImageView iv_play;
    /**
     * Reset to false by initPlayer and set true in onPrepared. It gates direct start() and
     * seeking.
     */
    boolean isPrepare = false;    //记录当前音频是否加载过
    private Context mContext;
    String path;

    private TravelerAudioPlayUtil(Context context) {
        this.mContext = context;
    }

    private static TravelerAudioPlayUtil mInstance;

    /**
     * Only the first call builds the instance. Later calls return it and ignore their Context,
     * while each init call replaces the bound views.
     */
    public static TravelerAudioPlayUtil getInstance(Context mContext) {
        if (mInstance == null) {
            synchronized (TravelerAudioPlayUtil.class) {
                if (mInstance == null) {
                    mInstance = new TravelerAudioPlayUtil(mContext);
                }
            }
        }
        return mInstance;
    }

    public void init(SeekBar sb_audio, ImageView iv_play, TextView tv_current_time, TextView mSecond) {
        this.sb_audio = sb_audio;
        this.tv_current_time = tv_current_time;
        this.mSecond = mSecond;
        this.iv_play = iv_play;
        setListeners();
    }

    private void setListeners() {
        //监听seekbar进度
        sb_audio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (mMediaPlayer == null) {
                    return;
                }
                // isPressed separates a user drag from the handler's own setProgress calls, so
                // only a drag previews the time. Example: a duration of 120000 ms with i = 25
                // gives 30000 ms, shown as 30 s.
                if (sb_audio.isPressed()) {
                    int total = getDuration();
                    int progress = total * i / 100;
                    tv_current_time.setText(Utils.getSecondToSimpleTime(progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks before prepare finishes are ignored, so the bar jumps back on the next
                // poll.
                if (mMediaPlayer == null || !isPrepare) {
                    return;
                }
                int totalTime = getDuration();
                int progress = sb_audio.getProgress();
                int skip = totalTime * progress / 100;
                try {
                    // The loading animation disables the button until onSeekComplete re-enables
                    // it.
                    startAnimation();
                    mMediaPlayer.seekTo(skip);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        pause();
                    } else {
                        play();
                    }
                } else {
                    // With no player, play() only runs initPlayer on the stored path and sets the
                    // data source. A further click is needed to prepare and start.
                    play();
                }
            }
        });
    }

    private void play() {
        if (mMediaPlayer == null) {
            initPlayer(path);
        } else {
            try {
                if (isPrepare) {    //已经加载过, 直接播放
                    mMediaPlayer.start();
                    iv_play.setClickable(true);
                    iv_play.setImageResource(R.mipmap.traveler2_icon_pause_green);
                    // Starts the polling at once instead of waiting 200 ms.
                    playHandler.sendEmptyMessage(0);
                } else {    //没有prepare, 先异步加载
                    mMediaPlayer.prepareAsync();
                    startAnimation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            iv_play.setClickable(true);
            iv_play.setImageResource(R.mipmap.traveler2_icon_play_green);
        }
    }

    /**
     * Releases and nulls the player, so the next play() builds a fresh one from the stored path.
     */
    public void stop() {
        iv_play.setClickable(true);
        iv_play.setImageResource(R.mipmap.traveler2_icon_play_green);
        tv_current_time.setText("0:00");

        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void startAnimation() {
        iv_play.setImageResource(R.drawable.traveler2_play_loading);
        // The cast needs the loading resource to be an AnimationDrawable, or it throws
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_play.getDrawable();
        animationDrawable.setOneShot(false);
        iv_play.setClickable(false);
        animationDrawable.start();
    }

    /**
     * The path field is overwritten even when empty, but an empty path touches neither the bar nor
     * the player.
     */
    public void initPlayer(String path) {
        this.path = path;
        if (!TextUtils.isEmpty(path)) {
            sb_audio.setProgress(0);
            isPrepare = false;

            // Listeners are attached once, when the player is created. A reused player is reset()
            // back to idle with no data source, and its listeners stay.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        sb_audio.setProgress(sb_audio.getMax());
                        iv_play.setClickable(true);
                        iv_play.setImageResource(R.mipmap.traveler2_icon_play_green);

                        if (mMediaPlayer != null) {
                            //播放完成时当前时间显示为总时长
                            int total = getDuration();
                            tv_current_time.setText(Utils.getSecondToSimpleTime(total / 1000));
                        }
                    }
                });
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        isPrepare = true;

                        // Skips the start if stop() released the player before prepare finished,
                        // or if it is already playing.
                        if (mMediaPlayer == null || mMediaPlayer.isPlaying()) {
                            return;
                        }
                        iv_play.setClickable(true);
                        iv_play.setImageResource(R.mipmap.traveler2_icon_pause_green);

                        int total = getDuration();
                        mMediaPlayer.start();
                        mSecond.setText(Utils.getSecondToSimpleTime(total / 1000));
                        playHandler.sendEmptyMessageDelayed(0, 200);
                    }
                });

                mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        if (mMediaPlayer == null) {
                            return;
                        }
                        iv_play.setClickable(true);
                        iv_play.setImageResource(mMediaPlayer.isPlaying() ? R.mipmap.traveler2_icon_pause_green : R.mipmap.traveler2_icon_play_green);
                    }
                });
            } else {
                mMediaPlayer.reset();
            }
            try {
                // Anything not starting with "http" is treated as a local file. If that file is
                // missing, no source is set, and the later prepareAsync throws, which play()
                // catches.
                if (!path.startsWith("http")) {
                    File file = new File(path);
                    if (file.exists()) {
                        mMediaPlayer.setDataSource(file.getAbsolutePath());
                    }
                } else {
                    mMediaPlayer.setDataSource(path);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Message 0 reschedules itself every 200 ms while audio plays and stops rescheduling once it
     * is paused, finished or released.
     */
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //更新时间
                case 0:
                    if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
                        return;
                    } else {
                        // Reschedules before the isPressed check, so polling continues through a
                        // drag without overwriting it.
                        playHandler.sendEmptyMessageDelayed(0, 200);

                        //手指没按才更新位移和时间
                        if (sb_audio.isPressed()) {
                            return;
                        }

                        int current = mMediaPlayer.getCurrentPosition();
                        float total = getDuration();

                        tv_current_time.setText(Utils.getSecondToSimpleTime(current / 1000));
                        if (total > 0) {
                            // Clamped to 1 because the position can exceed the rounded duration.
                            // For example, current 59700 with total 60000 gives 0.995 of max.
                            float rate = current >= total ? 1 : current / total;
                            sb_audio.setProgress((int) (rate * sb_audio.getMax()));
                        }
                    }
                    break;
            }
        }
    };

    private int getDuration() {
        int total = 0;
        if (mMediaPlayer != null) {
            total = mMediaPlayer.getDuration();
            //进行四舍五入
            total = total % 1000 >= 500 ? total + 1000 - total % 1000 : total - total % 1000;
        }
        return total;
    }

}
