/*
 * Builds the signed-in user's profile page and sends each tap on it to a web page or a native
 * screen. The page shows avatar, nickname, cover, grade, daily check-in, account balances, coupon
 * count and order badges. onCreateView binds the views into static fields, and initView paints
 * whatever BaseDataModel already caches. reload then starts independent server queries; each
 * callback writes its result into BaseDataModel and redraws its own section, so replies may arrive
 * in any order. EventBus handlers, registered in onCreateView and removed in onDestroyView, drive
 * the message dot and the avatar, and start Alipay or WeChat payments for web pages; payment
 * results return through mHandler or a broadcast receiver. A cover change runs pick, then crop,
 * then upload, then saveCover.
 */
package com.pelvobex.cn.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.ImagePicker.ImageLoader;
import com.pelvobex.cn.ImagePicker.ImgSelActivity;
import com.pelvobex.cn.ImagePicker.ImgSelConfig;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.LoadingDialog;
import com.pelvobex.cn.entity.events.UpLeverEvent;
import com.pelvobex.cn.listener.OnGetDataListener;
import com.pelvobex.cn.model.BaseDataModel;
import com.pelvobex.cn.model.LineModel.UpLoadPicsModelV2;
import com.pelvobex.cn.model.UserModel.UserInfoModel;
import com.pelvobex.cn.model.biz.IUserBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.UserBizImpl;
import com.pelvobex.cn.model.entity.order.Payment;
import com.pelvobex.cn.network.http.HttpManager;
import com.pelvobex.cn.ui.activity.MainActivity;
import com.pelvobex.cn.ui.activity.TaiWanDiy.TaiWanDiyActivity;
import com.pelvobex.cn.ui.activity.WebViewActivity;
import com.pelvobex.cn.ui.activity.me.MyPublishActivity;
import com.pelvobex.cn.ui.activity.me.StarMedalActivity;
import com.pelvobex.cn.ui.activity.me.UserSettingActivity;
import com.pelvobex.cn.ui.dialog.PickPhotoDialog;
import com.pelvobex.cn.utils.EncryptUtil;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.PayResult;
import com.pelvobex.cn.utils.Tags;
import com.pelvobex.huzhu.activity.me.MeOrderActivity;
import com.pelvobex.smallo.ui.activity.CollectLoveInfoActivity;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.EventBusEggPay;
import com.jalredex.chat.bean.EventBusMainDot;
import com.jalredex.chat.bean.EventBusMeFragmentDot;
import com.jalredex.chat.bean.EventBusSystemMeDot;
import com.jalredex.chat.bean.EventBusSystemNotify;
import com.jalredex.chat.bean.EventBusUpdateIco;
import com.jalredex.chat.bean.EventBusWebPay;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Profile fragment whose state lives partly in static fields and partly in the BaseDataModel
 * singleton, so a fresh instance can redraw from cached values before its own queries return.
 */
public class MeFragmentNative extends Fragment {
    /**
     * Views are held in static fields, so every instance of this fragment shares them; findView
     * overwrites them with the views of the layout inflated most recently.
     */
    private static ImageView ivMessage, ivSetting, ivAvatar, ivUserSex ,ivMeBg, ivUserLvIcon;
    private static TextView tvUserName, tvChockInNum, tvChockIn, tvCash, tvCoin, tvEgg, tvCoupons, tvUserLever, tvAddFivePoints, tvWaitOrderNote, tvPayedOrderNote, tvBackOrderNote, tvAllOrderNote;
    private static LinearLayout  ll_wait_pay_order,  ll_payed_order,  ll_back_money_order;
    private static View ivUserLever;
    private static LinearLayout   llChzxc,llYfbha,llYcydhd, llYschd, llYqhy, llCylk,llLyzx, llMeBg;
    /**
     * Image loader handed to the picker config in pickPhoto; it binds each path the picker asks
     * for into the given ImageView through the xUtils image module.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            x.image().bind(imageView, path);
        }
    };
    /**
     * Created in onAttach and created again by reload if still null; every server query and cover
     * change in this class goes through it.
     */
    private static IUserBiz userBiz;
    /**
     * True while a check-in is done or in flight. initCheckInView resets it from BaseDataModel,
     * and checkIn sets it early so a second tap before the reply sends no second request.
     */
    private boolean isCheckIn;
    /**
     * The endless animator started by verticalRun, kept so onDestroy can cancel it.
     */
    private ValueAnimator animator;
    /**
     * One WebViewActivity intent reused by most click targets; each use overwrites its "url" extra
     * just before startActivity.
     */
    private static Intent webIntent;
    /**
     * Host activity captured in onAttach; toasts, intents, preferences, the loading dialog and
     * receiver registration all go through it.
     */
    private static Activity activity;
    /**
     * WeChat API client, created and registered in onCreateView and used by gotoPayWX to send the
     * pay request.
     */
    private IWXAPI api;
    /**
     * Receiver for the WeChat pay-result broadcast. gotoPayWX registers it with filter, and it
     * unregisters itself in onReceive; onDestroy unregisters it too if it is still registered.
     */
    private static WXPayResultBroadCaseReceiver receiver;
    private static IntentFilter filter;
    /**
     * xUtils database opened from the application's config; getUserInfo saves user records into
     * it.
     */
    private static DbManager dbMessage;
    /**
     * Holds the type argument of the last gotoPayAli or gotoPayWX call; the web pay handler always
     * passes 0.
     */
    private int h5OrderType = 1;
    /**
     * One dialog shared by showLoading and dismissLoading, created lazily and set to null in
     * onDestroy.
     */
    private static LoadingDialog loadingDialog;


    /**
     * Red dot on the message icon. initDot shows it from the "DotMe" preference and the system-dot
     * event shows it; opening messages or the me-fragment dot event hides it.
     */
    private static View mRedDot;
    /**
     * Order entry whose visibility initTwOrderView sets from the server flag.
     */
    private static TextView tvTwOrder;

    private static PickPhotoDialog pickPhotoDialog;

    /**
     * The message what-code that marks an Alipay result sent from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 100;

    /**
     * Entry that opens the points detail page in onClick.
     */
    private static View tvUserGrade;

    /**
     * Runs before onCreateView, so activity, userBiz and dbMessage are set before reload's queries
     * and callbacks use them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; onEvent(EventBusMainDot) further requires
        // it to be MainActivity.
        activity = (Activity) context;
        userBiz = new UserBizImpl(context);
        // Opens the database that getUserInfo saves the refreshed user records into.
        dbMessage = x.getDb(PelvoBexApplication.getDaoConfig());
    }

    /**
     * Order matters here. Views must be found before reload and initView touch them. The receiver
     * and filter must exist before gotoPayWX registers them. EventBus registration comes last,
     * once the views are bound.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root.
        View view = inflater.inflate(R.layout.fragment_me_native, null);
        findView(view);
        webIntent = new Intent(activity, WebViewActivity.class);
        // The app id given here and to registerApp must match the one the payment data is issued
        // for, or sendReq in gotoPayWX cannot complete.
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        receiver = new WXPayResultBroadCaseReceiver();
        filter = new IntentFilter();
        // The broadcast action that WXPayResultBroadCaseReceiver listens for once gotoPayWX
        // registers it.
        filter.addAction("com.pelvobex.cn.WXPayResult");
        // ButterKnife attaches the @OnClick handler to every id it lists; each id must exist in
        // this layout for binding to succeed.
        ButterKnife.bind(this, view);
        // Calls toString on the cached user directly, so BaseDataModel must already hold a user
        // when the view is created.
        PelvoBexLog.d(BaseDataModel.getInstance().getUserInfo().toString());
        // reload only starts asynchronous queries; initView then paints the cached values at once,
        // and each callback repaints its section when data arrives.
        reload();
        initView();
        initDot();

        EventBus.getDefault().register(this);

        return view;
    }

    /**
     * Star medal entry. initUserView shows it only when the user's isInterTribe value is above
     * zero, and it opens StarMedalActivity.
     */
    private static  View prl_star;

    /**
     * Restores the message dot from the "DotMe" boolean preference, which onClick clears when the
     * messages page is opened.
     */
    public void initDot(){
        boolean isDot = SharedPFUtils.getInstance(activity).readBoolean("DotMe");
        mRedDot.setVisibility(isDot?View.VISIBLE:View.GONE);
    }

    /**
     * Looks up every view the class uses and stores it in the static fields; this must run before
     * any init method or callback touches them.
     */
    private void findView(View view) {
        ivMessage = (ImageView) view.findViewById(R.id.iv_message);
        mRedDot = view.findViewById(R.id.iv_message_reddot);
        ivSetting = (ImageView) view.findViewById(R.id.iv_setting);
        ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        ivUserSex = (ImageView) view.findViewById(R.id.iv_user_sex);
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        tvChockInNum = (TextView) view.findViewById(R.id.tv_chock_in_num);
        tvChockIn =(TextView) view.findViewById(R.id.tv_chock_in);
        tvTwOrder = (TextView) view.findViewById(R.id.tv_tw_order);
        ll_wait_pay_order = (LinearLayout) view.findViewById(R.id.ll_wait_pay_order);
        ll_payed_order = (LinearLayout) view.findViewById(R.id.ll_payed_order);
        ll_back_money_order = (LinearLayout) view.findViewById(R.id.ll_back_money_order);
        ll_all_order = (LinearLayout) view.findViewById(R.id.ll_all_order);
        tvCash = (TextView) view.findViewById(R.id.tv_cash);
        tvCoin = (TextView) view.findViewById(R.id.tv_coin);
        tvEgg = (TextView) view.findViewById(R.id.tv_egg);
        tvCoupons = (TextView) view.findViewById(R.id.tv_coupons);
        llChzxc = (LinearLayout) view.findViewById(R.id.ll_chzxc);
        llYfbha = (LinearLayout) view.findViewById(R.id.ll_yfbha);
        llYcydhd = (LinearLayout) view.findViewById(R.id.ll_ycydhd);
        llYschd = (LinearLayout) view.findViewById(R.id.ll_yschd);
        llYqhy = (LinearLayout) view.findViewById(R.id.ll_yqhy);
        llCylk = (LinearLayout) view.findViewById(R.id.ll_cylk);
        llLyzx = (LinearLayout) view.findViewById(R.id.ll_lyzx);
        ivMeBg = (ImageView) view.findViewById(R.id.iv_me_bg);
        llMeBg = (LinearLayout) view.findViewById(R.id.ll_me_bg);
        ivUserLever = view.findViewById(R.id.iv_user_lever);
        tvUserLever = (TextView) view.findViewById(R.id.tv_user_level);
        ivUserLvIcon = (ImageView) view.findViewById(R.id.iv_user_lv_icon);
        tvAddFivePoints = (TextView) view.findViewById(R.id.tv_add_five_points);
        tvBackOrderNote =(TextView) view.findViewById(R.id.tv_back_order_note);
        tvAllOrderNote =(TextView) view.findViewById(R.id.tv_all_order_note);
        tvWaitOrderNote =(TextView) view.findViewById(R.id.tv_wait_order_note);
        tvPayedOrderNote =(TextView) view.findViewById(R.id.tv_payed_order_note);
        tvUserGrade =  view.findViewById(R.id.tv_user_grade);
        prl_star =  view.findViewById(R.id.prl_star);

    }

    /**
     * Unregisters from EventBus to pair with the registration in onCreateView, so events stop once
     * the view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Paints profile, coupon count, check-in row and order badges from BaseDataModel alone, with
     * no network wait.
     */
    public void initView() {
        initUserView();

        tvCoupons.setText(BaseDataModel.getInstance().getCouponNum() + "");
        initCheckInView();
        initOrderStateView();
    }

    /**
     * Public refresh entry. It creates userBiz if it is missing, then starts five independent
     * queries. Each query does nothing when no user is logged in, that is when getUser_2() is
     * null.
     */
    public void reload() {
        if (null == userBiz) {
            userBiz = new UserBizImpl(activity);
        }
        getUserInfo();
        getCouponNum();
        findMemberSignInfo();
        getOrderState();
        queryMemberAccount();
    }
    //下载头像和更新本地用户名 用户名
    public void getUserInfo() {
        // Skipped entirely when no user is logged in; the header keeps its cached values.
        if (PelvoBexApplication.getUser_2() != null) {
            userBiz.queryUserInfo(new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    // The first callback argument is the raw JSON. A null model, or missing data
                    // or userInfo, leaves every cache untouched.
                    UserInfoModel model = GsonUtils.fromJson(obj[0].toString(), UserInfoModel.class);
                    if (model != null && model.getData() != null && model.getData().getUserInfo() != null) {
                        // UpLeverEvent is posted only when a grade was already cached and differs
                        // from the new one. For example, cached "SILVER" and server "GOLD" post
                        // UpLeverEvent("GOLD"); the first load, with no cached grade, posts
                        // nothing.
                        if (!TextUtils.isEmpty(BaseDataModel.getInstance().getUserInfo().getGrade())) {
                            if (!BaseDataModel.getInstance().getUserInfo().getGrade().equals(model.getData().getUserInfo().getGrade())) {
                                EventBus.getDefault().post(new UpLeverEvent(model.getData().getUserInfo().getGrade()));
                            }
                        }
                        // Mirrors the fresh user info, grade and nickname into AiyouUtils before
                        // the local records are updated.
                        AiyouUtils.setUserInfo(GsonUtils.toJson(model.getData().getUserInfo()));
                        AiyouUtils.setGrade(model.getData().getUserInfo().getGrade());
                        AiyouUtils.setNickName(model.getData().getUserInfo().getNickName());
                        LogUtils.d("model.getData().getUserInfo():",model.getData().getUserInfo());
                        // The local avatar URL is changed and saved only when the server and local
                        // values are both non-empty and differ; an empty local URL is not filled
                        // in by this block.
                        if (!TextUtils.isEmpty(model.getData().getUserInfo().getHeadPic()) && PelvoBexApplication.getUser_2() != null
                                && !TextUtils.isEmpty(PelvoBexApplication.getUser_2().getImageUrl())) {
                            if (!PelvoBexApplication.getUser_2().getImageUrl().equals(model.getData().getUserInfo().getHeadPic())) {
                                try {
                                    PelvoBexApplication.getUser_2().setImageUrl(model.getData().getUserInfo().getHeadPic());
                                    dbMessage.saveOrUpdate(PelvoBexApplication.getUser_2());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same rule for the nickname: both sides must be non-empty and different
                        // before it is saved.
                        if (!TextUtils.isEmpty(model.getData().getUserInfo().getNickName()) && PelvoBexApplication.getUser_2() != null && !TextUtils.isEmpty(PelvoBexApplication.getUser_2().getNickName())) {
                            if (!PelvoBexApplication.getUser_2().getNickName().equals(model.getData().getUserInfo().getNickName())) {
                                try {
                                    PelvoBexApplication.getUser_2().setNickName(model.getData().getUserInfo().getNickName());
                                    dbMessage.saveOrUpdate(PelvoBexApplication.getUser_2());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Replaces the cached user and sets its id to 1, so each refresh saves
                        // over the same database id.
                        BaseDataModel.getInstance().setUserInfo(model.getData().getUserInfo());
                        BaseDataModel.getInstance().getUserInfo().setId(1);
                        try {
                            dbMessage.saveOrUpdate(BaseDataModel.getInstance().getUserInfo());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The in-memory user gets name, mobile, avatar, gender and nickname only
                        // when the user ids match, so a reply for another account does not
                        // overwrite the logged-in user.
                        if (PelvoBexApplication.getUser_2() != null && TextUtils.equals(PelvoBexApplication.getUser_2().getUserId(),
                                model.getData().getUserInfo().getUserId())) {
                            PelvoBexApplication.getUser_2().setUserName(model.getData().getUserInfo().getName());
                            PelvoBexApplication.getUser_2().setMobile(model.getData().getUserInfo().getMobile());
                            PelvoBexApplication.getUser_2().setImageUrl(model.getData().getUserInfo().getHeadPic());
                            PelvoBexApplication.getUser_2().setGender(model.getData().getUserInfo().getSex());
                            PelvoBexApplication.getUser_2().setNickName(model.getData().getUserInfo().getNickName());
                        }

                        // Redraws the header from the user just cached.
                        initUserView();
                    }
                }

                // Failures are ignored; the header keeps the values already shown.
                @Override
                public void onFailed(int resultCode, String message) {

                }
            });
        }
    }

    /**
     * Asks for the current user's vouchers in state "0" and counts the entries returned.
     */
    private void getCouponNum() {
        if (PelvoBexApplication.getUser_2() != null) {
            userBiz.selectVoucherByState(PelvoBexApplication.getUser_2().getUserId() + "", "0", new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    String jsonStr = (String) obj[0];
                    try {
                        // The count is the length of data.voucherViewList; for example, three
                        // entries show "3". It is cached in BaseDataModel so the next initView
                        // shows it without a query.
                        JSONArray array = new JSONObject(jsonStr).getJSONObject("data").getJSONArray("voucherViewList");
                        if (array != null && tvCoupons != null) {
                            BaseDataModel.getInstance().setCouponNum(array.length());
                            tvCoupons.setText(BaseDataModel.getInstance().getCouponNum() + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {

                }
            });
        }
    }

    /**
     * Fetches data.memberAccount and passes cash, coin, bean and packet as strings to
     * initAccountView.
     */
    private void queryMemberAccount() {
        if (PelvoBexApplication.getUser_2() != null) {
            userBiz.queryMemberAccount(new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    String jsonStr = (String) obj[0];
                    try {
                        JSONObject memberAccount = new JSONObject(jsonStr).getJSONObject("data").getJSONObject("memberAccount");
                        // getString throws JSONException if any of the four keys is missing;
                        // nothing is then shown and dismissLoading is skipped.
                        initAccountView(memberAccount.getString("cash"), memberAccount.getString("coin"), memberAccount.getString("bean"),memberAccount.getString("packet"));
                        // Also closes a loading dialog if one is open.
                        dismissLoading();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {

                }
            });
        }
    }

    /**
     * Reads the boolean data.isShowTwOrder and applies it through initTwOrderView.
     */
    private void isShowTwOrder() {
        if (PelvoBexApplication.getUser_2() != null) {
            userBiz.isShowTwOrder(new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    String jsonStr = (String) obj[0];
                    try {
                        // A missing isShowTwOrder key throws JSONException, and the entry keeps
                        // its current visibility.
                        boolean isShowTwOrder = new JSONObject(jsonStr).getJSONObject("data").getBoolean("isShowTwOrder");
                        initTwOrderView(isShowTwOrder);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {

                }
            });
        }
    }

    /**
     * Switches the UI to checked-in before the request returns, then rolls back on a non-zero
     * retcode, a parse error or a failed call.
     */
    private void checkIn() {
        if (PelvoBexApplication.getUser_2() != null) {
            // Repaints from BaseDataModel, which also resets isCheckIn. The next lines then
            // disable the button and set the flag, so taps are ignored while the request is in
            // flight.
            initCheckInView();
            tvChockIn.setClickable(false);
            isCheckIn = true;
            // Plays the floating points animation right away, ahead of the server reply.
            addFivePointAnimator();
            // The request is signed with an MD5 of the current millisecond timestamp and a salt.
            // The same timestamp is sent with it so the server can recompute the sign.
            String timeMills = System.currentTimeMillis() + "";
            String sign = EncryptUtil.getMd5Encrypt(timeMills, "YOUR_SIGN_SALT");
            userBiz.saveMemberSign(sign, timeMills, new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    try {
                        JSONObject jsonObject = new JSONObject(obj[0].toString());
                        // Only retcode "0" counts as success. Any other code shows retmsg, or a
                        // generic network message when retmsg is empty.
                        if ("0".equals(jsonObject.getString("retcode"))) {
                            isCheckIn = true;
                            // Caching the result keeps later initCheckInView calls in the
                            // checked-in state.
                            BaseDataModel.getInstance().setCheckIn(true);
                            initCheckInView();
                            Toast.makeText(activity, "今日签到成功", Toast.LENGTH_LONG).show();
                        } else {
                            String msg = jsonObject.getString("retmsg");
                            isCheckIn = false;
                            tvChockIn.setClickable(true);
                            Toast.makeText(activity, TextUtils.isEmpty(msg) ? "网络异常，请稍后再试" : msg, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // A reply that is not valid JSON, or lacks retcode, re-enables the button
                        // just like a failed call.
                        isCheckIn = false;
                        tvChockIn.setClickable(true);
                        Toast.makeText(activity, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    isCheckIn = false;
                    tvChockIn.setClickable(true);
                    if (activity != null) {
                        // Puts back the green look of a clickable button and shows the failure
                        // message, but only while activity is set.
                        tvChockIn.setBackgroundResource(R.drawable.green_shape);
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Reads continuousSignDay and isSign from data, caches them through setPoints and setCheckIn,
     * and redraws the check-in row.
     */
    private void findMemberSignInfo() {
        if (PelvoBexApplication.getUser_2() != null) {
            userBiz.findMemberSignInfo(new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    String jsonStr = (String) obj[0];
                    try {
                        JSONObject data = new JSONObject(jsonStr).getJSONObject("data");
                        BaseDataModel.getInstance().setPoints(data.getInt("continuousSignDay"));
                        BaseDataModel.getInstance().setCheckIn(data.getBoolean("isSign"));
                        initCheckInView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {

                }
            });
        }
    }

    /**
     * Draws the header from the cached user; it does nothing without a cached user or once the
     * fragment is detached. Each field is applied only when non-empty, so an empty value keeps
     * what the view showed before.
     */
    private void initUserView() {
        if (BaseDataModel.getInstance().getUserInfo() != null && getActivity() != null) {
            if (!TextUtils.isEmpty(BaseDataModel.getInstance().getUserInfo().getNickName())) {
                tvUserName.setText(BaseDataModel.getInstance().getUserInfo().getNickName());
            }

            if (!TextUtils.isEmpty(BaseDataModel.getInstance().getUserInfo().getHeadPic())) {
                x.image().bind(ivAvatar,BaseDataModel.getInstance().getUserInfo().getHeadPic(), Utils.getXimageOptionCircular2());
            }

            // A cover of "#" counts as no cover, so the background is left as it is.
            final String cover = BaseDataModel.getInstance().getUserInfo().getCover();
            if (!TextUtils.isEmpty(cover) && !"#".equals(cover)) {
                // Clears the old image before loading; a failed or cancelled load then hides the
                // view and leaves no stale cover.
                ivMeBg.setImageResource(0);
                ivMeBg.setVisibility(View.VISIBLE);
                x.image().bind(ivMeBg, cover, Utils.getXimageOptionCenterCrop(),
                        new Callback.CommonCallback<Drawable>() {
                            @Override
                            public void onSuccess(Drawable result) {
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                ivMeBg.setVisibility(View.GONE);
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                                ivMeBg.setVisibility(View.GONE);
                            }

                            @Override
                            public void onFinished() {

                            }
                        });
            }
            if (!TextUtils.isEmpty(BaseDataModel.getInstance().getUserInfo().getSex())) {
                // Any non-empty sex other than "MALE" shows the female icon.
                ivUserSex.setImageResource(TextUtils.equals("MALE", BaseDataModel.getInstance().getUserInfo().getSex()) ? R.mipmap.me_male : R.mipmap.me_female);
            }

            // Shows the star medal entry only for an isInterTribe value above zero.
            prl_star.setVisibility(BaseDataModel.getInstance().getUserInfo().getIsInterTribe()>0?View.VISIBLE:View.GONE);

            if (!TextUtils.isEmpty(BaseDataModel.getInstance().getUserInfo().getGrade())) {
                String grade = BaseDataModel.getInstance().getUserInfo().getGrade();
                // Four grades each map to an icon and a label; an unknown grade leaves both
                // unchanged.
                switch (grade) {
                    case "COMMON":
                        ivUserLvIcon.setImageResource(R.mipmap.me_freedom_lv1);
                        tvUserLever.setText("普通会员");
                        break;
                    case "SILVER":
                        ivUserLvIcon.setImageResource(R.mipmap.me_freedom_lv2);
                        tvUserLever.setText("新锐旅咖");
                        break;
                    case "GOLD":
                        ivUserLvIcon.setImageResource(R.mipmap.me_freedom_lv3);
                        tvUserLever.setText("人气旅咖");
                        break;
                    case "SENIOR":
                        ivUserLvIcon.setImageResource(R.mipmap.me_freedom_lv4);
                        tvUserLever.setText("荣耀旅咖");
                        break;
                }
            }
        }
    }
    /**
     * Last account values from the server, kept as strings for the wallet, coin and egg URLs in
     * onClick. They stay null until queryMemberAccount succeeds, and those click targets do
     * nothing until then.
     */
    String mTrueMoney,mCoin,mBean,mPacket;
    /**
     * Caches the four values and formats three of them. Cash and coin get two decimals and bean
     * none; for example "12.5" shows "12.50" and bean "30.7" shows "31". Packet is stored but not
     * shown, and a non-numeric string makes Float.parseFloat throw.
     */
    private void initAccountView(String trueMoney, String coin, String bean,String packet) {
        mTrueMoney = trueMoney;
        mCoin = coin;
        mBean = bean;
        mPacket = packet;
        // Passes the raw strings to AiyouUtils before any formatting.
        AiyouUtils.setUserAccount(trueMoney, coin,bean,packet);
        if (null != tvCash && !TextUtils.isEmpty(mTrueMoney)) {
            tvCash.setText(String.format("%.2f", Float.parseFloat(mTrueMoney)).toString());
        }
        if (null != tvCoin && !TextUtils.isEmpty(mCoin)) {
            tvCoin.setText(String.format("%.2f", Float.parseFloat(mCoin)));
        }
        if (null != tvEgg && !TextUtils.isEmpty(mBean)) {
            tvEgg.setText(String.format("%.0f", Float.parseFloat(mBean)));

        }
    }

    /**
     * Copies the cached flag into isCheckIn and draws the button either grey, disabled and "已签到",
     * or green, clickable and "签到". The day count follows; points 4 shows "连续签到4天". Nothing is
     * drawn before the views are found.
     */
    private void initCheckInView() {
        isCheckIn = BaseDataModel.getInstance().isCheckIn();
        if (tvChockIn != null && tvChockInNum != null) {
            if (isCheckIn) {
                tvChockIn.setBackgroundResource(R.drawable.grey_shape);
                tvChockIn.setText("已签到");
                tvChockIn.setClickable(false);
            } else {
                tvChockIn.setClickable(true);
                tvChockIn.setBackgroundResource(R.drawable.green_shape);
                tvChockIn.setText("签到");
            }
            tvChockInNum.setText("连续签到" + BaseDataModel.getInstance().getPoints() + "天");
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden entry keeps its space in the layout.
     */
    private void initTwOrderView(boolean isShow) {
        if (tvTwOrder != null) {
            tvTwOrder.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Each handler below hops to the UI thread before touching views. This one asks MainActivity
     * to refresh its own dot, which requires the host to be MainActivity.
     */
    @Subscribe
    public void onEvent(EventBusMainDot mainDot) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.initDot();
            }
        });
    }

    /**
     * Hides the message dot when the me-fragment dot event arrives.
     */
    @Subscribe
    public void onEvent(EventBusMeFragmentDot mainDot) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRedDot.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Replaces the avatar with the event's image path, ignoring an empty one.
     */
    @Subscribe
    public void onEventMainThread(final EventBusUpdateIco ev) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(ev.image)) {
                    x.image().bind(ivAvatar, ev.image, Utils.getXimageOptionCircular2());
                }
            }
        });
    }

    /**
     * Archives the pending system notice before showing the dot, then posts EventBusSystemNotify
     * from the UI thread.
     */
    @Subscribe
    public void onEvent(EventBusSystemMeDot mainDot) {
        saveToArray();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRedDot.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new EventBusSystemNotify());
            }
        });
    }

    /**
     * Set by a web pay request. When true, payment results go back as EventBusEggPay instead of a
     * toast, and the flag is cleared once a result is posted.
     */
    private boolean mEggChange = false;

    /**
     * Type 1 starts Alipay and type 2 WeChat, both with h5OrderType 0. Any other type is ignored
     * and leaves mEggChange as it was.
     */
    @Subscribe
    public void onEvent(final EventBusWebPay webPay) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String payInfo = webPay.payInfo;
                int type = webPay.type;
                if (type == 1) {
                    mEggChange = webPay.eggChange;
                    gotoPayAli(payInfo, 0);
                } else if (type == 2) {
                    mEggChange = webPay.eggChange;
                    gotoPayWX(payInfo, 0);
                }
            }
        });
    }

    /**
     * Reads waitPaySize, waitGoSize and refundSize from data.orderCountInfoVo into BaseDataModel,
     * then redraws the badges.
     */
    private void getOrderState() {
        if (PelvoBexApplication.getUser_2() != null) {
            userBiz.queryOrderCountInfo(new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    String jsonStr = (String) obj[0];

                    try {
                        JSONObject userExtraVo = new JSONObject(jsonStr).getJSONObject("data").getJSONObject("orderCountInfoVo");
                        BaseDataModel.getInstance().setMywaitPayOrder(userExtraVo.getInt("waitPaySize"));
                        BaseDataModel.getInstance().setWaitGoSize(userExtraVo.getInt("waitGoSize"));
                        BaseDataModel.getInstance().setRefundSize(userExtraVo.getInt("refundSize"));
                        initOrderStateView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {

                }
            });
        }
    }
    /**
     * Moves the pending notice stored under "notifySytem" into the JSON list under
     * "notifySytemArray", then blanks the single slot so it is not added twice. For example, list
     * ["a"] with pending "b" becomes ["a","b"]; an empty slot does nothing.
     */
    private void saveToArray(){
        final String json = SharedPFUtils.getInstance(activity).read("notifySytem");
        if(!TextUtils.isEmpty(json)){
            final  String array = SharedPFUtils.getInstance(activity).read("notifySytemArray");
            ArrayList<String> list;
            // A missing list starts a new one; otherwise Gson parses the stored JSON into a list
            // of strings.
            if(array == null){
                list = new ArrayList<>();
            } else {
                list = (ArrayList<String>) GsonUtils.fromJson(array, new TypeToken<ArrayList<String>>() {}.getType());
            }
            list.add(json);
            SharedPFUtils.getInstance(activity).save("notifySytemArray",GsonUtils.toJson(list));
            SharedPFUtils.getInstance(activity).save("notifySytem","");
        }
    }

    /**
     * Each badge shows its count when above zero and is GONE otherwise. For example, waitPaySize 2
     * shows "2" on the wait-pay entry, and refundSize 0 hides the refund badge.
     */
    private void initOrderStateView() {
        if (getActivity() != null && tvWaitOrderNote != null && tvPayedOrderNote != null && tvBackOrderNote != null) {
            if (BaseDataModel.getInstance().getMywaitPayOrder() > 0) {
                tvWaitOrderNote.setVisibility(View.VISIBLE);
                tvWaitOrderNote.setText(BaseDataModel.getInstance().getMywaitPayOrder() + "");
            } else {
              tvWaitOrderNote.setVisibility(View.GONE);
            }


            if (BaseDataModel.getInstance().getWaitGoSize() > 0) {
                tvPayedOrderNote.setVisibility(View.VISIBLE);
                tvPayedOrderNote.setText(BaseDataModel.getInstance().getWaitGoSize() + "");
            } else {
                tvPayedOrderNote.setVisibility(View.GONE);
            }

            if (BaseDataModel.getInstance().getRefundSize() > 0) {
                tvBackOrderNote.setVisibility(View.VISIBLE);
                tvBackOrderNote.setText(BaseDataModel.getInstance().getRefundSize() + "");
            } else {
                tvBackOrderNote.setVisibility(View.GONE);
            }

        }
    }
    /**
     * Set by findView along with the other order entries.
     */
    private static LinearLayout ll_all_order;
    /**
     * One ButterKnife handler for every listed id. Most cases need a logged-in user and reuse
     * webIntent with a page-specific url.
     */
    @OnClick({R.id.iv_message, R.id.iv_setting, R.id.iv_avatar, R.id.ll_me_bg,
            R.id.iv_user_lever, R.id.tv_chock_in, R.id.tv_tw_order,R.id.prl_star, R.id.tv_user_grade,
            R.id.ll_yfbha,R.id.ll_wait_pay_order, R.id.ll_payed_order,R.id.ll_back_money_order,
            R.id.ll_all_order,R.id.ll_cash,R.id.ll_coin,R.id.ll_egg,R.id.ll_coupons,R.id.ll_mylovedata,
            R.id.ll_chzxc,R.id.ll_yschd,R.id.ll_yqhy,R.id.ll_cylk,R.id.ll_cydz,R.id.ll_cyxlk,R.id.ll_cshhr,R.id.ll_lyzx,R.id.ll_ycydhd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                // Opens the profile page for ChatActivity.userId.
                AiyouUtils.openMeInfo(activity, ChatActivity.userId);
                break;
            case R.id.iv_message:
                // Opening messages also clears the dot in the view, the "DotMe" preference and,
                // through onEvent, the dot on MainActivity.
                webIntent.putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myIO/myIoappEmail.html");
                startActivity(webIntent);
                mRedDot.setVisibility(View.GONE);
                SharedPFUtils.getInstance(activity).saveBoolean("DotMe", false);
                onEvent(new EventBusMainDot());
                break;
            case R.id.ll_me_bg:
                if (activity != null) {
                    // Builds a new dialog on each tap. Its three choices clear the cover, pick
                    // from the gallery, or open the camera first.
                    pickPhotoDialog = new PickPhotoDialog(activity);
                    pickPhotoDialog.setListener(new PickPhotoDialog.OnPickPhotoDialogListener() {
                        @Override
                        public void onClear() {
                            clearBG();
                        }

                        @Override
                        public void onPick() {
                            pickPhoto(false);
                        }

                        @Override
                        public void onTake() {
                            pickPhoto(true);
                        }
                    });
                    pickPhotoDialog.show();
                }
                break;
            case R.id.iv_setting:
                if (PelvoBexApplication.getUser_2() != null) {
                    UserSettingActivity.startActivity(activity);
                }
                break;
            case R.id.prl_star:
                // Reads the user id without a login check, so a logged-in user is assumed here.
                StarMedalActivity.startActivity(activity,PelvoBexApplication.getUser_2().getUserId());
                break;
            case R.id.iv_user_lever:
                webIntent.putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myIO/myIoMember.html");
                startActivity(webIntent);
                break;
            case R.id.tv_user_grade:
                webIntent.putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myIO/myIntegralDetail.html?isAPP=true");
                startActivity(webIntent);
                break;
            // Two guards. The cached flag covers a check-in already confirmed today, and isCheckIn
            // covers one still in flight.
            case R.id.tv_chock_in:

                if (BaseDataModel.getInstance().isCheckIn()) {
                    Toast.makeText(activity, "亲，您今天已签到", Toast.LENGTH_LONG).show();
                } else if(!isCheckIn){
                    checkIn();
                }
                break;
            case R.id.ll_yfbha:
                if (PelvoBexApplication.getUser_2() != null) {
                    Intent intent = new Intent(getContext(),MyPublishActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_ycydhd:
                if (PelvoBexApplication.getUser_2() != null) {
                    // Sends the current location as destLng and destLat, or the fixed coordinates
                    // below when no location is known.
                    if (PelvoBexApplication.location != null) {
                        webIntent.putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myIO/myIoappParticipate.html?userId="
                                +PelvoBexApplication.getUser_2().getUserId()
                                + "&queryParams={'destLng':"+PelvoBexApplication.location.getLongitude()+",'destLat':"+PelvoBexApplication.location.getLatitude()+"}");

                    } else {
                        webIntent.putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myIO/myIoappParticipate.html?userId="
                                +PelvoBexApplication.getUser_2().getUserId()
                                + "&queryParams={destLng:113.280637,destLat:23.125178}");
                    }
                    startActivity(webIntent);
                }
                break;
            case R.id.tv_tw_order:
                if (PelvoBexApplication.getUser_2() != null) {
                    Intent twOrder = new Intent(activity, TaiWanDiyActivity.class);
                    // Uses its own web server base and passes the user id as parent_user_id.
                    twOrder.putExtra("url", Tags.getTaiWanDiyWebServerUrl() + "/wap/view/index.html?" +
                            "version=personal&action=order&allorder=y&isFromApp=true&parent_user_id=" + PelvoBexApplication.getUser_2().getUserId());
                    startActivity(twOrder);
                }
                break;
            // The four order entries open MeOrderActivity with orderType WAIT_PAY, WAIT_GO,
            // Refund, or an empty string for all orders.
            case R.id.ll_wait_pay_order:
                if (PelvoBexApplication.getUser_2() != null) {
                    Intent intent = new Intent(activity, MeOrderActivity.class);
                    intent.putExtra("userId", PelvoBexApplication.getUser_2().getUserId());
                    intent.putExtra("orderType","WAIT_PAY");
                    activity.startActivity(intent);
                }
                break;
            case R.id.ll_payed_order:
                if (PelvoBexApplication.getUser_2() != null) {
                    Intent intent2 = new Intent(activity, MeOrderActivity.class);
                    intent2.putExtra("userId", PelvoBexApplication.getUser_2().getUserId());
                    intent2.putExtra("orderType","WAIT_GO");
                    activity.startActivity(intent2);
                }
                break;
            case R.id.ll_back_money_order:
                if (PelvoBexApplication.getUser_2() != null) {
                    Intent intent3 = new Intent(activity, MeOrderActivity.class);
                    intent3.putExtra("userId", PelvoBexApplication.getUser_2().getUserId());
                    intent3.putExtra("orderType","Refund");
                    activity.startActivity(intent3);
                }
                break;
            case R.id.ll_all_order:
                if (PelvoBexApplication.getUser_2() != null) {
                    Intent intent = new Intent(activity, MeOrderActivity.class);
                    intent.putExtra("userId", PelvoBexApplication.getUser_2().getUserId());
                    intent.putExtra("orderType","");
                    activity.startActivity(intent);
                }
                break;
            case R.id.ll_cash:
                // Opens only when roles, mTrueMoney and mPacket are all non-empty. Role "C" gets
                // the wallet info page and any other role the wallet page.
                String roles = "C";
                if (!TextUtils.isEmpty(BaseDataModel.getInstance().getUserInfo().getRoles())) {
                    roles = BaseDataModel.getInstance().getUserInfo().getRoles();
                }
                if (PelvoBexApplication.getUser_2() != null && !TextUtils.isEmpty(BaseDataModel.getInstance().getUserInfo().getRoles())
                        && !TextUtils.isEmpty(mTrueMoney) && !TextUtils.isEmpty(mPacket)) {
                    String url ;
                    if (roles.equals("C")) {
                        url = Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myIO/myWalletInfo.html?roles=" + BaseDataModel.getInstance().getUserInfo().getRoles()
                                + "&truemoney=" + mTrueMoney + "&money=" + BaseDataModel.getInstance().getUserInfo().getMoney()+"&packet="+mPacket
                                + "&mobile=" + PelvoBexApplication.getUser_2().getMobile();
                    } else {
                        url = Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myIO/myWallet.html?roles=" + BaseDataModel.getInstance().getUserInfo().getRoles()
                                + "&truemoney=" + mTrueMoney + "&money=" + BaseDataModel.getInstance().getUserInfo().getMoney()+"&packet="+mPacket
                                + "&mobile=" + PelvoBexApplication.getUser_2().getMobile();
                    }
                    webIntent.putExtra("url", url);
                    startActivity(webIntent);
                }
                break;
            case R.id.ll_coin:
                if (PelvoBexApplication.getUser_2() != null) {
                    // The coin page needs mCoin from a successful account query.
                    if (!TextUtils.isEmpty(mCoin)) {
                        webIntent.putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myIO/myTourismCurrency.html?coin=" + mCoin +
                                "&isMyIO=true&fromPage=js/myIO/index");
                        startActivity(webIntent);
                    }
                }
                break;
            case R.id.ll_egg:
                if (PelvoBexApplication.getUser_2() != null) {
                    // The egg page needs both the bean and the cash values.
                    if (!TextUtils.isEmpty(mBean) && !TextUtils.isEmpty(mTrueMoney)) {
                        webIntent.putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myIO/myGoldegg.html?bean=" + mBean + "&truemoney=" + mTrueMoney
                                + "&userId=" + PelvoBexApplication.getUser_2().getUserId());
                        startActivity(webIntent);
                    }
                }
                break;
            case R.id.ll_coupons:
                if (PelvoBexApplication.getUser_2() != null) {
                    webIntent.putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myIO/myCoupon.html?isIndex=true&userId=" + PelvoBexApplication.getUser_2().getUserId());
                    startActivity(webIntent);
                }
                break;
            case R.id.ll_mylovedata:
                // Opens with no login check.
                Intent intent = new Intent(activity, CollectLoveInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_chzxc:
                if (PelvoBexApplication.getUser_2() != null) {
                    webIntent.putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myIO/myIoappPlan.html?userId="
                            + PelvoBexApplication.getUser_2().getUserId());
                    startActivity(webIntent);
                }
                break;
            case R.id.ll_yschd:
                if (PelvoBexApplication.getUser_2() != null) {
                    // Same location rule as the participation page, falling back to the fixed
                    // coordinates.
                    if(PelvoBexApplication.location != null) {
                        webIntent.putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myIO/myIoappCollection.html?userId="
                                +PelvoBexApplication.getUser_2().getUserId()
                                + "&queryParams={destLng:"+PelvoBexApplication.location.getLongitude()+",destLat:"+PelvoBexApplication.location.getLatitude()+"}");
                    } else {
                        webIntent.putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myIO/myIoappCollection.html?userId="
                                +PelvoBexApplication.getUser_2().getUserId()
                                + "&queryParams={destLng:113.280637,destLat:23.125178}");
                    }

                    startActivity(webIntent);
                }
                break;
            case R.id.ll_yqhy:
                if (PelvoBexApplication.getUser_2() != null) {
                    webIntent.putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myorder/invitationDiscount.html?nickName="
                            + PelvoBexApplication.getUser_2().getNickName()+"&userId="+PelvoBexApplication.getUser_2().getUserId());
                    startActivity(webIntent);
                }
                break;
            case R.id.ll_cylk:
                if (PelvoBexApplication.getUser_2() != null) {
                    webIntent.putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myIO/myIoappPassenger.html?userId="
                            + PelvoBexApplication.getUser_2().getUserId());
                    startActivity(webIntent);
                }
                break;
            // ll_cydz, ll_cshhr and ll_cyxlk open their pages with no login check.
            case R.id.ll_cydz:
                webIntent.putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myIO/myIoSetAddress.html?isApp=true");
                startActivity(webIntent);
                break;
            case R.id.ll_lyzx:
                if (PelvoBexApplication.getUser_2() != null) {
                    webIntent.putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myIO/messageConsultation.html");
                    startActivity(webIntent);
                }
                break;
            case R.id.ll_cshhr:
                webIntent.putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/cityPartners/cityPartnersIndex.html");
                startActivity(webIntent);
                break;
            case R.id.ll_cyxlk:
              webIntent.putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/app/index.html#!/banner");
              startActivity(webIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Request code 1111 matches pickPhoto's start. The chosen paths come back under "result"; a
     * missing or empty list returns without an upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1111:// 如果有选择图片
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List<String> pathList = data.getStringArrayListExtra("result");
                    if (pathList == null || pathList.isEmpty()) {
                        return;
                    }
                    UploadBG(pathList);
                }
                break;
        }
    }

    /**
     * Moves ivUserLever between 0 and 15 pixels over 1.5 s, back and forth with no end; held in
     * the field so onDestroy can cancel it.
     */
    public void verticalRun() {
        animator = ValueAnimator.ofFloat(0, 15);
        animator.setTarget(ivUserLever);
        animator.setDuration(1500).start();
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ivUserLever.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
    }

    /**
     * Shows the points label and moves it from 0 to −40 pixels (upward) over 2 s, hiding it when
     * the move ends. A second 2 s animator fades its alpha from 1 to 0.
     */
    public void addFivePointAnimator() {
        tvAddFivePoints.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0, -40);
        animator.setTarget(tvAddFivePoints);
        animator.setDuration(2000).start();
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tvAddFivePoints.setTranslationY((Float) animation.getAnimatedValue());
                float cVal = (Float) animation.getAnimatedValue();
                tvAddFivePoints.setAlpha(cVal);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the label once it has risen, so it does not stay over the layout.
                tvAddFivePoints.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(tvAddFivePoints, "alpha", 1f, 0f);
        alphaAnimator.setDuration(2000);
        alphaAnimator.start();
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                tvAddFivePoints.setAlpha(cVal);
            }
        });
    }

    // 设置图片
    private void pickPhoto(boolean takePhoto) {
        // Single selection with cropping on; takePhoto decides whether the camera opens first. The
        // result returns through onActivityResult under request code 1111.
        ImgSelConfig config = new ImgSelConfig.Builder(activity, loader)
                // 是否多选
                .multiSelect(false)
                // 是否记住上次选中记录
                .rememberSelected(false)
                // 按钮背景色
                .btnBgColor(Color.GRAY)
                // 按钮文字颜色
                .btnTextColor(Color.BLUE)
                // 状态栏颜色
                .statusBarColor(Color.parseColor("#3F51B5"))
                // 返回图标ResId
                .backResId(R.mipmap.ic_back)
                .title("选择背景图片")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#3F51B5"))
                // 开启剪裁功能
                .cropSize(5, 3, 500, 300)
                .needCrop(true)
                // 第一个item是否显示相机
                .needCamera(true)
                // 最多可选数量
                .maxNum(9)
                // 首先进入相机
                .takePhotoFirst(takePhoto)
                .build();
        // Started from the fragment so the result reaches this fragment's onActivityResult.
        ImgSelActivity.startActivity(this, config, 1111);
    }

    // 上传照片

    private void UploadBG(final List<String> paths) {
        // Two steps: upload the files, then send the first returned file entry to saveCover. The
        // loading dialog is shown for each step and dismissed in each callback. Only retcode "0"
        // from saveCover puts the picked file on screen.
        if (PelvoBexApplication.getUser_2() != null) {
            showLoading();
            // The last argument is the model the reply is parsed into; it comes back as result[1].
            HttpManager.getInstance(activity).uploadFile(true, "https://files.example:28919/file-service/rest/file/uploadForApp", "file", paths, new OnGetDataListener() {
                @Override
                public void onSuccess(Object... result) {
                    dismissLoading();
                    // Fewer than two results, or an empty file list, is reported as a network
                    // error.
                    if (result != null && result.length > 1) {
                        UpLoadPicsModelV2 model = (UpLoadPicsModelV2) result[1];
                        if (model != null && model.getData() != null && model.getData().fileList != null && !model.getData().fileList.isEmpty()) {
                            showLoading();
                            userBiz.saveCover(model.getData().fileList.get(0), new OnBizListener() {
                                @Override
                                public void onSuccess(Object... obj) {
                                    dismissLoading();
                                    String jsonStr = (String) obj[0];
                                    try {
                                        if (TextUtils.equals("0", new JSONObject(jsonStr).getString("retcode"))) {
                                            // Shows the local picked file instead of fetching the
                                            // uploaded copy.
                                            x.image().bind(ivMeBg,paths.get(0));
                                        } else {
                                            Toast.makeText(activity, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(activity, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailed(int resultCode, String message) {
                                    dismissLoading();
                                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                                }
                            });
                        } else {
                            Toast.makeText(activity, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(activity, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFail(int resultCode, String errorMessage) {
                    dismissLoading();
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                }
            }, new UpLoadPicsModelV2());
        }
    }

    // 清理封面
    private void clearBG() {
        // On success the cover becomes the built-in me_bg image and the view is shown again.
        if (PelvoBexApplication.getUser_2() != null) {
            userBiz.clearCover(new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    ivMeBg.setImageResource(R.mipmap.me_bg);
                    ivMeBg.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the bobbing animation, closes the dialog and drops it. If the WeChat receiver is
        // still registered it is unregistered; an IllegalArgumentException for one not registered
        // is caught. BaseDataModel is then cleared with Null().
        if (animator != null) {
            animator.cancel();
        }
        dismissLoading();
        loadingDialog = null;
        if (activity != null && receiver != null) {
            try {
                activity.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
        }
        BaseDataModel.getInstance().Null();
        super.onDestroy();
    }

    /**
     * PayTask.pay blocks, so it runs on a new thread. The result string goes to mHandler as an
     * SDK_PAY_FLAG message and is handled on the handler's thread.
     */
    public void gotoPayAli(final String payInfo, int type) {
        h5OrderType = type;
        PelvoBexLog.d("gotoPayAli ----> " + payInfo);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                PelvoBexLog.d("alipay result ---> " + result);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Handing the result to mHandler moves the toasts and events off the pay thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Parses the server's payment JSON and copies it into a PayReq field by field, with
     * packageValue fixed to "Sign=WXPay". The receiver is registered before sendReq so the result
     * broadcast is caught. JSON that Gson parses to null makes payment.toString throw.
     */
    public void gotoPayWX(String paymentInfo, int type) {
        h5OrderType = type;
        PelvoBexLog.d("gotoPayWX");
        PelvoBexLog.d("paymentInfo ---> " + paymentInfo);
        Gson gson = new Gson();
        Payment payment = gson.fromJson(paymentInfo, Payment.class);
        PelvoBexLog.d(payment.toString());
        PayReq request = new PayReq();
        request.appId = payment.getAppid();
        request.partnerId = payment.getPartnerid();
        request.prepayId = payment.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = payment.getNoncestr();
        request.timeStamp = payment.getTimestamp();
        request.sign = payment.getSign();

        activity.registerReceiver(receiver, filter);
        api.sendReq(request);
    }

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that creates the
     * fragment. When mEggChange is set it clears the flag and posts EventBusEggPay type 0 on
     * "9000", 2 on "6001" and 1 on other codes; "8000" only shows a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    // The return value of getResult is not used; the status is read on the next
                    // line.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (mEggChange) {
                            mEggChange = false;
                            EventBusEggPay eventBusEggPay = new EventBusEggPay();
                            eventBusEggPay.type = 0;
                            EventBus.getDefault().post(eventBusEggPay);
                        } else {
                            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000":支付结果确认中 "6001"：用户中途取消 其他支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            if (mEggChange) {
                                mEggChange = false;
                                EventBusEggPay eventBusEggPay = new EventBusEggPay();
                                eventBusEggPay.type = 2; //取消
                                EventBus.getDefault().post(eventBusEggPay);
                            } else {
                                Toast.makeText(activity, "用户取消支付", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (mEggChange) {
                                mEggChange = false;
                                EventBusEggPay eventBusEggPay = new EventBusEggPay();
                                eventBusEggPay.type = 1; // 错误
                                EventBus.getDefault().post(eventBusEggPay);
                            } else {
                                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 微信支付结果
     */
    private class WXPayResultBroadCaseReceiver extends BroadcastReceiver {
        /**
         * Reads the int extra "code", −1 if absent, and forwards it unchanged as
         * EventBusEggPay.type when a web pay is pending. It unregisters itself after one
         * broadcast, so each gotoPayWX call registers it again.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra("code", -1);
            if (mEggChange) {
                mEggChange = false;
                EventBusEggPay eventBusEggPay = new EventBusEggPay();
                eventBusEggPay.type = code;
                EventBus.getDefault().post(eventBusEggPay);
            }
            activity.unregisterReceiver(receiver);
        }
    }

    /**
     * 显示加载页面
     */
    public void showLoading() {
        // Reuses one dialog created on first use and shows it only if it is not showing, so the
        // two steps in UploadBG do not stack dialogs.
        if (activity != null) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public void dismissLoading() {
        // Does nothing when no dialog exists or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
