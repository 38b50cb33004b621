/*
 * Shows a user's profile page, either the signed-in user's own or someone else's, depending on
 * whether the intent's userId equals ChatActivity.userId. onCreate, and onResume when the static
 * needToRefresh flag is set, rebuild the adapter, set the self-or-other controls, wire the scroll
 * handlers and call initData. initData fires eight independent requests, and each reply records
 * success or failure under its own key through saveResultState. initResultHandler then shows
 * either the content or the reload panel once all eight keys exist. loadRemarksHandler joins
 * replies that can arrive in any order, and clicks and returning screens update the cached
 * UserInfo and UserInfoExtra in place.
 */
package com.pelvobex.cn.ui.activity.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.aiyou.http.ToNet;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.activity.CropperActivity;
import com.pelvobex.cn.listener.OnGetDataListener;
import com.pelvobex.cn.model.LineModel.UpLoadPicsModelV2;
import com.pelvobex.cn.model.UserModel.UserInfoExtraModel;
import com.pelvobex.cn.model.UserModel.UserInfoModel;
import com.pelvobex.cn.model.biz.IUserBiz;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.UserBizImpl;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.show.ShowInfo;
import com.pelvobex.cn.model.entity.show.ShowVo;
import com.pelvobex.cn.model.entity.user.UserInfo;
import com.pelvobex.cn.model.entity.user.UserInfoExtra;
import com.pelvobex.cn.network.http.HttpManager;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.adapter.ShowListAdapter;
import com.pelvobex.cn.ui.widget.EditTextDialog;
import com.pelvobex.cn.ui.widget.MyListView;
import com.pelvobex.cn.ui.widget.UserIndexDialog;
import com.pelvobex.huzhu.http.ToNetHuZhu;
import com.pelvobex.traveler2.bean.Traveler2ListItem;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.pelvobex.tribe.ethnic.http.ToNetEthnic;
import com.pelvobex.tribe.weekend.ui.view.ConfrimOrCancelDialog;
import com.pelvobex.tribe.weekend.util.FormatUtils;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.EventBusDelContact;
import com.jalredex.chat.bean.EventButModifyRemarkName;
import com.jalredex.chat.bean.NewFriendTable;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogCamera;
import com.jalredex.chat.widget.gesture.ZoomImageActivity;
import com.jalredex.chat.widget.quickindex.DialogApplyFriend;
import com.jalredex.percent.PercentLinearLayout;
import com.yolanda.nohttp.rest.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 用户主页
 *
 */
public class UserIndexActivity extends BaseActivity {

    /**
     * The views below are injected by ButterKnife.bind in onCreate and stay null before that call,
     * so no method that touches them may run earlier.
     */
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_nickName)
    TextView tv_nickName;
    @BindView(R.id.iv_user_sex)
    ImageView iv_user_sex;
    @BindView(R.id.tv_remarkName)
    TextView tv_remarkName;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.iv_me_bg)
    ImageView iv_me_bg;
    /**
     * The scroll view holds the whole page. Its scroll position drives both the title fade in
     * initGradual and the load-more check in initEvent, and it is hidden when initResultHandler
     * shows the error panel.
     */
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    /**
     * The scroll view's single content child. Its height minus the scroll view's height is the
     * largest scroll offset, which initEvent compares against to detect the bottom.
     */
    @BindView(R.id.pll_main)
    PercentLinearLayout mLinearLayout;
    @BindView(R.id.tv_change_memoName)
    TextView tv_change_memoName;
    @BindView(R.id.tv_focus)
    TextView tv_focus;
    @BindView(R.id.tv_fans)
    TextView tv_fans;
    @BindView(R.id.tv_add_focus)
    TextView tv_add_focus;
    @BindView(R.id.tv_add_friend)
    TextView tv_add_friend;
    /**
     * This reload panel replaces mScrollView when any of the eight initial requests reports
     * failure. Its tv_reLoad button reruns initData from a clean state.
     */
    @BindView(R.id.pll_error)
    View pll_error;
    @BindView(R.id.pll_add_friend)
    View pll_add_friend;
    /**
     * The shows list is backed by mShowList through mAdapter. bindUserInfoExtra hides it for
     * another user who is not a friend and shows tv_yyx_not_friend in its place.
     */
    @BindView(R.id.lv_yyx)
    MyListView lvYouyouxiu;
    @BindView(R.id.tv_yyx_not_friend)
    View tv_yyx_not_friend;
    @BindView(R.id.pll_no_data)
    View pll_no_data;
    @BindView(R.id.tv_noMore)
    View tv_noMore;
    @BindView(R.id.iv_more)
    ImageView iv_more;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    /**
     * The title bar over the header. initGradual sets its background alpha and the title colour
     * from how far prl_bg has scrolled under the status bar.
     */
    @BindView(R.id.prl_title)
    View prlTitle;
    @BindView(R.id.prl_bg)
    View prl_bg;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_userIntro)
    TextView tv_userIntro;
    @BindView(R.id.iv_editIntroIcon)
    ImageView iv_editIntroIcon;
    @BindView(R.id.iv_level)
    ImageView iv_level;
    @BindView(R.id.iv_tribe)
    ImageView iv_tribe;
    @BindView(R.id.pll_freedom)
    View pll_freedom;
    @BindView(R.id.pll_freedom_noble)
    View pll_freedom_noble;

    @BindView(R.id.tv_realNameState)
    TextView tv_realNameState;
    @BindView(R.id.pll_tags)
    PercentLinearLayout pll_tags;
    @BindView(R.id.tv_tag_empty_hint)
    TextView tv_tag_empty_hint;

    @BindView(R.id.pll_tag)
    PercentLinearLayout pllTags;
    @BindView(R.id.tv_lvka_count)
    TextView tv_lvka_count;
    @BindView(R.id.tv_together_count)
    TextView tv_together_count;
    @BindView(R.id.tv_huzhu_count)
    TextView tv_huzhu_count;
    @BindView(R.id.tv_ethnic_count)
    TextView tv_ethnic_count;

    private IUserBiz userBiz;
    /**
     * Filled by the queryUserInfo reply and null until then. The avatar, friend, intro and remark
     * paths check it before use.
     */
    UserInfo mUserInfo;
    /**
     * Filled by the queryUserInfoExtra reply. The follow, add-friend and delete actions later
     * change its attention, friend and myFansCount values locally, so the page reflects them
     * without a reload.
     */
    UserInfoExtra mUserInfoExtra;
    String userId;
    /**
     * True when the shown user is the signed-in user. It picks the own-shows or friend-shows query
     * and the button labels, and it decides which edit actions are offered.
     */
    boolean isSelf;

    ShowListAdapter mAdapter;

    /**
     * The request code for the crop screen. onActivityResult matches it to start the avatar
     * upload.
     */
    int RequestCode_Cropper = 10010;
    DialogCamera dialogCamera;
    private IVoLineBaseBiz lineBiz;

    /**
     * A static flag shared by every instance of this screen. It is set before leaving for login,
     * the profile web page or the remark dialog, so the next onResume reloads everything once and
     * clears the flag.
     */
    public static boolean needToRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_index);
        ButterKnife.bind(this);// 绑定
        userBiz = new UserBizImpl(this);
        lineBiz = new VoLineBaseImpl(this);
        userId = getIntent().getStringExtra("userId");
        // TextUtils.equals treats two nulls as equal and one null as unequal. So with no userId
        // extra and no signed-in id, the page counts as the user's own.
        isSelf = TextUtils.equals(userId, ChatActivity.userId);
        // The adapter wraps mShowList itself, so later addAll calls plus notifyDataSetChanged are
        // enough to show new pages.
        mAdapter = new ShowListAdapter(UserIndexActivity.this, isSelf, mShowList);
        lvYouyouxiu.setAdapter(mAdapter);
        // The controls for the own or other view are set before initData, so the replies only fill
        // in values and never race with the visibility choices made here.
        initViewByIsSelf();
        initEvent();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so a second onResume does not reload again. isSelf is
        // recomputed because a login in between may have changed ChatActivity.userId. Calling
        // initEvent again adds one more scroll-change listener to the view tree observer each time
        // this branch runs.
        if (needToRefresh) {
            needToRefresh = false;
            isSelf = TextUtils.equals(userId, ChatActivity.userId);
            mAdapter = new ShowListAdapter(UserIndexActivity.this, isSelf, mShowList);
            lvYouyouxiu.setAdapter(mAdapter);
            initViewByIsSelf();
            initEvent();
            initData();
        }
    }

    /**
     * Opens this screen for the given user id. The id travels as the "userId" extra that onCreate
     * reads.
     */
    public static void startActivity(Context context, String userId) {
        Intent intent = new Intent(context, UserIndexActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * Switches the controls between the own-page and other-user layouts. For the user's own page,
     * the remark button opens profile editing, the intro edit icon shows, and the add-friend row
     * and more menu are hidden.
     */
    private void initViewByIsSelf() {
        tv_change_memoName.setText(isSelf ? "编辑资料" : "修改备注名");
        iv_editIntroIcon.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        pll_add_friend.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        iv_more.setVisibility(isSelf ? View.GONE : View.VISIBLE);
    }

    /**
     * Resets the paging and result state and then starts every request that fills the page. All
     * replies report through saveResultState, and the page is revealed only when all eight keys
     * are recorded.
     */
    private void initData() {
        showLoadingDialog();
        Integer intUid = null;
        // A numeric id is parsed only to decide whether the travel-card count request is made. A
        // non-numeric or null id skips that request.
        if (FormatUtils.isNumeric(userId)) {
            intUid = Integer.parseInt(userId);
        }
        // The map must be emptied before any request starts. Otherwise replies from a previous
        // load would count toward the eight and could reveal the page early, or show the error
        // panel from stale failures.
        initResultMap.clear();
        // Paging restarts at page 0 and the list is emptied, so a reload does not append the first
        // page after old rows.
        pageNo = 0;
        yyxNoData = false;
        yyxHasMore = false;
        mShowList.clear();
        mAdapter.notifyDataSetChanged();
        userBiz.queryUserInfo(userId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // The loading dialog is dismissed on this first reply, before the other seven have
                // finished. initResultHandler dismisses it again once all are in.
                dismissLoadingDialog();
                if (obj != null && obj.length > 0) {
                    UserInfoModel model = GsonUtils.fromJson(obj[0].toString(), UserInfoModel.class);
                    if (model != null && model.getData() != null && model.getData().getUserInfo() != null) {
                        mUserInfo = model.getData().getUserInfo();
                        bindUserInfo();
                        if (!isSelf) {
                            // Asks loadRemarksHandler to fetch the remark name. That step needs
                            // both mUserInfo and a friend flag from the extras, so both replies
                            // send it, and only the one that arrives second passes its check.
                            loadRemarksHandler.sendEmptyMessage(0);
                        }
                        saveResultState("queryUserInfo", true);
                        return;
                    }
                }
                saveResultState("queryUserInfo", false);
            }

            @Override
            public void onFailed(int resultCode, String message) {
                saveResultState("queryUserInfo", false);
            }
        });

        // The extras reply carries the follow state, the friend state and the counts.
        userBiz.queryUserInfoExtra(userId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                if (obj != null && obj.length > 0) {
                    UserInfoExtraModel model = GsonUtils.fromJson(obj[0].toString(), UserInfoExtraModel.class);
                    if (model != null && model.data != null && model.data.memberExtra != null) {
                        mUserInfoExtra = model.data.memberExtra;
                        bindUserInfoExtra();
                        if (!isSelf) {
                            loadRemarksHandler.sendEmptyMessage(0);
                            // Message 1 settles the empty-list hints. It needs both this reply and
                            // the first shows page, so the shows listener sends it as well.
                            loadRemarksHandler.sendEmptyMessage(1);
                        }
                        saveResultState("queryUserInfoExtra", true);
                        return;
                    }
                }
                saveResultState("queryUserInfoExtra", false);
            }

            @Override
            public void onFailed(int resultCode, String message) {
                saveResultState("queryUserInfoExtra", false);
            }
        });
        // Reads data.list as a list of strings. A missing field, a non-object body or a null list
        // throws inside the try and is recorded as a failure.
        userBiz.selectMemberTagList(userId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                try {
                    JSONObject object = new JSONObject(obj[0].toString());
                    JSONObject data = object.getJSONObject("data");
                    ArrayList<String> list = GsonUtils.fromJson(data.getString("list"), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    tagList.clear();
                    tagList.addAll(list);
                    initTags();
                    saveResultState("selectMemberTagList", true);
                } catch (Exception e) {
                    e.printStackTrace();
                    saveResultState("selectMemberTagList", false);
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                saveResultState("selectMemberTagList", false);
            }
        });
        // Only data.totalCount from this reply is used, and it fills the together count. A missing
        // field throws and records failure.
        lineBiz.myTogetherDetailList(1, 1, "publish", userId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                try {
                    LogUtils.d("testlog", "myTogetherDetailList:" + obj[0].toString());
                    JSONObject object = new JSONObject(obj[0].toString());
                    JSONObject data = object.getJSONObject("data");
                    int totalCount = data.getInt("totalCount");
                    tv_together_count.setText(String.valueOf(totalCount));
                    saveResultState("myTogetherDetailList", true);
                } catch (Exception e) {
                    e.printStackTrace();
                    saveResultState("myTogetherDetailList", false);
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                saveResultState("myTogetherDetailList", false);
            }
        });
        // The mutual-help count comes from data.num. Any JSON error lands in the catch and records
        // failure under its key.
        ToNetHuZhu.getInstance().getMutualCountByIdOrToken(this, 1, userId,
                new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        LogUtils.d("testlog", "getMutualCountByIdOrToken:" + response.get());
                        try {
                            JSONObject object = new JSONObject(response.get());
                            JSONObject data = object.getJSONObject("data");
                            int totalCount = data.getInt("num");
                            tv_huzhu_count.setText(String.valueOf(totalCount));
                            saveResultState("getMutualCountByIdOrToken", true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            saveResultState("getMutualCountByIdOrToken", false);
                        }
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        LogUtils.d("请求onFailed,url:" + exception.getMessage());
                        saveResultState("getMutualCountByIdOrToken", false);
                    }
                });
        // When the id is not numeric the request is skipped, but its key is still recorded as
        // true. This keeps the count able to reach eight so the page can show.
        if (intUid != null) {
            ToNetTraveler2.getInstance().queryMySuperDetail(getActivity(), 1, 1,1, "publish", userId, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            LogUtils.d("请求结果", "queryMySuperDetail:" + response.get());
                            Traveler2ListItem item = GsonUtils.fromJson(response.get(), Traveler2ListItem.class);
                            if (item != null && item.data != null) {
                                tv_lvka_count.setText("" + item.data.totalCount);
                                saveResultState("queryMySuperDetail", true);
                            } else {
                                saveResultState("queryMySuperDetail", false);
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            LogUtils.d("请求失败", "queryMySuperDetail:" + exception.toString());
                            saveResultState("queryMySuperDetail", false);
                        }
                    }
            );
        } else {
            saveResultState("queryMySuperDetail", true);
        }

        // The first page of shows, page 0 of size 10, uses the own-shows query for the signed-in
        // user and the friend query otherwise. Both report to yyxListener.
        if (isSelf) {
            userBiz.queryOwnShow(pageNo, pageSize, yyxListener);
        } else {
            userBiz.queryFriendShow(userId, pageNo, pageSize, yyxListener);
        }

        // For the user's own page an empty string is passed in place of the id. The reply's
        // data.count fills the ethnic group count.
        ToNetEthnic.getInstance().selectLeaderTheEthnicGroup(this,isSelf?"":userId,13,new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                LogUtils.d("请求结果",response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    JSONObject data = object.getJSONObject("data");
                    int totalCount = data.getInt("count");
                    tv_ethnic_count.setText(String.valueOf(totalCount));
                    saveResultState("selectLeaderTheEthnicGroup", true);
                } catch (Exception e) {
                    saveResultState("selectLeaderTheEthnicGroup", false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                LogUtils.d("请求失败", "selectLeaderTheEthnicGroup:" + exception.getMessage());
                saveResultState("selectLeaderTheEthnicGroup", false);
            }
        });
    }

    /**
     * 记录每个接口的数据返回成功或者失败的结果，当请求数量为8个的时候，若全部成功，则显示数据，否则显示 重新加载
     * @param methodName 接口名，请避免重复
     * @param state 每个接口成功失败的结果
     */
    private void saveResultState(String methodName, boolean state) {
        // The map put replaces any earlier value for the same key, so repeat reports from one
        // request never push the count past eight. Message 0 asks initResultHandler to check
        // whether all results are in.
        initResultMap.put(methodName,state);
        initResultHandler.sendEmptyMessage(0);
    }

    /**
     * Sets up the title fade on every scroll change and load-more when the finger lifts at the
     * bottom of the scroll view.
     */
    private void initEvent() {
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                initGradual();
            }
        });
        // The touch listener only observes ACTION_UP and returns false, so the scroll view still
        // receives and handles every touch.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            private int lastY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    lastY = mScrollView.getScrollY();

                    //获取到实际的可滑动区域高度
                    if (lastY == mLinearLayout.getHeight() - mScrollView.getHeight()) {
                        // The check runs only when the finger lifts exactly at the largest scroll
                        // offset. For example, content 3000 px high in a 1800 px view gives 1200,
                        // and only then is the next page requested. There must be no empty first
                        // page and the last page must have been full.
                        if (!yyxNoData && yyxHasMore) {
                            // pageNo is raised before the request because yyxListener reads it to
                            // tell a first page from a later one.
                            pageNo++;
                            showLoadingDialog();
                            if (isSelf) {
                                userBiz.queryOwnShow(pageNo, pageSize, yyxListener);
                            } else {
                                userBiz.queryFriendShow(userId, pageNo, pageSize, yyxListener);
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Fades the title bar from transparent to opaque as the header scrolls up under the status
     * bar. The white background and gray title share one alpha value.
     */
    private void initGradual() {
        String white = "FFFFFF";
        String gray = "3e3a39";

        int barHight = Utils.getStatusBarHeight(this);
        int[] loca = new int[2];
        prl_bg.getLocationOnScreen(loca);
        float y = loca[1];
        float mHeight = prl_bg.getMeasuredHeight();
        // percent is how far the header's top has passed the status bar, relative to the header
        // height. With a 60 px bar, a 600 px header and a top at -240 px, (60 + 240) / 600 = 0.5,
        // or 50.
        float percent = (barHight - y) / mHeight;
        int percentInt = (int) (percent * 100);
        String colorWhite = "";
        String colorGray = "";
        // At 100 or more both colours are fully opaque, and below 0 they use alpha 00 and are
        // fully transparent.
        if (percentInt >= 100) {
            colorWhite = "#" + white;
            colorGray = "#" + gray;
        } else if (percentInt < 0) {
            colorWhite = "#00" + white;
            colorGray = "#00" + gray;
        }else {
            // The percent is scaled to 0-255 and written as the two hex digits of the alpha byte
            // of #AARRGGBB. So 50 becomes "#7FFFFFFF", about 50% opacity.
            String alpha = String.format("%02X", percentInt * 255 / 100);
            colorWhite = "#" + alpha + white;
            colorGray = "#" + alpha + gray;
        }

        // The icons turn gray only above 100. At exactly 100 the bar is already opaque white while
        // the back and more icons are still white.
        iv_back.setImageResource(percentInt > 100 ? R.mipmap.btn_back_gray : R.mipmap.btn_back_white);
        iv_more.setImageResource(percentInt > 100 ? R.mipmap.btn_more_gray : R.mipmap.btn_more_white);
        tvTitle.setTextColor(Color.parseColor(colorGray));
        prlTitle.setBackgroundColor(Color.parseColor(colorWhite));
    }

    /**
     * Copies the loaded user fields into the header views. Each optional text field is applied
     * only when it is non-empty, so earlier content stays for empty values.
     */
    private void bindUserInfo() {
        if (mUserInfo != null) {
            if (!TextUtils.isEmpty(mUserInfo.getNickName())) {
                tv_nickName.setText(mUserInfo.getNickName());
            }
            if (!TextUtils.isEmpty(mUserInfo.getHeadPic())) {
                // The avatar is loaded through xUtils into the circular image with the circular
                // options.
                x.image().bind(iv_avatar, mUserInfo.getHeadPic(), Utils.getXimageOptionCircular2());
            }
            if (!TextUtils.isEmpty(mUserInfo.getSex())) {
                iv_user_sex.setImageResource(TextUtils.equals("MALE", mUserInfo.getSex()) ? R.mipmap.me_male : R.mipmap.me_female);
            }
            // A cover of "#" is treated like an empty one and not loaded.
            if (!TextUtils.isEmpty(mUserInfo.getCover()) && !"#".equals(mUserInfo.getCover())) {
                x.image().bind(iv_me_bg, mUserInfo.getCover(), Utils.getXimageOptionFitXY(), new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable result) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // When the cover fails or is cancelled, the cover image view is hidden.
                        iv_me_bg.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        iv_me_bg.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
            // An empty introduction is replaced by a fixed placeholder sentence.
            tv_userIntro.setText(TextUtils.isEmpty(mUserInfo.getIntroduce()) ? "这个人太忙，忘记写简介了" : mUserInfo.getIntroduce());
            // A positive isInterTribe value shows both the tribe badge and the freedom row. Only a
            // freedom value of "NOBLE" shows the noble row.
            iv_tribe.setVisibility(mUserInfo.getIsInterTribe() > 0 ? View.VISIBLE : View.GONE);
            pll_freedom.setVisibility(mUserInfo.getIsInterTribe() > 0 ? View.VISIBLE : View.GONE);
            pll_freedom_noble.setVisibility("NOBLE".equals(mUserInfo.getFreedom()) ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(mUserInfo.getGrade())) {
                String grade = mUserInfo.getGrade();
                // Only the four grade names shown map to a level icon. Any other value leaves the
                // icon as it was.
                switch (grade) {
                    case "COMMON":
                        iv_level.setImageResource(R.mipmap.me_freedom_lv1);
                        break;
                    case "SILVER":
                        iv_level.setImageResource(R.mipmap.me_freedom_lv2);
                        break;
                    case "GOLD":
                        iv_level.setImageResource(R.mipmap.me_freedom_lv3);
                        break;
                    case "SENIOR":
                        iv_level.setImageResource(R.mipmap.me_freedom_lv4);
                        break;
                }
            }

            // The certified flag is true only when the field is the exact string "true". The "not
            // certified" text gets a trailing arrow on the user's own page, because only there
            // does tapping pll_realName open certification.
            isRealNameAuth = TextUtils.equals("true", mUserInfo.getZmCertificationPassed());
            if (isRealNameAuth) {
                tv_realNameState.setText("已认证");
            } else {
                tv_realNameState.setText(isSelf ? "未认证 >" : "未认证");
            }

            // The second auth flag is derived from whether the score text is numeric.
            isZhimaAuth = FormatUtils.isNumeric(mUserInfo.getZmScore());
        }
    }

    /**
     * Copies the extras into the location, follow, friend and count views. The follow and friend
     * buttons are styled only when viewing another user.
     */
    private void bindUserInfoExtra() {
        if (mUserInfoExtra != null) {
            // The location is shown only when both province and city are non-empty, joined by a
            // space.
            if (!TextUtils.isEmpty(mUserInfoExtra.province) && !TextUtils.isEmpty(mUserInfoExtra.city)) {
                tv_city.setText(mUserInfoExtra.province + " " + mUserInfoExtra.city);
            }
            if (!isSelf) {
                // Following shows the cancel label on a white button with orange text. Not
                // following shows the add label on a solid orange button with white text.
                tv_add_focus.setText(mUserInfoExtra.attention ? "取消关注" : "＋关注");
                tv_add_focus.setBackgroundResource(mUserInfoExtra.attention ? R.drawable.orange_round_white_solid : R.drawable.orange_round);
                tv_add_focus.setTextColor(mUserInfoExtra.attention ? Color.parseColor("#f0613e") : Color.WHITE);
                // The friend button has three states. A friend gets the chat label. A waitAccept
                // value of "SQ" gets the pending label. Anything else gets the add label. Friend
                // and pending share the white-with-blue styling.
                tv_add_friend.setText(mUserInfoExtra.friend ? "私聊" : !TextUtils.equals(mUserInfoExtra.waitAccept, "SQ") ? "＋游友" : "待验证");
                tv_add_friend.setTextColor(mUserInfoExtra.friend || TextUtils.equals(mUserInfoExtra.waitAccept, "SQ") ? Color.parseColor("#5bcaff") : Color.WHITE);
                tv_add_friend.setBackgroundResource(mUserInfoExtra.friend || TextUtils.equals(mUserInfoExtra.waitAccept, "SQ") ? R.drawable.blue_round_white_solid : R.drawable.blue_round);
                // The shows list and the remark button appear only for friends. Non-friends see
                // the not-friend hint instead.
                tv_yyx_not_friend.setVisibility(mUserInfoExtra.friend ? View.GONE : View.VISIBLE);
                lvYouyouxiu.setVisibility(mUserInfoExtra.friend ? View.VISIBLE : View.GONE);
                tv_change_memoName.setVisibility(mUserInfoExtra.friend ? View.VISIBLE : View.GONE);
            } else {
                tv_change_memoName.setVisibility(View.VISIBLE);
            }
            tv_focus.setText(String.valueOf(mUserInfoExtra.myAttentionCount));
            tv_fans.setText(String.valueOf(mUserInfoExtra.myFansCount));
        }
    }

    /**
     * Rebuilds the tag chips from tagList, or shows the empty hint when there are no tags. The
     * hint's wording invites editing on the user's own page.
     */
    private void initTags() {
        if (tagList != null && !tagList.isEmpty()) {
            tv_tag_empty_hint.setVisibility(View.GONE);
            LayoutInflater inflater = LayoutInflater.from(this);
            // Old chips are removed first so repeated calls, such as after editing tags, do not
            // stack duplicates.
            pll_tags.removeAllViews();
            for (int i = 0; i < tagList.size(); i++) {
                View view = inflater.inflate(R.layout.view_user_index_tag, null);
                TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
                tvTag.setText(tagList.get(i));
                pll_tags.addView(view);
            }
        } else {
            tv_tag_empty_hint.setVisibility(View.VISIBLE);
            tv_tag_empty_hint.setText(isSelf ? "设置个性标签 >" : "TA未设个性标签");
        }
    }

    /**
     * Dispatches every click on the page by view id. Actions that change the server state update
     * the cached models and views from the reply, without reloading.
     */
    @OnClick({R.id.prl_back, R.id.prl_avatar, R.id.tv_change_memoName, R.id.pll_focus, R.id.pll_fans,
            R.id.tv_add_focus, R.id.tv_add_friend, R.id.iv_more, R.id.pll_tag, R.id.pll_realName, R.id.pll_freedom,
            R.id.iv_editIntroIcon, R.id.pll_lvka, R.id.pll_together, R.id.pll_huzhu,R.id.tv_reLoad,R.id.pll_ethnic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.prl_back:
                finish();
                break;
            case R.id.pll_ethnic:
                // Opens the ethnic group list for this user. The 1 and false arguments are passed
                // as they stand.
                UserEthnicListActivity.startActivity(this,1,false,userId);
                break;
            case R.id.prl_avatar:
                // On the user's own page the avatar opens the camera or gallery dialog for one
                // picture. The picked path goes to the cropper, whose result comes back as
                // RequestCode_Cropper.
                if (isSelf) {
                    dialogCamera = new DialogCamera();
                    Bundle bundle = new Bundle();
                    bundle.putInt("count", 1);
                    bundle.putBoolean("type", true);
                    dialogCamera.setArguments(bundle);
                    dialogCamera.setCallBack(new DialogCamera.CallBack() {
                        @Override
                        public void callback(ArrayList<String> paths) {
                            // Only a non-empty first path is used, and an empty selection does
                            // nothing.
                            if (paths != null && !paths.isEmpty() && !TextUtils.isEmpty(paths.get(0))) {
                                final String path = paths.get(0);
                                Intent intent = new Intent(UserIndexActivity.this, CropperActivity.class);
                                intent.putExtra("path", path);
                                startActivityForResult(intent, RequestCode_Cropper);
                            }
                        }
                    });
                    dialogCamera.show(getSupportFragmentManager(), "UserIndexActivity");
                } else {
                    // For another user, tapping the avatar opens a zoom view of the current head
                    // picture, once the user info is loaded.
                    if (mUserInfo != null) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(mUserInfo.getHeadPic());
                        Intent intent = new Intent(this, ZoomImageActivity.class);
                        intent.putStringArrayListExtra("ImageList", list);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_change_memoName:
                // The flag is set before leaving, so returning from the web profile editor or the
                // remark dialog reloads the page in onResume.
                needToRefresh = true;
                if (isSelf) {
                    AiyouUtils.openWebUrl(this, "https://admin.example:18811/pelvobex_web_app/webApp//view/app/personalInformation.html?isApp=true");
                } else {
                    changeMemoName();
                }
                break;
            case R.id.pll_focus:
                UserListActivity.startActivity(this, userId, 1);
                break;
            case R.id.pll_fans:
                UserListActivity.startActivity(this, userId, 0);
                break;
            case R.id.tv_add_focus:
                // isLogin opens the login screen and returns false when no id is stored. The
                // request runs only for a signed-in user.
                if (isLogin()) {
                    showLoadingDialog();
                    ToNet.getInstance().attentionFriend(UserIndexActivity.this, ChatActivity.userId, userId, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            dismissLoadingDialog();
                            LogUtils.d("testlog", response.get());
                            // A success hands over only the data part; a retcode here (202,
                            // 403) is a refusal.
                            JSONObject object = new JSONObject(TextUtils.isEmpty(response.get()) ? "{}" : response.get());
                            // An empty body is parsed as "{}", which has no retcode, so it falls
                            // through to the toggle like a success.
                            if (object.has("retcode") && !TextUtils.equals(object.optString("retcode"), "1")) {
                                String retmsg = object.optString("retmsg");
                                showToast(TextUtils.isEmpty(retmsg) ? "数据异常" : retmsg);
                                return;
                            }
                            if (mUserInfoExtra != null) {
                                // The follow state is flipped locally from the cached value, not
                                // read from the reply. Label, background and colour are restyled
                                // to match.
                                mUserInfoExtra.attention = !mUserInfoExtra.attention;
                                tv_add_focus.setText(mUserInfoExtra.attention ? "取消关注" : "＋关注");
                                tv_add_focus.setBackgroundResource(mUserInfoExtra.attention ? R.drawable.orange_round_white_solid : R.drawable.orange_round);
                                tv_add_focus.setTextColor(mUserInfoExtra.attention ? Color.parseColor("#f0613e") : Color.WHITE);
                                // Only an accepted request toggles the follow state and moves the fan
                                // count by one. For example, 12
                                // fans becomes 13 on follow and goes back to 12 on unfollow.
                                mUserInfoExtra.myFansCount = mUserInfoExtra.attention ? mUserInfoExtra.myFansCount + 1 : mUserInfoExtra.myFansCount - 1;
                                // The fan count text is rewritten from the updated cached value.
                                tv_fans.setText(mUserInfoExtra.myFansCount + "");
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            LogUtils.d("请求onFailed,url:" + url);
                            dismissLoadingDialog();
                            showToast("网络异常");
                        }
                    });
                }
                break;
            case R.id.tv_add_friend:
                // Adding a friend or chatting needs a signed-in user and both loaded models, so
                // nothing happens before both profile replies arrive.
                if (isLogin() && mUserInfoExtra != null && mUserInfo != null) {
                    String extra = mUserInfo.getNickName();
                    // An existing friend goes straight to a one-to-one chat. The title is the
                    // remark name or the nickname, as chosen by AiyouUtils.getRemarkName.
                    if (mUserInfoExtra.friend) {
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent.putExtra("type", "单聊");
                        intent.putExtra("receiver", userId);
                        intent.putExtra("name", AiyouUtils.getRemarkName(userId, mUserInfo.getNickName()));
                        startActivity(intent);
                    } else {
                        LogUtils.d("testlog", "not friend,mUserInfoExtra.waitAccept:" + mUserInfoExtra.waitAccept);
                        // A pending request, marked by waitAccept "SQ", makes the button do
                        // nothing. The add paths below run only when no request is pending.
                        if (!TextUtils.equals(mUserInfoExtra.waitAccept, "SQ")) {
                            // Any friendsVerfiy value other than "0", including null, takes the
                            // direct add path. Only "0" opens the verification request dialog.
                            if (!TextUtils.equals("0", mUserInfoExtra.friendsVerfiy)) {//不需要验证
                                LogUtils.d("addFriend:userId:" + userId);
                                final JSONArray jsonArray = new JSONArray();
                                jsonArray.put(userId);
                                final NewFriendTable newFriendTable = new NewFriendTable();
                                newFriendTable.setState("等待认证");
                                newFriendTable.setReceiver_id(userId);
                                newFriendTable.setUser_id(ChatActivity.userId);
                                newFriendTable.setCreateTime(System.currentTimeMillis());
                                newFriendTable.setLable("自动添加");
                                // The local new-friend record is written before the request is
                                // sent. Each failure path later deletes it again by the same
                                // receiver id.
                                DbMessage.getInstance(UserIndexActivity.this).delNewFriendTable(newFriendTable.getReceiver_id());
                                DbMessage.getInstance(UserIndexActivity.this).save(newFriendTable);
                                // This add request counts only retcode "0" as success, while the
                                // follow reply above counts "1". The two endpoints use different
                                // success codes.
                                RongSendMessage.getInstance(this).sendAddContactNew("SQ", 0, ChatActivity.userId, jsonArray, "自动添加", extra, new HttpListener<String>() {
                                    @Override
                                    public void onSucceed(int what, Response<String> response) throws JSONException {
                                        String json = response.get();
                                        LogUtils.d("testlog", "sendAddContact( SQ : " + json);
                                        JSONObject object = new JSONObject(json);
                                        String retcode = object.optString("retcode");
                                        String retmsg = object.optString("retmsg");
                                        if (!TextUtils.equals(retcode, "0")) {
                                            if (!TextUtils.isEmpty(retmsg)) {
                                                Utils.toast(UserIndexActivity.this, retmsg);
                                            }
                                            // On a refused add, the server message is shown when
                                            // present and the locally saved request record is
                                            // removed.
                                            DbMessage.getInstance(UserIndexActivity.this).delNewFriendTable(userId);
                                        } else {
                                            showToast("添加成功");
                                            // On success the cached friend flag is set, so the
                                            // next tap opens chat. The shows list replaces the
                                            // not-friend hint.
                                            mUserInfoExtra.friend = true;
                                            tv_add_friend.setText("私聊");
                                            tv_add_friend.setBackgroundResource(R.drawable.blue_round_white_solid);
                                            tv_add_friend.setTextColor(Color.parseColor("#5bcaff"));
                                            tv_yyx_not_friend.setVisibility(View.GONE);
                                            lvYouyouxiu.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    @Override
                                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                        Utils.toast(UserIndexActivity.this, "“添加失败，请稍后再试！”");
                                        LogUtils.d("请求onFailed,url:" + url);
                                        DbMessage.getInstance(UserIndexActivity.this).delNewFriendTable(userId);
                                    }
                                });
                            } else {//需要验证
                                // The verification dialog sends the request itself. On success the
                                // button shows the pending state and stops taking clicks, while
                                // the cached waitAccept is left unchanged.
                                final DialogApplyFriend dialogApplyFriend = new DialogApplyFriend();
                                Bundle bundle = new Bundle();
                                bundle.putString("userId", userId);
                                dialogApplyFriend.setArguments(bundle);
                                dialogApplyFriend.setCallBack(new DialogApplyFriend.CallBack() {
                                    @Override
                                    public void success(boolean isSuccess) {
                                        if (isSuccess) {
                                            tv_add_friend.setText("待验证");
                                            tv_add_friend.setBackgroundResource(R.drawable.blue_round_white_solid);
                                            tv_add_friend.setTextColor(Color.parseColor("#5bcaff"));
                                            tv_add_friend.setClickable(false);
                                        }
                                    }
                                });
                                dialogApplyFriend.show(getFragmentManager(), "DialogApplyFriend");
                            }
                        }
                    }

                }
                break;
            case R.id.pll_tag:
                // Tag editing is only for the user's own page. The current list goes to the tag
                // editor and comes back under editTagsReqCode.
                if (isSelf) {
                    UserTagActivity.startActivityForResult(this, tagList, editTagsReqCode);
                }
                break;
            case R.id.pll_realName:
                // Certification opens only on the user's own page and only while not yet
                // certified. The outcome returns under realNameReqCode.
                if (isSelf && !isRealNameAuth) {
                    AiyouUtils.openRealNameAuth(this, realNameReqCode);
                }
                break;
            case R.id.pll_freedom:
                StarMedalActivity.startActivity(UserIndexActivity.this,userId);
                break;
            case R.id.iv_more:
                // The more menu gets the friend flag, false while extras are not loaded. Button 1
                // deletes the contact and button 2 opens the report page. Every button closes the
                // dialog.
                userIndexDialog = new UserIndexDialog(UserIndexActivity.this, mUserInfoExtra != null ? mUserInfoExtra.friend : false, new UserIndexDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(int leftOrRight) {
                        if (leftOrRight == 1) {
                            delContact();
                        } else if (leftOrRight == 2) {
                            StringBuffer buffer = new StringBuffer("https://admin.example:18811/pelvobex_web_app/webApp/view/myIO/messageReport.html?pagePost=PERSONAL");
                            if (mUserInfo != null) {
                                // The nickname is URI-encoded before being appended as the report
                                // name, while the user id is appended as is.
                                buffer.append("&reportName=" + Uri.encode(mUserInfo.getNickName()));
                            }
                            buffer.append("&reportId=" + userId);
                            AiyouUtils.openWebUrl(UserIndexActivity.this, buffer.toString());
                        }
                        userIndexDialog.dismiss();
                    }
                });
                userIndexDialog.show();
                break;
            case R.id.iv_editIntroIcon:
                if (mUserInfo != null) {
                    UserModifyIntroActivity.startActivityForResult(this, mUserInfo.getIntroduce(), editIntroReqCode);
                }
                break;
            case R.id.pll_lvka:
                // Utils.parseInt turns the string id into the int that the travel-card list needs.
                AiyouUtils.openTraveler2List(getActivity(), Utils.parseInt(userId));
                break;
            case R.id.pll_together:
                AiyouUtils.openWebUrl(this, "https://admin.example:18811/pelvobex_web_app/webApp/view/personalHome/myTripTogether.html?isApp=true&userId=" + userId);
                break;
            case R.id.pll_huzhu:
                AiyouUtils.openWebUrl(this, "https://admin.example:18811/pelvobex_web_app/webApp/view/personalHome/myTravelHelp.html?isApp=true&userId=" + userId);
                break;
            case R.id.tv_reLoad:
                    // Rerunning initData clears the result map and the list, so the retry starts
                    // from a clean state.
                    initData();
                break;
        }
    }

    /**
     * Asks for confirmation, then deletes the contact. On success it resets the friend-dependent
     * views to the non-friend layout.
     */
    private void delContact() {
        confirmDialog = new ConfrimOrCancelDialog(this);
        confirmDialog.initContent("确定删除该游友吗？", "", "取消", "确定", new ConfrimOrCancelDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(int leftOrRight) {
                // Only the right button, 2, sends the delete. Either button dismisses the dialog
                // afterwards.
                if (leftOrRight == 2) {
                    showLoadingDialog();
                    RongSendMessage.getInstance(UserIndexActivity.this).delContact(2, ChatActivity.userId, userId, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            dismissLoadingDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(response.get());
                                // Only retcode "0" counts as success. Other codes show the server
                                // message, or a generic one when it is empty.
                                if (jsonObject.optString("retcode").equals("0")) {
                                    if (mUserInfoExtra != null) {
                                        mUserInfoExtra.friend = false;
                                    }
                                    // Other screens are told through EventBus that this user id is
                                    // no longer a contact.
                                    EventBus.getDefault().post(new EventBusDelContact().build(userId));
                                    tv_add_friend.setText("＋游友");
                                    tv_add_friend.setTextColor(Color.WHITE);
                                    tv_add_friend.setBackgroundResource(R.drawable.blue_round);
                                    tv_yyx_not_friend.setVisibility(View.VISIBLE);
                                    lvYouyouxiu.setVisibility(View.GONE);
                                    tv_change_memoName.setVisibility(View.GONE);
                                    // The no-data hint is hidden too, because it belongs to the
                                    // shows list that is now hidden.
                                    pll_no_data.setVisibility(View.GONE);
                                } else {
                                    showToast(TextUtils.isEmpty(jsonObject.optString("retmsg")) ? "数据异常" : jsonObject.optString("retmsg"));
                                }
                            } catch (Exception e) {
                                showToast("数据异常");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            dismissLoadingDialog();
                            showToast("连接失败");
                        }
                    });
                }
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Edits the remark name for a friend. The dialog is pre-filled with the current remark, which
     * stays null if it was never loaded.
     */
    private void changeMemoName() {
        final EditTextDialog dialog = new EditTextDialog(this);
        dialog.initContent("修改备注名", "1-9个字", remarkName, "取消", "确认", 18, new EditTextDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(int leftOrRight, final String content) {
                if (leftOrRight == 2) {
                    // An unchanged value sends no request. An empty value is allowed and clears
                    // the remark.
                    if (!TextUtils.equals(remarkName, content)) {
                        showLoadingDialog();
                        userBiz.modifyMemberRemark(userId, content, new OnBizListener() {
                            @Override
                            public void onSuccess(Object... obj) {
                                dismissLoadingDialog();
                                try {
                                    JSONObject object = new JSONObject(obj[0].toString());
                                    String retcode = object.getString("retcode");
                                    if (TextUtils.equals("0", retcode)) {
                                        showToast("修改成功");
                                        // The new remark is stored and the label updated only when
                                        // retcode is "0". An empty remark hides the label.
                                        remarkName = content;
                                        if (TextUtils.isEmpty(remarkName)) {
                                            tv_remarkName.setVisibility(View.GONE);
                                        } else {
                                            tv_remarkName.setText("备注名:" + remarkName);
                                            tv_remarkName.setVisibility(View.VISIBLE);
                                        }
                                        AiyouUtils.modifyRemarkName(userId, remarkName);
                                        // Other screens receive the display name through EventBus.
                                        // The nickname is sent when the remark was cleared.
                                        EventBus.getDefault().post(new EventButModifyRemarkName().build(TextUtils.isEmpty(remarkName) ? mUserInfo.getNickName() : remarkName, mUserInfo.getUserId()));
                                    }
                                } catch (Exception e) {
                                    showToast("数据异常，请稍后再试");
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(int resultCode, String message) {
                                dismissLoadingDialog();
                                showToast(message);
                            }
                        });
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The confirm and more dialogs are kept in fields so their click callbacks can dismiss them.
     */
    ConfrimOrCancelDialog confirmDialog;
    UserIndexDialog userIndexDialog;

    /**
     * The current remark name from selectMemberRemark or a successful edit. It is null until one
     * of those replies arrives.
     */
    String remarkName;

    /**
     * Routes results from the camera dialog, the cropper, certification, tag editing and intro
     * editing. Only RESULT_OK is acted on here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the camera dialog first, whatever its request code, because
        // that dialog starts its own camera and gallery screens from this activity.
        if (dialogCamera != null) {
            dialogCamera.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCode_Cropper) {   //头像裁切完成
                if (data != null) {
                    final String path = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(path)) {
                        showLoadingDialog();
                        List<String> paths = new ArrayList<>();
                        paths.add(path);
                        // Uploads the cropped file. When the upload returns at least one file,
                        // that file is saved as the head picture with a second request.
                        HttpManager.getInstance(this).uploadFile(true, "https://admin.example:28919/pelvobex-file/rest/file/uploadForApp", "file", paths, new OnGetDataListener() {
                            @Override
                            public void onSuccess(Object... result) {
                                dismissLoadingDialog();
                                // The parsed upload model is taken from the second result slot.
                                // Fewer than two results counts as a network error.
                                if (result != null && result.length > 1) {
                                    UpLoadPicsModelV2 model = (UpLoadPicsModelV2) result[1];
                                    if (model != null && model.getData() != null && model.getData().fileList != null && !model.getData().fileList.isEmpty()) {
                                        showLoadingDialog();
                                        userBiz.savePic(model.getData().fileList.get(0), new OnBizListener() {
                                            @Override
                                            public void onSuccess(Object... obj) {
                                                dismissLoadingDialog();
                                                String jsonStr = (String) obj[0];
                                                try {
                                                    JSONObject jsonObject = new JSONObject(jsonStr);
                                                    String recode = jsonObject.getString("retcode");
                                                    if (TextUtils.equals("0", recode)) {
                                                        // After the save succeeds, the local cropped file is
                                                        // shown right away instead of downloading the new
                                                        // picture.
                                                        x.image().bind(iv_avatar, path, Utils.getXimageOptionCircular2());
                                                        JSONObject data = jsonObject.optJSONObject("data");
                                                        if (data != null) {
                                                            String listPicUrl = data.optString("listPicUrl");
                                                            // The list-size picture URL from the reply updates
                                                            // the head picture that ChatActivity keeps.
                                                            ChatActivity.setHeadPic(listPicUrl);
                                                        }
                                                    } else {
                                                        Toast.makeText(UserIndexActivity.this, "上传图片失败", Toast.LENGTH_LONG).show();
                                                    }
                                                } catch (Exception e) {
                                                    Toast.makeText(UserIndexActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                                                }
                                            }

                                            @Override
                                            public void onFailed(int resultCode, String message) {
                                                dismissLoadingDialog();
                                                Toast.makeText(UserIndexActivity.this, message, Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    } else {
                                        Toast.makeText(UserIndexActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(UserIndexActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFail(int resultCode, String errorMessage) {
                                dismissLoadingDialog();
                                Toast.makeText(UserIndexActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                            }
                        }, new UpLoadPicsModelV2());
                    }
                }
            } else if (requestCode == realNameReqCode) {
                // Certification reports its outcome as the boolean "result" extra, false when
                // absent. The label is rewritten to match.
                isRealNameAuth = data.getBooleanExtra("result", false);
                tv_realNameState.setText(isRealNameAuth ? "已认证" : "未认证 >");
            } else if (requestCode == editTagsReqCode) {
                Serializable obj = data.getSerializableExtra("tagList");
                // Only a List extra replaces the tags, and a missing or other-typed value keeps
                // the current chips.
                if (obj != null && obj instanceof List) {
                    tagList.clear();
                    tagList.addAll((List<String>) obj);
                    initTags();
                }
            } else if (requestCode == editIntroReqCode) {
                // An empty returned intro is ignored, so the old text stays.
                String intro = data.getStringExtra("intro");
                if (!TextUtils.isEmpty(intro)) {
                    mUserInfo.setIntroduce(intro);
                    tv_userIntro.setText(intro);
                }
            }
        }
    }

    /**
     * Set by yyxListener: a full last page means more can load, and an empty first page means no
     * shows at all. initData resets both and loadRemarksHandler reads them for the hints.
     */
    boolean yyxHasMore = false;//游有秀是否还有更多
    boolean yyxNoData = false; //游有秀是否一点数据都没有

    /**
     * Reads the stored chat id. When it is empty, the login screen opens and needToRefresh is set,
     * so this page reloads on return.
     */
    private boolean isLogin() {
        boolean isLogin = true;
        String id = Utils.getChatActivityId(this);
        if (TextUtils.isEmpty(id)) {
            isLogin = false;
            needToRefresh = true;
            AiyouUtils.openLogin(this);
        }
        return isLogin;
    }

    /**
     * Page size for the shows query. A reply with exactly this many rows is taken to mean more may
     * follow.
     */
    final int pageSize = 10;
    int pageNo = 0;
    List<ShowVo> mShowList = new ArrayList<>();
    /**
     * Handles every page of the shows list, the first from initData and later ones from the scroll
     * check. It reports under the same "yyxListener" key each time, so a later page's result
     * replaces the first page's entry in initResultMap.
     */
    OnBizListener yyxListener = new OnBizListener() {
        @Override
        public void onSuccess(Object... obj) {
            if (obj != null && obj.length > 0) {
                LogUtils.d("testlog", obj[0].toString());
                ShowInfo showInfo = GsonUtils.fromJson(obj[0].toString(), ShowInfo.class);
                if (showInfo != null && showInfo.data != null && showInfo.data.dataList != null) {
                    // An empty first page marks the list as having no data, and nothing is
                    // appended.
                    if (pageNo == 0 && showInfo.data.dataList.isEmpty()) {
                        yyxNoData = true;
                    } else {
                        // A full page of 10 rows sets hasMore and allows another load. A page of 7
                        // clears it, and so does an empty later page.
                        yyxHasMore = showInfo.data.dataList.size() == pageSize;
                        mShowList.addAll(showInfo.data.dataList);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Message 1 re-evaluates the no-data and no-more hints after every page.
                    loadRemarksHandler.sendEmptyMessage(1);
                    saveResultState("yyxListener",true);
                    return;
                }
            }
            saveResultState("yyxListener",false);
        }

        @Override
        public void onFailed(int resultCode, String message) {
            saveResultState("yyxListener",false);
            showToast(message);
        }
    };


    /**
     * 页面有任何数据返回异常则显示点击重新加载， 否则加载内容
     */
    Map<String,Boolean> initResultMap = new HashMap<>();
    /**
     * Decides the page's visibility once every initial request has reported. It runs on the main
     * thread because the Handler is created with the activity.
     */
    private Handler initResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0){
                // Eight is the number of distinct keys that initData reports under. Until all have
                // reported nothing changes, so the loading dialog stays up.
                if (initResultMap.size() == 8) {
                    // One false value is enough to hide the whole page and show the reload panel.
                    if (initResultMap.values().contains(false)) {
                        mScrollView.setVisibility(View.GONE);
                        pll_error.setVisibility(View.VISIBLE);
                    }else{
                        pll_error.setVisibility(View.GONE);
                        mScrollView.setVisibility(View.VISIBLE);
                    }
                    dismissLoadingDialog();
                }
            }
        }
    };
    /**
     * Joins replies that can arrive in any order. Message 0 fetches the remark name and message 1
     * sets the empty-list hints, each once its inputs are ready.
     */
    private Handler loadRemarksHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The remark is fetched only once both models are present and the user is a
                // friend. An earlier message is simply dropped.
                if (mUserInfo == null || mUserInfoExtra == null || !mUserInfoExtra.friend){
                    return;
                }
                userBiz.selectMemberRemark(userId, new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        if (obj != null && obj.length >= 1) {
                            try {
                                JSONObject jsonObject = new JSONObject(obj[0].toString());
                                // data.remark is read with getString, so a missing field throws
                                // into the catch and leaves the label as it was.
                                remarkName = jsonObject.getJSONObject("data").getString("remark");
                                if (TextUtils.isEmpty(remarkName)) {
                                    tv_remarkName.setVisibility(View.GONE);
                                } else {
                                    tv_remarkName.setText("备注名:" + remarkName);
                                    tv_remarkName.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {

                    }
                });
            } else if (msg.what == 1){
                // The hints need both the extras and the shows reply to have succeeded. Checking
                // containsKey first keeps the Boolean unboxing from meeting null.
                if( initResultMap.containsKey("queryUserInfoExtra") && initResultMap.containsKey("yyxListener")&& initResultMap.get("queryUserInfoExtra")&& initResultMap.get("yyxListener") && mUserInfoExtra != null){
                    // A non-friend's list is hidden, so both hints are hidden too.
                    if(!isSelf && !mUserInfoExtra.friend){
                        pll_no_data.setVisibility(View.GONE);
                        tv_noMore.setVisibility(View.GONE);
                    }else {
                        // With rows and no more pages, the no-more footer shows. For example, a
                        // first page of 4 rows sets hasMore false and noData false, so the footer
                        // shows and the no-data panel stays hidden.
                        pll_no_data.setVisibility(yyxNoData?View.VISIBLE:View.GONE);
                        tv_noMore.setVisibility(yyxNoData||yyxHasMore? View.GONE:View.VISIBLE);
                    }
                }
            }
        }
    };
    /**
     * Tag strings shown as chips. Replaced in place by the tag reply and by the tag editor's
     * result.
     */
    List<String> tagList = new ArrayList<>();

    //请求码
    int realNameReqCode = 301;          //实名认证
    int zhimaReqCode = 302;             //芝麻认证
    int editTagsReqCode = 303;          //修改标签
    int editIntroReqCode = 304;         //编辑简介

    /**
     * Set from the user info and from the certification result. It decides whether tapping the
     * certification row opens certification.
     */
    boolean isRealNameAuth;             //是否实名认证
    boolean isZhimaAuth;                //是否芝麻认证

}
