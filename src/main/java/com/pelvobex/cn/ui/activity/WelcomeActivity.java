/*
 * Splash screen that, when it is the root of its task, starts three background data tasks, clears
 * the line and single-service models, and then either sends a first-time user to the guide or
 * counts down to MainActivity. The countdown runs on a Timer thread and posts the remaining
 * seconds through a main-thread Handler to the skip label. The timer path, the skip tap and
 * onDestroy all go through markClick, which lets MainActivity be started at most once. Location
 * permission is handled through WelcomeActivityPermissionsDispatcher, and once permission is
 * granted a single AMap location fix is stored in the application and in ContentUrl.
 */
package com.pelvobex.cn.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.SingleServiceDataModel;
import com.pelvobex.cn.task.GetHomeDataTask;
import com.pelvobex.cn.task.GetHotSceneryTask;
import com.pelvobex.cn.task.IncrementalUpDateSceneryTask;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentRelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Works together with WelcomeActivityPermissionsDispatcher, which calls back into the annotated
 * permission methods below.
 */
@RuntimePermissions
public class WelcomeActivity extends BaseActivity {

    /**
     * Stays null when a location is already cached, which is why onDestroy checks it before
     * stopping.
     */
    private AMapLocationClient mLocationClient;
    private Timer timer;
    private TimerTask task;
    private TextView tvNum;
    private PercentRelativeLayout llWelcomeBG;

    /**
     * Written from both the Timer thread and the UI thread, so it is only touched through the
     * synchronized markClick.
     */
    private boolean isClick;

    /**
     * Sets isClick once; returns true only for the first caller.
     */
    private synchronized boolean markClick() {
        // The check and the set happen under one lock, so a skip tap and the end of the countdown
        // can't both pass and start MainActivity twice.
        if (isClick) {
            return false;
        }
        isClick = true;
        return true;
    }

    /**
     * 延时跳过handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is the seconds left; the task sends 3, 2, 1, 0, so the label reads "跳过3s"
            // down to "跳过0s". This handler is created with the activity on the main thread, so the
            // setText call runs there.
            tvNum.setText("跳过" + msg.what + "s");
        }
    };

    @Override
    @RequiresApi(api = 3)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_welcome);

        // When the app is already running beneath this screen, the screen closes without any
        // setup, so timer stays null and onDestroy skips its cleanup.
        if (!isTaskRoot()) {
            finish();
        } else {
            //初始化布局
            llWelcomeBG = (PercentRelativeLayout) findViewById(R.id.ll_welcome_bg);
            tvNum = (TextView) findViewById(R.id.tv_second_num);
            // Taps on the label are handled by onClick below.
            tvNum.setOnClickListener(this);

            new IncrementalUpDateSceneryTask(this).start();
            new GetHotSceneryTask(this).start();
            new GetHomeDataTask(this).start();
            //清空数据
            LineDataModel.getInstance().Null();
            SingleServiceDataModel.getInstance().setNull();

            //倒计时结束后进入程序
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // Each step sleeps one second before posting, so four messages arrive over
                    // about four seconds before navigation, and the label keeps its layout text
                    // during the first second.
                    for (int num = 3; num >= 0; num--) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(num);
                    }
                    // Returns false if the user already tapped skip or the activity was destroyed,
                    // so the countdown then ends without opening anything.
                    if (markClick()) {
                        Intent intent = new Intent(new Intent(WelcomeActivity.this, MainActivity.class));
                        startActivity(intent);
                        finish();
                    }
                }
            };

            /**
             * 应用首次使用时显示引导页，下次起动不显示
             */
            if (PelvoBexApplication.getConfig().getOption1() == 0) {
                Intent intent = new Intent(new Intent(this, GuideActivity.class));
                startActivity(intent);
                finish();
                PelvoBexApplication.getConfig().setOption1(1);
                PelvoBexApplication.saveConfig();
            } else {
                // Zero delay only starts the task at once; the actual waiting happens inside run.
                timer.schedule(task, 0);
            }

            // Runs in both branches, including right after finish() on the guide path.
            WelcomeActivityPermissionsDispatcher.initLocationWithCheck(this);

            ImageView imagePP = (ImageView) findViewById(R.id.app_welcome_image);
            String channelId = Utils.getChannelData(this);
            // One channel is matched exactly and the other by substring; any other channel leaves
            // the image as the layout defines it.
            if (TextUtils.equals(channelId, "ppzhushou")) {
                imagePP.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(channelId) && channelId.contains("yingyongbao")){
                imagePP.setImageResource(R.mipmap.welcome_bg_yyb);
                imagePP.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 申请定位权限(初始化定位服务)
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void initLocation() {
        // Once a fix is stored in the application, later calls in the same process do not create a
        // new client.
        if (PelvoBexApplication.location == null) {
            //初始化定位sdk
            mLocationClient = new AMapLocationClient(this);
            //设置定位参数
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // An error code of 0 marks a successful fix; null or failed results are
                    // dropped silently and leave the stored location unchanged.
                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                        PelvoBexApplication.location = aMapLocation;
                        PelvoBexLog.d("onGetLocation:" + PelvoBexApplication.location.toString());
                        ContentUrl.aMapLocation = PelvoBexApplication.location;
                    }
                }
            });
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_second_num:
                // Cancelling stops a pending run but does not interrupt a run already in its sleep
                // loop, so a run in progress can keep posting seconds; markClick below is what
                // stops a second start.
                task.cancel();
                timer.cancel();
                if (!markClick()) {
                    break;
                }
                Intent intent = new Intent(new Intent(this, MainActivity.class));
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            // Marks the flag on destroy so a countdown still running afterwards will not start
            // MainActivity.
            markClick();
        }
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showLocation(PermissionRequest request) {
        // Goes straight to the system request with no explanation shown first.
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationDenied() {
        Toast.makeText(this, "拒绝后不能位置定位", Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationNeverAskAgain() {
        Toast.makeText(this, "请先打开位置定位权限", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which picks initLocation or one of the two denial
        // callbacks.
        WelcomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
