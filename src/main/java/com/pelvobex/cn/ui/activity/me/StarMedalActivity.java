/*
 * Shows the medal and privilege page for one user on the star planet. It reads `userId` and
 * `isShare` from the intent and queries that user's info through `userBiz`. Only when a complete
 * payload arrives does it store `mUserInfo` and call `initViews`, which draws every visibility
 * from that object. Taps can post a share request on `EventBus`, open dialogs or other screens, or
 * create an upgrade order in `pay99`. The result of that order comes back through
 * `onActivityResult` with `payReqCode`, which marks the user `"NOBLE"` and redraws the page.
 */
package com.pelvobex.cn.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.R;
import com.pelvobex.cn.entitys.ShareWH;
import com.pelvobex.cn.model.BaseDataModel;
import com.pelvobex.cn.model.UserModel.UserInfoModel;
import com.pelvobex.cn.model.biz.IUserBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.UserBizImpl;
import com.pelvobex.cn.model.entity.user.UserInfo;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.OrderInfoActivity;
import com.pelvobex.cn.ui.dialog.StarIntroDialog;
import com.pelvobex.cn.ui.dialog.StarMissionFinishDialog;
import com.pelvobex.cn.utils.Tags;
import com.pelvobex.tribe.ethnic.bean.UpGradeRechargeOrderItem;
import com.pelvobex.tribe.ethnic.http.ToNetEthnic;
import com.pelvobex.tribe.weekend.util.FormatUtils;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.EventBusInvert;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

public class StarMedalActivity extends BaseActivity {

    @BindView(R.id.tv_hint_title)
    TextView tv_hint_title;
    /**
     * Stays null until `queryUserInfo` returns a payload with data and user info.
     * `onActivityResult` checks it for null before changing it.
     */
    UserInfo mUserInfo;
    String userId;
    boolean isZmAuth;
    @BindView(R.id.tv_checkMyFreedom)
    TextView tv_checkMyFreedom;

    @BindView(R.id.iv_packageLock)
    View iv_packageLock;
    @BindView(R.id.iv_matchLock)
    View iv_matchLock;
    @BindView(R.id.iv_ticketLock)
    View iv_ticketLock;
    @BindView(R.id.iv_saleLock)
    View iv_saleLock;
    @BindView(R.id.iv_copterLock)
    View iv_copterLock;

    /**
     * True when the shown `userId` equals the static `ChatActivity.userId`. It picks between the
     * self and other-user layouts in `initViews`.
     */
    boolean isSelf;

    /**
     * Request codes matched in `onActivityResult`. `payReqCode` is the one `pay99` passes to
     * `startActivityForResult`.
     */
    int zhimaReqCode = 402, payReqCode = 408;

    @BindView(R.id.prl_share)
    View prl_share;

    @BindView(R.id.pll_more_freedom)
    View pll_more_freedom;

    @BindView(R.id.pll_visit)
    View pll_visit;

    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;

    @BindView(R.id.prl_avatar)
    View prl_avatar;

    /**
     * Defaults to false when the activity is opened with the two-argument `startActivity`.
     */
    boolean isShare;
    private IUserBiz userBiz;

    StarIntroDialog starIntroDialog;
    StarMissionFinishDialog missionFinishDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_star_medal);
        ButterKnife.bind(this);

        // `userBiz` must exist before `initData`, which uses it straight away.
        userBiz = new UserBizImpl(this);

        // `getIntentData` has to run before `initData`, because the query is sent for the `userId`
        // read here.
        getIntentData();
        initData();
    }

    public static void startActivity(Context context, String userId) {
        Intent intent = new Intent(context, StarMedalActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String userId, boolean isShare) {
        Intent intent = new Intent(context, StarMedalActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("isShare", isShare);
        context.startActivity(intent);
    }

    private void getIntentData() {
        userId = getIntent().getStringExtra("userId");
        isShare = getIntent().getBooleanExtra("isShare", false);
        // `TextUtils.equals` is null-safe. If both ids are null it returns true, so `isSelf` would
        // be set.
        isSelf = TextUtils.equals(userId, ChatActivity.userId);
    }

    /**
     * Recomputes every flag and visibility from `mUserInfo` on each call. That lets it be rerun
     * after a result updates the user, but `mUserInfo` must be non-null first.
     */
    private void initViews() {
        isZmAuth = FormatUtils.isNumeric(mUserInfo.getZmScore());
        // Any value above zero counts as a member. For example, 0 or -1 leaves all five lock icons
        // visible.
        boolean isInterTribe = mUserInfo.getIsInterTribe() > 0;
        // Noble requires membership as well as a freedom value of exactly `"NOBLE"`. A non-member
        // whose freedom is `"NOBLE"` is still treated as not noble.
        boolean isNoble = isInterTribe && "NOBLE".equals(mUserInfo.getFreedom());

        // Share mode hides the share, upgrade and visit areas and shows the user's circular avatar
        // instead. The check-my-page link appears only when the page is not the viewer's own.
        if (isShare) {
            prl_share.setVisibility(View.GONE);
            pll_more_freedom.setVisibility(View.GONE);
            tv_checkMyFreedom.setVisibility(isSelf ? View.GONE : View.VISIBLE);
            pll_visit.setVisibility(View.GONE);
            tv_hint_title.setText("我加入了IO游友星球，里面有一群热心又好玩的\n旅游达人，还获得了徽章和特权！");
            prl_avatar.setVisibility(View.VISIBLE);
            x.image().bind(iv_avatar, mUserInfo.getHeadPic(), Utils.getXimageOptionCircular());
        } else {
            prl_avatar.setVisibility(View.GONE);
            prl_share.setVisibility(isSelf ? View.VISIBLE : View.GONE);
            // The upgrade panel appears only for the user's own page when they are a member but
            // not yet noble. For example, own page, `isInterTribe` 1 and freedom `"BASIC"` shows
            // it.
            pll_more_freedom.setVisibility(isSelf && isInterTribe && !isNoble ? View.VISIBLE : View.GONE);
            tv_checkMyFreedom.setVisibility(isSelf ? View.GONE : View.VISIBLE);
            pll_visit.setVisibility(isInterTribe ? View.GONE : View.VISIBLE);
            if (isSelf) {
                tv_hint_title.setText(isInterTribe ? "IO游友星球" : "抱歉，您未加入IO游友星球，星球\n徽章和特权不能给您哦~~");
            } else {
                tv_hint_title.setText("他的荣誉徽章和特权");
            }
        }

        // Membership unlocks the first three privileges and noble status unlocks the last two. So
        // a member who is not noble sees only the sale and copter locks.
        iv_packageLock.setVisibility(isInterTribe ? View.GONE : View.VISIBLE);
        iv_matchLock.setVisibility(isInterTribe ? View.GONE : View.VISIBLE);
        iv_ticketLock.setVisibility(isInterTribe ? View.GONE : View.VISIBLE);
        iv_saleLock.setVisibility(isNoble ? View.GONE : View.VISIBLE);
        iv_copterLock.setVisibility(isNoble ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.prl_back, R.id.prl_share, R.id.tv_starIntro, R.id.tv_visit, R.id.tv_checkMyFreedom,
            R.id.ib_supremacy_privilege, R.id.prl_freedom_0, R.id.prl_freedom_1, R.id.prl_freedom_2,
            R.id.prl_freedom_3, R.id.prl_freedom_4
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.prl_back:
                finish();
                break;
            case R.id.prl_share:
                // When `Utils.clickableForTime()` returns false, the tap is ignored and nothing is
                // shared.
                if (!Utils.clickableForTime()) {
                    return;
                }
                String shareUrl = Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myorder/packageShareDetail.html";
                // The `pic` parameter comes from `BaseDataModel`'s user, not from the displayed
                // `mUserInfo`. It is appended only when that user is non-null.
                if (null != BaseDataModel.getInstance().getUserInfo()) {
                    shareUrl = shareUrl + "?pic=" + BaseDataModel.getInstance().getUserInfo().getHeadPic();
                }
                ShareWH sh = new ShareWH();
                String title = mUserInfo.getNickName() + "向你炫耀了他的IO游友星球成员特权";
                String content = "加入IO游友星球，获得IO游友星球的成员特权，包含500元礼包券";
                sh.title = title;
                sh.titleUrl = shareUrl;
                sh.text = content;
                sh.url = shareUrl;
                sh.comment = content;
                sh.site = content;
                sh.siteUrl = shareUrl;
                sh.imageUrl = "https://img.host.example:18811/pelvobex_web_app/webApp/view/assets/appImg/freedom.jpg";

                // The share is not carried out here. An `EventBusInvert` carrying the user id and
                // the `ShareWH` serialized as JSON is posted on the default `EventBus`.
                EventBusInvert ev = new EventBusInvert();
                // `userId` must be a decimal integer string, because `Integer.parseInt` throws
                // `NumberFormatException` for anything else, null included.
                ev.medalUserId = Integer.parseInt(userId);
                ev.json = GsonUtils.getGson().toJson(sh);
                EventBus.getDefault().post(ev);
                break;
            case R.id.tv_starIntro:
                // The dialog is created on first use and reused after that. Later taps show the
                // same instance.
                if (null == starIntroDialog) {
                    starIntroDialog = new StarIntroDialog(this);
                }
                starIntroDialog.show();
                break;
            case R.id.tv_visit:
                UserEthnicListActivity.startActivity(this, 2, true, userId);
                break;
            case R.id.tv_checkMyFreedom:
                // Reopens this page for `ChatActivity.userId` and finishes the current one, so
                // Back does not return to the other user's page.
                StarMedalActivity.startActivity(this, ChatActivity.userId);
                finish();
                break;
            case R.id.ib_supremacy_privilege:
                pay99();
                break;
            case R.id.prl_freedom_0:
                // The five privilege tiles pass their index, 0 to 4, to
                // `StarFreedomIntroActivity`.
                StarFreedomIntroActivity.startActivity(this, 0);
                break;
            case R.id.prl_freedom_1:
                StarFreedomIntroActivity.startActivity(this, 1);
                break;
            case R.id.prl_freedom_2:
                StarFreedomIntroActivity.startActivity(this, 2);
                break;
            case R.id.prl_freedom_3:
                StarFreedomIntroActivity.startActivity(this, 3);
                break;
            case R.id.prl_freedom_4:
                StarFreedomIntroActivity.startActivity(this, 4);
                break;
        }
    }

    private void showFinishDialog() {
        if (null == missionFinishDialog) {
            missionFinishDialog = new StarMissionFinishDialog(this);
        }
        missionFinishDialog.show();
    }


    /**
     * Creates an upgrade recharge order with request tag 1. On success it opens
     * `OrderInfoActivity` for a result under `payReqCode`, with coupon, deduction, cash and
     * countdown turned off and `orderType` set to 26.
     */
    private void pay99() {
        showLoadingDialog();
        ToNetEthnic.getInstance().saveUpGradeRechargeOrder(StarMedalActivity.this, 1, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // The loading dialog is dismissed on both the success and failure paths before
                // anything else happens.
                dismissLoadingDialog();
                LogUtils.d("请求结果", response.get());
                // If the response does not parse or data.data is missing, a failure is reported
                // instead of reading orderId.
                UpGradeRechargeOrderItem item = GsonUtils.fromJson(response.get(), UpGradeRechargeOrderItem.class);
                if (item == null || item.data == null || item.data.data == null) {
                    showToast("网络异常");
                    return;
                }
                Intent intent = new Intent(StarMedalActivity.this, OrderInfoActivity.class);
                intent.putExtra("orderId", item.data.data.orderId);
                intent.putExtra("isNeedCoupon", false);// 是否需要优惠券
                intent.putExtra("isNeedDiKou", false);
                intent.putExtra("isNeedCash", false);
                intent.putExtra("finish", true);
                intent.putExtra("isShowMinutes", false);//不需要显示倒计时
                intent.putExtra("orderType", 26);
                // The payment outcome returns through the `payReqCode` branch of
                // `onActivityResult`.
                startActivityForResult(intent, payReqCode);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                dismissLoadingDialog();
                showToast("网络异常");
            }
        });
    }

    /**
     * The page is drawn only from a complete user payload. On failure, `resultMsg` is toasted and
     * `mUserInfo` stays null, so the views keep their layout defaults.
     */
    private void initData() {
        showLoadingDialog();

        userBiz.queryUserInfo(userId, new OnBizListener() {

            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                if (obj != null && obj.length > 0) {
                    // Only the first callback argument is used. Its `toString()` text is parsed as
                    // a `UserInfoModel`.
                    UserInfoModel userInfoModel = GsonUtils.fromJson(obj[0].toString(), UserInfoModel.class);
                    if (userInfoModel != null && userInfoModel.getData() != null && userInfoModel.getData().getUserInfo() != null) {
                        mUserInfo = userInfoModel.getData().getUserInfo();
                        initViews();
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String resultMsg) {
                dismissLoadingDialog();
                showToast(resultMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than `RESULT_OK`, such as a cancel, change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == zhimaReqCode) {
                // A missing `result` extra counts as not authorized, and a missing score reads as
                // 0. The score is stored as a string, then `initViews` reruns.
                boolean isZhimaAuth = data.getBooleanExtra("result", false);
                int zmScore = data.getIntExtra("score", 0);
                if (isZhimaAuth && null != mUserInfo) {
                    mUserInfo.setZmScore(String.valueOf(zmScore));
                    initViews();
                }
            } else if (requestCode == payReqCode) {
                // The default of 1 means a missing `payResultCode` is treated as not paid. Only 0
                // marks the user noble.
                int payResult = data.getIntExtra("payResultCode", 1);
                if (payResult == 0 && null != mUserInfo) {
                    mUserInfo.setFreedom("NOBLE");
                    // Sets the static refresh flag on `UserIndexActivity`, then redraws this page
                    // and shows the mission-finished dialog.
                    UserIndexActivity.needToRefresh = true;
                    initViews();
                    showFinishDialog();
                }
            }
        }
    }

}
