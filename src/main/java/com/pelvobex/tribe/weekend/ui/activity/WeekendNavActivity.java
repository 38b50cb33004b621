/*
 * Shows one destination on a 2D map and hands route guidance off to an installed external map app.
 * init reads the intent extras into target before moving the camera or drawing markers, so it must
 * run in that order. drawMarkers also sets current from the shared ContentUrl.aMapLocation, and
 * the locate button depends on it. The map, the two markers and the camera position are shared
 * state for the click handlers, and the MapView is kept in step with the activity lifecycle.
 */
package com.pelvobex.tribe.weekend.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.ui.view.SelectMapDialog;
import com.pelvobex.tribe.weekend.util.LocationUtils;
import com.pelvobex.tribe.weekend.util.MapUtil;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

public class WeekendNavActivity extends BaseActivity {
    @BindView(R.id.mapView)
    MapView mapView;

    /**
     * Set in init from mapView.getMap(), so it exists only after mapView.onCreate has run.
     */
    private AMap aMap;
    private CameraUpdate cameraUpdate;

    /**
     * Stays null when no shared location existed at creation time; moveToUser then shows a toast
     * instead of moving.
     */
    LatLng current;
    /**
     * Built from the intent extras; if the extras are missing it falls back to latitude 0,
     * longitude 0.
     */
    LatLng target;

    String merchantName = "";
    String addressName = "";
    double targetLongitude;
    double targetLatitude;
    /**
     * Used for both camera jumps, together with a fixed tilt of 30 and a bearing of 0.
     */
    int zoomLevel = 15;
    /**
     * Created on the first navigation tap and reused afterwards; its listener reads target and the
     * names at click time.
     */
    SelectMapDialog mSelectMapDialog;

    /**
     * The extra keys written here must match the ones read in getIntentData.
     */
    public static void startActivity(Context context, String merchantName, String addressName, double longitude, double latitude) {
        Intent intent = new Intent(context, WeekendNavActivity.class);
        intent.putExtra("merchantName", merchantName);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        intent.putExtra("addressName", addressName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekend_nav);
        ButterKnife.bind(this);
        // Must run before init calls getMap and receives the saved state so the map view can
        // restore itself.
        mapView.onCreate(savedInstanceState);
        init();


    }

    private void getIntentData() {
        merchantName = getIntent().getStringExtra("merchantName");
        addressName = getIntent().getStringExtra("addressName");
        targetLongitude = getIntent().getDoubleExtra("longitude", 0);
        targetLatitude = getIntent().getDoubleExtra("latitude", 0);
        // LatLng takes latitude first, whereas startActivity takes longitude first, e.g. (ctx, m,
        // a, 116.4, 39.9) gives LatLng(39.9, 116.4).
        target = new LatLng(targetLatitude, targetLongitude);
    }

    private void init() {
        getIntentData();
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        moveToTarget();
        drawMarkers();
    }

    private void moveToTarget() {
        // CameraPosition arguments are target, zoom, tilt, bearing; moveCamera jumps there without
        // animation.
        cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(target, zoomLevel, 0, 30));
        aMap.moveCamera(cameraUpdate);
    }

    private void moveToUser() {
        if (current != null) {
            cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(current, zoomLevel, 0, 30));
            aMap.moveCamera(cameraUpdate);
        } else {
            showToast("您尚未开启定位功能");
        }
    }

    /**
     * 在地图上添加marker
     */
    private void drawMarkers() {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(target);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_loca_destination)));
        markerOptions.draggable(false);
        markerOptions.visible(true);
        Marker marker = aMap.addMarker(markerOptions);
        marker.showInfoWindow();

        // The user marker is added only if a shared location exists, and it is read once here, not
        // refreshed while the screen is open.
        if (ContentUrl.aMapLocation != null) {
            current = new LatLng(ContentUrl.aMapLocation.getLatitude(), ContentUrl.aMapLocation.getLongitude());
            LogUtils.d("testlog", "ContentUrl.aMapLocation:" + ContentUrl.aMapLocation.getLatitude() + "," + ContentUrl.aMapLocation.getLongitude());
            MarkerOptions markerOptions2 = new MarkerOptions();
            markerOptions2.position(current);
            // Hue 0 selects the default pin tinted red, so it stands apart from the custom
            // destination icon.
            markerOptions2.icon(BitmapDescriptorFactory.defaultMarker(0));
            markerOptions2.draggable(false);
            markerOptions2.visible(true);
            Marker marker2 = aMap.addMarker(markerOptions2);
            marker2.showInfoWindow();
        }
    }


    @OnClick({R.id.ib_back, R.id.tv_nav, R.id.iv_to_target, R.id.iv_to_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_nav:
                // Installed apps are checked on every tap, so the dialog reflects apps added or
                // removed since it was built.
                boolean hasGaoDe = MapUtil.checkMapAppsIsExist(getContext(), MapUtil.GAODE_PKG);
                boolean hasBaidu = MapUtil.checkMapAppsIsExist(getContext(), MapUtil.BAIDU_PKG);
                if (mSelectMapDialog == null) {
                    mSelectMapDialog = new SelectMapDialog(getContext(), new SelectMapDialog.OnItemClickListener() {
                        @Override
                        public void onItemClicked(int mPosition) {
                            LocationUtils locationEnd = null;
                            if (target != null) {
                                // Prefers the address and falls back to the merchant name when the
                                // address is null or empty.
                                String name = TextUtils.isEmpty(addressName) ? merchantName : addressName;
                                // LocationUtils takes longitude before latitude, the reverse of
                                // LatLng.
                                locationEnd = new LocationUtils(target.longitude, target.latitude, name);
                            }
                            // Position 1 opens Gaode and 2 opens Baidu; any other position does
                            // nothing.
                            if (mPosition == 1) {
                                MapUtil.openGaodeMap(getContext(), null, locationEnd);
                            } else if (mPosition == 2) {
                                MapUtil.openBaiduMap(getContext(), null, locationEnd);
                            }
                        }
                    });
                }
                // The dialog is told which entries to offer; with neither app installed only a
                // toast is shown.
                if (hasGaoDe || hasBaidu) {
                    mSelectMapDialog.setSelection(hasGaoDe, hasBaidu);
                    mSelectMapDialog.show();
                }else{
                    Utils.toast(getContext(), "本机没有地图软件");
                }
                break;

            case R.id.iv_to_target:
                moveToTarget();
                break;
            case R.id.iv_to_user:
                moveToUser();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs each activity lifecycle call forwarded to keep rendering and release
        // resources.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
