/*
 * Extends the Aliyun VOD player to remember the View and Surface it was last bound to. Callers can
 * then ask whether a given view still owns the player's output. Mute changes are also logged.
 */
package com.pelvobex.traveler2.util;

import android.content.Context;
import android.view.Surface;
import android.view.View;

import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.jalredex.chat.utils.LogUtils;

public class MyAliyunVodPlayer extends AliyunVodPlayer {

    public Surface surface;
    private View layout;

    public MyAliyunVodPlayer(Context context) {
        super(context);
    }

    public boolean isCurrentLayout(View view) {
        LogUtils.d("Surface:sur:" + view + "   layout:" + layout + "   layout == view:" + (layout == view));

        return layout == view;
    }

    /**
     * Stores the view before passing the surface to the player. isCurrentLayout compares against
     * this exact reference, not by equality.
     */
    public void setTextureViewSurface(View view, Surface sur) {
        LogUtils.d("playerState:setTextureViewSurface:" + sur);
        this.surface = sur;
        this.layout = view;
        setSurface(sur);
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void setMuteMode(boolean on) {
        super.setMuteMode(on);
        LogUtils.d("setMuteMode:" + on);
    }
}
