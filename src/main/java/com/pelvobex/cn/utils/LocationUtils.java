/*
 * Starts a one-shot, high-accuracy AMap location request as soon as getInstance is called, and
 * passes a successful fix to the listener. The client stops and destroys itself on its first
 * callback, so each instance serves a single request. A fix with a nonzero error code is dropped
 * without telling the listener.
 */
package com.pelvobex.cn.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德单次定位：定位成功后回调一次并停止
 */
public class LocationUtils {

    public interface GetLocationListener {
        void onGetLocation(AMapLocation location);
    }

    private AMapLocationClient mLocationClient;

    private LocationUtils(Context context, final GetLocationListener listener) {
        // Using the application context keeps the client from holding on to the calling Activity.
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The client is stopped and destroyed before the result is checked, so a failed
                // fix releases it too.
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0 && listener != null) {
                    listener.onGetLocation(aMapLocation);
                }
            }
        });
        mLocationClient.startLocation();
    }

    public static LocationUtils getInstance(Context context, GetLocationListener listener) {
        // Returns a new instance on every call, and the request is already running when it
        // returns.
        return new LocationUtils(context, listener);
    }
}
