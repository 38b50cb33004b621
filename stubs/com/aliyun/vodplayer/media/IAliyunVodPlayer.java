package com.aliyun.vodplayer.media;

/*
 * Stand-in for the Aliyun VOD player (not the app's code; the renderer is not rebuilt): the player's states and
 * listeners as the app uses them; see AliyunVodPlayer.
 */

public interface IAliyunVodPlayer {

    enum PlayerState {
        Idle,
        Prepared,
        Started,
        Paused,
        Stopped,
        Completion,
        Released
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnStoppedListener {
        void onStopped();
    }

    interface OnErrorListener {
        void onError(int what, int extra, String message);
    }
}
