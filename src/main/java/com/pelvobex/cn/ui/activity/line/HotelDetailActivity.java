/*
 * Shows one hotel for one day of the current line itinerary, lets the user pick room and price
 * rows, and saves the choice. queryHotelRoom loads the hotel and stores it in the LineDataModel
 * singleton, then fills the header, image carousel, map marker, already-selected list and an
 * expandable list of room types. Each room type's price rows are fetched only when its group is
 * first expanded. Confirming calls saveRoomPrice, which may ask whether other days with the same
 * hotel should change too. It then either reloads the whole line or re-fetches the neighbouring
 * days' routes into LineDataModel before finishing.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.ConfirmRouteModel;
import com.pelvobex.cn.model.HotelDetailModel;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.SaveRoomPriceModel;
import com.pelvobex.cn.model.SaveSameRoomPriceModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.line.VoSearchRoom;
import com.pelvobex.cn.model.entity.line.VoSelectHotelPrice;
import com.pelvobex.cn.model.entity.line.VoSelectedRoom;
import com.pelvobex.cn.model.hotelModel.SelectHotelPriceModel;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.hotel.HotelWebDetailActivity;
import com.pelvobex.cn.ui.adapter.NoSelectPriceListAdapter;
import com.pelvobex.cn.ui.adapter.SelectRoomHotelDetailListAdapter;
import com.pelvobex.cn.ui.dialog.NormalDialog;
import com.pelvobex.cn.ui.widget.MyExpandableListView2;
import com.pelvobex.cn.ui.widget.MyListView;
import com.pelvobex.cn.ui.widget.StarLevel;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * Acts as its own click listener, carousel page listener, and callback target for both list
 * adapters, so every user action on the two room lists comes back through onRemoveSelect, onAdd,
 * onCut and onNoMore.
 */
public class HotelDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SelectRoomHotelDetailListAdapter.RemoveSelectListener, NoSelectPriceListAdapter.RoomAddCutListener {
    private MyListView lvAreadySelect;//已选房型列表
    private MyExpandableListView2 elvNoSelect;//无所选房型列表
    private TextView jinjixing;
    private TextView tvAddress;//酒店地址
    private TextView tvHotelPhone;//酒店电话
    private TextView tvGoToHotelDetail;//跳到详情
    private TextView tvInOutTime;//入住与离店时间
    private TextView tvLiveDateCount;//入住天数
    private TextView tvLoadMore;//加载更多无选项方案
    private StarLevel hotelStar;//酒店星级指示器
    private RollPagerView rollPagerView;//轮播图控件
    private int dateNo;//第几天
    private int hotelId;//酒店Id
    /**
     * Sent with the room query, and when it is 1 the block ll_is_select_hotel_detail is shown.
     */
    private int isSelected;//是否需要获取已选房型列表
    /**
     * Read by the back button: 3 just closes, 4 reopens ChangeHotelActivity for the same day and
     * city, and any other value makes the back button do nothing here.
     */
    private int from;//跳转源
    private int cityId;

    private SelectRoomHotelDetailListAdapter selectAdapter;
    private MapView mapView;
    private View iv_default;
    private NoSelectPriceListAdapter priceListAdapter;
    /**
     * Sized to the hotel's image list in queryHotelRoom; onPageSelected uses its length to wrap
     * page indexes.
     */
    private ImageView[] mImageViews;
    /**
     * Sized to the image count alongside mImageViews; setImageBackground walks it to mark the
     * current page.
     */
    private ImageView[] tips;//轮播引导图圆点

    /**
     * Holds one inner list per room type, in the same order as the choose list, so index i is
     * group i. An empty inner list means that group's prices have not been fetched yet. The same
     * outer list is handed to priceListAdapter, which fills it.
     */
    private List<List<VoSelectHotelPrice>> priceList = new ArrayList<>();

    private LinearLayout llIsSelect;

    private String cityName;

    private AMap aMap;//地图实例

    private IVoLineBaseBiz lineBaseBiz;

    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_detail);
        scrollView = (ScrollView) findViewById(R.id.sv_hotel_detail);
        // The content and the retry view both start hidden; queryHotelRoom's success shows the
        // scroll view, and its failure shows the retry view.
        scrollView.setVisibility(View.GONE);
        llRefreshView = (LinearLayout) findViewById(R.id.ll_refresh_view);
        llRefreshView.setVisibility(View.GONE);
        // Day numbers start at 1; later code uses dateNo-1 as the index into the per-day route
        // list.
        dateNo = getIntent().getIntExtra("dateNo", 1);
        hotelId = getIntent().getIntExtra("hotelId", 212997);
        isSelected=getIntent().getIntExtra("isSelected",0);
        cityId = getIntent().getIntExtra("cityId", 0);
        cityName = getIntent().getStringExtra("cityName");
        jinjixing = (TextView) findViewById(R.id.tv_jinjixing);
        title = (TextView) findViewById(R.id.tv_title);
        llIsSelect= (LinearLayout) findViewById(R.id.ll_is_select_hotel_detail);
        if(isSelected==1){
            llIsSelect.setVisibility(View.VISIBLE);
        }else{
            llIsSelect.setVisibility(View.GONE);
        }
        iv_default=findViewById(R.id.iv_default);
        hotelStar= (StarLevel) findViewById(R.id.starlevel_hotel_level_hotel_detail);
        tvAddress= (TextView) findViewById(R.id.tv_address_hotel_detail);
        tvHotelPhone= (TextView) findViewById(R.id.tv_phone_hotel_detail);
        tvGoToHotelDetail= (TextView) findViewById(R.id.tv_detail_hotel_detail);
        tvGoToHotelDetail.setOnClickListener(this);
        tvInOutTime= (TextView) findViewById(R.id.tv_in_out_time_hotel_detail);
        tvLiveDateCount= (TextView) findViewById(R.id.tv_in_date_count_hotel_detail);
        lvAreadySelect= (MyListView) findViewById(R.id.lv_already_select_rooms);
        elvNoSelect= (MyExpandableListView2) findViewById(R.id.elv_no_select_hotel_detail);
        next = (Button) findViewById(R.id.bt_confirm_hotel_detail);
        next.setOnClickListener(this);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        tvLoadMore= (TextView) findViewById(R.id.tv_load_more);
        tvLoadMore.setOnClickListener(this);
        // Must exist before queryHotelRoom below, which sends its request through it.
        lineBaseBiz = new VoLineBaseImpl(this);
        from = getIntent().getIntExtra("from", 0);
        // Starts the hotel request; its success callback later uses the map, carousel and list
        // views that are set up further down in this method.
        queryHotelRoom();
        elvNoSelect.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                //点击查询二级列表……
                if (!expandableListView.isGroupExpanded(i)) {
                    if(priceList.get(i).size()==0){
                        queryRoomPrice(i,priceListAdapter.getGroup(i).getRoomId(),priceListAdapter.getGroup(i).getPriceId());
                    }
                }
                // Returning false leaves the normal expand and collapse to the ExpandableListView
                // even while the price request is still running.
                return false;
            }
        });
        this.mapView = (MapView) findViewById(R.id.gd_map_hotel);
        // The AMap MapView needs the activity's saved state passed to its own onCreate before the
        // map can be used.
        mapView.onCreate(savedInstanceState);
        // The map instance is fetched once. Zoom buttons are hidden, so the user zooms only by
        // gesture.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setZoomPosition(0);
        }

        ivRefresh= (ImageView) findViewById(R.id.iv_on_refresh);
        ivRefresh.setOnClickListener(this);
        rollPagerView = (RollPagerView) findViewById(R.id.rpv_images);
        //设置指示器
        rollPagerView.setHintView(new ColorPointHintView(this, Color.YELLOW, Color.WHITE));
    }

    /**** 对地图进行操作的方法区       */
    private void mChangeCamera(CameraUpdate update, boolean random, AMap.CancelableCallback callback) {
        // When true, the camera animates over 600 ms and reports to the callback. When false, it
        // jumps at once and the callback is never used.
        if (random) {
            aMap.animateCamera(update, 600L, callback);
        } else {
            aMap.moveCamera(update);
        }
    }

    private void saveRoomPrice() {
        // Stops with a toast when nothing is selected, so the server never gets an empty room
        // list.
        if(selectAdapter.getSelectedRoomList()==null||selectAdapter.getSelectedRoomList().size()==0){
            showToast("请选择房型");
            return;
        }
        showLoadingDialog();
        // Sends the line id, day number, hotel id and the selected rooms. The result model is
        // taken from obj[1], the same slot used by every callback here.
        lineBaseBiz.saveRoomPrice(LineDataModel.getInstance().getLineId(), dateNo, hotelId, selectAdapter.getSelectedRoomList(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                SaveRoomPriceModel model= (SaveRoomPriceModel) obj[1];
                dismissLoadingDialog();
                if(model!=null&&model.getData()!=null){
                    // A non-empty dateNo array means the same hotel is also booked on other days.
                    // The user then chooses between changing those days too (saveSameRoomPrice) or
                    // changing only this one (updateSameHotel).
                    if(model.getData().getDateNo()!=null&&model.getData().getDateNo().length>0){
                        NormalDialog.Builder builder = new NormalDialog.Builder(HotelDetailActivity.this);
                        builder.setMessage("行程中安排了连续几天入住与今日相同的酒店，是否需要把相同的酒店一并更换？");
                        builder.setTitle("提示");
                        builder.setPositiveButton("更换",new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                saveSameRoomPrice();
                            }
                        });

                        builder.setNegativeButton("不需要",
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                        updateSameHotel();
                                    }
                                });
                        builder.create().show();
                    }else{
                        // Re-fetches the routes for this day and its neighbours. For example, day
                        // 1 fetches days 1 and 2; day 5 of 5 fetches 4 and 5; day 3 of 5 fetches
                        // 2, 3 and 4. The chain finishes the activity when it is done.
                        if(dateNo==1){
                            findConfirmRoute(1,2);
                        }else if(dateNo==LineDataModel.getInstance().getVoLineBaseRequire().getDateCount()){
                            findConfirmRoute(dateNo-1,dateNo);
                        }else{
                            findConfirmRoute(dateNo-1,dateNo,dateNo+1);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                BaseUtils.showToast(HotelDetailActivity.this, message);
                dismissLoadingDialog();
            }
        });
    }

    private void saveSameRoomPrice(){
        showLoadingDialog();
        lineBaseBiz.saveSameRoomPrice(LineDataModel.getInstance().getLineId(), dateNo, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
               dismissLoadingDialog();
                // The loading dialog is closed first because either branch may open a dialog or
                // finish.
                SaveSameRoomPriceModel model= (SaveSameRoomPriceModel) obj[1];
                if(model!=null&&model.getData()!=null){
                    // A non-empty date list is joined with two spaces after each date, so dates d1
                    // and d2 become "d1  d2  " inside the message. The activity closes only after
                    // the user confirms.
                    if(model.getData().getDateList()!=null&&model.getData().getDateList().size()>0){
                        String dates="";
                        for(String d:model.getData().getDateList()){
                            dates+=d+"  ";
                        }
                        ShowOneButtonNormalDialog("提示", "该酒店  " + dates + "的房间已经被抢购完，无法预定，请选择入住其它酒店。", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Both branches set the reload flag and clear the cached per-day
                                // routes, instead of refreshing only the neighbouring days as
                                // saveRoomPrice does.
                                LineDataModel.getInstance().setIsHaveToLoad(true);
                                LineDataModel.getInstance().getConfirmRouteModelList().clear();
                                finish();
                            }
                        });
                    }else{
                        LineDataModel.getInstance().setIsHaveToLoad(true);
                        LineDataModel.getInstance().getConfirmRouteModelList().clear();
                        finish();
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                showToast(message);
                dismissLoadingDialog();
            }
        });
    }

    private void updateSameHotel(){
        showLoadingDialog();
        lineBaseBiz.updateSameHotel(LineDataModel.getInstance().getLineId(), dateNo, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // Uses the same day and neighbour choice as saveRoomPrice. The loading dialog
                // opened above stays up until the route chain shows and closes its own.
                if(dateNo==1){
                    findConfirmRoute(1,2);
                }else if(dateNo==LineDataModel.getInstance().getVoLineBaseRequire().getDateCount()){
                    findConfirmRoute(dateNo-1,dateNo);
                }else{
                    findConfirmRoute(dateNo-1,dateNo,dateNo+1);
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                showToast(message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Refreshes the days one after another. Each request starts only after the previous one
     * succeeds. A failure stops the chain, shows the failure message and leaves the activity
     * open.
     */
    private void findConfirmRoute(int day1,int day2,int day3){
        showLoadingDialog();
        lineBaseBiz.findConfirmRoute(LineDataModel.getInstance().getLineId(), day1, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                ConfirmRouteModel model= (ConfirmRouteModel) obj[1];
                if(model!=null){
                    // The index is the day minus 1, so the cached list must already hold at least
                    // day1 entries or set throws. A null model leaves the old entry in place.
                    LineDataModel.getInstance().getConfirmRouteModelList().set(day1-1,model);
                }
                // The next day is requested only from inside this success callback, which keeps
                // the requests in order.
                findConfirmRoute(day2,day3);
            }

            @Override
            public void onFailed(int resultCode, String message) {
                showToast(message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * The two-day link of the same chain: it stores day1, then hands day2 to the one-day overload.
     */
    private void findConfirmRoute(int day1,int day2){
        showLoadingDialog();
        lineBaseBiz.findConfirmRoute(LineDataModel.getInstance().getLineId(), day1, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                ConfirmRouteModel model= (ConfirmRouteModel) obj[1];
                if(model!=null){
                    LineDataModel.getInstance().getConfirmRouteModelList().set(day1-1,model);
                }
                findConfirmRoute(day2);
            }

            @Override
            public void onFailed(int resultCode, String message) {
                showToast(message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * The last link of the chain; it stores its day and closes the activity, so the screen closes
     * only after every requested day has been refreshed.
     */
    private void findConfirmRoute(int day){
        showLoadingDialog();
        lineBaseBiz.findConfirmRoute(LineDataModel.getInstance().getLineId(), day, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                ConfirmRouteModel model= (ConfirmRouteModel) obj[1];
                if(model!=null){
                    LineDataModel.getInstance().getConfirmRouteModelList().set(day-1,model);
                }
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                showToast(message);
                dismissLoadingDialog();
            }
        });
    }

    private void queryHotelRoom() {
        showLoadingDialog();
        lineBaseBiz.queryHotelRoom(LineDataModel.getInstance().getLineId(), dateNo, hotelId,isSelected, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // The reply is stored in the singleton before the null check, so a null reply
                // replaces whatever hotel model was there before.
                LineDataModel.getInstance().setHotelDetailModel((HotelDetailModel) obj[1]);
                if (LineDataModel.getInstance().getHotelDetailModel() != null) {
                    scrollView.setVisibility(View.VISIBLE);
                    llRefreshView.setVisibility(View.GONE);
                    PelvoBexLog.d(LineDataModel.getInstance().getHotelDetailModel().toString());
                    title.setText(LineDataModel.getInstance().getHotelDetailModel().getData().getHotelName());
                    // The star widget is hidden and the level is shown as text in jinjixing
                    // instead.
                    hotelStar.setVisibility(View.GONE);
                    jinjixing.setVisibility(View.VISIBLE);
                    // Levels 0, 1 and 2 share one label, while 3, 4 and 5 each have their own. Any
                    // other value leaves the text view as it was.
                    switch (Integer.valueOf(LineDataModel.getInstance().getHotelDetailModel().getData().getHotelLevel())){
                        case 0:jinjixing.setText("经济型");break;
                        case 1:jinjixing.setText("经济型");break;
                        case 2:jinjixing.setText("经济型");break;
                        case 3:jinjixing.setText("三星级/舒适型");break;
                        case 4:jinjixing.setText("四星级/高档型");break;
                        case 5:jinjixing.setText("五星级/豪华型");break;
                    }

                    tvAddress.setText(LineDataModel.getInstance().getHotelDetailModel().getData().getAddress());
                    tvHotelPhone.setText(LineDataModel.getInstance().getHotelDetailModel().getData().getTelephone());
                    tvInOutTime.setText(LineDataModel.getInstance().getHotelDetailModel().getData().getStartDate() + "入住  -  " + LineDataModel.getInstance().getHotelDetailModel().getData().getEndDate() + "离店");
                    // The number of nights, followed by the night suffix.
                    tvLiveDateCount.setText(LineDataModel.getInstance().getHotelDetailModel().getData().getDateCount() + "晚");
                    // Stays 0 when there is no image list, giving empty arrays and skipping both
                    // loops below. Because of this, getImageList is only read inside the loop when
                    // it is non-null.
                    int size=0;
                    if(LineDataModel.getInstance().getHotelDetailModel().getData().getImageList()!=null){
                        size=LineDataModel.getInstance().getHotelDetailModel().getData().getImageList().size();
                    }
                    tips = new ImageView[size];
                    mImageViews = new ImageView[size];
                    for (int i = 0; i < mImageViews.length; i++) {
                        ImageView imageView = new ImageView(HotelDetailActivity.this);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        mImageViews[i] = imageView;
                    }
                    for (int i = 0; i < mImageViews.length; i++) {
                        PelvoBexLog.d(LineDataModel.getInstance().getHotelDetailModel().getData().getImageList().get(i));
                        x.image().bind(mImageViews[i], LineDataModel.getInstance().getHotelDetailModel().getData().getImageList().get(i));
                    }
                    // A missing selected list gets an empty list instead, so selectAdapter exists
                    // for saveRoomPrice, onAdd and the other callbacks.
                    if (LineDataModel.getInstance().getHotelDetailModel().getData().getSelectedList() != null) {
                        selectAdapter = new SelectRoomHotelDetailListAdapter(HotelDetailActivity.this, LineDataModel.getInstance().getHotelDetailModel().getData().getSelectedList(),HotelDetailActivity.this);
                        lvAreadySelect.setAdapter(selectAdapter);
                    }else{
                        List<VoSelectedRoom> list=new ArrayList<VoSelectedRoom>();
                        selectAdapter=new SelectRoomHotelDetailListAdapter(HotelDetailActivity.this,list,HotelDetailActivity.this);
                        lvAreadySelect.setAdapter(selectAdapter);
                    }

                    // Adds one empty price list per room type, matching the group positions that
                    // the group-click listener and queryRoomPrice use.
                    for (VoSearchRoom model : LineDataModel.getInstance().getHotelDetailModel().getData().getChooseList()) {
                        List<VoSelectHotelPrice> prices=new ArrayList<VoSelectHotelPrice>();
                        priceList.add(prices);
                    }

                    // Only non-empty URLs starting with "http" go to the carousel. For example,
                    // three entries where one is empty give two pages.
                    List<String> imageList = new ArrayList<>();
                    if(LineDataModel.getInstance().getHotelDetailModel().getData()!=null&&LineDataModel.getInstance().getHotelDetailModel().getData().getImageList()!=null){
                        for(int i=0;i<LineDataModel.getInstance().getHotelDetailModel().getData().getImageList().size();i++){
                            String url=LineDataModel.getInstance().getHotelDetailModel().getData().getImageList().get(i);
                            if(!TextUtils.isEmpty(url)&&url.startsWith("http")){
                                imageList.add(url);
                            }
                        }
                    }

                    // When no URL passes the filter, the default image replaces the carousel.
                    if(imageList.isEmpty()){
                        iv_default.setVisibility(View.VISIBLE);
                        rollPagerView.setVisibility(View.GONE);
                    }else {
                        rollPagerView.setAdapter(new RollPagerAdapter(imageList));
                    }

                    // The adapter gets the same priceList object, so setPriceList and this
                    // activity work on one shared structure.
                    priceListAdapter = new NoSelectPriceListAdapter(HotelDetailActivity.this, LineDataModel.getInstance().getHotelDetailModel().getData().getChooseList(), priceList);
                    elvNoSelect.setAdapter(priceListAdapter);
                    dismissLoadingDialog();
                    scrollView.scrollTo(0,10);
                    // Centres the map on the hotel at zoom 18 with no tilt or bearing, animates
                    // there, and drops a location marker at that point.
                    LatLng latlng = new LatLng(LineDataModel.getInstance().getHotelDetailModel().getData().getLatitude(), LineDataModel.getInstance().getHotelDetailModel().getData().getLongitude());
                    CameraPosition cp = new CameraPosition(latlng, 18.0f, 00, 00);
                    mChangeCamera(CameraUpdateFactory.newCameraPosition(cp), true, null);
                    aMap.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location))
                            .position(latlng));
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                BaseUtils.showToast(HotelDetailActivity.this, message);
                dismissLoadingDialog();
                // Shows the retry view; tapping iv_on_refresh runs this query again.
                llRefreshView.setVisibility(View.VISIBLE);
            }
        });
    }



    /**
     * groupId is the expandable-list group and priceList index. roomId and priceId are taken from
     * that group's room type.
     */
    private void queryRoomPrice(int groupId,int roomId,int priceId) {
        showLoadingDialog();
        lineBaseBiz.queryRoomPrice(LineDataModel.getInstance().getLineId(), dateNo, roomId,priceId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                SelectHotelPriceModel model = (SelectHotelPriceModel) obj[1];
                if (model != null) {
                    if (model.getData() != null && model.getData().getDataList() != null) {
                        // An empty reply is stored as a list holding a single null, so the group's
                        // size is no longer zero and it is not fetched again. A null model or data
                        // changes nothing, and the loading dialog still closes.
                        if(model.getData().getDataList().size()!=0){
                            priceListAdapter.setPriceList(groupId,model.getData().getDataList());
                        }else {
                            List<VoSelectHotelPrice> list=new ArrayList<VoSelectHotelPrice>();
                            list.add(null);
                            priceListAdapter.setPriceList(groupId,list);
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                BaseUtils.showToast(HotelDetailActivity.this, message);
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                switch (from) {
                    case 3:
                        finish();
                        break;
                    case 4:
                        Intent listIntent = new Intent(HotelDetailActivity.this, ChangeHotelActivity.class);
                        listIntent.putExtra("dateNo", dateNo);
                        listIntent.putExtra("cityId", cityId);
                        listIntent.putExtra("cityName", cityName);
                        startActivity(listIntent);
                        finish();
                        break;
                }
                break;
            case R.id.tv_detail_hotel_detail:
                Intent detailIntent=new Intent(this,HotelWebDetailActivity.class);
                // The hotel id is sent as a String. The name is read from the title, which
                // queryHotelRoom sets on success.
                detailIntent.putExtra("hotelId",""+hotelId);
                detailIntent.putExtra("hotelName",title.getText().toString());
                startActivity(detailIntent);
                break;
            case R.id.tv_load_more:
                // Asks the room-type adapter for more rows; it calls onNoMore when none are left,
                // which hides this button.
                priceListAdapter.AddItemCount();
                break;
            case R.id.bt_confirm_hotel_detail:
                saveRoomPrice();
                break;
            case R.id.iv_on_refresh:
                queryHotelRoom();
                break;
        }
    }

    @Override
    public void onRemoveSelect() {
        // Called by the selected-rooms adapter after a removal; both lists are redrawn so each
        // reflects the change.
        selectAdapter.notifyDataSetChanged();
        priceListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdd(int groupPosition,int childPosition) {
        // Builds a selected room from the tapped price row (child) and its room type (group). It
        // starts at quantity 1, so the total equals the unit price as a double: 320 gives 320.0.
        VoSelectedRoom room=new VoSelectedRoom();
        room.setCancelMsg(priceListAdapter.getChild(groupPosition,childPosition).getCancelMsg());
        room.setCancelTitle(priceListAdapter.getChild(groupPosition,childPosition).getCancelTitle());
        room.setIsHaveBreakfast(priceListAdapter.getChild(groupPosition,childPosition).getIsHaveBreakfast());
        room.setNum(1);
        room.setPriceId(priceListAdapter.getChild(groupPosition,childPosition).getPriceId());
        room.setRoomId(priceListAdapter.getGroup(groupPosition).getRoomId());
        room.setRoomName(priceListAdapter.getGroup(groupPosition).getRoomTypeName());
        room.setUnitPrice(priceListAdapter.getChild(groupPosition,childPosition).getUnitPrice());
        room.setTotalPrice(priceListAdapter.getChild(groupPosition,childPosition).getUnitPrice()*1.0);
        selectAdapter.setSelectedRoom(room);
        selectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCut(int groupPosition,int childPosition) {
        // Only redraws the selected list. Any count change has already been made by the adapters
        // before this call.
        selectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNoMore() {
        tvLoadMore.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        // Wraps the page position into the image count: position 7 with 3 images selects dot 2.
        setImageBackground(i % mImageViews.length);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 设置选中的圆点
     */
    private void setImageBackground(int selectItems) {
        // Gives the matching index the focused drawable and every other dot the unfocused one.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.mipmap.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.mipmap.page_indicator_unfocused);
            }
        }
    }

    /*轮播图数据适配器*/
    private class RollPagerAdapter extends StaticPagerAdapter {
        /**
         * Holds only the URLs that passed the "http" filter; the page count is the size of this
         * list.
         */
        private List<String> imgs;


        public RollPagerAdapter(List<String> imgs) {
            this.imgs = imgs;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // Inflates a new page view for each position and binds its image through xUtils.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_image_view_pager, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image_view_pager);
            PelvoBexLog.d(imgs.get(position));
            // The URL is trimmed before loading, so leading or trailing spaces from the server do
            // not break the request.
            x.image().bind(imageView, imgs.get(position).trim());
            return view;
        }


        @Override
        public int getCount() {
            return imgs.size();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng analytics session is resumed here and paused in onPause, keeping page tracking
        // paired with the activity's lifecycle.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
