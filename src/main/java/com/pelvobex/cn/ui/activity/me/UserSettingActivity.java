/*
 * Settings screen that shows the real-name status from the shared user info, opens a sub-screen or
 * web page for each row, clears the cache and logs out. It keeps the status current in two ways:
 * an EventBus subscription that relabels the row when a "name" auth event arrives, and results of
 * the real-name flow that come back to onActivityResult under realNameReqCode. A broadcast
 * receiver closes the screen when the logout action is sent elsewhere; it and the EventBus
 * subscription are set up in onCreate and released in onDestroy. A confirmed logout calls
 * BaseUtils.setLogout, opens MainActivity and finishes.
 */
package com.pelvobex.cn.ui.activity.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.BaseDataModel;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.MainActivity;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.huzhu.activity.me.MeNotifyActivity;
import com.pelvobex.huzhu.activity.me.MePrivacyActivity;
import com.pelvobex.tribe.weekend.ui.view.ConfrimOrCancelDialog;
import com.pelvobex.tribe.weekend.util.FormatUtils;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogDelCache;
import com.jalredex.race.bean.BeventBusAuthSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserSettingActivity extends BaseActivity {

    @BindView(R.id.iv_realNameArrow)
    View iv_realNameArrow;
    @BindView(R.id.tv_realNameState)
    TextView tv_realNameState;

    /**
     * Read in initData from the user info; it decides the label, colour and arrow, and whether
     * tapping the row starts the real-name flow.
     */
    boolean isRealNameAuth;
    /**
     * True when the stored score passes FormatUtils.isNumeric; only the zhimaReqCode result branch
     * reads it.
     */
    boolean isZhimaAuth;

    /**
     * onActivityResult tells the two flows apart by these codes, so they must stay distinct.
     */
    int realNameReqCode = 301;
    int zhimaReqCode = 302;
    /**
     * Kept so onDestroy can unregister the same instance that initReceiver registered.
     */
    LogoutReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        ButterKnife.bind(this);
        initData();
        initReceiver();
        // Paired with the unregister in onDestroy; events posted before this call are not
        // delivered to onEvent.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(BeventBusAuthSuccess authEvent) {
        // Only a "name" event changes anything, and it changes the label text alone;
        // isRealNameAuth, the colour and the arrow keep their earlier values.
        if (authEvent != null && TextUtils.equals(authEvent.type, "name")) {
            tv_realNameState.setText("已认证");
        }
    }

    /**
     * Listens for the "com.pelvobex.LoginOut" action so this screen closes when logout happens
     * elsewhere.
     */
    private void initReceiver() {
        // 创建IntentFilter对象
        IntentFilter offIntentFilter = new IntentFilter();
        // 注册一个退出登录广播
        offIntentFilter.addAction("com.pelvobex.LoginOut");
        mReceiver = new LogoutReceiver();
        // 在Service或Activity中注册广播接收器
        BaseUtils.registerAppReceiver(this, mReceiver, offIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The receiver is only unregistered when initReceiver has created it.
        if(mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, UserSettingActivity.class);
        context.startActivity(intent);
    }

    private void initData() {
        // Without user info the flags stay false and the label and arrow keep their layout
        // defaults.
        if(BaseDataModel.getInstance().getUserInfo() != null) {
            // Only the exact string "true" counts as passed; any other value, null included, gives
            // false.
            isRealNameAuth = TextUtils.equals("true", BaseDataModel.getInstance().getUserInfo().getZmCertificationPassed());
            isZhimaAuth = FormatUtils.isNumeric(BaseDataModel.getInstance().getUserInfo().getZmScore());
            tv_realNameState.setText(isRealNameAuth ? "已认证" : "未认证");
            tv_realNameState.setTextColor(isRealNameAuth ? Color.parseColor("#3e3a39") : Color.parseColor("#999999"));
            iv_realNameArrow.setVisibility(isRealNameAuth ? View.GONE : View.VISIBLE);
        } else {
            showToast("数据异常");
        }
    }

    @OnClick({R.id.prl_back, R.id.pll_realName, R.id.pll_change_pwd, R.id.pll_myInvoice, R.id.pll_privacy, R.id.pll_notify, R.id.pll_cache, R.id.pll_about, R.id.tv_logout,R.id.pll_user_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.prl_back:
                finish();
                break;
            case R.id.pll_realName:
                //跳转至实名认证页
                if(!isRealNameAuth) {
                    AiyouUtils.openRealNameAuth(this,realNameReqCode);
                }
                break;
            case R.id.pll_change_pwd:
                //修改密码
                Intent intent = new Intent(UserSettingActivity.this, AccountSafeActivity.class);
                startActivity(intent);
                break;
            case R.id.pll_user_info:
                //个人资料
                AiyouUtils.openWebUrl(this, "https://admin.travel.example:18811/web_app/webApp/view/myIO/myIoappSetInfo.html?isApp=true");
                break;
            case R.id.pll_myInvoice:
                //我的可开发票
                AiyouUtils.openWebUrl(this, "https://admin.travel.example:18811/web_app/webApp/view/myhuilv/myInvoice.html?isApp=true");
                break;
            case R.id.pll_privacy:
                //隐私设置
                Intent intent1=new Intent(this, MePrivacyActivity.class);
                // Both the privacy and the notify screens get the chat activity id under the
                // "userId" extra.
                intent1.putExtra("userId",Utils.getChatActivityId(this));
                startActivity(intent1);
                break;
            case R.id.pll_notify:
                //消息提醒设置
                Intent intent2=new Intent(this, MeNotifyActivity.class);
                intent2.putExtra("userId", Utils.getChatActivityId(this));
                startActivity(intent2);
                break;
            case R.id.pll_cache:
                //清除缓存
                DialogDelCache dialogDelCache = new DialogDelCache();
                dialogDelCache.show(getFragmentManager(), "cache");
                break;
            case R.id.pll_about:
                //关于我们
                AiyouUtils.openWebUrl(this, "https://admin.travel.example:18811/web_app/webApp/view/myorder/aboutUs.html?isApp=true");
                break;
            case R.id.tv_logout:
                // The dialog is built once and reused; initContent runs on every tap and attaches
                // a fresh listener each time.
                if(confrimOrCancelDialog==null){
                    confrimOrCancelDialog=new ConfrimOrCancelDialog(this);
                }
                confrimOrCancelDialog.initContent("确定退出当前账号？",
                        "", "取消", "确定", new ConfrimOrCancelDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(int leftOrRight) {
                        // Only the value 2, paired here with the second button label, logs out;
                        // any other value just closes the dialog.
                        if(leftOrRight==2){
                            //退出登录
                            BaseUtils.setLogout(UserSettingActivity.this);
                            Intent intent = new Intent(UserSettingActivity.this, MainActivity.class);
                            intent.putExtra("isShowTouchView", false);
                            startActivity(intent);
                            finish();
                        }
                        // Runs on both paths, so the dialog is dismissed even after finish has
                        // been called.
                        confrimOrCancelDialog.dismiss();
                    }
                });
                confrimOrCancelDialog.show();
                break;
        }
    }

    ConfrimOrCancelDialog confrimOrCancelDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and the current state stays as it is.
        if(resultCode == RESULT_OK) {
            if (requestCode == realNameReqCode) {
                if(BaseDataModel.getInstance().getUserInfo() != null) {
                    // The flag is written back as "true" or "false" through String.valueOf, the
                    // same form initData compares against, so reopening the screen shows the new
                    // state.
                    isRealNameAuth = data.getBooleanExtra("result", false);
                    BaseDataModel.getInstance().getUserInfo().setZmCertificationPassed(String.valueOf(isRealNameAuth));
                    tv_realNameState.setText(isRealNameAuth ? "已认证" : "未认证");
                    iv_realNameArrow.setVisibility(isRealNameAuth ? View.GONE : View.VISIBLE);
                }
            } else if(requestCode == zhimaReqCode) {
                if(BaseDataModel.getInstance().getUserInfo() != null) {
                    isZhimaAuth = data.getBooleanExtra("result", false);
                    if(isZhimaAuth) {
                        // The score is stored only when the result is true, and an absent "score"
                        // extra is stored as "0".
                        BaseDataModel.getInstance().getUserInfo().setZmScore(String.valueOf(data.getIntExtra("score",0)));
                    }
                    // Either flag being true shows the certified label; this branch leaves the
                    // colour and the arrow unchanged.
                    tv_realNameState.setText((isRealNameAuth || isZhimaAuth) ? "已认证" : "未认证");
                }
            }
        }
    }

    /**
     * An inner, non-static class, so onReceive can call finish on the enclosing activity.
     */
    class LogoutReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.pelvobex.LoginOut".equals(action)) {
                finish();
            }
        }
    }
}
