/*
 * Hosts the app's five-page main screen: a ViewPager of fragments switched by bottom tabs, with
 * setBackGrourp lighting the matching tab icon. It also serves as a hub: broadcast receivers react
 * to login and logout, EventBus subscribers handle navigation, sharing, dialogs and update errors,
 * and MobLink scene data is routed into detail activities. A Handler carries deferred work by
 * message code. Login state is held in PelvoBexApplication and in one User row with id 1 in the
 * xUtils database, which the login and logout paths rewrite. Tabs needing a signed-in user start
 * LoginRegisterActivity for a result and finish switching in onActivityResult.
 */
package com.pelvobex.cn.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.pelvobex.airticket.activity.TesseraDetailActivity;
import com.pelvobex.airticket.activity.TicketOrderSingle1Activity;
import com.pelvobex.airticket.activity.TicketSingleAirActivity;
import com.pelvobex.airticket.activity.TicketTwoAirActivity;
import com.pelvobex.aiyou.activity.SendShowActivity;
import com.pelvobex.aiyou.fragment.AiYouFragment;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.Share;
import com.pelvobex.cn.entity.events.BackToHomeEvent;
import com.pelvobex.cn.entity.events.EventBusUpdateError;
import com.pelvobex.cn.entity.events.RefreshHome;
import com.pelvobex.cn.entity.events.ShowSingleEvent;
import com.pelvobex.cn.entity.events.ShowSingleProEvent;
import com.pelvobex.cn.entity.events.UpLeverEvent;
import com.pelvobex.cn.entitys.BusOpenHotelDetail;
import com.pelvobex.cn.entitys.EventBusRemarkNameModifier;
import com.pelvobex.cn.entitys.ShareWH;
import com.pelvobex.cn.model.BaseDataModel;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.SingleServiceDataModel;
import com.pelvobex.cn.model.UserModel.AlertVoucherPicModel;
import com.pelvobex.cn.model.biz.IUserBiz;
import com.pelvobex.cn.model.biz.IVoLineHotelBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.UserBizImpl;
import com.pelvobex.cn.model.biz.implment.VolineHotelImpl;
import com.pelvobex.cn.model.entity.hotel.LineAppResultHotelVo;
import com.pelvobex.cn.model.entity.user.VersionVoV2;
import com.pelvobex.cn.model.hotelModel.SingleHotelDetailModel;
import com.pelvobex.cn.model.hotelModel.SingleHotelModel;
import com.pelvobex.cn.task.GetUserInfoTask;
import com.pelvobex.cn.ui.activity.hotel.SingleHotelDetailActivity;
import com.pelvobex.cn.ui.activity.line.SelectSceneryActivity;
import com.pelvobex.cn.ui.activity.opanel.OPanelActivity;
import com.pelvobex.cn.ui.activity.opanel.OpanelUtils;
import com.pelvobex.cn.ui.activity.yiqiyou.YQYData;
import com.pelvobex.cn.ui.adapter.MyPagerAdapter;
import com.pelvobex.cn.ui.dialog.UpLeverDialog;
import com.pelvobex.cn.ui.fragment.MeFragmentNative;
import com.pelvobex.cn.ui.fragment.SingleProFragment;
import com.pelvobex.cn.ui.fragment.newcode.NewHomeFragment;
import com.pelvobex.cn.ui.widget.Traveler2PublishDialog;
import com.pelvobex.cn.update.AppUtils;
import com.pelvobex.cn.update.UpdateDialog;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.ModifierRemarkDialog;
import com.pelvobex.cn.utils.ShareSDKUtils;
import com.pelvobex.cn.utils.Tags;
import com.pelvobex.rios.adapter.TouchAdapter;
import com.pelvobex.tribe.ethnic.ui.fragment.GroupMainFragment;
import com.pelvobex.tribe.ethnic.ui.view.DialogSecurity;
import com.pelvobex.tribe.weekend.ui.activity.WeekendDetailActivity;
import com.pelvobex.tribe.weekend.ui.fragment.WeekendMainFragment;
import com.pelvobex.tribe.weekend.util.FormatUtils;
import com.pelvobex.visa.activity.VisaDetailActivity;
import com.pelvobex.wifi.activity.WifiDetailActivity;
import com.pelvobex.zhutiyou.ui.activity.ThemeInfoActivity;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.activity.MainToShareActivity;
import com.jalredex.chat.activity.ShareToAiyouActivity;
import com.jalredex.chat.bean.EventBusInvert;
import com.jalredex.chat.bean.EventBusLoginOut;
import com.jalredex.chat.bean.EventBusOpenTraveler2Dialog;
import com.jalredex.chat.bean.EventBusSecurityHint;
import com.jalredex.chat.bean.RedPacketInfo;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.ShareUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.utils.UtilsInetAddress;
import com.jalredex.chat.widget.DialogCamera;
import com.jalredex.chat.widget.DialogSure;
import com.jalredex.race.activity.RaceJoinAuth;
import com.jalredex.race.widget.DialogBonusOpen3;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.rest.Response;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class MainActivity extends FragmentActivity implements View.OnClickListener, SceneRestorable,HttpListener<String> {
    /**
     * Broadcast action that LogoutReciver listens for alongside the logout action.
     */
    public static final String sDownError = "com.pelvobex.download.error";

    /**
     * Page order is set in InitViewPager: 0 home, 1 WeekendMainFragment, 2 AiYouFragment, 3
     * GroupMainFragment, 4 MeFragmentNative; every setCurrentItem index in this class refers to
     * that order.
     */
    public ViewPager mPager;//页卡内容

    private LinearLayout llGoToDiy;
    private LinearLayout llHome;
    private LinearLayout llAiYouQuan;
    private LinearLayout llLvYouHuZhu;
    private LinearLayout llMe;
    private ImageView ivHome;//首页
    private ImageView ivXZFU;
    private ImageView ivDiy;//订制
    private ImageView ivMe;
    private ImageView ivIYou;

    /**
     * Registered in onCreate for the login-success broadcast and unregistered in onDestroy.
     */
    private LoginReciver loginReciver;


    /**
     * Red-dot badges on two tabs; initDot sets their visibility from the DotAiyou and DotMe
     * preferences.
     */
    public View mDotAiyou;
    public View mDotMe;

    private LogoutReciver reciver;
    private ArrayList<Fragment> fragmentList;//viewpager fragment
    private NewHomeFragment newHome;
    private MeFragmentNative meFragmentNative;
    private SingleProFragment singleProFragment;
    /**
     * Static, so it outlives this instance and is replaced each time InitViewPager runs;
     * initListener, onActivityResult and the login paths all call it directly.
     */
    public static AiYouFragment aiYoutFragment;

    /**
     * Holds a clan scene that arrived while no user was signed in, so LoginReciver can replay it
     * through openEthnic once login succeeds.
     */
    private Scene mScene;

    private IUserBiz userBiz;
    private DbManager dbManager;


    /**
     * Set by the first back press and cleared by a delayed runnable 2 seconds later; a second
     * press while it is set sends the task to the background.
     */
    private boolean isExit = false;//双击退出

    /**
     * Last position handled by the swipe pager's scroll callback, so each page change triggers
     * navigation once instead of on every scroll frame.
     */
    private int mCurrentPager;

    @Override
    @RequiresApi(api = 9)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // Read before any setup; it defaults to true when the extra is missing.
        isShowTouchView = getIntent().getBooleanExtra("isShowTouchView", true);

        // Order matters: InitView binds the tabs, InitViewPager creates aiYoutFragment, and
        // initListener dereferences that fragment, so swapping the last two throws a
        // NullPointerException.
        InitView();
        InitViewPager();
        initListener();
        userBiz = new UserBizImpl(this);

        // Opened before the receivers are registered because LoginReciver writes the user through
        // this manager.
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());

        reciver = new LogoutReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelvobex.LoginOut");
        filter.addAction(sDownError);
        // The logout receiver listens for both the logout action and the download-error action.
        BaseUtils.registerAppReceiver(this, reciver, filter);

        loginReciver = new LoginReciver();
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("com.pelvobex.LoginSuccess");
        BaseUtils.registerAppReceiver(this, loginReciver, loginFilter);


        PelvoBexLog.d("MainActivity onCreate");

        // Registered before initIntent and CheckVersion so events posted during startup reach the
        // subscribers below.
        EventBus.getDefault().register(this);
        // Runs after the ViewPager exists because several of its branches switch pages.
        initIntent();
        CheckVersion();

        // The swipe pager starts hidden; initTouchViewPager gives it content, and handler message
        // 4 hides it again.
        mTouchViewPager = ((ViewPager) findViewById(R.id.iv_left_right_touch));
        mTouchViewPager.setVisibility(View.GONE);
        OpanelUtils.autoShow(this);


        new UtilsInetAddress(this).recordAddress();
    }

    @RequiresApi(api = 9)
    private void initTouchViewPager() {
        // Item 1 is the resting position; scrolling to item 0 switches the main pager to page 1,
        // and scrolling back to item 1 shows page 0.
        mTouchViewPager.setAdapter(new TouchAdapter(this));
        mTouchViewPager.setCurrentItem(1, false);
        mTouchViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times per drag, so mCurrentPager records the last
                // handled position and each branch navigates only when the position changes;
                // dragging from 1 to 0 calls gotoTribe once.
                if (position == 0 && mCurrentPager != 0) {
                    mCurrentPager = 0;
                    gotoTribe();
                }
                if (position == 1 && mCurrentPager != 1) {
                    mCurrentPager = 1;
                    gotoHome();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Any settled page other than the resting item schedules message 4 after 300 ms,
                // which hides this pager and calls OpanelUtils.autoShow.
                if (position != 1)
                    handler.sendEmptyMessageDelayed(4, 300);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @RequiresApi(api = 9)
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The default 10000 matches no branch, so a launch without a page extra leaves the
            // first tab showing.
            int page = intent.getIntExtra("page", 10000);
            LogUtils.d("page::" + page);
            if (page == 0) {
                // With click false, gotoMeFragment switches to the Me page only when the stored
                // notify value parses to 0.
                gotoMeFragment(false);
            } else if (page == 11) {
                // Reads the stored bargain id, appends it to the bargain detail page address, then
                // stores 0 so a later launch with page 11 does not reopen the same bargain.
                int bargainId = SharedPFUtils.getInstance(this).readInt("bargainId");
                Intent intent1 = new Intent(this, WebViewActivity.class).putExtra("url", "https://admin.travel-app.example:18811/pelvobex_web_app/webApp/view/bargain/bargainDetail.html?appFrom=android&bargainId=" + bargainId);
                startActivity(intent1);
                SharedPFUtils.getInstance(this).saveInt("bargainId", 0);
            } else if (page == 2) {//ai友圈
                // showIO asks for login first when no user is signed in.
                showIO();
            } else if (page == 10086) {//首页
                gotoHome();
            } else if (page == 10087) {//一起游

            } else if (page == 10088) {//自由行
                startActivity(new Intent(this, SingleProActivity.class));
            } else if (page == 10089) {//部落
                gotoGroup();
            } else if (page == 10090) {//周末
                gotoWeekend();
            }
        }
    }

    public void initDot() {
        // Both flags come from shared preferences, so other screens can turn a badge on or off by
        // writing the flag; onResume calls this on every return.
        boolean aiyouDot = SharedPFUtils.getInstance(this).readBoolean("DotAiyou");
        boolean dotMe = SharedPFUtils.getInstance(this).readBoolean("DotMe");
        LogUtils.d("EventBusMainDot:aiyouDot:" + aiyouDot + "  dotMe:" + dotMe);
        mDotAiyou.setVisibility(aiyouDot ? View.VISIBLE : View.GONE);
        mDotMe.setVisibility(dotMe ? View.VISIBLE : View.GONE);
    }

    private void initListener() {
        // Needs aiYoutFragment to exist, which holds only because InitViewPager runs first.
        aiYoutFragment.setOnStartCustomWay(new AiYouFragment.OnStartCustomWay() {
            @Override
            public void onStartActivity() {
                startActivity(new Intent(MainActivity.this, SelectSceneryActivity.class));
            }
        });
    }

    /**
     * view 初始化
     */
    private void InitView() {
        // Tab containers are bound by layout id, and onClick dispatches on these same ids, so a
        // changed id must change in both places.
        llGoToDiy = (LinearLayout) findViewById(R.id.ll_tab_3);
        llGoToDiy.setOnClickListener(this);
        llHome = (LinearLayout) findViewById(R.id.ll_tab_1);
        llHome.setOnClickListener(this);
        llAiYouQuan = (LinearLayout) findViewById(R.id.ll_tab_2);
        llAiYouQuan.setOnClickListener(this);
        llLvYouHuZhu = (LinearLayout) findViewById(R.id.ll_tab_4);
        llLvYouHuZhu.setOnClickListener(this);
        llMe = (LinearLayout) findViewById(R.id.ll_tab_5);
        llMe.setOnClickListener(this);

        mDotAiyou = findViewById(R.id.tab_dot_aiyou);
        mDotMe = findViewById(R.id.tab_dot_me);

        ivHome = (ImageView) findViewById(R.id.iv_tab_home);
        ivXZFU = (ImageView) findViewById(R.id.iv_tab_xzfu);
        ivDiy = (ImageView) findViewById(R.id.iv_tab_diy);
        ivMe = (ImageView) findViewById(R.id.iv_tab_me);
        ivIYou = (ImageView) findViewById(R.id.iv_i_you);

        // The centre icon opens OPanelActivity; it has no page index and no highlight.
        findViewById(R.id.iv_xo_icon).setOnClickListener(this);
    }

    @RequiresApi(api = 9)
    public void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vp_home);
        fragmentList = new ArrayList<>();

        newHome = new NewHomeFragment();
        fragmentList.add(newHome);

        // Index 1, the page that gotoWeekend, gotoGroup and gotoTribe all show.
        fragmentList.add(new WeekendMainFragment());
        aiYoutFragment = new AiYouFragment();
        fragmentList.add(aiYoutFragment);
        fragmentList.add(new GroupMainFragment());
        meFragmentNative = new MeFragmentNative();
        fragmentList.add(meFragmentNative);
        //给ViewPager添加适配器
        mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList));
        // 用来初始化当前需要显示的Item
        mPager.setCurrentItem(0);
        // A limit of 5 with five pages keeps every fragment alive on both sides of the current
        // one, so the direct calls to newHome, meFragmentNative and aiYoutFragment reach live
        // fragments whichever tab is visible.
        mPager.setOffscreenPageLimit(5);
    }

    @RequiresApi(api = 9)
    private void setLeftOrRight(int lr) {
        // Maps 0 to the home page plus a fragment refresh through message 0, and 1 to page 1;
        // other values change nothing.
        switch (lr) {
            case 0://首页
                mPager.setCurrentItem(0, false);
                setBackGrourp(1);
                handler.sendEmptyMessage(0);
                break;
            case 1:
                mPager.setCurrentItem(1, false);
                setBackGrourp(2);
                break;
        }
    }

    /**
     * 监听 Tab 页面 各个项目 消息事件
     */
    @Override
    @RequiresApi(api = 9)
    public void onClick(View v) {
        // Tabs switch pages without smooth scrolling and then re-highlight the icons; tabs 3 and 5
        // need a signed-in user.
        switch (v.getId()) {
            case R.id.iv_xo_icon:
                startActivity(new Intent(this, OPanelActivity.class));
                overridePendingTransition(R.anim.anim_xq_in, R.anim.anim_xq_out);
                break;
            case R.id.ll_tab_1://首页
                mPager.setCurrentItem(0, false);
                setBackGrourp(1);
                // Message 0 reloads MeFragmentNative and refreshes NewHomeFragment.
                handler.sendEmptyMessage(0);
                break;
            case R.id.ll_tab_2:
                gotoGroup();
                LogUtils.d("RedPacketInfo:", RedPacketInfo.getInstance().getDatas());
                break;
            case R.id.ll_tab_3:// 爱游
                if (PelvoBexApplication.getUser_2() == null) {
                    // Request code 4 is handled in onActivityResult, which lands on page 4 and
                    // also logs the AiYou fragment in, so logging in from this tab ends on the Me
                    // page.
                    startActivityForResult(new Intent(MainActivity.this, LoginRegisterActivity.class), 4);
                } else {
                    // Page 2 is AiYouFragment and highlight 5 lights ivIYou; login hands the
                    // current user to the fragment each time the tab opens.
                    mPager.setCurrentItem(2, false);
                    setBackGrourp(5);
                    aiYoutFragment.login(PelvoBexApplication.getUser_2());
                }

                break;
            case R.id.ll_tab_4:
                // Page 3 holds GroupMainFragment, highlighted as index 3 on ivDiy.
                goToSinglePro();
                break;
            case R.id.ll_tab_5:// 我的
                if (PelvoBexApplication.getUser_2() == null) {
                    startActivityForResult(new Intent(MainActivity.this, LoginRegisterActivity.class), 4);
                } else {
                    // The Me page reloads every time its tab is opened.
                    mPager.setCurrentItem(4, false);
                    setBackGrourp(4);
                    meFragmentNative.reload();
                }
                break;

            default:
                break;
        }
    }

    private void gotoWeekend() {
        // Shows page 1 with highlight 2 on ivXZFU.
        mPager.setCurrentItem(1, false);
        setBackGrourp(2);
    }


    private void gotoGroup() {
        // Same page and highlight as gotoWeekend and gotoTribe.
        mPager.setCurrentItem(1, false);
        setBackGrourp(2);
    }

    private void goToSinglePro() {
        mPager.setCurrentItem(3, false);
        setBackGrourp(3);
    }

    @RequiresApi(api = 9)
    private void gotoMeFragment(boolean click) {
        // The notify preference is read before the branch and cleared after it, so a stored value
        // affects only the first call after it is written.
        String notify = SharedPFUtils.getInstance(this).read("notify");
        LogUtils.d("gotoMeFragment:" + notify);
        if (click) {
            mPager.setCurrentItem(4, false);
            setBackGrourp(4);
        } else {
            // Utils.parseInt turns the stored text into the decision; only a result of 0 opens
            // page 4.
            int p = Utils.parseInt(notify);
            if (p == 0) {
                mPager.setCurrentItem(4, false);
                setBackGrourp(4);
            }
        }
        SharedPFUtils.getInstance(this).save("notify", "");
        // The dot is hidden, then initDot sets both dots again from preferences, so the final
        // state of mDotMe follows the stored DotMe flag.
        mDotMe.setVisibility(View.GONE);
        initDot();
    }

    /**
     * Index 0 clears all highlights; 1 to 5 light exactly one icon: 1 ivHome, 2 ivXZFU, 3 ivDiy, 4
     * ivMe, 5 ivIYou. Every case resets all five images, so no earlier highlight survives, and
     * values outside 0 to 5 leave the icons unchanged.
     */
    public void setBackGrourp(int index) {
        switch (index) {
            case 0:
                ivHome.setImageResource(R.mipmap.shoueye);
                ivXZFU.setImageResource(R.mipmap.gediao);
                ivDiy.setImageResource(R.mipmap.zuqun);
                ivMe.setImageResource(R.mipmap.wo);
                ivIYou.setImageResource(R.mipmap.ioquan);
                break;
            case 1://首页
                ivHome.setImageResource(R.mipmap.shoueye_select);
                ivXZFU.setImageResource(R.mipmap.gediao);
                ivDiy.setImageResource(R.mipmap.zuqun);
                ivMe.setImageResource(R.mipmap.wo);
                ivIYou.setImageResource(R.mipmap.ioquan);

                break;
            case 2://周末
                ivHome.setImageResource(R.mipmap.shoueye);
                ivXZFU.setImageResource(R.mipmap.gediao_select);
                ivDiy.setImageResource(R.mipmap.zuqun);
                ivMe.setImageResource(R.mipmap.wo);
                ivIYou.setImageResource(R.mipmap.ioquan);
                break;
            case 3://部落
                ivHome.setImageResource(R.mipmap.shoueye);
                ivXZFU.setImageResource(R.mipmap.gediao);
                ivDiy.setImageResource(R.mipmap.zuqun_select);
                ivMe.setImageResource(R.mipmap.wo);
                ivIYou.setImageResource(R.mipmap.ioquan);

                break;
            case 4://我的
                ivHome.setImageResource(R.mipmap.shoueye);
                ivXZFU.setImageResource(R.mipmap.gediao);
                ivDiy.setImageResource(R.mipmap.zuqun);
                ivMe.setImageResource(R.mipmap.wo_select);
                ivIYou.setImageResource(R.mipmap.ioquan);

                break;
            case 5://爱游
                ivHome.setImageResource(R.mipmap.shoueye);
                ivXZFU.setImageResource(R.mipmap.gediao);
                ivDiy.setImageResource(R.mipmap.zuqun);
                ivMe.setImageResource(R.mipmap.wo);
                ivIYou.setImageResource(R.mipmap.ioquan_select);

                break;
        }
    }

    @Override
    @RequiresApi(api = 9)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the AiYou fragment only when DialogCamera.callParent is 0; this happens
        // before, and apart from, the request-code switch.
        if (DialogCamera.callParent == 0) {
            if (aiYoutFragment != null) {
                aiYoutFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (DialogCamera.callParent == 1) {
        }


        User user = new User();
        // Only RESULT_OK is handled, so a cancelled login leaves the current tab unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1000 is passed through to NewHomeFragment.
                case 1000:
                    newHome.onActivityResult(requestCode, resultCode, data);
                    break;
                // 2 is the request code used by ShowSingleEvent for login, and opens page 1.
                case 2:
                    mPager.setCurrentItem(1, false);
                    setBackGrourp(2);
                    break;
                case 3://从Ai友圈页返回登录
                    // 3 is the request code used by showIO, and opens the AiYou page with the new
                    // user.
                    mPager.setCurrentItem(2, false);
                    setBackGrourp(5);
                    aiYoutFragment.login(PelvoBexApplication.getUser_2());
                    break;
                case 4://从用户中心登录返回
                    // 4 is the request code used by tabs 3 and 5; both the Me page reload and the
                    // AiYou login run so each fragment sees the new user.
                    mPager.setCurrentItem(4, false);
                    setBackGrourp(4);
                    meFragmentNative.reload();
                    aiYoutFragment.login(PelvoBexApplication.getUser_2());
                    break;
                case 5:
                    // 5 opens page 3, GroupMainFragment.
                    mPager.setCurrentItem(3, false);
                    setBackGrourp(3);
                    break;
            }
        }
    }

    /**
     * 验证用户有效性
     */
    private void doLogin() {
        try {
            // Only the user stored under id 1 is read; LoginReciver saves every signed-in user
            // under that id.
            User user = dbManager.findById(User.class, 1);
            if (user != null) {
                // Validates the stored token with the server; the listener runs later, after
                // doLogin has returned.
                userBiz.isLogin(user.getToken(), new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        PelvoBexLog.d("登录验证成功");
                        // The stored user becomes the application user only after the server
                        // accepts its token.
                        PelvoBexApplication.setUser(user);
                        new GetUserInfoTask(MainActivity.this).start();
                        aiYoutFragment.login(PelvoBexApplication.getUser_2());

                        // Asks the server whether a voucher popup is due; code 744 in the reply
                        // opens the coupon popup page in ADWebActivity with the alert address
                        // appended as its url parameter.
                        userBiz.alertVoucherPic(PelvoBexApplication.getUser_2().getUserId(), new OnBizListener() {
                            @Override
                            public void onSuccess(Object... obj) {
                                // The listener contract puts the parsed model in the second slot,
                                // obj[1].
                                AlertVoucherPicModel alertVoucherPicModel = (AlertVoucherPicModel) obj[1];
                                if (alertVoucherPicModel != null && alertVoucherPicModel.getData() != null
                                        && alertVoucherPicModel.getData().getCode() == 744) {
                                    String linkUrl = alertVoucherPicModel.getData().getAlertUrl();
                                    String urlad= Tags.getWebServerUrl()+"/pelvobex_web_app/webApp/view/app/couponPopup.html?url="+linkUrl;
                                    MainActivity.this.startActivity(new Intent(MainActivity.this, ADWebActivity.class).putExtra("url", urlad));
                                }
                            }

                            @Override
                            public void onFailed(int resultCode, String message) {

                            }
                        } );

                        newHome.reFresh();
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {
                        PelvoBexLog.d("登录验证失败");
                        // 202 is treated as an invalid session and clears all login state; any
                        // other failure code retries the whole check through message 3 after 5000
                        // ms, so a failure with code 500 re-runs doLogin five seconds later and
                        // repeats until success or a 202.
                        if (resultCode != 202) {
                            handler.sendEmptyMessageDelayed(3, 5000);
                        } else {
                            // Same logout sequence as the EventBusLoginOut subscriber: clear the
                            // application user, delete the id 1 row, sign off analytics, reset the
                            // single-service model and broadcast the logout.
                            PelvoBexApplication.setUser(null);
                            DbManager dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
                            try {
                                dbManager.deleteById(User.class, 1);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            MobclickAgent.onProfileSignOff();
                            SingleServiceDataModel.getInstance().setLoadFinish(true);
                            SingleServiceDataModel.getInstance().setNull();

                            Intent intent = new Intent("com.pelvobex.LoginOut");
                            // setPackage keeps the broadcast inside this app, where LogoutReciver
                            // resets the tabs and cached lists.
                            intent.setPackage(getPackageName());
                            sendBroadcast(intent);
                        }
                    }
                });
            } else {
                PelvoBexLog.d("数据库无user");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    private void CheckVersion() {
        userBiz.checkUpdateFromJson(new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // Expects the raw JSON text in obj[0].
                if (obj != null && obj.length > 0) {
                    LogUtils.d("checkUpdateFromJson请求结果：", obj[0].toString());
                    String result = obj[0].toString();
                    // The pattern matches runs of whitespace, so replaceAll deletes every space,
                    // tab and line break in the response before parsing, including those inside
                    // string values such as updateMsg.
                    Pattern p = Pattern.compile("\\s*|\t|\r");
                    Matcher m = p.matcher(result);
                    result = m.replaceAll("");
                    VersionVoV2 version = GsonUtils.fromJson(result, VersionVoV2.class);
                    if (version != null) {
                        // isMaintain 0 is normal operation; any other value shows a notice with
                        // the server message or a default text, and 2 additionally finishes this
                        // activity when the user confirms.
                        if(version.isMaintain!=0){
                            DialogSure dialogSure = new DialogSure();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "提示");
                            bundle.putString("content",TextUtils.isEmpty(version.updateMsg)?"维护中.请稍后再试!":version.updateMsg);
                            dialogSure.setArguments(bundle);
                            if(version.isMaintain == 2){
                                dialogSure.setCallBack(new DialogSure.CallBack() {
                                    @Override
                                    public void success() {
                                       finish();
                                    }
                                });
                            }
                            // In maintenance mode the check ends here and no update is offered.
                            dialogSure.show(getFragmentManager(), "DialogSure");

                        }else{
                            String curVerName = AppUtils.getVersionName(MainActivity.this);
                            boolean isUpdate = false;
                            int isForce = 0;
                            // Each entry has the form versionName,force and the first entry whose
                            // name equals the installed version name decides. For installed name V
                            // and list W,1 then V,2 the result is isUpdate true and isForce 2; a
                            // later V,0 is never reached. Entries without a comma or with other
                            // than two parts are skipped, and a non-numeric force leaves isForce
                            // at 0.
                            if (version.isUpdateList != null) {
                                for (int i = 0; i < version.isUpdateList.size(); i++) {
                                    String updateStr = version.isUpdateList.get(i);
                                    if (!TextUtils.isEmpty(updateStr) && updateStr.contains(",")) {
                                        String[] strings = updateStr.split(",");
                                        if (strings.length == 2) {
                                            if (TextUtils.equals(curVerName, strings[0])) {
                                                isUpdate = true;
                                                if (FormatUtils.isNumeric(strings[1])) {
                                                    isForce = Integer.parseInt(strings[1]);
                                                }
                                                break;//找到当前版本即退出，避免后面的条目覆盖结果
                                            }
                                        }
                                    }
                                }
                                // A prompt appears only when the installed version is listed with
                                // a force value above 0; a listed version with force 0 gets none.
                                if (isUpdate && isForce > 0) {
                                    boolean reDownload = false;
                                    Intent intent = getIntent();
                                    if (intent != null) {
                                        reDownload = intent.getBooleanExtra("reDownload", false);
                                    }
                                    // When the launching intent carries reDownload true, the
                                    // download-error dialog is shown instead of a fresh update
                                    // prompt.
                                    if (reDownload) {
                                        UpdateDialog.downloadError(MainActivity.this, "正在下载中... \n您要重新下载吗?", true);
                                    } else {
                                        String channel = Utils.getChannelData(MainActivity.this);
                                        // Two placeholder results from the channel lookup are
                                        // replaced by a fixed default channel so the file name
                                        // below stays well formed.
                                        if(TextUtils.equals("没有信息",channel)||TextUtils.equals("空",channel)){
                                            channel="pelvobex";
                                        }
                                        // The download address is version.url followed by a file
                                        // name built from newVersion, date and channel; newVersion
                                        // N, date D and channel C give
                                        // IOTravel_vN_D_C_release.apk.
                                        String apkName = "IOTravel_v" + version.newVersion + "_" + version.date +
                                                "_"+ channel + "_release.apk";
                                        UpdateDialog.show(MainActivity.this, version.updateMsg, isForce, version.url + apkName);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                LogUtils.d("请求失败", message);
            }
        });
    }


    // 实现双击退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here by returning true; every other key goes to the default handling.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit) {
                // moveTaskToBack keeps the activity alive instead of finishing it. Presses at 0 s
                // and 1.5 s send the app to the background, while a second press at 2.5 s only
                // shows the toast again because the flag was reset at 2 s.
                moveTaskToBack(true);
                Utils.toastCancel();
            } else {
                Utils.toast(this, "再按一次退出");
                isExit = true;
                // Each press posts its own reset, which clears the flag 2000 ms after that press.
                new Handler().postDelayed(new Runnable() {// 2秒钟恢复双击状态
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    //退出登录广播
    private class LogoutReciver extends BroadcastReceiver {
        @RequiresApi(api = 9)
        @Override
        public void onReceive(Context context, Intent intent) {
            // On logout, return to the home page, empty the cached route, order and design lists
            // in the data singletons, and post RefreshHome so subscribers reload.
            if (intent.getAction().equals("com.pelvobex.LoginOut")) {

                mPager.setCurrentItem(0, false);
                setBackGrourp(1);
                // The on-way route list is cleared only together with a non-null time list.
                if (SingleServiceDataModel.getInstance().getTimeList() != null) {
                    SingleServiceDataModel.getInstance().getTimeList().clear();
                    SingleServiceDataModel.getInstance().getRouteOnwayList().clear();
                }
                BaseDataModel.getInstance().getOrderList().clear();
                BaseDataModel.getInstance().getDesignRouteList().clear();
                BaseDataModel.getInstance().getPaiedRouteList().clear();
                BaseDataModel.getInstance().Null();

                EventBus.getDefault().post(new RefreshHome());
            } else if (intent.getAction().equals(sDownError)) {

            }
        }

    }

    private int isLeft;

    private float downX;
    private float moveX;

    private int ol, ot, ob, or;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both receiver registrations and the EventBus registration made in onCreate, and
        // resets LineDataModel.
        unregisterReceiver(loginReciver);
        unregisterReceiver(reciver);
        LineDataModel.getInstance().setNull();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSucceed(int what, Response<String> response) throws JSONException {
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cached line and together-travel data are reset on every return to this screen.
        LineDataModel.getInstance().setNull();
        YQYData.getInstance();

        YQYData.setNull();

        // Dots, the fragment refresh (message 0) and pending red packets are re-evaluated on each
        // resume, so changes made in other activities show up here.
        initDot();
        handler.sendEmptyMessage(0);


        getRedPacketInfo();
    }


    public void showIO() {
        // Request code 3 brings the user back to this page after login through onActivityResult.
        if (PelvoBexApplication.getUser_2() == null) {
            startActivityForResult(new Intent(MainActivity.this, LoginRegisterActivity.class), 3);
        } else {
            // Posted through runOnUiThread so callers on any thread can use it; the fragment login
            // runs before the page switch.
            runOnUiThread(new Runnable() {
                @Override
                @RequiresApi(api = 9)
                public void run() {
                    aiYoutFragment.login(PelvoBexApplication.getUser_2());
                    mPager.setCurrentItem(2, false);
                    setBackGrourp(5);
                }
            });
        }
    }

    private void gotoHome() {
        // runOnUiThread lets event subscribers and other threads call this safely.
        runOnUiThread(new Runnable() {
            @Override
            @RequiresApi(api = 9)
            public void run() {
                mPager.setCurrentItem(0, false);
                setBackGrourp(1);

            }
        });
    }

    @RequiresApi(api = 9)
    private void gotoTribe() {
        mPager.setCurrentItem(1, false);
        setBackGrourp(2);
    }

    /**
     * With no thread mode given, greenrobot EventBus runs each subscriber on the thread that
     * posted the event.
     */
    @Subscribe
    public void onEventMainThread(BackToHomeEvent enevn) {
        gotoHome();
    }

    @Subscribe
    public void onEventMainThread(EventBusSecurityHint bus) {
        // Both dialog events carry their own host activity, so the dialog attaches to that
        // activity rather than this one; a null event or activity is ignored.
        if (bus != null && bus.activity != null) {
            DialogSecurity dialogSecurity = new DialogSecurity(bus.activity, true);
            dialogSecurity.show();
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusOpenTraveler2Dialog dialog) {
        if (dialog != null && dialog.activity != null) {
            new Traveler2PublishDialog(dialog.activity, dialog.relaIsOpen, dialog.relaModularId).show();
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusUpdateError enevn) {
        LogUtils.d("EventBusUpdateError-----");
        // Switched to the UI thread because subscribers run on the posting thread; any visible
        // toast is cancelled before the retry dialog appears.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.toastCancel();
                UpdateDialog.downloadError(MainActivity.this, "下载安装包出错\n您要重新下载吗?", false);
            }
        });
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        LogUtils.d("testlog", GsonUtils.toJson(scene));
        // Called by MobLink when the app is opened through a scene; params carry page, the target
        // kind, and recId, the target id as text.
        if (scene == null || scene.params == null || scene.params.isEmpty()) {
            return;
        }

        // page and recId are cast to String, so the scene must send them as text; goId and backId
        // below are cast to int instead.
        String page = (String) scene.params.get("page");
        String recId = (String) scene.params.get("recId");

        if (!TextUtils.isEmpty(page)) {
            if (page.equals("THEME")) {//主题
                ThemeInfoActivity.startActivity(this, recId);
            } else if (page.equals("Weekend")) { //周末
                WeekendDetailActivity.startActivity(this, Utils.parseInt(recId));
            } else if (page.equals("Together")) {//同行
                AiyouUtils.openWebUrl(this, "https://admin.travel-app.example:18811/pelvobex_web_app/webApp/view/tripTogether/trip-together-detail.html?pageFrom=openUrl&appFrom=android&detailId=" + recId);
            } else if (page.equals("Help0") || page.equals("Help1")) {//攻略
                AiyouUtils.openWebUrl(this, "https://admin.travel-app.example:18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&recId=" + recId);
            } else if (page.equals("AirTicket")) {//机票
                String goJson = null;
                String backJson = null;
                if (scene.params.containsKey("goJson")) {
                    goJson = scene.params.get("goJson").toString();
                }
                if (scene.params.containsKey("backJson")) {
                    backJson = scene.params.get("backJson").toString();
                }
                // Both legs present opens the round-trip screen, only goJson opens the one-way
                // screen, and without goJson nothing opens.
                if (!TextUtils.isEmpty(goJson) && !TextUtils.isEmpty(backJson)) {
                    Intent i2 = new Intent(this, TicketTwoAirActivity.class);
                    i2.putExtra("goJson", goJson);
                    i2.putExtra("backJson", backJson);
                    startActivity(i2);
                } else if (!TextUtils.isEmpty(goJson)) {
                    Intent i1 = new Intent(this, TicketSingleAirActivity.class);
                    i1.putExtra("goJson", goJson);
                    startActivity(i1);
                }
            } else if (page.equals("AirTicketOrder")) {//机票预定
                String goJson = null;
                String backJson = null;
                String gid = null;
                String bid = null;
                if (scene.params.containsKey("goJson")) {
                    goJson = scene.params.get("goJson").toString();
                }
                if (scene.params.containsKey("backJson")) {
                    backJson = scene.params.get("backJson").toString();
                }
                if (scene.params.containsKey("goId")) {
                    // goId and backId must arrive as Integer values for the int cast; they are
                    // forwarded as strings.
                    int goid = (int) scene.params.get("goId");
                    gid = String.valueOf(goid);
                }
                if (scene.params.containsKey("backId")) {
                    int backid = (int) scene.params.get("backId");
                    bid = String.valueOf(backid);
                }
                Intent i0 = new Intent(this, TicketOrderSingle1Activity.class);
                i0.putExtra("goId", gid);
                i0.putExtra("goJson", goJson);

                // The return leg is added only when both backJson and backId are present; the
                // outbound extras are set even when null.
                if (!TextUtils.isEmpty(backJson) && !TextUtils.isEmpty(bid)) {
                    i0.putExtra("backId", bid);
                    i0.putExtra("backJson", backJson);
                }
                startActivity(i0);
            } else if (page.equals("Hotel")) {//酒店
                String startDate = (String) scene.params.get("startDate");
                String leaveDate = (String) scene.params.get("leaveDate");
                // true marks the hotel detail as opened from a scene, unlike the EventBus path
                // which passes false.
                openHotelDetail(recId, startDate, leaveDate, true);
            } else if (page.equals("Tesserae")) {//镶嵌画-我的镶嵌画详情
                Intent intent = new Intent(this, TesseraDetailActivity.class);
                intent.putExtra("id", Utils.parseInt(recId));
                startActivity(intent);
            } else if (page.equals("WifiAndPhoneCard")) {//wifi电话卡
                Intent intent = new Intent(this, WifiDetailActivity.class);
                intent.putExtra("id", Utils.parseInt(recId));
                startActivity(intent);
            } else if (page.equals("Visa")) {//签证
                Intent intent = new Intent(this, VisaDetailActivity.class);
                intent.putExtra("visaId", Utils.parseInt(recId));
                startActivity(intent);
            } else if (page.equals("DZ")) {//行程详情
                Intent intent2 = new Intent(this, MainToShareActivity.class);
                intent2.putExtra("id", recId);
                startActivity(intent2);
            } else if (page.equals("ClanGroup") || page.equals("ClanAuth")) {//部落详情   部落认证

                // Clan pages need a signed-in user; otherwise the scene is parked in mScene and
                // LoginReciver opens it after the login broadcast.
                if (AiyouUtils.isLogin()) {
                    openEthnic(scene);
                } else {
                    mScene = scene;
                    AiyouUtils.openLogin(this);
                }
            } else if (page.equals("Traveler")) {//游友秀详情
                AiyouUtils.openTravelerDetail(this, recId + "");
            } else if (page.equals("Index")) {//首页
                mPager.setCurrentItem(0, false);
                setBackGrourp(1);
            } else if (page.equals("EthnicDetail")) {//部落详情
                // All four parameters are required and a missing one ends handling with nothing
                // opened; nickName arrives URL-encoded and is decoded before use.
                if (scene.params.get("groupInfoId") == null || scene.params.get("userId") == null
                        || scene.params.get("avatar") == null || scene.params.get("nickName") == null) {
                    return;
                }
                String recId2 = scene.params.get("groupInfoId").toString();
                String userId = scene.params.get("userId").toString();
                String avatar = scene.params.get("avatar").toString();
                String nickName = scene.params.get("nickName").toString();
                nickName = URLDecoder.decode(nickName);
                AiyouUtils.openEthnicDetail(this, Utils.parseInt(recId2), userId, avatar, nickName);
            }
        }
    }


    /**
     * Opens the clan target for a scene already checked in onReturnSceneData: ClanGroup starts a
     * group chat with fixed extras, ClanAuth opens RaceJoinAuth, and any parked mScene is cleared
     * so it runs once.
     */
    private void openEthnic(Scene scene) {
        if (scene == null || scene.params == null || scene.params.isEmpty()) {
            return;
        }
        String page = (String) scene.params.get("page");
        String recId = (String) scene.params.get("recId");
        if (page.equals("ClanGroup")) {
            String name = (String) scene.params.get("name");
            Intent i3 = new Intent(this, ChatActivity.class);
            i3.putExtra("receiver", recId);
            i3.putExtra("name", name);
            i3.putExtra("type", "活动");
            i3.putExtra("Creator", false);
            i3.putExtra("typeEvent", 5);
            i3.putExtra("race", 1);
            startActivity(i3);
        } else if (page.equals("ClanAuth")) {
            Intent intent1 = new Intent(this, RaceJoinAuth.class);
            startActivity(intent1);
        }
        if (mScene != null) {
            mScene = null;
        }
    }

    private int isLeftOld = -1;

    private ViewPager mTouchViewPager;
    private boolean isShowTouchView = true;

    private void getRedPacketInfo() {
        // Shows one DialogBonusOpen3 per pending red packet, each under its own tag such as
        // DialogBonusOpen0 and DialogBonusOpen1, then clears the list so the next onResume does
        // not show them again.
        ArrayList<RedPacketInfo.Data> datas = RedPacketInfo.getInstance().getDatas();
        if(datas.size()>0){
            int len = datas.size();
            for (int i = 0; i < len; i++) {
                DialogBonusOpen3 dialog = new DialogBonusOpen3(datas.get(i));
                dialog.show(getFragmentManager(), "DialogBonusOpen" + i);
            }
            RedPacketInfo.getInstance().clearDatas();
        }
    }

    private class LoginReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.pelvobex.LoginSuccess")) {
                PelvoBexLog.d("登录成功，收到广播");
                // Rebuilds the user from the broadcast extras and forces id 1, so saveOrUpdate
                // replaces the single stored user row instead of adding another.
                User user = new User();
                user.setUserId(intent.getStringExtra("userId"));
                user.setImageUrl(intent.getStringExtra("imageUrl"));
                user.setUserName(intent.getStringExtra("userName"));
                user.setToken(intent.getStringExtra("token"));
                user.setMobile(intent.getStringExtra("mobile"));
                user.setNickName(intent.getStringExtra("nickName"));
                user.setGender(intent.getStringExtra("gender"));
                user.setId(1);
                PelvoBexApplication.setUser(user);
                try {
                    dbManager.saveOrUpdate(user);//将新用户存到数据库
                    PelvoBexLog.d("保存user 成功 ---> " + user.toString());
                } catch (DbException e) {
                    e.printStackTrace();
                    PelvoBexLog.d("保存user 失败" + user.toString());
                }
                // Message 0 reloads the Me page and home page for the new user.
                handler.sendEmptyMessage(0);

                userBiz.alertVoucherPic(PelvoBexApplication.getUser_2().getUserId(), new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        AlertVoucherPicModel alertVoucherPicModel = (AlertVoucherPicModel) obj[1];
                        if (alertVoucherPicModel != null && alertVoucherPicModel.getData() != null
                                && alertVoucherPicModel.getData().getCode() == 744) {
                            String linkUrl = alertVoucherPicModel.getData().getAlertUrl();
                            String urlad= Tags.getWebServerUrl()+"/pelvobex_web_app/webApp/view/app/couponPopup.html?url="+linkUrl;
                            // The popup opens through message 1 rather than directly, so
                            // startActivity runs on the handler's thread whatever thread calls the
                            // listener.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = urlad;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {

                    }
                });
                // Replays a clan scene that arrived before login.
                if (mScene != null) {
                    openEthnic(mScene);
                }
            }
        }
    }

    /**
     * Built while the activity is constructed, so it handles messages on the main thread. Codes: 0
     * refresh Me and home, 1 open ADWebActivity with the URL in obj, 2 show page 0, 3 re-run
     * doLogin, 4 hide the swipe pager and call OpanelUtils.autoShow; other codes do nothing.
     */
    @RequiresApi(api = 9)
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Null checks cover a message that arrives before InitViewPager has created
                    // the fragments.
                    if (meFragmentNative != null) {
                        meFragmentNative.reload();
                    }
                    if (newHome != null) {
                        newHome.reFresh();
                    }
                    break;
                case 1:
                    //跳转广告信息
                    String url = (String) msg.obj;
                    MainActivity.this.startActivity(new Intent(MainActivity.this, ADWebActivity.class).putExtra("url", url));
                    break;
                case 2:
                    mPager.setCurrentItem(0, false);
                    setBackGrourp(1);
                    break;
                case 3:
                    doLogin();
                    break;
                case 4:
                    mTouchViewPager.setVisibility(View.GONE);
                    OpanelUtils.autoShow(MainActivity.this);
                    break;
            }
        }
    };

    @Subscribe
    @RequiresApi(api = 9)
    public void onEventMainThread(ShowSingleProEvent enevn) {
        // Page 3 is GroupMainFragment with highlight 3.
        mPager.setCurrentItem(3, false);
        setBackGrourp(3);
    }

    @Subscribe
    public void onEventMainThread(EventBusLoginOut enevn) {
        // Logs the user out locally, broadcasts so LogoutReciver resets the tabs and caches, then
        // returns to the home tab.
        PelvoBexApplication.setUser(null);
        DbManager dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
        try {
            dbManager.deleteById(User.class, 1);
        } catch (DbException e) {
            e.printStackTrace();
        }
        MobclickAgent.onProfileSignOff();
        SingleServiceDataModel.getInstance().setLoadFinish(true);
        SingleServiceDataModel.getInstance().setNull();

        Intent intent = new Intent("com.pelvobex.LoginOut");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        gotoHome();
    }

    @Subscribe
    public void onEventMainThread(ShowSingleEvent enevn) {
        PelvoBexLog.d("ShowSingleEvent");
        if (PelvoBexApplication.getUser_2() == null) {
            // A signed-out user goes through login with request code 2, which lands on page 1; a
            // signed-in user gets message 2, which shows page 0.
            startActivityForResult(new Intent(this, LoginRegisterActivity.class), 2);
        } else {
            PelvoBexLog.d("ShowSingleEvent   goto Single");
            handler.sendEmptyMessage(2);
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusInvert eventBusInvert) {
        // Utils.clickableForTime2 gates repeated events; a rejected event is dropped without
        // sharing.
        boolean clickable = Utils.clickableForTime2();
        if (clickable) {

            String json = eventBusInvert.json;
            LogUtils.d("EventBusInvert---:" + json);
            // The first positive id in this order decides the share kind and the rest are ignored,
            // so an event with visaId 5 and wifiId 7 shares the visa only. recId with type
            // ClanGroup shares as a clan, airTicket shares with id 0, and an event with none of
            // these falls back to the generic share.
            if (eventBusInvert.lineId > 0) {
                shareLineId(json, eventBusInvert.lineId);
            } else if (eventBusInvert.visaId > 0) {
                shareId(json, eventBusInvert.visaId, "Visa");
            } else if (eventBusInvert.wifiId > 0) {
                shareId(json, eventBusInvert.wifiId, "WifiAndPhoneCard");
            } else if (eventBusInvert.travelerId > 0) {
                shareTravelerId(json, eventBusInvert.travelerId);
            } else if (eventBusInvert.themeId > 0) {
                shareThemeId(json, eventBusInvert.themeId);
            } else if (eventBusInvert.weekendId > 0) {
                shareWeekendId(json, eventBusInvert.weekendId);
            } else if (eventBusInvert.recId > 0) {
                if (TextUtils.equals(eventBusInvert.type, "ClanGroup")) {
                    shareEthnicId(json, eventBusInvert.recId);
                } else {
                    shareId(json, eventBusInvert.recId, eventBusInvert.type);
                }
            } else if (eventBusInvert.ethnicId > 0) {
                shareEthnicId(json, eventBusInvert.ethnicId);
            } else if (eventBusInvert.ethnicAtyId > 0) {
                shareEthnicAtyId(json, eventBusInvert.ethnicAtyId);
            } else if (eventBusInvert.medalUserId > 0) {
                shareMedalcId(json, eventBusInvert.medalUserId);
            } else if (eventBusInvert.traveler2IdNoDialog > 0) {
                shareTraveler2NoDialog(json, eventBusInvert.traveler2IdNoDialog);
            } else if (eventBusInvert.airTicket) {
                shareId(json, 0, "AirTicket");
            } else if (eventBusInvert.ticketId > 0) {
                shareId(json, eventBusInvert.ticketId, "Tesserae");
            } else if (eventBusInvert.hotelId > 0) {
                shareId(json, eventBusInvert.hotelId, "Hotel");
            } else {
                sharelistV2V3V4V5V6V7V8(json);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(BusOpenHotelDetail ev) {
        // Passes false for fromWebView, unlike the scene path.
        openHotelDetail(ev.hotelId, ev.startDate, ev.leaveDate, false);
    }

    @Subscribe
    public void onEventMainThread(EventBusRemarkNameModifier ev) {
        new ModifierRemarkDialog().openDialog(ev);
    }

    /**
     * 等级升级
     *
     * @param enevn
     */
    @Subscribe
    public void onEventMainThread(UpLeverEvent enevn) {

        PelvoBexLog.d("get UpLeverEvnet");
        // An empty level shows nothing; SILVER, GOLD and SENIOR pick a gift label, and other
        // levels keep the initial blank label but still show the dialog.
        if (!TextUtils.isEmpty(enevn.lever)) {
            PelvoBexLog.d("get UpLeverEvnet" + enevn.lever);
            String gift = "";
            switch (enevn.lever) {
                case "SILVER":
                    gift = "“新锐礼包”";
                    break;
                case "GOLD":
                    gift = "“人气礼包”";
                    break;
                case "SENIOR":
                    gift = "“荣耀礼包”";
                    break;
            }

            UpLeverDialog dialog = new UpLeverDialog(this, gift, new UpLeverDialog.UpLeverDialogOnClick() {
                @Override
                public void onClick() {
                    // Tapping the dialog opens the package page on the web server.
                    startActivity(new Intent(MainActivity.this, WebViewActivity.class).putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myIO/myIoPackage.html"));
                }
            });
            dialog.show();
        }
    }

    /**
     * @param json 分享的信息
     */
    public void sharelistV2V3V4V5V6V7V8(String json) {
        // The whole share is described by the JSON, which Gson maps onto Share.
        Share share = (new Gson()).fromJson(json, Share.class);

        PelvoBexLog.d(share.toString());
        // Help0 and Help1 shares take recId from the recId query parameter of share.url and send
        // price 0.0 with an extra JSON holding a fresh uuid and the url; other types use the plain
        // share.
        if (TextUtils.equals(share.getType(), "Help1") || TextUtils.equals(share.getType(), "Help0")) {
            Map<String, String> extraMap = new HashMap<String, String>();
            extraMap.put("uuid", Utils.getUUID());
            extraMap.put("url", share.url);

            int recId = Utils.parseInt(ShareUtils.getParameter(share.url, "recId"));
            PelvoBexLog.d("sharelistV2V3V4V5V6V7V8:recId:" + recId);
            ShareSDKUtils shareSDKUtils = new ShareSDKUtils(this);
            // share.text is passed in both the text and the comment positions for this call.
            shareSDKUtils.shareWifi(share.title, share.titleUrl, share.text, share.url, share.text, share.site, share.siteUrl, share.imageUrl, recId, share.type, 0.0, GsonUtils.toJson(extraMap));
        } else {
            ShareSDKUtils shareSDKUtils = new ShareSDKUtils(this);
            shareSDKUtils.share(share.getTitle(), share.getTitleUrl(), share.getText(), share.getUrl(), share.getComment(), share.getSite(), share.getSiteUrl(), share.getImageUrl());
        }
    }

    public void shareLineId(String json, int lineId) {
        PelvoBexLog.d("shareLineId ---> " + json + " lineId: " + lineId);
        Share share = (new Gson()).fromJson(json, Share.class);

        PelvoBexLog.d(share.toString());
        ShareSDKUtils shareSDKUtils = new ShareSDKUtils(this);
        // Line shares are tagged with type DZ and the line id as text, matching the DZ page
        // handled in onReturnSceneData.
        shareSDKUtils.share(share.getTitle(), share.getTitleUrl(), share.getText(), share.getUrl(), share.getComment(), share.getSite(), share.getSiteUrl(), share.getImageUrl(), "DZ", "" + lineId);
    }

    /**
     * 游侣分享
     *
     * @param json
     */
    public void shareTravelerId(String json, int recId) {
        PelvoBexLog.d("shareLineId ---> " + json + " recId: " + recId);
        Share share = (new Gson()).fromJson(json, Share.class);

        PelvoBexLog.d(share.toString());
        ShareSDKUtils shareSDKUtils = new ShareSDKUtils(this);
        // shareLvKa receives the id as an int.
        shareSDKUtils.shareLvKa(share.getTitle(), share.getTitleUrl(), share.getText(), share.getUrl(), share.getComment(), share.getSite(), share.getSiteUrl(), share.getImageUrl(), recId);
    }

    /**
     * 周末
     *
     * @param json
     * @param weekendId
     */
    public void shareWeekendId(String json, int weekendId) {
        ShareWH share = (new Gson()).fromJson(json, ShareWH.class);
        ShareSDKUtils shareSDKUtils = new ShareSDKUtils(this);
        // Weekend and theme shares use the type strings Weekend and THEME, the same names
        // onReturnSceneData routes to their detail screens.
        shareSDKUtils.shareWeekend(share.title, share.titleUrl, share.text, share.url, share.comment, share.site, share.siteUrl, share.imageUrl, weekendId, "Weekend");
    }

    /**
     * 主题
     *
     * @param json
     * @param themeId
     */
    public void shareThemeId(String json, int themeId) {

        ShareWH share = (new Gson()).fromJson(json, ShareWH.class);
        ShareSDKUtils shareSDKUtils = new ShareSDKUtils(this);
        shareSDKUtils.shareTheme(share.title, share.titleUrl, share.text, share.url, share.comment, share.site, share.siteUrl, share.imageUrl, themeId, "THEME");
    }

    /**
     * 部落
     *
     * @param json
     * @param groupInfoId
     */
    public void shareEthnicId(String json, int groupInfoId) {

        ShareWH share = (new Gson()).fromJson(json, ShareWH.class);
        ShareSDKUtils shareSDKUtils = new ShareSDKUtils(this);
        // Both clan share variants tag the share ClanGroup, which onReturnSceneData sends through
        // the login check and then to the group chat.
        shareSDKUtils.shareEthnic(share.title, share.titleUrl, share.text, share.url, share.comment, share.site, share.siteUrl, share.imageUrl, groupInfoId, "ClanGroup");
    }

    public void shareEthnicAtyId(String json, int groupInfoId) {

        ShareWH share = (new Gson()).fromJson(json, ShareWH.class);
        ShareSDKUtils shareSDKUtils = new ShareSDKUtils(this);
        shareSDKUtils.shareEthnicAty(share.title, share.titleUrl, share.text, share.url, share.comment, share.site, share.siteUrl, share.imageUrl, groupInfoId, "ClanGroup");
    }

    //荣耀
    public void shareMedalcId(String json, int medalUserId) {

        ShareWH share = (new Gson()).fromJson(json, ShareWH.class);
        ShareSDKUtils shareSDKUtils = new ShareSDKUtils(this);
        shareSDKUtils.shareMedal(share.title, share.titleUrl, share.text, share.url, share.comment, share.site, share.siteUrl, share.imageUrl, medalUserId, "StarMedal");
    }


    public void shareTraveler2NoDialog(String json, int superId) {

        ShareWH share = (new Gson()).fromJson(json, ShareWH.class);
        // type picks the target: show posts to SendShowActivity with recId as an int, io posts to
        // ShareToAiyouActivity with recId as a string, and any other type shares to an external
        // platform.
        if (share.type.equals("show")) {
            Intent intent = new Intent(this, SendShowActivity.class);

            intent.putExtra("title", "分享至游友秀");
            intent.putExtra("image", share.imageUrl);
            intent.putExtra("type", "Traveler");

            intent.putExtra("recId", superId);
            intent.putExtra("name", share.title);
            User user = PelvoBexApplication.getUser_2();
            String name ;
            // The sender falls back to the stored nickname when signed out, and a null or empty
            // name becomes an empty string.
            if (user == null) {
                name=Utils.getNickName(this);
            } else {
                name = user.getUserName();
            }
            if(TextUtils.isEmpty(name)){
                name="";
            }
            intent.putExtra("sender", name);
            startActivity(intent);
        } else if (share.type.equals("io")) {
            Intent intent = new Intent(this, ShareToAiyouActivity.class);
            intent.putExtra("image", share.imageUrl);
            intent.putExtra("type", "Traveler");
            intent.putExtra("recId", superId + "");
            intent.putExtra("name", share.title);
            intent.putExtra("content", share.comment);
            User user = PelvoBexApplication.getUser_2();
            String name;
            if (user == null) {
                name=Utils.getNickName(this);
            } else {
                name = user.getUserName();
            }
            if(TextUtils.isEmpty(name)){
                name="";
            }
            intent.putExtra("sender", name);
            startActivity(intent);
        } else {
            String platformType = "";
            // Only four type strings map to ShareSDK platform names; any other type leaves
            // platformType blank for shareSingle.
            if (TextUtils.equals(share.type, "wechat")) {
                platformType = Wechat.NAME;
            } else if (TextUtils.equals(share.type, "friendCricle")) {
                platformType = WechatMoments.NAME;
            } else if (TextUtils.equals(share.type, "qqFriend")) {
                platformType = QQ.NAME;
            } else if (TextUtils.equals(share.type, "qqZone")) {
                platformType = QZone.NAME;
            }
            ShareSDKUtils shareSDKUtils = new ShareSDKUtils(this);
            shareSDKUtils.shareSingle(share.title, share.titleUrl, share.text, share.url, share.comment, share.site, share.siteUrl, share.imageUrl, platformType);
        }
    }

    /**
     * 按类型分享
     *
     * @param json
     * @param shareId
     */
    public void shareId(String json, int shareId, String type) {
        PelvoBexLog.d("sharewifiId ---> " + json + " recId: " + shareId);
        ShareWH share = (new Gson()).fromJson(json, ShareWH.class);

        ShareSDKUtils shareSDKUtils = new ShareSDKUtils(this);
        // The type string and id travel with price and extra from the JSON, so a shared hotel,
        // visa, card, tessera or ticket can be reopened by onReturnSceneData under the same type
        // name.
        shareSDKUtils.shareWifi(share.title, share.titleUrl, share.text, share.url, share.comment, share.site, share.siteUrl, share.imageUrl, shareId, type, share.price, share.extra);
    }

    public void openHotelDetail(String hotelId, final String startDate, final String leaveDate, final boolean fromWebView) {
        // Only the hotel id is set on the VO handed to the detail screen through SingleHotelModel.
        LineAppResultHotelVo hotel = new LineAppResultHotelVo();
        hotel.setHotelId(hotelId);

        IVoLineHotelBiz hotelBiz = new VolineHotelImpl(this);
        // The room list for the given dates is fetched first; the detail activity starts only
        // after the callback succeeds.
        hotelBiz.getHotelRoomList(hotelId, startDate, leaveDate, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // The detail model from obj[1] goes into the SingleHotelModel singleton, and the
                // hotel VO is stored beside it before the activity starts; a null model shows a
                // not-found toast instead.
                SingleHotelModel.getInstance().setDetailModel((SingleHotelDetailModel) obj[1]);
                if (SingleHotelModel.getInstance().getDetailModel() != null) {
                    Intent intent = new Intent(MainActivity.this, SingleHotelDetailActivity.class);
                    intent.putExtra("fromWebView", fromWebView);
                    intent.putExtra("startDate", startDate);
                    intent.putExtra("leaveDate", leaveDate);
                    SingleHotelModel.getInstance().setLineAppResultHotelVo(hotel);
                    MainActivity.this.startActivity(intent);
                } else {
                    Utils.toast(MainActivity.this, "亲，该酒店不见啦");
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // Any request failure shows a generic busy toast and opens nothing.
                Utils.toast(MainActivity.this, "服务器忙晕啦，请稍后再试");
            }
        });
    }

}
