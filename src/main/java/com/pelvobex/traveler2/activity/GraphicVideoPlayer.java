/*
 * Shows one video post full-screen, using a Traveler2Detail parsed from the intent's "json" extra.
 * onCreate parses the data, places this layout's player views into a Traveler2VideoHolder and
 * hands it to Traveler2VideoAdapter to start playback, then fills the author row. Playback runs on
 * the static player held by Traveler2Home, so pausing here affects that shared instance. All
 * clicks go through onViewClicked. Praise calls the server and broadcasts the result, while share
 * and reward only post EventBus events for other subscribers. The holder's lock flag hides the
 * overlay controls and makes the back key do nothing.
 */
package com.pelvobex.traveler2.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.entitys.ShareWH;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler.http.ToHttp;
import com.pelvobex.traveler2.adapter.Traveler2VideoAdapter;
import com.pelvobex.traveler2.adapter.Traveler2VideoHolder;
import com.pelvobex.traveler2.bean.Traveler2Detail;
import com.pelvobex.traveler2.widget.CircleImageView;
import com.jalredex.chat.bean.EventBusInvert;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.quickindex.DialogApplyFriend;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;
import com.jalredex.race.bean.EventBusGraphicReward;
import com.jalredex.race.bean.EventBusTraveler2Praise;
import com.yolanda.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 视频播放页
 */
public class GraphicVideoPlayer extends BaseActivity {

    @BindView(R.id.traveler2_home_item_new_item_SurfaceView)
    PercentRelativeLayout vSurfaceView;

    @BindView(R.id.traveler2_home_item_new_item_image)
    ImageView vBackgroundImage;

    @BindView(R.id.graphic_video_player_shadow_1)
    ImageView vShadow1;

    @BindView(R.id.graphic_video_player_shadow_2)
    ImageView vShadow2;

    @BindView(R.id.traveler2_home_item_new_item_play)
    ImageView vPlay;

    @BindView(R.id.traveler2_home_item_new_item_duration_0)
    TextView vDuration0;

    @BindView(R.id.traveler2_home_item_new_item_seekBar)
    SeekBar vSeekBar;

    @BindView(R.id.traveler2_home_item_new_item_duration_1)
    TextView vDuration1;

    @BindView(R.id.traveler2_home_item_new_item_seek_layout)
    PercentRelativeLayout vSeekLayout;

    @BindView(R.id.graphic_video_player_title)
    TextView vTitle;

    @BindView(R.id.graphic_video_player_ico)
    CircleImageView vIco;

    @BindView(R.id.graphic_video_player_sex)
    ImageView vSex;

    @BindView(R.id.graphic_video_player_nickName)
    TextView vNickName;

    @BindView(R.id.graphic_video_player_grade)
    ImageView vGrade;

    @BindView(R.id.graphic_video_player_addFriend)
    View vAddFriend;

    @BindView(R.id.graphic_video_player_share)
    ImageView vShare;

    @BindView(R.id.graphic_video_player_praise)
    ImageView vPraise;

    @BindView(R.id.graphic_video_player_reward)
    ImageView vReward;

    @BindView(R.id.graphic_video_player_lock)
    ImageView vLock;

    @BindView(R.id.graphic_video_player_title_layout)
    PercentLinearLayout vTitleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, so the no-title and fullscreen
        // setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.graphic_video_player);
        // Binding has to follow setContentView, because it looks up the @BindView fields and click
        // targets in the content just set.
        ButterKnife.bind(this);

        // Order matters: initIntent sets mData, and initVideo and initView both read it and skip
        // their data-dependent work when it is null.
        initIntent();
        initVideo();
        initView();

    }

    private void initIntent() {
        String json = getIntent().getStringExtra("json");
        // mData may end up null, and every later use checks for that before reading it.
        mData = GsonUtils.fromJson(json, Traveler2Detail.class);
    }

    @Override
    public void finish() {
        LogUtils.d("setRequestedOrientation");
        // Every close path ends here, including back, the close buttons and reward, so each one
        // forces portrait and reports RESULT_OK to the caller.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player instance is shared through Traveler2Home, so it is paused only if it is
        // actually playing; setPlayBtn(mVideoHolder, 2) then updates the holder's play button
        // through the adapter.
        if (Traveler2Home.mAliyunVodPlayer != null && Traveler2Home.mAliyunVodPlayer.isPlaying()) {
            Traveler2Home.mAliyunVodPlayer.pause();
            mTraveler2VideoAdapter.setPlayBtn(mVideoHolder, 2);
        }
    }

    private void initView() {
        if (mData != null) {
            vTitle.setText(Utils.setText(mData.title));
            if (mData.userInfo != null) {
                // Only the exact value "MALE" selects the sex icon; any other value, including
                // null, leaves it unselected.
                vSex.setSelected(TextUtils.equals(mData.userInfo.sex, "MALE"));
                x.image().bind(vIco, mData.userInfo.headPic, Utils.getXimageOption_80());//头像
                // The userId is passed as a string, and AiyouUtils decides whether a remark name
                // replaces the nickname.
                vNickName.setText(AiyouUtils.getRemarkName(mData.userInfo.userId+"",mData.userInfo.nickName));//昵称

                String grade = mData.userInfo.grade;
                int gradeIcoId;

                // COMMON, SILVER, GOLD and SENIOR map to grade icons 1 to 4; a null or
                // unrecognised grade falls back to icon 1, the same as COMMON.
                if (TextUtils.equals("COMMON", grade)) {//普通用户
                    gradeIcoId = R.mipmap.traveler2_home_grade_1;
                } else if (TextUtils.equals("SILVER", grade)) {//银牌用户
                    gradeIcoId = R.mipmap.traveler2_home_grade_2;
                } else if (TextUtils.equals("GOLD", grade)) {//金牌用户
                    gradeIcoId = R.mipmap.traveler2_home_grade_3;
                } else if (TextUtils.equals("SENIOR", grade)) {
                    gradeIcoId = R.mipmap.traveler2_home_grade_4;
                } else {
                    gradeIcoId = R.mipmap.traveler2_home_grade_1;
                }
                vGrade.setImageResource(gradeIcoId);//等级图标

                boolean isFriend = AiyouUtils.isFriend(this,"" + mData.userInfo.userId);//是不是好友
                // The add-friend button is hidden when the author's id equals
                // Utils.getChatActivityId(this) or the author is already a friend, and shown in
                // every other case.
                if (TextUtils.equals(Utils.getChatActivityId(this),"" + mData.userInfo.userId) || isFriend) {
                    vAddFriend.setVisibility(View.GONE);
                } else {
                    vAddFriend.setVisibility(View.VISIBLE);
                }
            }

            x.image().bind(vBackgroundImage, mData.imgUrl);//播放按钮背景
            // This is the initial praise state; praise() later sets it from the server's reply.
            vPraise.setSelected(mData.praise);//点赞

        }
    }

    private Traveler2Detail mData;
    private Traveler2VideoHolder mVideoHolder;
    private Traveler2VideoAdapter mTraveler2VideoAdapter;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press while the holder is locked is swallowed by returning true, so the screen
        // stays open. Other keys, and back when unlocked, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mVideoHolder != null && mVideoHolder.mLock) {
            //锁定状态下不执行这里的代码段
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void initVideo() {
        // The holder carries this screen's player views to Traveler2VideoAdapter, which drives the
        // playback UI through them.
        mVideoHolder = new Traveler2VideoHolder();

        mVideoHolder.vTextureViewLayout = vSurfaceView;
        mVideoHolder.vPlay = vPlay;

        mVideoHolder.vSeekLayout = vSeekLayout;
        mVideoHolder.vDuration0 = vDuration0;
        mVideoHolder.vDuration1 = vDuration1;
        mVideoHolder.vSeekBar = vSeekBar;

        // These views are looked up directly instead of bound, so the casts fail at runtime if the
        // layout's view types differ.
        mVideoHolder.vNotNet = (ImageView) findViewById(R.id.traveler2_home_item_new_item_not_net);//没有网络提示引导
        mVideoHolder.vReplayBtn1 = findViewById(R.id.traveler2_home_item_new_item_replay_btn1);//重播按钮
        mVideoHolder.vReplayBtn2 = findViewById(R.id.traveler2_home_item_new_item_replay_btn2);//重播按钮
        mVideoHolder.vReplayLayout = findViewById(R.id.traveler2_home_item_new_item_replay_layout);//重播布局
        mVideoHolder.vReplayNext = findViewById(R.id.traveler2_home_item_new_item_replay_next);//下一条视频
        mVideoHolder.vReplayImage = (ImageView) findViewById(R.id.traveler2_home_item_new_item_replay_image);//重播布局背景图片
        mVideoHolder.vReplayTitle = (TextView) findViewById(R.id.traveler2_home_item_new_item_replay_title);//重播布局的标题

        // The no-network hint and the replay overlay start hidden; the adapter controls them after
        // this.
        mVideoHolder.vNotNet.setVisibility(View.GONE);
        mVideoHolder.vReplayLayout.setVisibility(View.GONE);

        if (mData != null) {
            mVideoHolder.destinationInfo = mData.destinationInfo;
            // mTraveler2VideoAdapter stays null when mData is null, and in that case playback is
            // never started from here.
            mTraveler2VideoAdapter = Traveler2VideoAdapter.setVideoOther(this, mVideoHolder, mData.videoUrl, false);
            mTraveler2VideoAdapter.start(mVideoHolder);
        }
    }

    @OnClick({R.id.graphic_video_player_smallscreen,
            R.id.graphic_video_player_back,
            R.id.graphic_video_player_ico,
            R.id.graphic_video_player_addFriend,
            R.id.graphic_video_player_lock,
            R.id.graphic_video_player_praise,
            R.id.graphic_video_player_share,
            R.id.graphic_video_player_reward})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Dispatch is by view id; every id listed in @OnClick has a branch here.
        if (id == R.id.graphic_video_player_smallscreen//点击关闭按钮
                || id == R.id.graphic_video_player_back) {//点击返回按钮
            finish();//关闭当前页面

        } else if (id == R.id.graphic_video_player_ico) {//点击头像
            if (mData != null
                    && mData.userInfo != null) {
                AiyouUtils.openMeInfo(this, "" + mData.userInfo.userId);
            }

        } else if (id == R.id.graphic_video_player_addFriend) {//点加好友
            // Adding a friend needs a logged-in user; otherwise the login screen opens instead.
            if (AiyouUtils.isLogin()){
                if (mData != null
                        && mData.userInfo != null) {
                    DialogApplyFriend dialogApplyFriend = new DialogApplyFriend();
                    Bundle bundle = new Bundle();
                    bundle.putString("userId",""+mData.userInfo.userId);
                    dialogApplyFriend.setArguments(bundle);
                    // The callback shows a toast and does not read its boolean argument.
                    dialogApplyFriend.setCallBack(new DialogApplyFriend.CallBack() {
                        @Override
                        public void success(boolean success) {
                            Utils.toast(GraphicVideoPlayer.this,"申请成功");
                        }
                    });
                    dialogApplyFriend.show(getFragmentManager(),"DialogApplyFriend");
                }
            }else {
                AiyouUtils.openLogin(this);
            }

        } else if (id == R.id.graphic_video_player_lock) {//点击锁屏
            // Lock toggles with each tap. The holder's mLock flag is what onKeyDown checks, and
            // the seek bar is hidden on both lock and unlock. vLock itself is not touched by
            // showBtn, so it stays visible to unlock again.
            vLock.setSelected(!vLock.isSelected());
            if (mVideoHolder != null) {
                mVideoHolder.mLock = vLock.isSelected();
                mVideoHolder.vSeekLayout.setVisibility(View.GONE);
            }
            showBtn(vLock.isSelected());

        } else if (id == R.id.graphic_video_player_praise) {//点击点赞
            if (AiyouUtils.isLogin()) {
                praise();
            }else {
                AiyouUtils.openLogin(this);
            }

        } else if (id == R.id.graphic_video_player_share) {//点击分享
            shared();

        } else if (id == R.id.graphic_video_player_reward) {//点击赞赏
            // The reward itself is handled by whoever subscribes to EventBusGraphicReward; this
            // screen then closes.
            EventBus.getDefault().post(new EventBusGraphicReward());
            finish();
        }
    }

    private void showBtn(boolean show) {
        // The parameter is inverted relative to its name: showBtn(true), called when locking,
        // hides the shadows, play button, title bar, share, praise and reward; showBtn(false)
        // shows them again.
        int is = show ? View.GONE : View.VISIBLE;
        vShadow1.setVisibility(is);
        vShadow2.setVisibility(is);
        vPlay.setVisibility(is);
        vTitleLayout.setVisibility(is);
        vShare.setVisibility(is);
        vPraise.setVisibility(is);
        vReward.setVisibility(is);
    }

    private void praise() {
        if (mData != null) {
            // The button is disabled and a loading dialog is shown while the request runs, so
            // repeated taps can't send overlapping requests. Both callbacks re-enable it.
            vPraise.setEnabled(false);
            showLoadingDialog();
            // The post is identified by mData.superId sent as a string.
            ToHttp.getInstance().savePraise(this, 0, "" + mData.superId, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    // The button is re-enabled and the dialog dismissed before parsing, so a
                    // JSONException thrown below does not leave the button disabled.
                    vPraise.setEnabled(true);
                    dismissLoadingDialog();

                    String json = response.get();
                    LogUtils.d("savePraise:" + json);

                    JSONObject jsonObject = new JSONObject(json);
                    String retcode = jsonObject.optString("retcode");
                    // Only retcode "0" is acted on. On that path a missing "data" object or
                    // "isPraise" key throws JSONException out of onSucceed, and any other retcode
                    // does nothing.
                    if (TextUtils.equals("0", retcode)) {
                        String isPraise = jsonObject.getJSONObject("data").getString("isPraise");
                        // "Yes" selects the icon and posts a praise event built with 1; "No"
                        // deselects it and posts one built with -1; any other value changes
                        // nothing.
                        if (TextUtils.equals(isPraise, "Yes")) {
                            Utils.toast(GraphicVideoPlayer.this, "点赞成功");
                            vPraise.setSelected(true);

                            EventBus.getDefault().post(new EventBusTraveler2Praise().build(1));

                        } else if (TextUtils.equals(isPraise, "No")) {
                            Utils.toast(GraphicVideoPlayer.this, "点赞取消");
                            vPraise.setSelected(false);

                            EventBus.getDefault().post(new EventBusTraveler2Praise().build(-1));
                        }
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    // On failure the icon keeps its previous selected state; only the dialog and
                    // the enabled state are restored.
                    Utils.toast(GraphicVideoPlayer.this, "点赞失败,请稍后再试");
                    dismissLoadingDialog();
                    vPraise.setEnabled(true);
                }
            });
        }
    }

    private void shared() {
        if (mData != null) {
            // The share page address carries the post's superId as its query parameter.
            String url = "https://share.example:18811/web_app/webApp/view/travelerSay/sharePage.html?superId=" + mData.superId;

            ShareWH data = new ShareWH();

            data.title = mData.title;
            data.titleUrl = url;
            String ShareContent = getIntent().getStringExtra("ShareContent");
            // The "ShareContent" extra becomes the text, or an empty string if it is absent;
            // comment and site reuse that same text.
            data.text = ShareContent == null ? "" : ShareContent;
            data.url = url;
            data.comment = data.text;
            data.site = data.text;
            data.siteUrl = url;
            data.imageUrl = mData.imgUrl;

            // Nothing is shared directly here. The ShareWH is serialized to JSON and posted
            // together with superId in an EventBusInvert, and a subscriber elsewhere performs the
            // share.
            EventBusInvert eventBusInvert = new EventBusInvert();
            eventBusInvert.travelerId = mData.superId;
            eventBusInvert.json = GsonUtils.getGson().toJson(data);

            EventBus.getDefault().post(eventBusInvert);
        }
    }

}
