/*
 * Plays inline video for list items and detail screens through one player instance kept in a
 * static field of Traveler2Home. A static factory, setVideo or setVideoOther, builds an adapter
 * for a Traveler2VideoHolder and wires its play button, no-network icon and seek bar. A play tap
 * checks connectivity and asks before using mobile data until the user allows it. It then either
 * toggles pause and start on the player already bound to this holder's layout, or fetches STS
 * credentials, prepares the video by id and attaches a fresh TextureView. Player callbacks update
 * the holder's buttons, and on completion a replay panel offers another video taken from a
 * random-list query.
 */
package com.pelvobex.traveler2.adapter;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.GraphicTextDetailActivity;
import com.pelvobex.traveler2.activity.Traveler2Home;
import com.pelvobex.traveler2.bean.Traveler2ListItem;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.pelvobex.traveler2.util.MyAliyunVodPlayer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.utils.WifiUtils;
import com.jalredex.race.widget.DialogHint;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Each instance holds one holder and its own flags, but the player itself comes from getVodPlayer,
 * so stopping or seeking through any adapter affects whatever video is playing.
 */
public class Traveler2VideoAdapter {

    private Activity mActivity;
    /**
     * Applied to the shared player in onPrepared, so it takes effect each time a video finishes
     * preparing through this adapter.
     */
    private boolean muteMode;
    private Traveler2VideoHolder mVideoHolder;
    /**
     * Starts false on every new adapter and becomes true once the user picks the dialog's second
     * button; after that, plays on a mobile connection skip the prompt.
     */
    private boolean isMobileMode;
    /**
     * Filled asynchronously by initReplayInfo and read by showReplay; it stays null until the
     * query succeeds, and also when the response lacks data.dataList.
     */
    private List<Traveler2ListItem.Data.Traveler2ListVo> mReplayInfo;

    public Traveler2VideoAdapter(Activity activity, boolean muteMode) {
        mActivity = activity;
        this.muteMode = muteMode;
    }

    /**
     * For type "Image" it hides the video controls and returns null. For any other type it shows
     * the duration badge, stops the shared player, clears the holder's layout and wires only the
     * click and seek listeners. Player callbacks and the TextureView are set up later, when
     * playback starts through initVideo.
     */
    public static Traveler2VideoAdapter setVideo(Activity activity, Traveler2VideoHolder videoHolder, String type, int videoTime, final String videoUrl, boolean muteMode) {
        videoHolder.vSeekLayout.setVisibility(View.GONE);
        if (TextUtils.equals(type, "Image")) {
            videoHolder.vPlay.setVisibility(View.GONE);
            videoHolder.vDuration.setVisibility(View.GONE);
            videoHolder.vTextureViewLayout.setVisibility(View.GONE);
            return null;
        } else {
            videoHolder.vTextureViewLayout.setVisibility(View.VISIBLE);
            videoHolder.vPlay.setVisibility(View.VISIBLE);
            videoHolder.vDuration.setVisibility(View.VISIBLE);
            videoHolder.vDuration.setText(Utils.getSecondToSimpleTime(videoTime));
            Traveler2VideoAdapter traveler2VideoAdapter = new Traveler2VideoAdapter(activity, muteMode);
            // Stops the shared player regardless of which holder started the video it is playing.
            traveler2VideoAdapter.getVodPlayer().stop();
            videoHolder.removeTextureView();
            traveler2VideoAdapter.setVideoListener(videoHolder, videoUrl);
            return traveler2VideoAdapter;
        }
    }

    /**
     * Identifies the item being shown, so showReplay can avoid offering the same item again as the
     * next video.
     */
    public void setSuperId(int superId) {
        mSuperId = superId;
    }

    private int mSuperId;

    /**
     * Unlike setVideo, this registers player callbacks, installs a TextureView and starts the
     * replay query straight away, with the play button hidden; the TextureView is made visible at
     * once instead of waiting for the first frame.
     */
    public static Traveler2VideoAdapter setVideoOther(Activity activity, Traveler2VideoHolder videoHolder, String videoUrl, boolean muteMode) {
        videoHolder.vSeekLayout.setVisibility(View.GONE);
        videoHolder.vTextureViewLayout.setVisibility(View.VISIBLE);
        videoHolder.vPlay.setVisibility(View.GONE);
        Traveler2VideoAdapter traveler2VideoAdapter = new Traveler2VideoAdapter(activity, muteMode);
        traveler2VideoAdapter.setVideoListener(videoHolder, videoUrl);
        traveler2VideoAdapter.setPlayerListener(videoHolder, videoUrl);
        traveler2VideoAdapter.resetTextureView(videoHolder);
        traveler2VideoAdapter.initReplayInfo(videoHolder);
        if (videoHolder.vTextureView != null) {
            videoHolder.vTextureView.setVisibility(View.VISIBLE);
        }
        return traveler2VideoAdapter;
    }

    public Traveler2VideoHolder getHolder() {
        return mVideoHolder;
    }

    public void setVideoListener(final Traveler2VideoHolder videoHolder, final String videoUrl) {
        // Without a URL or a holder nothing is wired and mVideoHolder keeps its previous value, so
        // getHolder may return null.
        if (TextUtils.isEmpty(videoUrl) || videoHolder == null) {
            return;
        }
        mVideoHolder = videoHolder;

        videoHolder.vPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playClick(videoHolder, videoUrl);
            }
        });
        if (videoHolder.vNotNet != null) {
            videoHolder.vNotNet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playClick(videoHolder, videoUrl);
                }
            });
        }
        if (videoHolder.vTextureViewLayout != null) {
            videoHolder.vTextureViewLayout.setClickable(true);
        }

        // While a finger is down, isSetSeekBar stops onSurfaceTextureUpdated from moving the bar;
        // returning false lets the SeekBar still handle the drag itself.
        videoHolder.vSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.d("onStopTrackingTouch::videoHolder.isSetSeekBar:" + videoHolder.isSetSeekBar + "   event:" + event.getAction());
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    videoHolder.isSetSeekBar = true;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    videoHolder.isSetSeekBar = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Progress is read as a percentage of the duration: with a duration of 200000
                    // ms and progress 50, rate is 50 * 200000 / 100 = 100000 ms. Progress 0 is
                    // raised to 1, so dropping the thumb at the start seeks to 1%, which is 2000
                    // ms in that example. The multiplication is done in long before the int cast.
                    long duration = getVodPlayer().getDuration();
                    int x = videoHolder.vSeekBar.getProgress();

                    if (x == 0) {
                        x = 1;
                    }
                    int rate = (int) (x * duration / 100L);
                    getVodPlayer().seekTo(rate);
                    // Keeps frame updates from overwriting the bar for 2 seconds after release, so
                    // the thumb stays where it was dropped while the player moves to the new
                    // position.
                    videoHolder.vSeekBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoHolder.isSetSeekBar = false;
                        }
                    }, 2000);
                }
                return false;
            }
        });
    }

    /**
     * Entry point for both the play button and the no-network icon.
     */
    public void playClick(final Traveler2VideoHolder videoHolder, final String videoUrl) {
        LogUtils.d("setVideoListener:vPlay");
        boolean checkNewwork = Utils.checkNewwork(mActivity);
        // The no-network icon is shown and a running video paused only when the holder has that
        // icon; otherwise an offline tap does nothing.
        if (!checkNewwork) {//没网
            if (videoHolder.vNotNet != null) {
                videoHolder.vNotNet.setVisibility(View.VISIBLE);
                videoHolder.vPlay.setVisibility(View.GONE);
                IAliyunVodPlayer.PlayerState playerState = getVodPlayer().getPlayerState();
                if (playerState == IAliyunVodPlayer.PlayerState.Started) {
                    getVodPlayer().pause();
                }
            }
        } else {
            if (videoHolder.vNotNet != null) {
                videoHolder.vNotNet.setVisibility(View.GONE);
            }
            boolean wifiConnect = WifiUtils.isWifiConnect(mActivity);
            if (wifiConnect || isMobileMode) {//是wifi或已允许使用流量
                play(videoHolder, videoUrl);
            } else {
                // The dialog's second button (click == 2) continues on mobile data and remembers
                // that choice. Any other click stops the shared player and restores the play icon.
                Utils.dialogHint(mActivity, "提示", "亲，当前无WiFi链接，你是否要使用本机流量查看视频？", "暂停播放", "继续播放", new DialogHint.CallBack() {
                    @Override
                    public void confirm(DialogHint dialog, int click) {
                        if (click == 2) {
                            play(videoHolder, videoUrl);
                            isMobileMode = true;
                        } else {
                            if (videoHolder.vPlay != null) {
                                getVodPlayer().stop();
                                videoHolder.vPlay.setVisibility(View.VISIBLE);
                                videoHolder.vPlay.setImageResource(R.mipmap.traveler2_home_item_choice_play);
                            }
                        }
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Chooses between resuming, pausing and a full reload, based on the player state and on
     * whether the player reports this holder's layout as its current one.
     */
    private void play(Traveler2VideoHolder videoHolder, String videoUrl) {
        // Clears pending messages with what 0 from the holder's handler before any state change.
        if (videoHolder.mHandler != null) {
            videoHolder.mHandler.removeMessages(0);
        }

        if (videoHolder.vNotNet != null) {
            videoHolder.vNotNet.setVisibility(View.GONE);
        }
        if (videoHolder.vDuration != null) {
            videoHolder.vDuration.setVisibility(View.GONE);
        }
        IAliyunVodPlayer.PlayerState playerState = getVodPlayer().getPlayerState();
        LogUtils.d("PlayerState:11:" + playerState);
        boolean currentLayout = getVodPlayer().isCurrentLayout(videoHolder.vTextureViewLayout);

        if (videoHolder.vReplayLayout != null) {
            videoHolder.vReplayLayout.setVisibility(View.GONE);
        }

        // The player is not on this layout: a running or paused video is stopped first, then this
        // holder's video is loaded from scratch with new credentials.
        if (!currentLayout) {
            if (playerState == IAliyunVodPlayer.PlayerState.Paused || playerState == IAliyunVodPlayer.PlayerState.Started) {
                getVodPlayer().stop();
            }
            initVideoToken(videoUrl, videoHolder);
        } else {
            if (playerState == IAliyunVodPlayer.PlayerState.Paused) {
                LogUtils.d("playerState:Started");
                start(videoHolder);
            } else if (playerState == IAliyunVodPlayer.PlayerState.Started) {
                LogUtils.d("playerState:Paused");
                pasue(videoHolder);
            } else {
                LogUtils.d("playerState:Started:reStart");
                initVideoToken(videoUrl, videoHolder);
            }
        }
    }

    /**
     * Resumes the shared player and switches the button to its playing form (type 1).
     */
    public void start(Traveler2VideoHolder videoHolder) {
        getVodPlayer().start();
        setPlayBtn(videoHolder, 1);
    }

    /**
     * Pauses the shared player and shows the play icon again (type 2).
     */
    public void pasue(Traveler2VideoHolder videoHolder) {
        getVodPlayer().pause();
        setPlayBtn(videoHolder, 2);
    }

    /**
     * Replaces the layout's children with a new TextureView that stays invisible until the
     * first-frame callback shows it. Once its SurfaceTexture exists, a Surface wrapping it is
     * handed to the player together with the layout.
     */
    public void resetTextureView(final Traveler2VideoHolder holder) {
        LogUtils.d("playerState:resetTextureView:" + holder);
        if (holder == null) {
            return;
        }

        holder.removeTextureView();
        TextureView textureView = new TextureView(mActivity);
        textureView.setVisibility(View.INVISIBLE);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
                LogUtils.d("playerState:onSurfaceTextureAvailable");
                Surface s = new Surface(surface);
                getVodPlayer().setTextureViewSurface(holder.vTextureViewLayout, s);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself once it is
                // destroyed.
                return true;
            }

            // Runs for each rendered frame, refreshing the elapsed and total labels and setting
            // the bar as a 0–100 percentage.
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                // Skipped while the user is dragging, and for 2 seconds after release.
                if (holder.isSetSeekBar) {
                    return;
                }
                long currentPosition = getVodPlayer().getCurrentPosition();
                long duration = getVodPlayer().getDuration();
                holder.vDuration0.setText(Utils.getSecondToSimpleTime((int) (currentPosition / 1000)));
                holder.vDuration1.setText(Utils.getSecondToSimpleTime((int) (duration / 1000)));
                // Guards the division while the duration is still 0. Example: a position of 30000
                // ms in a 120000 ms video gives labels from 30 and 120 seconds and progress 25.
                if (duration == 0) {
                    holder.vSeekBar.setProgress(0);
                } else {
                    int pro = (int) (currentPosition * 1.0f / duration * 100);
                    holder.vSeekBar.setProgress(pro);
                }
            }
        });
        holder.addTextureView(textureView);
    }

    /**
     * Registers callbacks on the shared player for this holder and URL; it is called from
     * setVideoOther and from initVideo after each prepare.
     */
    private void setPlayerListener(final Traveler2VideoHolder videoHolder, final String videoUrl) {
        // Stop and completion both clear the holder's layout, removing the TextureView, and
        // restore the play icon; only completion goes on to the replay panel.
        getVodPlayer().setOnStoppedListner(new IAliyunVodPlayer.OnStoppedListener() {
            @Override
            public void onStopped() {
                LogUtils.d("playerState:onStopped");
                videoHolder.removeTextureView();
                setPlayBtn(videoHolder, 0);
            }
        });
        getVodPlayer().setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                LogUtils.d("playerState:onCompletion");
                videoHolder.removeTextureView();
                setPlayBtn(videoHolder, 0);
                showReplay(videoHolder, videoUrl);
            }
        });
        getVodPlayer().setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                if (videoHolder == null || videoHolder.vTextureView == null) {
                    return;
                }
                videoHolder.vTextureView.setVisibility(View.VISIBLE);
            }
        });
        // Mute mode is applied again before starting, because the player is shared and setMuteMode
        // can be called through any adapter.
        getVodPlayer().setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                setMuteMode(muteMode);
                getVodPlayer().start();
            }
        });
        getVodPlayer().setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int i, int i1, String s) {
                Utils.toast(mActivity, "不能获取视频或者视频正在转码中");
                LogUtils.d("不能获取视频:" + s);
            }
        });
    }

    /**
     * Needs both the replay views and a non-empty replay list; otherwise the video simply ends
     * with the play button shown.
     */
    private void showReplay(final Traveler2VideoHolder videoHolder, final String videoUrl) {
        if (videoHolder.vReplayLayout == null || mReplayInfo == null || mReplayInfo.size() <= 0) {
            return;
        }
        Traveler2ListItem.Data.Traveler2ListVo vo = mReplayInfo.get(0);
        // Skips the current item when it can. With superIds [7, 9] and mSuperId 7 the panel offers
        // 9, but a single-item list [7] offers 7 itself.
        if (vo.superId == mSuperId && mReplayInfo.size() > 1) {
            vo = mReplayInfo.get(1);
        }
        videoHolder.vPlay.setVisibility(View.INVISIBLE);
        videoHolder.vReplayLayout.setVisibility(View.VISIBLE);
        videoHolder.vReplayTitle.setText(Utils.setText(vo.title));
        x.image().bind(videoHolder.vReplayImage, vo.imgUrl, Utils.getXimageOption_80());
        // Both replay buttons restart the same video in this holder through play.
        videoHolder.vReplayBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(videoHolder, videoUrl);
            }
        });
        videoHolder.vReplayBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(videoHolder, videoUrl);
            }
        });
        // The image, next and title views all open the chosen item's detail screen and then finish
        // the current activity.
        final Traveler2ListItem.Data.Traveler2ListVo finalVo = vo;
        videoHolder.vReplayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GraphicTextDetailActivity.openTravelerDetail(mActivity, finalVo.superId);
                mActivity.finish();
            }
        });
        videoHolder.vReplayNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GraphicTextDetailActivity.openTravelerDetail(mActivity, finalVo.superId);
                mActivity.finish();
            }
        });
        videoHolder.vReplayTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GraphicTextDetailActivity.openTravelerDetail(mActivity, finalVo.superId);
                mActivity.finish();
            }
        });
    }

    /**
     * Type 1 means playing: the button is hidden and set to the stop icon, and the labels are
     * hidden. Any other value, 0 after a stop or failure or 2 when paused, shows the play icon and
     * the labels. The seek layout is hidden in every case.
     */
    public void setPlayBtn(Traveler2VideoHolder videoHolder, int type) {
        LogUtils.d("playerState:setPlayBtn:type:" + type);
        videoHolder.vPlay.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        videoHolder.vSeekLayout.setVisibility(View.GONE);
        videoHolder.vPlay.setImageResource(type == 1 ? R.mipmap.traveler2_home_item_choice_stop : R.mipmap.traveler2_home_item_choice_play);
        if (videoHolder.vLabelLayout != null) {
            videoHolder.vLabelLayout.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Marks the holder as playing before the request, so the button disappears while loading; the
     * failure path restores it. The response must contain data.STStoken with accessKeyId,
     * accessKeySecret and secretToken, or getJSONObject or getString throws JSONException and
     * initVideo is never reached.
     */
    private void initVideoToken(final String vid, final Traveler2VideoHolder videoHolder) {
        setPlayBtn(videoHolder, 1);
        ToNetTraveler2.getInstance().getVideoToken(mActivity, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                // the response carries STS credentials, so only the event is logged
                LogUtils.d("getVideoToken");
                JSONObject jsonObject = new JSONObject(result);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject stStoken = data.getJSONObject("STStoken");
                String accessKeyId = stStoken.getString("accessKeyId");
                String accessKeySecret = stStoken.getString("accessKeySecret");
                String secretToken = stStoken.getString("secretToken");
                // The value is discarded, but getString still throws if the key is missing.
                stStoken.getString("expireTime");
                initVideo(vid, accessKeyId, accessKeySecret, secretToken, videoHolder);
                // Refreshes the replay list each time a video is loaded, so the completion panel
                // gets new candidates.
                initReplayInfo(videoHolder);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                setPlayBtn(videoHolder, 0);
            }
        });
    }

    /**
     * Runs only for holders with a replay panel and a destination. The query is filtered by the
     * destination's code and level and by the "Video" type, and its result replaces mReplayInfo
     * when it arrives.
     */
    private void initReplayInfo(final Traveler2VideoHolder videoHolder) {
        if (videoHolder.vReplayLayout == null || videoHolder.destinationInfo == null) {
            return;
        }
        ToNetTraveler2.getInstance().queryRandomSupers(mActivity, 2, 1, 2, videoHolder.destinationInfo.destinationCode + "", videoHolder.destinationInfo.destinationLevel, "Video", new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                LogUtils.d("initReplayInfo:" + result);
                mReplayInfo = getList(result);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                LogUtils.d("请求错误:", exception.toString());
            }

            // Returns null rather than an empty list when parsing fails or data or dataList is
            // missing.
            private List<Traveler2ListItem.Data.Traveler2ListVo> getList(String result) {
                List<Traveler2ListItem.Data.Traveler2ListVo> dataList = null;
                Traveler2ListItem base = GsonUtils.fromJson(result, Traveler2ListItem.class);
                if (base != null && base.data != null && base.data.dataList != null) {
                    dataList = base.data.dataList;
                }
                return dataList;
            }
        });
    }

    /**
     * Prepares the video by id with the STS credentials; autoplay and the onPrepared callback then
     * start it. Right after prepareAsync, callbacks are registered again and a new TextureView is
     * installed for this holder.
     */
    private void initVideo(String vid, String akid, String aks, String token, final Traveler2VideoHolder videoHolder) {
        if (getVodPlayer() != null) {
            LogUtils.d("playerState:initVideo");

            AliyunVidSts mVidSts = new AliyunVidSts();
            mVidSts.setVid(vid);
            mVidSts.setAcId(akid);
            mVidSts.setAkSceret(aks);
            mVidSts.setSecurityToken(token);
            getVodPlayer().prepareAsync(mVidSts);
            setPlayerListener(videoHolder, vid);
            resetTextureView(videoHolder);
        }
    }

    /**
     * Lazily creates the single player in Traveler2Home's static field from the application
     * context, with autoplay on; every adapter reuses that instance.
     */
    public MyAliyunVodPlayer getVodPlayer() {
        if (Traveler2Home.mAliyunVodPlayer == null) {
            Traveler2Home.mAliyunVodPlayer = new MyAliyunVodPlayer(mActivity.getApplicationContext());
            Traveler2Home.mAliyunVodPlayer.setAutoPlay(true);
        }
        return Traveler2Home.mAliyunVodPlayer;
    }

    /**
     * Applies to the shared player, so it affects whatever video that player is handling.
     */
    public void setMuteMode(boolean muteMode) {
        getVodPlayer().setMuteMode(muteMode);
    }
}
