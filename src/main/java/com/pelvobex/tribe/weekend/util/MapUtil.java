/*
 * Opens a driving route in the Gaode or Baidu map app through an ACTION_VIEW deep-link URI built
 * from LocationUtils start and end points. It also computes straight-line distance with AMapUtils.
 * Each opener first checks through the PackageManager that its app is installed, and shows a toast
 * otherwise. The coordinate helpers overwrite the LocationUtils passed in, so callers see
 * converted values afterwards.
 */
package com.pelvobex.tribe.weekend.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.Utils;

import java.math.BigDecimal;

public class MapUtil {

	// 高德地图包名
	public static final String GAODE_PKG = "com.autonavi.minimap";
	// 百度地图包名
	public static final String BAIDU_PKG = "com.baidu.BaiduMap";

	// 高德地图 固定值
	private static final String GAODE_HEAD = "androidamap://route?sourceApplication=BaiduNavi";
	// 起点纬度
	private static final String GAODE_SLAT = "&slat=";
	// 起点经度
	private static final String GAODE_SLON = "&slon=";
	// 起点名称
	private static final String GAODE_SNAME = "&sname=";
	// 终点纬度
	private static final String GAODE_DLAT = "&dlat=";
	// 终点经度
	private static final String GAODE_DLON = "&dlon=";
	// 终点名称
	private static final String GAODE_DNAME = "&dname=";
	// 固定值
	private static final String GAODE_MODE = "&dev=0&t=2";

	// 百度地图 固定值
	private static final String BAIDU_HEAD = "baidumap://map/direction?region=0";
	// 起点
	private static final String BAIDU_ORIGIN = "&origin=";
	// 终点
	private static final String BAIDU_DESTINATION = "&destination=";
	// 固定值
	private static final String BAIDU_MODE = "&mode=driving";

	/**
	 * Appends slat/slon/sname for start, then dlat/dlon/dname for end, with URI-encoded names; a
	 * null point just omits its part. Coordinates go in as stored, without conversion.
	 */
	public static void openGaodeMap(Context context, LocationUtils start, LocationUtils end) {
		if (checkMapAppsIsExist(context, GAODE_PKG)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setPackage(GAODE_PKG);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			StringBuilder routeString = new StringBuilder(GAODE_HEAD);
			// 起点
			if (start != null) {
				routeString.append(GAODE_SLAT + start.getLatitude() + GAODE_SLON + start.getLongitude() + GAODE_SNAME + Uri.encode(start.getName()));
			}
			// 终点
			if (end != null) {
				routeString.append(GAODE_DLAT + end.getLatitude() + GAODE_DLON + end.getLongitude() + GAODE_DNAME + Uri.encode(end.getName()));
			}
			// 固定值
			routeString.append(GAODE_MODE);
			// 设置URI
			Uri gaodeMapUri = Uri.parse(routeString.toString());
			intent.setData(gaodeMapUri);
			// 打开
			context.startActivity(intent);
		} else {
			Utils.toast(context, "高德地图未安装");
		}
	}

	/**
	 * GCToBD rewrites start and end in place before the URI is built, so the caller's objects hold
	 * shifted coordinates afterwards. Passing the same objects again shifts them a second time. No
	 * package is set on this intent, so it is resolved by the baidumap URI alone.
	 */
	public static void openBaiduMap(Context context, LocationUtils start, LocationUtils end) {
		if (checkMapAppsIsExist(context, BAIDU_PKG)) {
			Intent intent = new Intent();
			
			StringBuilder route = new StringBuilder(BAIDU_HEAD);
			
			// 高德坐标转为百度坐标
			GCToBD(start);
			GCToBD(end);
			
			// 起点
			if (start != null) {
				route.append(BAIDU_ORIGIN + start.getLatitude() + "," + start.getLongitude());
			}
			// 终点
			if (end != null) {
				// With a name the destination reads latlng:lat,lng|name:encoded; without one it is
				// a bare lat,lng pair. For example, converted (39.9, 116.4) named X gives
				// &destination=latlng:39.9,116.4|name:X.
				route.append(BAIDU_DESTINATION);
				if (!TextUtils.isEmpty(end.getName()))
					route.append("latlng:");
				route.append(end.getLatitude() + "," + end.getLongitude());
				if (!TextUtils.isEmpty(end.getName()))
					route.append("|name:" + Uri.encode(end.getName()));
			}
			// 固定值
			route.append(BAIDU_MODE);
			
			intent.setData(Uri.parse(route.toString()));
			// 打开
			context.startActivity(intent);
		} else {
			Utils.toast(context, "百度地图未安装");
		}
	}

	/**
	 * Any exception from getPackageInfo, such as NameNotFoundException for a package that is not
	 * installed, yields false.
	 */
	public static boolean checkMapAppsIsExist(Context context, String packagename) {
		PackageInfo packageInfo = null;

		try {
			packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
		} catch (Exception e) {
			packageInfo = null;
			e.printStackTrace();
		}

		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Converts the point as if it were GPS with AMap's converter, then mirrors the shift: each
	 * axis becomes 2·source − converted, rounded half-up to 6 decimals. For example, latitude 30.0
	 * converted to 30.003 yields 29.997.
	 */
	private static LatLng convertBaiduToGPS(LatLng sourceLatLng) {
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(sourceLatLng);
		LatLng desLatLng = converter.convert();
		double baidu_latitude = 2.0 * sourceLatLng.latitude - desLatLng.latitude;
		double baidu_longitude = 2.0 * sourceLatLng.longitude - desLatLng.longitude;
		BigDecimal baidu_latitudeBD = new BigDecimal(baidu_latitude);
		baidu_latitudeBD = baidu_latitudeBD.setScale(6, BigDecimal.ROUND_HALF_UP);
		BigDecimal baidu_longtitudeBD = new BigDecimal(baidu_longitude);
		baidu_longtitudeBD = baidu_longtitudeBD.setScale(6, BigDecimal.ROUND_HALF_UP);
		return new LatLng(baidu_latitudeBD.doubleValue(), baidu_longtitudeBD.doubleValue());
	}

	/**
	 * Overwrites the latitude and longitude of each non-null point with the result of
	 * convertBaiduToGPS.
	 */
	private static void BD09ToGCJ02(LocationUtils mStart, LocationUtils mEnd) {

		if (mStart != null) {
			LatLng newStart = convertBaiduToGPS(new LatLng(mStart.getLatitude(), mStart.getLongitude()));
			mStart.setLatitude(newStart.latitude);
			mStart.setLongitude(newStart.longitude);
		}
		if (mEnd != null) {
			LatLng newEnd = convertBaiduToGPS(new LatLng(mEnd.getLatitude(), mEnd.getLongitude()));
			mEnd.setLatitude(newEnd.latitude);
			mEnd.setLongitude(newEnd.longitude);
		}
	}

	/**
	 * π·3000/180, the scale applied to latitude and longitude inside the sine and cosine terms of
	 * GCToBD.
	 */
	private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

	/**
	 * Turns (lng, lat) into polar form and nudges the radius by 0.00002·sin(lat·x_pi) and the
	 * angle by 0.000003·cos(lng·x_pi). It then converts back and adds 0.0065 to longitude and
	 * 0.006 to latitude. Both values are rounded to 6 decimals and written into the argument; null
	 * is ignored.
	 */
	public static void GCToBD(LocationUtils lngLat_gd) {
		if (lngLat_gd != null) {
			double x = lngLat_gd.getLongitude();
			double y = lngLat_gd.getLatitude();
			double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
			double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
			double bd_lng = z * Math.cos(theta) + 0.0065;
			double bd_lat = z * Math.sin(theta) + 0.006;
			lngLat_gd.setLongitude(dataDigit(6, bd_lng));
			lngLat_gd.setLatitude(dataDigit(6, bd_lat));
		}
	}

	/**
	 * Rounds half-up to digit decimals from the exact binary value of in, e.g. dataDigit(6,
	 * 116.4041234) gives 116.404123.
	 */
	static double dataDigit(int digit, double in) {
		BigDecimal bd = new BigDecimal(in);
		return bd.setScale(digit, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 计算两点之间的距离,单位为米
	 */
	public static Float calDistance(String[] startCoo, String[] destinationCoo) {
		LatLng currentlatLng = null;
		LatLng destinationLatLng = null;
		
		// The app's current AMap fix, when present, takes priority, and startCoo is read only when
		// it is null. Each array must hold exactly two entries, latitude then longitude.
		// Float.parseFloat keeps only float precision and throws NumberFormatException on
		// non-numeric text.
		if (ContentUrl.aMapLocation != null)
			currentlatLng = new LatLng(ContentUrl.aMapLocation.getLatitude(), ContentUrl.aMapLocation.getLongitude());
		else if (startCoo.length == 2)
			currentlatLng = new LatLng(Float.parseFloat(startCoo[0]), Float.parseFloat(startCoo[1]));

		if (destinationCoo.length == 2)
			destinationLatLng = new LatLng(Float.parseFloat(destinationCoo[0]), Float.parseFloat(destinationCoo[1]));

		// Returns null rather than 0 when either point is missing, so callers must check before
		// unboxing.
		if (currentlatLng != null && destinationLatLng != null)
			return AMapUtils.calculateLineDistance(currentlatLng, destinationLatLng);
		else
			return null;
	}
}
