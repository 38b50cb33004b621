/*
 * Keeps one shared recorder, player and hint dialog for the whole app, reached through
 * getInstance. Each screen must call onCreate before attaching this object as a touch listener,
 * because onCreate sets the context used for the dialog and toasts and the listener that receives
 * finished takes. A touch down starts an AMR recording into the files directory, moves switch a
 * cancel state shown in the dialog, and up or cancel stops it. The take is then either deleted or
 * handed on. Playback is separate: one MediaPlayer at a time, with the playing icon dimmed until
 * playback ends or is stopped.
 */
package com.jalredex.chat.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * 语音: press-and-hold recording for the chat's 按住说话 button (as its OnTouchListener) and playback
 * of voice messages. Sliding the finger up more than 50 dp cancels the take; a take under one
 * second is refused; otherwise OnRecordListener gets its length in seconds and the AMR file.
 */
public class RecordUtils implements View.OnTouchListener {

    /**
     * In seconds, compared with the measured length of a take; shorter takes are deleted.
     */
    private static final float MIN_RECORD_TIME = 1f;

    /**
     * Holds the context of the first call to getInstance until onCreate replaces it.
     */
    private static RecordUtils mInstance;

    private Context mContext;
    private OnRecordListener onRecordListener;
    private MediaRecorder mRecorder;
    private MediaPlayer mMediaPlayer;
    /**
     * The icon dimmed for the current playback, kept so its alpha can be restored however playback
     * stops.
     */
    private ImageView mPlayingView;
    private Dialog mDialog;
    private TextView mDialogText;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private String mPath;
    private long mStartTime;
    /**
     * True only between a successful start and the matching stop. While it is false, touches do
     * nothing, and after a failed start stopRecord does nothing.
     */
    private boolean recording;
    /**
     * True while the finger is in the cancel zone; read on release to decide whether the take is
     * deleted.
     */
    private boolean moveState;
    private float downY;

    public interface OnRecordListener {
        void onRecordComplete(float recordTime, String filePath);
    }

    private RecordUtils(Context context) {
        mContext = context;
    }

    public static RecordUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (RecordUtils.class) {
                if (mInstance == null) {
                    mInstance = new RecordUtils(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * The screen that records now and where its takes go.
     */
    public void onCreate(Context context, OnRecordListener onRecordListener) {
        this.mContext = context;
        this.onRecordListener = onRecordListener;
        // The old dialog was built on the previous screen's context, so it is dropped and rebuilt
        // on the next showDialog.
        mDialog = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!recording) {
                    downY = event.getY();
                    moveState = false;
                    startRecord();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves that arrive while nothing is recording, such as after a failed start, are
                // ignored.
                if (!recording) break;
                float moveY = event.getY();
                // The two thresholds leave a dead band. At density 3, moving up past -150 px
                // cancels and coming back below -60 px resumes. Anything in between keeps the last
                // state, so the hint does not flicker.
                if (moveY - downY < -50 * Utils.getDensity(mContext)) {
                    moveState = true;
                    showDialog("松开手指,取消录音");
                } else if (moveY - downY > -20 * Utils.getDensity(mContext)) {
                    moveState = false;
                    showDialog("向上滑动,取消录音");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopRecord();
                break;
        }
        // Returning true claims the gesture, so the later MOVE and UP events keep arriving here.
        return true;
    }

    private void startRecord() {
        File dir = new File(mContext.getFilesDir(), "WifiChat/voiceRecord");
        dir.mkdirs();
        // The start time in milliseconds names the file, so each take gets its own file.
        mPath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mPath);
            mRecorder.prepare();
            mRecorder.start();
            // Set only after start succeeds. On failure the catch releases the half-built recorder
            // and recording stays false.
            recording = true;
            mStartTime = System.currentTimeMillis();
            showDialog("向上滑动,取消录音");
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            Utils.toast(mContext, "无法录音,请检查录音权限");
        }
    }

    private void stopRecord() {
        if (!recording) return;
        recording = false;
        // Measured before stop. For example, a 0.8 s take is under the minimum, so it is deleted
        // and reported as too short.
        float time = (System.currentTimeMillis() - mStartTime) / 1000f;
        try {
            // stop throws when no audio was captured, as on a very quick tap. It is caught so that
            // release, the dialog and the file handling below still run.
            mRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        releaseRecorder();
        hideDialog();
        // Cancelling wins over length: a long take released in the cancel zone is deleted with no
        // message.
        if (moveState) {
            new File(mPath).delete();
        } else if (time < MIN_RECORD_TIME) {
            new File(mPath).delete();
            Utils.toast(mContext, "时间太短");
        } else if (onRecordListener != null) {
            onRecordListener.onRecordComplete(time, mPath);
        }
        moveState = false;
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void showDialog(String text) {
        if (mDialog == null) {
            // Built lazily on the current mContext and reused for every hint change until
            // destoryDiglog or onCreate drops it.
            mDialog = new Dialog(mContext);
            mDialogText = new TextView(mContext);
            mDialogText.setGravity(Gravity.CENTER);
            mDialogText.setTextColor(Color.WHITE);
            mDialogText.setBackgroundColor(Color.parseColor("#AA000000"));
            int padding = (int) (24 * Utils.getDensity(mContext));
            mDialogText.setPadding(padding, padding, padding, padding);
            mDialog.setContentView(mDialogText);
            mDialog.setCanceledOnTouchOutside(false);
        }
        mDialogText.setText(text);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Closes the recording hint when the screen goes away.
     */
    public void destoryDiglog() {
        hideDialog();
        // Nulled so the next screen builds a dialog on its own context.
        mDialog = null;
    }

    /**
     * Plays the voice file; the icon dims while it plays. A second call, or another file,
     * stops the one playing first.
     */
    public void playerRecord(String path, final ImageView imageView, int left) {
        // Checked before stopPaly clears mPlayingView, so tapping the icon that is playing stops
        // it without starting it again.
        boolean same = mMediaPlayer != null && mPlayingView == imageView;
        stopPaly();
        if (same || path == null || !new File(path).exists()) {
            return;
        }
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(path);
            // prepare is synchronous and blocks the calling thread until the file is ready to
            // play.
            mMediaPlayer.prepare();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion releases the player and restores the icon, leaving the same state
                    // as a manual stop.
                    stopPaly();
                }
            });
            mMediaPlayer.start();
            mPlayingView = imageView;
            if (imageView != null) imageView.setAlpha(0.5f);
        } catch (Exception e) {
            e.printStackTrace();
            stopPaly();
        }
    }

    public void stopPaly() {
        if (mMediaPlayer != null) {
            try {
                // isPlaying throws in the player's error state. It is caught so that release and
                // the icon reset still happen.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mPlayingView != null) {
            mPlayingView.setAlpha(1f);
            mPlayingView = null;
        }
    }
}
