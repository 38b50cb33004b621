/*
 * Opens a third-party map app at a destination. openBaiduMap converts coordinates with
 * gaoDeToBaidu and starts driving directions in the Baidu Maps app, but only when its data folder
 * exists. openGaoDeMap converts with bdToGaoDe and opens a point view in the AMap app without any
 * install check. Both catch every exception and only print it, so a failed launch shows nothing to
 * the user.
 */
package com.pelvobex.cn.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

/**
 * 导航
 */
public class OpenMapUtil {

    private Context mContext;
    public static final String GAO_DE_MAP_PACKAGE="com.autonavi.minimap";
    public static final String BAIDU_MAP_PACKAGE="com.baidu.BaiduMap";


    public OpenMapUtil(Context context) {
        this.mContext = context;
    }

    public void openBaiduMap(double lng, double lat,String myPosition,String storeName) {
        // 起点为我的位置，终点坐标为百度坐标
        try {
            // The result order is [longitude, latitude], but the URI wants latitude first, hence
            // location[1] before location[0].
            double[] location = gaoDeToBaidu(lng, lat);
            Intent intent = Intent.getIntent("intent://map/direction?"
                    + "origin=我的位置&" //起点
                    + "destination=latlng:"+location[1]+","+location[0]+"|name:"+Uri.encode(storeName)+"" //终点
                    + "&mode=driving&"  //导航方式
                    + "referer=Autohome|GasStation"  //调用来源
                    + "#Intent;"
                    + "scheme=bdapp;"
                    + "package="+BAIDU_MAP_PACKAGE+";"
                    + "end");
            // The intent is always built but started only if the package is found.
            if(isInstallPackage(BAIDU_MAP_PACKAGE)) {
                mContext.startActivity(intent);
                Log.e("GasStation","百度地图客户端已经安装");
            }else {
                Log.e("GasStation","没有安装百度地图客户端");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void openGaoDeMap(double lng, double lat,String myPosition,String storeName) {

        try {
            // bdToGaoDe takes latitude first, the reverse of this method's own parameter order.
            double[] location = bdToGaoDe(lat, lng);
            Intent intent = android.content.Intent.getIntent("androidamap://viewMap?sourceApplication=XX&poiname="+Uri.encode(storeName)+"&lat="+location[1]+"&lon="+location[0]+"&dev=0");
            // There is no install check here; if nothing handles the URI, startActivity throws and
            // the catch prints it.
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isInstallPackage(String packageName) {
        // Installation is judged only by whether the app's /data/data folder exists.
        File file = new File("/data/data/" + packageName);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }
    // 百度地图转高德地图
    public double[] bdToGaoDe(double bd_lat, double bd_lon) {
        double gd_lat_lon[] = new double[2];
        // PI here is pi multiplied by 3000/180, a scale factor for the small sine and cosine
        // corrections, not pi itself.
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        // Removes the fixed offset, converts to polar form with small corrections, then converts
        // back. Result [0] is longitude and [1] is latitude despite the array name.
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        gd_lat_lon[0] = z * Math.cos(theta);
        gd_lat_lon[1] = z * Math.sin(theta);
        return gd_lat_lon;
    }

    // 高德转百度
    public double[] gaoDeToBaidu(double gd_lon, double gd_lat) {
        double bd_lat_lon[] = new double[2];
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = gd_lon, y = gd_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);
        // Applies the corrections in the opposite direction and adds the fixed offsets last. [0]
        // is longitude and [1] is latitude.
        bd_lat_lon[0] = z * Math.cos(theta) + 0.00653;
        bd_lat_lon[1] = z * Math.sin(theta) + 0.0063;
        return bd_lat_lon;
    }
}
