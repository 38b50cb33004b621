/*
 * Shows a 2D map on which scenic spots loaded from a local database are drawn as markers, and lets
 * the user build a shared selection of spots kept in LineDataModel. At creation all spots are read
 * once and grouped by sightType. Each finished camera move clears the map and redraws only the
 * categories allowed at the new zoom, and each redraw bumps a generation counter. The largest
 * category is filtered in background tasks, and those tasks drop their results if zoom or
 * generation has changed. Tapping a marker toggles its info window, and tapping the window adds or
 * removes the spot, then refreshes the bottom strip and that marker's icon.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyTrafficStyle;
import com.amap.api.maps2d.model.VisibleRegion;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.cn.entity.HLScenery;
import com.pelvobex.cn.entity.events.FinishGDMapEvent;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.utils.Constants;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * The activity itself is the click handler, the marker and info-window listener, the camera
 * listener and the info-window adapter, so all map callbacks share its fields directly.
 */
public class GDMapActivity extends BaseActivity implements View.OnClickListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, AMap.InfoWindowAdapter {
    private MapView mapView;
    private AMap aMap;
    private MarkerOptions markerOption;
    private Button buttonNext;
    private LinearLayout linearLayout;
    private LinearLayout linearLayoutSearchScenry;
    private FinishGDMapReceiver finishGDMapReceiver;

    private ImageButton back;
    private DbManager dbManager;

    private Map<Integer, Map<Integer, List<HLScenery>>> sceneryMap = new HashMap<>();

    /**
     * Results of the per-sightType queries in init; they stay empty lists if a query fails before
     * reaching them.
     */
    private List<HLScenery> type1 = new ArrayList<>();
    private List<HLScenery> type2 = new ArrayList<>();
    private List<HLScenery> type3 = new ArrayList<>();
    private List<HLScenery> type4 = new ArrayList<>();

    /**
     * Zoom thresholds read by addMarkersToMap: type 2 appears from zoom 8, type 3 from 9, type 4
     * from 10 and type 5 from 11, while type 1 is drawn at every zoom.
     */
    private float typeZoom1 = 7;
    private float typeZoom2 = 8;
    private float typeZoom3 = 9;
    private float typeZoom4 = 10;
    private float typeZoom5 = 11;

    /**
     * type5 split into consecutive sublists of at most 500, each handed to its own AddType5Task;
     * the sublists are views backed by type5.
     */
    private List<List<HLScenery>> type5All = new ArrayList<>();
    private List<HLScenery> type5 = new ArrayList<>();
    /**
     * Last zoom reported by onCameraChangeFinish, starting at 7; background tasks read it to stop
     * early.
     */
    private float zoom = 7;
    /**
     * Incremented on every redraw; each AddType5Task captures the value current at its creation to
     * detect that the map was cleared after it started.
     */
    private int markerGeneration = 0;
    private HorizontalScrollView horizontalScrollView;
    private ImageView ShowSceneryLeverInfo;
    private View SceneryLeverInfo;

    private ImageButton ibSearch;
    private ImageButton ibList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdmap);
        mapView = (MapView) findViewById(R.id.gd_map);// 获取地图控件引用
        // The MapView must receive each lifecycle call, so this and the overrides below forward
        // onCreate, onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // init calls mapView.getMap(), so it has to run after mapView.onCreate.
        init();

        // When this config option is 0, the guide screen is started on top of the map.
        if (PelvoBexApplication.getConfig().getOption2()==0){
            startActivity(new Intent(this, SceneryMapGuideActivity.class));
        }


        finishGDMapReceiver = new FinishGDMapReceiver();

        //注册广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelvobex.finishgd");
        // Registered here and unregistered in onDestroy; the pairing must stay, or the receiver
        // leaks or unregistering throws.
        registerReceiver(finishGDMapReceiver, filter);

      ibSearch= (ImageButton) findViewById(R.id.ib_search);
        ibSearch.setOnClickListener(this);

        ibList= (ImageButton) findViewById(R.id.ib_list);
        ibList.setOnClickListener(this);

    }

    private void init() {

        // The guard makes map setup and listener wiring happen only once, even if init runs again.
        if (aMap == null) {
            aMap = mapView.getMap();

            aMap.getUiSettings().setZoomControlsEnabled(true);// 加减号
            aMap.getUiSettings().setZoomPosition(1);
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnInfoWindowClickListener(this);
            aMap.setInfoWindowAdapter(this);

            // The first camera move is animated to zoom 5.4, and its finish callback triggers the
            // first redraw; below 8 this draws only type 1 spots inside the visible region.
            changeCamera(
                    CameraUpdateFactory.newCameraPosition(
                            new CameraPosition(Constants.MAPCENTER, 5.4f,
                                    0, 0)), true, null);
        }
        //地图交通状态图例
        MyTrafficStyle myTrafficStyle = new MyTrafficStyle();
        myTrafficStyle.setSeriousCongestedColor(-7208950);
        myTrafficStyle.setCongestedColor(-1441006);
        myTrafficStyle.setSlowColor(-35576);
        myTrafficStyle.setSmoothColor(-16735735);


        buttonNext = (Button) findViewById(R.id.bt_next_gdmap);
        buttonNext.setOnClickListener(this);

        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);

        linearLayout = (LinearLayout) findViewById(R.id.ll_scenerys_gdmap);

        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_scenerys_gdmap);

        ShowSceneryLeverInfo = (ImageView) findViewById(R.id.iv_show_scenery_lever_info);
        ShowSceneryLeverInfo.setImageResource(R.mipmap.scenery_lever_pop_show);
        LayoutInflater.from(this).inflate(R.layout.popwindow_scenery_lever_info, null);

        // Tapping the icon toggles the level legend between VISIBLE and GONE and swaps the icon to
        // match.
        SceneryLeverInfo = findViewById(R.id.popwindow_scenery_lever_info);
        ShowSceneryLeverInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SceneryLeverInfo.getVisibility() == View.VISIBLE) {
                    SceneryLeverInfo.setVisibility(View.GONE);
                    ShowSceneryLeverInfo.setImageResource(R.mipmap.scenery_lever_pop_show);
                } else {
                    SceneryLeverInfo.setVisibility(View.VISIBLE);
                    ShowSceneryLeverInfo.setImageResource(R.mipmap.scenery_lever_pop_hide);
                }
            }
        });


        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());


        /**
         * 所有的景点按景点类型查询出来
         */

        try {
            // Each query returns every spot of one sightType; the later lists are read by the
            // addTypeN methods on each redraw.
            type1 = dbManager.selector(HLScenery.class).where("sightType", "=", 1).findAll();
            PelvoBexLog.d("type1 ---> " + type1.size());
            PelvoBexLog.d("type1 ---> " + type1.toString());
            type2 = dbManager.selector(HLScenery.class).where("sightType", "=", 2).findAll();
            PelvoBexLog.d("type2 ---> " + type2.size());
            type3 = dbManager.selector(HLScenery.class).where("sightType", "=", 3).findAll();
            PelvoBexLog.d("type3 ---> " + type3.size());
            type4 = dbManager.selector(HLScenery.class).where("sightType", "=", 4).findAll();
            PelvoBexLog.d("type4 ---> " + type4.size());
            type5 = dbManager.selector(HLScenery.class).where("sightType", "=", 5).findAll();

            // 第五类景点按每500个分组
            int size = 500;
            for (int i = 0; i < type5.size() / size; i++) {
                List<HLScenery> scs = type5.subList(size * (i), size * (i + 1));
                type5All.add(scs);
            }
            // The remainder becomes the last chunk only when there is one: 1234 % 500 = 234 adds
            // [1000,1234), while exactly 1000 spots gives just two chunks.
            if (type5.size() % size != 0) {
                List<HLScenery> scs = type5.subList((type5.size() / size * size), type5.size());
                type5All.add(scs);
            }
            // Sums the chunk sizes for the log; it should equal type5.size() if the split lost or
            // repeated nothing.
            int count = 0;
            for (List<HLScenery> scs :
                    type5All) {
                count += scs.size();
            }
            PelvoBexLog.d("type5AllCount ---> " + count);
        } catch (DbException e) {
            // On a DbException the remaining lists keep their previous contents; if the type 3
            // query fails, types 3 to 5 stay empty and type5All gets no chunks.
            e.printStackTrace();
        }
    }

    /**
     * 调整地图视角
     */
    private void changeCamera(CameraUpdate update, boolean animate, AMap.CancelableCallback callback) {
        // Animated moves take 600 ms and report to callback, which may be null; moveCamera jumps
        // at once.
        if (animate) {
            aMap.animateCamera(update, 600, callback);
        } else {
            aMap.moveCamera(update);
        }
    }

    /**
     * 将第一批的Marker添加到地图
     */
    private void addType1MarkersToMap() {
        // Only spots inside the current visible region get a marker. The title holds the sightId
        // as text, which onInfoWindowClick, getInfoWindow and getInfoContents use to find the
        // spot.
        PelvoBexLog.d("addType1MarkersToMap");

        for (HLScenery scenery :
                type1) {
            if (isBoundContains(new LatLng(scenery.getLatitude(), scenery.getLongitude()))) {
                Marker arg = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromView(getMyView(scenery)))
                        .position(new LatLng(scenery.getLatitude(), scenery.getLongitude())));
                arg.setTitle("" + scenery.getSightId());
            }
        }
    }

    private void addType2MarkersToMap() {
        PelvoBexLog.d("addType2MarkersToMap");
        for (HLScenery scenery :
                type2) {
            if (isBoundContains(new LatLng(scenery.getLatitude(), scenery.getLongitude()))) {
                Marker arg = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromView(getMyView(scenery)))
                        .position(new LatLng(scenery.getLatitude(), scenery.getLongitude())));
                arg.setTitle("" + scenery.getSightId());
            }
        }
    }

    private void addType3MarkersToMap() {
        PelvoBexLog.d("addType3MarkersToMap");
        for (HLScenery scenery :
                type3) {
            if (isBoundContains(new LatLng(scenery.getLatitude(), scenery.getLongitude()))) {
                Marker arg = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromView(getMyView(scenery)))
                        .position(new LatLng(scenery.getLatitude(), scenery.getLongitude())));
                arg.setTitle("" + scenery.getSightId());
            }
        }
    }

    private void addType4MarkersToMap() {
        PelvoBexLog.d("addType4MarkersToMap");
        // Unlike types 1 to 3, every type 4 spot gets a marker whether or not it is on screen.
        for (HLScenery scenery :
                type4) {
            Marker arg = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromView(getMyView(scenery)))
                    .position(new LatLng(scenery.getLatitude(), scenery.getLongitude())));
            arg.setTitle("" + scenery.getSightId());
        }
    }

    private void addType5MarkersToMap() {
        PelvoBexLog.d("addType5MarkersToMap");
        // Starts one task per 500-spot chunk, and stops starting more once zoom has dropped below
        // the type 5 threshold.
        for (List<HLScenery> scs :
                type5All) {
            if (zoom < typeZoom5) {
                break;
            }
            new AddType5Task().execute(scs);
        }
    }

    /**
     * Reads the projection at call time, so the result follows the camera as it is now;
     * AddType5Task also calls this from its background thread.
     */
    private boolean isBoundContains(LatLng latLng) {
        /**
         * 调用该方法才得到当前可视的视角区域
         */
        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
        LatLngBounds latLngBounds = visibleRegion.latLngBounds;
        return latLngBounds.contains(latLng);
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Rebuilds the strip of selected spots each time the activity returns to the foreground,
        // since the selection lives in the shared LineDataModel instance.
        AddScenery();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(finishGDMapReceiver);
    }

    /**
     * 在图片资源上画文字
     *
     * @param text
     */
    protected Bitmap getMyBitmap(int id, String text) {
        // Copies the resource bitmap at its full size, then draws the text in blue at size 50 with
        // its baseline at x 50, y 35.
        Bitmap bitmap = BitmapDescriptorFactory.fromResource(id).getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        //创建画布，让画布承载Bitmap
        Canvas canvas = new Canvas(bitmap);
        //-------------画文字------------//
        //创建文本画笔
        TextPaint paint = new TextPaint();
        //为画笔设置抗锯齿效果
        paint.setAntiAlias(true);
        //设置字体大小
        paint.setTextSize(50);
        //设置画笔颜色
        paint.setColor(getResources().getColor(R.color.blue));
        //在画布上画上文字，x，y为坐标
        float textLength = 50;
        canvas.drawText(text, textLength, 35, paint);
        return bitmap;
    }

    protected View getMyView(HLScenery hlScenery) {
        // Uses the selected-marker layout when the spot's sightId is in the current selection,
        // otherwise the plain one, then sets a background by sightType; types outside 1 to 5 keep
        // the layout's own background.
        View view = getLayoutInflater().inflate(R.layout.gd_marker, null);

        for (VoRequireDestination v :
                LineDataModel.getInstance().getVoRequireDestinations()) {
            if (v.getSightId() == hlScenery.getSightId()) {
                view = getLayoutInflater().inflate(R.layout.gd_marker_selected, null);
            }
        }

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.gd_marker_root);
        switch (hlScenery.getSightType()) {
            case 1:
                layout.setBackgroundResource(R.drawable.marker_type_one);
                break;
            case 2:
                layout.setBackgroundResource(R.drawable.marker_type_two);
                break;
            case 3:
                layout.setBackgroundResource(R.drawable.marker_type_three);
                break;
            case 4:
                layout.setBackgroundResource(R.drawable.marker_type_four);
                break;
            case 5:
                layout.setBackgroundResource(R.drawable.marker_type_five);
                break;
        }


        TextView tv_val = (TextView) view.findViewById(R.id.tv_marker_text);
        tv_val.setText(hlScenery.getSightName());
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            /**
             *返回按钮，点击跳转到自由行布局页面
             */
            case R.id.ib_back:
                // Back and the list button both open SelectSceneryActivity and close this screen,
                // while search opens its screen on top and keeps the map.
                startActivity(new Intent(this, SelectSceneryActivity.class));
                finish();

                break;

            /**
             *  搜索按钮
             */
            case R.id.ib_search:
                startActivity(new Intent(this, SearchToSelectSceneryActivity.class));

                break;


            case R.id.ib_list:
                startActivity(new Intent(this, SelectSceneryActivity.class));
                finish();
                break;

            case R.id.bt_next_gdmap:
                // A null and an empty selection both show the same toast; only a non-empty
                // selection moves on to BasicRequirementActivity.
                if (LineDataModel.getInstance().getVoRequireDestinations() == null) {
                    Toast.makeText(this, "请选择你想去的景点", Toast.LENGTH_LONG).show();
                } else {
                    if (LineDataModel.getInstance().getVoRequireDestinations().size() == 0) {
                        Toast.makeText(this, "请选择你想去的景点", Toast.LENGTH_LONG).show();
                    } else {
                        PelvoBexLog.d(LineDataModel.getInstance().getVoRequireDestinations().toString());
                        startActivity(new Intent(this, BasicRequirementActivity.class));
                        finish();
                    }
                }
                break;
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true marks the click as handled, so only the info-window toggle above takes
        // place.
        if (!marker.isInfoWindowShown()) {
            marker.showInfoWindow();
        } else {
            marker.hideInfoWindow();
        }
        return true;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        //根据景点ID添加或者删除景点
        try {
            // The marker title is the sightId text set when the marker was added, so it serves as
            // the key for the lookup.
            HLScenery scenery = dbManager.findById(HLScenery.class, marker.getTitle());
            if (scenery != null) {
                VoRequireDestination voRequireDestination = new VoRequireDestination();
                voRequireDestination.setType(2);
                voRequireDestination.setProvinceId(scenery.getProvinceId());
                voRequireDestination.setProvinceName(scenery.getProvinceName());
                voRequireDestination.setCityId(scenery.getCityId());
                try {
                    // A failed city lookup is caught on its own, so the destination is still
                    // built, just without a city name.
                    HLCity city = dbManager.findById(HLCity.class, scenery.getCityId());
                    if (city != null) {
                        voRequireDestination.setCityName(city.getCityName());
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                voRequireDestination.setSightId(scenery.getSightId());
                voRequireDestination.setSightName(scenery.getSightName());
                voRequireDestination.setProvinceId(scenery.getProvinceId());
                voRequireDestination.setProvinceName(scenery.getProvinceName());

                // Relies on VoRequireDestination's equality to match the copy built here with the
                // entry already stored, so a second tap removes the spot instead of adding a
                // duplicate.
                if (LineDataModel.getInstance().getVoRequireDestinations().contains(voRequireDestination)) {
                    LineDataModel.getInstance().getVoRequireDestinations().remove(voRequireDestination);
                } else {
                    LineDataModel.getInstance().getVoRequireDestinations().add(voRequireDestination);
                }

            }

            // Refreshes the strip, then rebuilds this marker's icon for its new state. Hiding and
            // re-showing the info window makes the adapter run again, so the add or delete button
            // matches the selection.
            AddScenery();
            marker.setIcon(BitmapDescriptorFactory.fromView(getMyView(scenery)));
            marker.hideInfoWindow();
            marker.showInfoWindow();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        PelvoBexLog.d("cameraPosition.zoom ---> " + cameraPosition.zoom);
        // The field must be updated before redrawing, because addMarkersToMap and the type 5 tasks
        // compare against it.
        zoom = cameraPosition.zoom;// map zoom level

        addMarkersToMap();
    }

    /**
     * 清空地图后按缩放级别重新添加景点Marker
     */
    private void addMarkersToMap() {
        // Clearing removes every marker, and the generation bump makes type 5 tasks still running
        // from the previous redraw discard their results.
        aMap.clear();
        markerGeneration++;
        addType1MarkersToMap();
        // Each category is added once its threshold is reached: at zoom 9.5 types 1 to 3 are
        // drawn, at 10 type 4 joins, and from 11 type 5 is filtered in the background.
        if (zoom >= typeZoom2) {
            addType2MarkersToMap();
        }
        if (zoom >= typeZoom3) {
            addType3MarkersToMap();
        }
        if (zoom >= typeZoom4) {
            addType4MarkersToMap();
        }
        if (zoom >= typeZoom5) {
            addType5MarkersToMap();
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A spot already in the selection gets the delete-button view and any other spot the
        // add-button view, matched by comparing the sightId text with the marker title.
        if (LineDataModel.getInstance().getVoRequireDestinations() != null) {
            for (VoRequireDestination require :
                    LineDataModel.getInstance().getVoRequireDestinations()) {

                if (("" + require.getSightId()).equals(marker.getTitle())) {
                    return getLayoutInflater().inflate(R.layout.gd_map_delete_marker_button, null);
                }
            }
        }

        return getLayoutInflater().inflate(R.layout.gd_map_add_marker_button, null);
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Uses the same selection check as getInfoWindow, so both adapter methods give the same
        // view for a marker.
        if (LineDataModel.getInstance().getVoRequireDestinations() != null) {
            for (VoRequireDestination require :
                    LineDataModel.getInstance().getVoRequireDestinations()) {

                if (("" + require.getSightId()).equals(marker.getTitle())) {
                    return getLayoutInflater().inflate(R.layout.gd_map_delete_marker_button, null);
                }
            }
        }

        return getLayoutInflater().inflate(R.layout.gd_map_add_marker_button, null);

    }

    @Subscribe
    public void onEventMainThread(FinishGDMapEvent event) {
        PelvoBexLog.e("finish----------------------");
        // Closes the map screen when a FinishGDMapEvent reaches this subscriber.
        finish();
    }

    /**
     * Filters one chunk of type 5 spots to the visible region off the main thread, then adds the
     * markers on the main thread.
     */
    private class AddType5Task extends AsyncTask<List<HLScenery>, Void, List<HLScenery>> {

        /**
         * Captured on the main thread when the task is built in addType5MarkersToMap, before
         * execute runs.
         */
        private final int generation = markerGeneration;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<HLScenery> doInBackground(List<HLScenery>... scs) {
            PelvoBexLog.d("doInBackground");
            List<HLScenery> sceneries = new ArrayList<>();
            for (HLScenery s :
                    scs[0]) {
                // Checked for each spot, so a zoom-out during the scan returns the matches found
                // so far instead of finishing the chunk.
                if (zoom < typeZoom5) {
                    return sceneries;
                }
                if (isBoundContains(new LatLng(s.getLatitude(), s.getLongitude()))) {
                    sceneries.add(s);
                }
            }
            PelvoBexLog.d("游玩点数量 ---> " + sceneries.size());
            return sceneries;
        }

        @Override
        protected void onPostExecute(List<HLScenery> sceneries) {
            for (HLScenery scenery :
                    sceneries) {
                // zoom is checked again on the main thread because it may have dropped while the
                // background scan ran, and markers from an earlier redraw are not added.
                if (zoom < typeZoom5 || generation != markerGeneration) {
                    break;
                }
                Marker arg = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromView(getMyView(scenery)))
                        .position(new LatLng(scenery.getLatitude(), scenery.getLongitude())));
                arg.setTitle("" + scenery.getSightId());
            }
            super.onPostExecute(sceneries);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }


    private class FinishGDMapReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "com.pelvobex.finishgd" action, the one in the filter registered in
            // onCreate, closes the activity.
            if (intent.getAction().equals("com.pelvobex.finishgd")) {
                finish();
            }
        }
    }


    /**
     * 所有已选的目的地，列表展示
     */
    private void AddScenery() {
        PelvoBexLog.d("AddScenery");
        // Rebuilds the strip from scratch, one item per selected destination; when the selection
        // is null the strip keeps its old items.
        final List<VoRequireDestination> vrds = LineDataModel.getInstance().getVoRequireDestinations();
        if (vrds != null) {
            linearLayout.removeAllViews();
            for (final VoRequireDestination destination : vrds) {

                View item_sr_scenery = LayoutInflater.from(this).inflate(R.layout.item_search_scenery, null);


                TextView tv_sr_scenery_name = (TextView) item_sr_scenery.findViewById(R.id.tv_name_gd_scenery);
                // Entries whose sight name is this fixed label show their province name instead.
                if (destination.getSightName().equals("帮我推荐")){
                    tv_sr_scenery_name.setText(destination.getProvinceName());
                }else {
                    tv_sr_scenery_name.setText(destination.getSightName());
                }
                tv_sr_scenery_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            HLScenery scenery = dbManager.findById(HLScenery.class, destination.getSightId());
                            if (scenery != null) {
                                LatLng latLng = new LatLng(scenery.getLatitude(), scenery.getLongitude());
                                // The camera zoom follows sightType so the target's category is
                                // drawn once the camera finishes: type 1 gives 7, 2 gives 9, 3
                                // gives 11, 4 gives 13, 5 gives 15, and other types keep 5. At 11
                                // every threshold up to type 5 is met.
                                float zoom = 5;
                                switch (scenery.getSightType()) {
                                    case 1:
                                        zoom = 7;
                                        break;
                                    case 2:
                                        zoom = 9;
                                        break;
                                    case 3:
                                        zoom = 11;
                                        break;
                                    case 4:
                                        zoom = 13;
                                        break;
                                    case 5:
                                        zoom = 15;
                                        break;
                                }

                                changeCamera(CameraUpdateFactory.newCameraPosition(
                                        new CameraPosition(latLng, zoom, 0, 0)), true, null);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                });
                ImageView iv_sr_scenery_delete = (ImageView) item_sr_scenery.findViewById(R.id.iv_delete_gd_scenery);
                iv_sr_scenery_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing an entry rebuilds the strip and redraws every marker, so the
                        // removed spot's icon goes back to the unselected layout.
                        LineDataModel.getInstance().getVoRequireDestinations().remove(destination);
                        AddScenery();
                        addMarkersToMap();
                    }
                });
                linearLayout.addView(item_sr_scenery);
            }
        }
    }

}
