/*
 * Drives a hold-to-talk voice recorder and a voice-clip player for chat bubbles. As the touch
 * listener of a microphone button, it starts an AudioRecorderTraveler on press and runs a
 * background thread that samples amplitude and elapsed time every 150 ms. That thread posts to a
 * Handler, which updates the detail overlay; on release the recording stops and the file path is
 * reported unless the user slid up to cancel. One shared instance holds all state, so onCreate
 * must bind the overlay views before the first touch. Playback toggles a MediaPlayer on a file and
 * runs frame animations on the bubble image meanwhile.
 */
package com.pelvobex.traveler.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.io.File;
import java.io.IOException;

public class RecordUtilsTraveler implements View.OnTouchListener {

    private static final String TAG = "-----------------------";

    /**
     * Zero disables the length limit, because the sampling loop only breaks when this value is
     * non-zero.
     */
    private static final int MAX_RECORD_TIME = 0;

    /**
     * Shortest accepted recording in seconds; with 0.15 s added per sample, about seven samples
     * (≈1.05 s) are needed to pass.
     */
    private static final int MIN_RECORD_TIME = 1;

    private static final int RECORD_OFF = 0; //停止

    private static final int RECORD_ON = 1;//录音

    private static RecordUtilsTraveler mInstance;

    private Context mContext;

    private AudioRecorderTraveler mAudioRecorderTraveler;

    private ViewGroup mDetailLayout;
    private TextView mDetailSecond;
    private ImageView mDetailImage;//音量图片
    private TextView mDetailText;//提示文字

    private Thread mRecordThread;

    private MediaPlayer mMediaPlayer;

    private OnRecordListener onRecordListener;

    private String RECORD_FILENAME = "recordName";

    /**
     * Both the touch handler and the sampling thread read this flag, and the thread's loop runs
     * only while it equals RECORD_ON.
     */
    private int recordState = RECORD_OFF;//录音状态
    private float recodeTime = 0.0f;// 录音的时间
    private double voiceValue = 0.0;// 麦克风获取的音量值
    private boolean playState = false;//是否正在播放

    /**
     * Set while the finger is dragged far enough up; it suppresses amplitude sampling and makes
     * stopRecorder discard the result.
     */
    private boolean moveState = false;//是否上滑取消
    private float downY;

    /**
     * Remembers which animation set was started (0 means the right-hand one) so completion or a
     * later toggle stops the matching one.
     */
    private int mLeft;
    private ImageView mImageView;

    private RecordUtilsTraveler(Context context) {
        mContext = context;
    }

    /**
     * The first caller's context is kept; later callers' contexts are ignored here, and only
     * onCreate replaces it.
     */
    public static RecordUtilsTraveler getInstance(Context mContext) {
        if (mInstance == null) {
            synchronized (RecordUtilsTraveler.class) {
                if (mInstance == null)
                    mInstance = new RecordUtilsTraveler(mContext);
            }
        }
        return mInstance;
    }

    /**
     * The overlay is bound only if it has exactly three children, in order: seconds text, volume
     * image, hint text. Any other layout leaves the previous views (null on first use) in place.
     */
    public void onCreate(Context mContext, ViewGroup detailLayout, OnRecordListener onRecordListener) {
        this.mContext = mContext;
        this.onRecordListener = onRecordListener;
        if (detailLayout!=null&&detailLayout.getChildCount() == 3) {
            mDetailLayout = detailLayout;
            mDetailSecond = (TextView) detailLayout.getChildAt(0);
            mDetailImage = (ImageView) detailLayout.getChildAt(1);
            mDetailText = (TextView) detailLayout.getChildAt(2);
        }
    }

    public void stopPlay() {
        if (mMediaPlayer == null) return;
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            playState = false;
        }
    }

    /**
     * Acts as a toggle: if a clip is already playing, this call stops it and resets the animation
     * on the image stored by the earlier call, not the one passed now. A path that does not exist
     * is silently ignored.
     */
    public void playerRecord(String path, final ImageView imageView, int left) {
        if (!playState) {
            String amrPath = "";
            File file = new File(path);
            amrPath = file.getAbsolutePath();

            if (file.exists()) {
                mLeft = left;
                mImageView = imageView;
                if (left == 0) {
                    playerAnim(imageView);
                } else {
                    playerAnimLeft(imageView);
                }
                // Any earlier player is released before a new one is built, so only one
                // MediaPlayer is held at a time.
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                }
                mMediaPlayer = new MediaPlayer();
                try {
                    LogUtils.d("-----------------", "getAmrPath(path): " + amrPath);
                    mMediaPlayer.setDataSource(amrPath);
                    mMediaPlayer.prepare();
                    playState = true;
                    mMediaPlayer.start();
                    // The listener resets the state and animation only if playState is still true,
                    // so a clip already stopped by a toggle is not reset twice.
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (playState) {
                                playState = false;
                                if (mLeft == 0) {
                                    stopAnim(mImageView);
                                } else {
                                    stopAnimLeft(mImageView);
                                }
                            }
                        }
                    });

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    onPlayFailed();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    onPlayFailed();
                } catch (IOException e) {
                    e.printStackTrace();
                    onPlayFailed();
                }
            }
        } else {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                playState = false;
            } else {
                playState = false;
            }
            if (mLeft == 0) {
                stopAnim(mImageView);
            } else {
                stopAnimLeft(mImageView);
            }
        }
    }

    /**
     * Called from any setup failure; it clears the animation and drops the player so the next
     * playerRecord call builds a fresh one.
     */
    private void onPlayFailed() {
        playState = false;
        if (mLeft == 0) {
            stopAnim(mImageView);
        } else {
            stopAnimLeft(mImageView);
        }
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    /**
     * Does nothing unless recording is active. After hiding the overlay and stopping the recorder,
     * it reports a result only when the user did not slide to cancel and at least MIN_RECORD_TIME
     * seconds elapsed.
     */
    private void stopRecorder() {
        if (recordState == RECORD_ON) {
            recordState = RECORD_OFF;
            if (mDetailLayout.getVisibility() == View.VISIBLE)
                mDetailLayout.setVisibility(View.INVISIBLE);
            try {
                mAudioRecorderTraveler.stop();
                // Interrupting wakes the sampling thread from its sleep; its loop then sees
                // RECORD_OFF and exits.
                mRecordThread.interrupt();
                voiceValue = 0.0;
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!moveState) {
                if (recodeTime < MIN_RECORD_TIME) {
                    showToastDetail("时间太短");
                } else {
                    if (onRecordListener != null)
                        onRecordListener.onRecordComplete(recodeTime, getAmrPath());
                }
            }
            // Cleared so the next press starts out in the non-cancel state.
            moveState = false;
        }
    }

    /**
     * 播放动画效果（left == 0）
     */
    public void playerAnim(ImageView image) {
        image.setBackgroundResource(R.drawable.anim_play_voice_right);
        AnimationDrawable anim = (AnimationDrawable) image
                .getBackground();
        anim.start();
    }

    /**
     * 播放动画效果（left != 0）
     */
    private void playerAnimLeft(ImageView image) {
        image.setBackgroundResource(R.drawable.anim_traveler_play_voice);
        AnimationDrawable anim = (AnimationDrawable) image
                .getBackground();
        anim.start();
    }

    /**
     * 停止动画（left == 0）
     */
    public void stopAnim(ImageView image) {
        AnimationDrawable anim = (AnimationDrawable) image.getBackground();
        if (anim.isRunning()) {
            anim.stop();
        }
        image.setBackgroundResource(R.drawable.record_anim_play_3);
    }

    /**
     * 停止动画（left != 0）
     */
    private void stopAnimLeft(ImageView image) {
        AnimationDrawable anim = (AnimationDrawable) image.getBackground();
        if (anim.isRunning()) {
            anim.stop();
        }
        image.setBackgroundResource(R.drawable.traveler_voice_anim_3);
    }

    /**
     * Targets the same file sanitizePath builds, named by the current RECORD_FILENAME, so it
     * removes the most recent recording.
     */
    void deleteOldFile(Context context) {
        File fileTemp = new File(
                context.getFilesDir().getAbsolutePath(),
                "WifiChat/voiceRecord/" + RECORD_FILENAME + ".amr");
        if (fileTemp.exists()) {
            fileTemp.delete();
        }
    }

    /**
     * Flag 1 shows the release-to-cancel prompt; every other value, including 0, shows the
     * slide-up hint.
     */
    void showVoiceDetail(int flag) {
        switch (flag) {
            default:
                mDetailImage.setImageResource(R.drawable.record_animate_01);
                mDetailText.setText("向上滑动,取消录音");
                break;
            case 1:
                mDetailImage.setImageResource(R.mipmap.traveler_voice_mic_cancel);
                mDetailText.setText("松开手指,取消录音");
                break;
        }
        mDetailLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a message in the overlay and hides it after 2000 ms. The hide is skipped if a new
     * recording has started meanwhile, so that recording's overlay is not hidden.
     */
    void showToastDetail(String toastText) {
        mDetailImage.setImageResource(R.drawable.voice_to_short);
        mDetailText.setText(toastText);
        mDetailLayout.setVisibility(View.VISIBLE);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recordState != RECORD_ON) {
                    mDetailLayout.setVisibility(View.INVISIBLE);
                }
            }
        }, 2000);
    }

    /**
     * 录音保存的路径
     */
    private String getAmrPath() {
        File file;
        String name = sanitizePath();
        file = new File(name);

        return file.getAbsolutePath();
    }

    /**
     * 录音保存的路径
     */
    public String sanitizePath() {
        // The file name is replaced with the current time in milliseconds on each press, so every
        // recording gets its own file under the app's files directory.
        String name = mContext.getFilesDir().getAbsolutePath() + "/WifiChat/voiceRecord/"
                + RECORD_FILENAME + ".amr";
        return name;
    }

    void recordTimethread() {
        mRecordThread = new Thread(recordThread);
        mRecordThread.start();
    }

    /**
     * Runs off the main thread, so UI changes go through recordHandler. Elapsed time is not
     * measured; it is counted as 0.15 s per 150 ms sleep.
     */
    private Runnable recordThread = new Runnable() {
        public void run() {
            recodeTime = 0.0f;
            while (recordState == RECORD_ON) {
                if (recodeTime >= MAX_RECORD_TIME
                        && MAX_RECORD_TIME != 0) {
                    break;
                } else {
                    try {
                        // While cancel is shown, amplitude is not sampled and the overlay is not
                        // refreshed, so the cancel prompt stays visible.
                        if (!moveState) {
                            voiceValue = mAudioRecorderTraveler
                                    .getAmplitude();
                            recordHandler.sendEmptyMessage(1);
                        }
                        Thread.sleep(150);   //采样间隔，单位：毫秒
                        recodeTime += 0.15;  //累计录制时间，单位：秒
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * instance. Message 1 refreshes the overlay; message 0 does nothing.
     */
    public Handler recordHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setDialogImage();
            } else if (msg.what == 0) {
            }
        }
    };

    void setDialogImage() {
        // Truncates to whole seconds, e.g. 3.45 s shows as 3 followed by an apostrophe.
        int result = (int) recodeTime;
        mDetailSecond.setText(Utils.getSecondToSimpleTime(result)+"\'");
        // Maps amplitude to one of fourteen level images; e.g. 1500 falls in the 1400–1600 band
        // and selects record_animate_05.
        if (voiceValue < 600.0) {
            mDetailImage.setImageResource(R.drawable.record_animate_01);
        } else if (voiceValue > 600.0 && voiceValue < 1000.0) {
            mDetailImage.setImageResource(R.drawable.record_animate_02);
        } else if (voiceValue > 1000.0 && voiceValue < 1200.0) {
            mDetailImage.setImageResource(R.drawable.record_animate_03);
        } else if (voiceValue > 1200.0 && voiceValue < 1400.0) {
            mDetailImage.setImageResource(R.drawable.record_animate_04);
        } else if (voiceValue > 1400.0 && voiceValue < 1600.0) {
            mDetailImage.setImageResource(R.drawable.record_animate_05);
        } else if (voiceValue > 1600.0 && voiceValue < 1800.0) {
            mDetailImage.setImageResource(R.drawable.record_animate_06);
        } else if (voiceValue > 1800.0 && voiceValue < 2000.0) {
            mDetailImage.setImageResource(R.drawable.record_animate_07);
        } else if (voiceValue > 2000.0 && voiceValue < 3000.0) {
            mDetailImage.setImageResource(R.drawable.record_animate_08);
        } else if (voiceValue > 3000.0 && voiceValue < 4000.0) {
            mDetailImage.setImageResource(R.drawable.record_animate_09);
        } else if (voiceValue > 4000.0 && voiceValue < 6000.0) {
            mDetailImage.setImageResource(R.drawable.record_animate_10);
        } else if (voiceValue > 6000.0 && voiceValue < 8000.0) {
            mDetailImage.setImageResource(R.drawable.record_animate_11);
        } else if (voiceValue > 8000.0 && voiceValue < 10000.0) {
            mDetailImage.setImageResource(R.drawable.record_animate_12);
        } else if (voiceValue > 10000.0 && voiceValue < 12000.0) {
            mDetailImage.setImageResource(R.drawable.record_animate_13);
        } else if (voiceValue > 12000.0) {
            mDetailImage.setImageResource(R.drawable.record_animate_14);
        }
    }

    /**
     * Returns false, so the event is not consumed and the view's own touch handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ImageView image = (ImageView) v;
                image.setImageResource(R.mipmap.traveler_voice_mic_gray);
                // A second press while recording only changes the icon, so an active recording is
                // not restarted.
                if (recordState != RECORD_ON) {
                    downY = event.getY();
                    RECORD_FILENAME = "" + System.currentTimeMillis();
                    mAudioRecorderTraveler = new AudioRecorderTraveler(this);
                    // Set before start so the sampling thread's loop runs as soon as it begins. It
                    // is reset if start throws, and the overlay then reports insufficient storage.
                    recordState = RECORD_ON;
                    try {
                        mAudioRecorderTraveler.start();
                        recordTimethread();
                        showVoiceDetail(0);
                    } catch (IOException e) {
                        recordState = RECORD_OFF;
                        showToastDetail("内存空间不足");
                        e.printStackTrace();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY();
                // Thresholds are scaled by screen density to pixels. On a density-2 screen, moving
                // up 120 px past -100 shows cancel, and returning to -30, above -40, clears it.
                // Between the two thresholds the state stays as it was.
                if (moveY - downY < -50 * Utils.getDensity(mContext)) {
                    moveState = true;
                    showVoiceDetail(1);
                }
                if (moveY - downY > -20 * Utils.getDensity(mContext)) {
                    moveState = false;
                    showVoiceDetail(0);
                }
                break;

            // Cancel is handled like release, so the recording is always stopped when the gesture
            // ends.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopRecorder();
                ImageView image2 = (ImageView) v;
                image2.setImageResource(R.mipmap.traveler_voice_mic);
                break;
        }
        LogUtils.d("onTouch:" + event.getAction());
        return false;
    }

    /**
     * onRecordComplete gets the elapsed seconds counted by the sampling thread and the absolute
     * path of the finished file.
     */
    public interface OnRecordListener {
        void onRecordComplete(float recordTime, String filePath);
    }
}
