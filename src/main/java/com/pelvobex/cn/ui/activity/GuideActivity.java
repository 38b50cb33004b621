/*
 * Builds a ViewPager of three full-screen image pages followed by GuidePageFour, and asks for
 * location permission through the generated GuideActivityPermissionsDispatcher. Once permission is
 * granted, initLocation starts a single high-accuracy AMap fix, unless the application already
 * holds a location. The fix is stored in both PelvoBexApplication.location and
 * ContentUrl.aMapLocation. The location client is kept in mLocationClient, and onDestroy stops and
 * releases it.
 */
package com.pelvobex.cn.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.fragment.guide.GuidePageFour;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jalredex.chat.utils.ContentUrl;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 引导页：首次启动时由 WelcomeActivity 打开，左右滑动的几页图片，最后一页（GuidePageFour）的按钮进入 MainActivity
 */
@RuntimePermissions
public class GuideActivity extends BaseActivity {

    /**
     * Drawables for the image pages, in swipe order; each one added here adds a page ahead of
     * GuidePageFour.
     */
    private static final int[] GUIDE_IMAGES = {R.mipmap.guide_page_1, R.mipmap.guide_page_2, R.mipmap.guide_page_3};

    private ViewPager vpGuide;
    /**
     * Stays null unless initLocation runs with permission granted and no stored location, which is
     * why onDestroy checks it for null.
     */
    private AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_guide);

        // The anonymous adapter returns these same instances, so this list fixes both the page
        // order and the page count: three images plus GuidePageFour makes four.
        final List<Fragment> pages = new ArrayList<>();
        for (int image : GUIDE_IMAGES) {
            pages.add(GuideImagePage.newInstance(image));
        }
        // The last page holds the button that leaves the guide for MainActivity.
        pages.add(new GuidePageFour());

        vpGuide = (ViewPager) findViewById(R.id.vp_guide);
        vpGuide.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });

        // WelcomeActivity finishes as soon as it opens this screen, so the location is asked for here.
        GuideActivityPermissionsDispatcher.initLocationWithCheck(this);
    }

    /**
     * 申请定位权限(初始化定位服务)
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void initLocation() {
        // If another screen has already stored a location, no request is made and mLocationClient
        // stays null.
        if (PelvoBexApplication.location == null) {
            mLocationClient = new AMapLocationClient(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Asks for one fix rather than continuous updates.
            option.setOnceLocation(true);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // A null result or any non-zero error code is dropped without a retry, and
                    // both shared fields are left unchanged.
                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                        PelvoBexApplication.location = aMapLocation;
                        PelvoBexLog.d("onGetLocation:" + PelvoBexApplication.location.toString());
                        // The same object goes into ContentUrl as well, so code that reads either
                        // field sees the same fix.
                        ContentUrl.aMapLocation = PelvoBexApplication.location;
                    }
                }
            });
            mLocationClient.startLocation();
        }
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showLocation(PermissionRequest request) {
        // Shows no rationale and continues the permission request at once.
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationDenied() {
        // Denial only shows this toast; the guide pages still work, but no location is fetched.
        Toast.makeText(this, "拒绝后不能位置定位", Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationNeverAskAgain() {
        Toast.makeText(this, "请先打开位置定位权限", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The generated dispatcher routes the result to initLocation, onLocationDenied or
        // onLocationNeverAskAgain.
        GuideActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Stops the client before destroying it, then drops the reference.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    /**
     * 引导页中的一页图片
     */
    public static class GuideImagePage extends Fragment {
        private static final String KEY_IMAGE = "image";

        /**
         * The image id travels in the arguments rather than a field, so a page the system
         * recreates shows the same picture.
         */
        public static GuideImagePage newInstance(int image) {
            GuideImagePage page = new GuideImagePage();
            Bundle args = new Bundle();
            args.putInt(KEY_IMAGE, image);
            page.setArguments(args);
            return page;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getActivity());
            // CENTER_CROP fills the whole page and crops the image edges instead of leaving bars.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Depends on the arguments that newInstance sets.
            imageView.setImageResource(getArguments().getInt(KEY_IMAGE));
            return imageView;
        }
    }
}
