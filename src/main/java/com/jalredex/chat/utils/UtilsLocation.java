/*
 * Configures an AMap location client for continuous high-accuracy updates and formats each
 * AMapLocation into a multi-line, readable report. setLocation builds the client and registers
 * this object as its listener. onLocationChanged then receives each fix and passes it to
 * getLocationStr. setLocation only configures the client; starting and stopping location updates
 * is left to the caller.
 */
package com.jalredex.chat.utils;

import android.app.Activity;
import android.location.LocationManager;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class UtilsLocation implements AMapLocationListener {
    public static final String KEY_URL = "URL";
    /**
     * H5定位的URL地址
     */
    public static final String URL_H5LOCATION = "file:///android_asset/location.html";
    /**
     * 开始定位
     */
    public static final int MSG_LOCATION_START = 0;
    /**
     * 定位完成
     */
    public static final int MSG_LOCATION_FINISH = 1;
    /**
     * 停止定位
     */
    public static final int MSG_LOCATION_STOP = 2;

    /**
     * Returns null for a null location. Synchronized on the class, so concurrent calls format one
     * at a time. Error code 0 produces the success report; any other code produces a three-line
     * failure report.
     */
    public static synchronized String getLocationStr(AMapLocation location) {
        if (null == location) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        // errCode等于0代表定位成功，其他的为定位失败
        if (location.getErrorCode() == 0) {
            sb.append("定位成功" + "\n");
            sb.append("定位类型: " + location.getLocationType() + "\n");
            sb.append("经    度    : " + location.getLongitude() + "\n");
            sb.append("纬    度    : " + location.getLatitude() + "\n");
            sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
            sb.append("提供者    : " + location.getProvider() + "\n");

            // The provider name is compared case-insensitively with the GPS provider. GPS fixes
            // add speed, bearing and satellite count; any other provider adds address fields
            // instead.
            if (location.getProvider().equalsIgnoreCase(
                    LocationManager.GPS_PROVIDER)) {
                // 以下信息只有提供者是GPS时才会有
                sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                sb.append("角    度    : " + location.getBearing() + "\n");
                // 获取当前提供定位服务的卫星个数
                sb.append("星    数    : "
                        + location.getSatellites() + "\n");
            } else {
                // 提供者是网络时才会有以下信息
                sb.append("国    家    : " + location.getCountry() + "\n");
                // 省信息
                sb.append("省            : " + location.getProvince() + "\n");
                // 城市信息
                sb.append("市            : " + location.getCity() + "\n");
                // 城市编码
                sb.append("城市编码 : " + location.getCityCode() + "\n");
                // 区或县的信息
                sb.append("区            : " + location.getDistrict() + "\n");
                // 区域 码
                sb.append("区域 码   : " + location.getAdCode() + "\n");
                // 地址信息
                sb.append("地    址    : " + location.getAddress() + "\n");
                // 兴趣点
                sb.append("兴趣点    : " + location.getPoiName() + "\n");
                // 街道
                sb.append("街道    : " + location.getStreet() + "\n");
                // From here the non-GPS branch labels values with their getter names and repeats
                // the coordinates and accuracy already listed above.
                sb.append("getAoiName    : " + location.getAoiName() + "\n");
                sb.append("getLocationDetail    : " + location.getLocationDetail() + "\n");
                sb.append("getAccuracy    : " + location.getAccuracy() + "\n");
                sb.append("getLatitude    : " + location.getLatitude() + "\n");
                sb.append("getLongitude    : " + location.getLongitude() + "\n");
                sb.append("getSatellites    : " + location.getSatellites() + "\n");
                sb.append("getDistrict    : " + location.getDistrict() + "\n");
            }
        } else {
            // 定位失败
            sb.append("定位失败" + "\n");
            // The failure report carries the error code, the error info and the location detail.
            sb.append("错误码:" + location.getErrorCode() + "\n");
            sb.append("错误信息:" + location.getErrorInfo() + "\n");
            sb.append("错误描述:" + location.getLocationDetail() + "\n");
        }
        // Every line ends with a newline, including the last.
        return sb.toString();
    }

    public AMapLocationClient setLocation(Activity activity) {
        Log.i("--", " setLocation:");
        // Each call creates a new client bound to the given activity; an earlier client is neither
        // reused nor stopped here.
        AMapLocationClient dingwei = new AMapLocationClient(activity);
        AMapLocationClientOption option;
        // Options set below: high-accuracy mode, address lookup on, GPS-first off, and continuous
        // mode at a 1000 ms interval.
        option = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否需要显示地址信息
        option.setNeedAddress(true);
        // 设置是否使用gps
        option.setGpsFirst(false);
        //设置是否单次定位，false为连续定位
        option.setOnceLocation(false);
        //连续定位间隔
        option.setInterval(1000);
        // The listener is this instance, so every fix arrives in onLocationChanged.
        dingwei.setLocationListener(this);
        // Applies the options built above to this client.
        dingwei.setLocationOption(option);
        return dingwei;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Logs a fixed marker, not the location itself.
        Log.i("--", "result:" + "111");
        // The formatted report is discarded; only the log line above is emitted per fix.
        getLocationStr(location);
    }
}
