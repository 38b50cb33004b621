package com.aliyun.vodplayer.media;

/*
 * Stand-in for the Aliyun VOD player (not the app's code; the renderer and the video service are not rebuilt). It
 * accepts a source and goes through a player's states, with no picture: prepareAsync reports onPrepared (or onError
 * for a source without a video id); start reports the first frame and, as there is nothing to play, completion at
 * once (duration 0). Listeners are called on the main thread.
 */

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

public class AliyunVodPlayer implements IAliyunVodPlayer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlayerState mState = PlayerState.Idle;
    private Surface mSurface;
    private boolean mAutoPlay;
    private boolean mMute;
    private OnPreparedListener mPreparedListener;
    private OnFirstFrameStartListener mFirstFrameListener;
    private OnCompletionListener mCompletionListener;
    private OnStoppedListener mStoppedListener;
    private OnErrorListener mErrorListener;

    public AliyunVodPlayer(Context context) {
    }

    public void prepareAsync(final AliyunVidSts source) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (source == null || source.getVid() == null || source.getVid().length() == 0) {
                    if (mErrorListener != null) {
                        mErrorListener.onError(1, 0, "No video id.");
                    }
                    return;
                }
                mState = PlayerState.Prepared;
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared();
                }
            }
        });
    }

    public void start() {
        if (mState != PlayerState.Prepared && mState != PlayerState.Paused) {
            return;
        }
        mState = PlayerState.Started;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState != PlayerState.Started) {
                    return;
                }
                if (mFirstFrameListener != null) {
                    mFirstFrameListener.onFirstFrameStart();
                }
                mState = PlayerState.Completion;
                if (mCompletionListener != null) {
                    mCompletionListener.onCompletion();
                }
            }
        });
    }

    public void pause() {
        if (mState == PlayerState.Started) {
            mState = PlayerState.Paused;
        }
    }

    public void stop() {
        if (mState == PlayerState.Idle || mState == PlayerState.Stopped || mState == PlayerState.Released) {
            return;
        }
        mState = PlayerState.Stopped;
        if (mStoppedListener != null) {
            mStoppedListener.onStopped();
        }
    }

    public void release() {
        mState = PlayerState.Released;
        mSurface = null;
    }

    /**
     * An empty body in this stub: the position is ignored, unlike the real player, which moves
     * playback to it.
     */
    public void seekTo(int position) {
    }

    public PlayerState getPlayerState() {
        return mState;
    }

    public boolean isPlaying() {
        return mState == PlayerState.Started;
    }

    /** In milliseconds; nothing is loaded, so 0. */
    public long getDuration() {
        return 0;
    }

    /**
     * Always 0 in this stub, where the real player reports how far playback has gone.
     */
    public long getCurrentPosition() {
        return 0;
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    /**
     * Kept but never read in this stub, so prepareAsync never starts playback by itself; the real
     * player with auto-play on begins playing once prepared.
     */
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setMuteMode(boolean on) {
        mMute = on;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener listener) {
        mFirstFrameListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    public void setOnStoppedListner(OnStoppedListener listener) {
        mStoppedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }
}
