/*
 * Shows one hotel's details: banner images, a star label, address, phone, stay dates with a night
 * count, a map marker, and an expandable list of room types whose prices load on demand; it also
 * lets the user share the hotel, change dates or open further pages. All data lives in the
 * SingleHotelModel singleton. onCreate stores the incoming hotel id there, then renders at once if
 * a detail model is already cached, or else requests the room list and renders in the callback.
 * initViewByData reads only from that cached detail model, so each query stores its result there
 * before calling it. Per-room prices go into priceList, which keeps one child list per room type
 * in the adapter's group order, and the map view receives the activity's lifecycle calls through
 * the overrides.
 */
package com.pelvobex.cn.ui.activity.hotel;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelvobex.cn.entitys.ShareWH;
import com.pelvobex.cn.model.biz.IVoLineHotelBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VolineHotelImpl;
import com.pelvobex.cn.model.entity.hotel.LineAppResultHotelBookingVo;
import com.pelvobex.cn.model.entity.hotel.LineAppResultHotelVo;
import com.pelvobex.cn.model.entity.hotel.LineAppResultRoomVo;
import com.pelvobex.cn.model.hotelModel.HotelRoomInfoModel;
import com.pelvobex.cn.model.hotelModel.SingleHotelDetailModel;
import com.pelvobex.cn.model.hotelModel.SingleHotelModel;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.adapter.SingleHotelPriceListAdpater;
import com.pelvobex.cn.ui.widget.StarLevel;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.MyDateUtils;
import com.pelvobex.cn.utils.Tags;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.jalredex.chat.bean.EventBusInvert;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

/**
 *  单个酒店详情
 */
public class SingleHotelDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SingleHotelPriceListAdpater.OnNoMoreListener {

    private ScrollView scrollView;
    private TextView tvJinJiXing;//经济型
    private StarLevel hotelStar; // 星级
    private TextView tvAddress; // 详细地址
    private TextView tvHotelPhone;//电话
    private TextView tvGoToHotelDetail; // 进入详情
    private TextView tvInOutTime;//入住-离店时间
    private TextView tvLiveDateCount;//共xx天
    private TextView tvLoadMore; //查看更多房间

    private ExpandableListView listView; //房间列表
    private SingleHotelPriceListAdpater adapter;
    private IVoLineHotelBiz hotelBiz;//发送请求数据的借口
    private MapView mapView;
    private AMap aMap;

    /**
     * Used only by queryHotelRoom() when the shared query parameters lack a start or end time; in
     * that case these dates are also copied onto the cached hotel room.
     */
    private String startDate,leaveDate; // 当其他页面跳转本页面 并且需要改变时间

    private RollPagerView rollPagerView; //轮播图

    private ImageButton ibShare;

    private View iv_default;//默认banner
    /**
     * When true, the back button only finishes and does not reopen the hotel list.
     */
    private boolean fromWebView;

    /**
     * Index i holds the booking info loaded for room group i. initViewByData rebuilds it with
     * empty lists, and queryRoomPrice puts at most one item in a list. An empty child list is what
     * makes a group click start a price request.
     */
    private List<List<LineAppResultHotelBookingVo>> priceList;//和房型相同个数的子元素

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("test", "SingleHotelDetailActivity");
        setContentView(R.layout.activity_single_hotel_detail);
        fromWebView = getIntent().getBooleanExtra("fromWebView", false);
        startDate = getIntent().getStringExtra("startDate");
        leaveDate = getIntent().getStringExtra("leaveDate");
        // A non-empty hotel id overwrites the id on the shared hotel object, or goes on a new one
        // if none exists, so every later query and the detail page use it. An empty id keeps
        // whatever hotel was selected before.
        String hotelId = getIntent().getStringExtra("hotelId");
        if(!TextUtils.isEmpty(hotelId)){
            LineAppResultHotelVo lineAppResultHotelVo = SingleHotelModel.getInstance().getLineAppResultHotelVo();
            if(lineAppResultHotelVo != null){
                lineAppResultHotelVo.setHotelId(hotelId);
            }else {
                lineAppResultHotelVo = new LineAppResultHotelVo();
                lineAppResultHotelVo.setHotelId(hotelId);
            }
            SingleHotelModel.getInstance().setLineAppResultHotelVo(lineAppResultHotelVo);

        }

        scrollView = (ScrollView) findViewById(R.id.sv_hotel_detail);
        // The content stays hidden until initViewByData shows it, and the error view stays hidden
        // until a room list request fails.
        scrollView.setVisibility(View.GONE);
        llRefreshView = (LinearLayout) findViewById(R.id.ll_refresh_view);  // 出错出现显示
        llRefreshView.setVisibility(View.GONE);
        // Created before either render path runs, because initViewByData clears and refills it.
        priceList = new ArrayList<>();

        title = (TextView) findViewById(R.id.tv_title);
        hotelStar = (StarLevel) findViewById(R.id.starlevel_hotel_level_hotel_detail);
        tvAddress = (TextView) findViewById(R.id.tv_address_hotel_detail);
        tvHotelPhone = (TextView) findViewById(R.id.tv_phone_hotel_detail);
        tvGoToHotelDetail = (TextView) findViewById(R.id.tv_detail_hotel_detail);
        tvGoToHotelDetail.setOnClickListener(this);

        tvInOutTime = (TextView) findViewById(R.id.tv_in_out_time_hotel_detail);
        tvLiveDateCount = (TextView) findViewById(R.id.tv_in_date_count_hotel_detail);
        tvLiveDateCount.setOnClickListener(this);
        tvJinJiXing = (TextView) findViewById(R.id.tv_jinjixing);
        tvLoadMore = (TextView) findViewById(R.id.tv_load_more);
        tvLoadMore.setOnClickListener(this);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        ibShare = (ImageButton) findViewById(R.id.ib_share);
        ibShare.setOnClickListener(this);
        iv_default = findViewById(R.id.iv_default);

        listView = (ExpandableListView) findViewById(R.id.elv_single_hotel_price);
        listView.setGroupIndicator(null); // 取消最前面的箭头
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {//设置监听-点击的某个item进入查询
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A request starts only when a collapsed group with no loaded child is clicked, so
                // re-expanding a group that already has its price sends nothing. The request uses
                // the stay dates stored on the cached hotel room.
                if (!parent.isGroupExpanded(groupPosition)) {
                    if (adapter.getChildrenCount(groupPosition) == 0) {
                        //加载
                        queryRoomPrice(groupPosition, adapter.getGroup(groupPosition).getPriceId()
                                , SingleHotelModel.getInstance().getLineAppResultHotelVo().getHotelId(),
                                adapter.getGroup(groupPosition).getRoomId(),adapter.getGroup(groupPosition).getOrgId(),
                                SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getStartTime(),
                                SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getEndTime());
                    }
                }
                // Returning false lets the list expand the group itself. The child row appears
                // once notifyDataSetChanged runs after the price arrives.
                return false;
            }
        });

        mapView = (MapView) findViewById(R.id.gd_map_hotel);
        //必须在onCreate中调用，刷新地图
        mapView.onCreate(savedInstanceState);
        // Hides the zoom buttons on the map taken from the view.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setZoomPosition(0);
        }

        hotelBiz = new VolineHotelImpl(this);
        //加载显示页面详情
        if(SingleHotelModel.getInstance().getDetailModel() != null){
            initViewByData();
        }else {
            queryHotelRoom();
        }

        ivRefresh = (ImageView) findViewById(R.id.iv_on_refresh);
        ivRefresh.setOnClickListener(this);

        // initViewByData may already have run above and looked up the pager itself. This lookup
        // returns the same view and adds the yellow and white dot indicator and the click handler.
        rollPagerView = (RollPagerView) findViewById(R.id.rpv_images);
        rollPagerView.setHintView(new ColorPointHintView(this, Color.YELLOW, Color.WHITE));

        rollPagerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the image page whenever the raw image list has any entry, even if no entry
                // passed the http filter used for the banner.
                if (!SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getHotelImageList().isEmpty()) {
                    startActivity(new Intent(SingleHotelDetailActivity.this, SingleHotelImagesActivity.class));
                }
            }
        });
    }

    /**
     * When animating, the camera moves over 600 ms and the callback is notified. Otherwise it
     * jumps at once and the callback is not used.
     */
    private void changeCamera(CameraUpdate update, boolean isAnimate,  AMap.CancelableCallback callback) {
        if(isAnimate){//isAnimate 是否过渡
            aMap.animateCamera(update, 600, callback); //过渡效果  time:过渡时间
        }else{
            aMap.moveCamera(update);

        }
    }

    /**
     *  初始化界面
     */
    private void initViewByData()
    {
        // Needs the cached detail model, its data and its hotel room to be non-null, because every
        // value below is read through that chain.
        scrollView.setVisibility(View.VISIBLE);
        PelvoBexLog.d(SingleHotelModel.getInstance().getDetailModel().toString());
        title.setText(SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getHotelName());
        // A non-empty star value hides the star widget and shows a text label instead. The value
        // must parse as an integer: 0 to 2 all read as economy, 3 to 5 get their star labels, and
        // any other number leaves the label text unchanged. For example, "4" gives "四星级/高档型".
        if(!TextUtils.isEmpty(SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getStarValue())){
            hotelStar.setVisibility(View.GONE);
            tvJinJiXing.setVisibility(View.VISIBLE);
            switch (Integer.valueOf(SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getStarValue())) {
                case 0:
                    tvJinJiXing.setText("经济型");
                    break;
                case 1:
                    tvJinJiXing.setText("经济型");
                    break;
                case 2:
                    tvJinJiXing.setText("经济型");
                    break;
                case 3:
                    tvJinJiXing.setText("三星级/舒适型");
                    break;
                case 4:
                    tvJinJiXing.setText("四星级/高档型");
                    break;
                case 5:
                    tvJinJiXing.setText("五星级/豪华型");
                    break;
                default:
                    break;
            }
        }

        tvAddress.setText(SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getAddress());//详细地址
        tvHotelPhone.setText(SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getTelphone());//电话
        tvInOutTime.setText(
                SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getStartTime() //入住时间
                        + "入住  -  "
                        + SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getEndTime() //离店时间
                        + "离店"
        );
        // Sized to the raw image count, including entries the http filter below drops.
        tips = new ImageView[SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getHotelImageList().size()];
        try {
            // If a date fails to parse, the exception is only printed and the label keeps its
            // previous text.
            tvLiveDateCount.setText("共" + MyDateUtils.daysOfTwo(
                    SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getStartTime() //返回两个日期之间相差的天数
                    , SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getEndTime()) + "天"
            );
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // In onCreate, rollPagerView is assigned only after this method may already have run, so
        // it can still be null here and is looked up directly.
        if(rollPagerView == null){
            rollPagerView = (RollPagerView) findViewById(R.id.rpv_images);
        }
        List<String> hotelImgList = new ArrayList<>();
        // Keeps only non-empty URLs that start with "http". For the entries "", "a.jpg" and one
        // beginning with "http", only the last is kept.
        for (int i = 0; i < SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getHotelImageList().size(); i++) {
            String url = SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getHotelImageList().get(i);
            if(!TextUtils.isEmpty(url) && url.startsWith("http")){
                hotelImgList.add(url);//过滤图片
            }
        }
        // With no usable URL, the default banner replaces the pager. Otherwise the pager gets a
        // new adapter over the filtered list.
        if(hotelImgList.isEmpty()){ //如果没有Http的图片 就显示这个图片
            iv_default.setVisibility(View.VISIBLE);
            rollPagerView.setVisibility(View.GONE);
        }else{
            rollPagerView.setAdapter(new RollPagerAdapter(hotelImgList)); //轮播图（imageView）
        }

        // Rebuilt so there is exactly one empty child list per room type, matching the new
        // adapter's groups; any prices loaded earlier are dropped. A null room list leaves
        // priceList empty and passes null to the adapter.
        priceList.clear();

        if(SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getLineAppResultRoomVoList() != null){
            for (LineAppResultRoomVo lineAppResultRoomVo : SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getLineAppResultRoomVoList()) {
                 priceList.add(new ArrayList<LineAppResultHotelBookingVo>());//加入子元素
            }
        }
        adapter = new SingleHotelPriceListAdpater(this, this,
                SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getLineAppResultRoomVoList(), priceList);
        listView.setAdapter(adapter);

        // Latitude and longitude arrive as strings and are parsed with Double.valueOf, which
        // throws on null or non-numeric text. The camera animates to zoom 18 with no tilt or
        // rotation, then a marker is placed at the same point.
        LatLng latLng = new LatLng(Double.valueOf(
                SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getLatitude()), //维度
                Double.valueOf(SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getLongitude())); // 经度
        changeCamera(
                CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 0, 0))
                , true, null); // 在地图中放大显示
        aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location))
                .position(latLng));
    }

    /**
     *  查询
     * @param groupPosition
     * @param priceId
     * @param hotelId
     * @param roomId
     * @param startTime
     * @param endTime
     */
    private void queryRoomPrice(final int groupPosition, String priceId, String hotelId,
                                String roomId, String orgId, String startTime, String endTime) {
        // On success, result index 1 is cast to HotelRoomInfoModel. If it is null the result is
        // ignored; otherwise the group's child list is replaced and the list refreshed. A failure
        // only shows the server message as a toast.
        showLoadingDialog();
        hotelBiz.getHotelRoomInfo(priceId, hotelId, roomId,orgId, startTime, endTime, new OnBizListener() {//回调方法   获取房间状态查询
            @Override
            public void onSuccess(Object... obj) {
                HotelRoomInfoModel hotelRoomInfoModel = (HotelRoomInfoModel) obj[1];
                if(hotelRoomInfoModel != null){
                    // Clearing first keeps a group at one entry even if its price is requested
                    // again.
                    priceList.get(groupPosition).clear();//当前房间详情状态集合
                    priceList.get(groupPosition).add(hotelRoomInfoModel.getData().getHotelRoomInfo()); //请求数据 ##查询状态
                    adapter.notifyDataSetChanged();
                    dismissLoadingDialog();
                }

            }

            @Override
            public void onFailed(int resultCode, String message) {
                BaseUtils.showToast(SingleHotelDetailActivity.this, message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 查询当前酒店酒店下房间列表及其房间数以及房型内最小价格和目前价格
     */
    private void queryHotelRoom(String startDate, String endDate){

        // Called after the date picker returns. It queries the cached hotel id for the chosen
        // dates and stores the response in the singleton before anything reads it.
        showLoadingDialog();
        hotelBiz.getHotelRoomList(SingleHotelModel.getInstance().getLineAppResultHotelVo().getHotelId(), //回调方法  获取房间列表 ##
                startDate, endDate, new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        SingleHotelModel.getInstance().setDetailModel((SingleHotelDetailModel) obj[1]);
                        if (SingleHotelModel.getInstance().getDetailModel() != null) {
                            // 因为酒店可能下架 因此跳转到酒店首页
                            if(SingleHotelModel.getInstance().getDetailModel().getData() == null
                                    || SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom() ==null
                                    || SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getLineAppResultRoomVoList() == null
                                    || SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getLineAppResultRoomVoList().isEmpty()){

                                Intent toHotelMainIntent = new Intent(SingleHotelDetailActivity.this, HotelMainActivity.class);
                                toHotelMainIntent.putExtra("key_toast", "亲，该酒店不见啦，换个酒店试试吧！");
                                startActivity(toHotelMainIntent);
                                finish();
                                dismissLoadingDialog();
                                return;
                            }
                            initViewByData();
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {
                        BaseUtils.showToast(SingleHotelDetailActivity.this, message);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 查询当前酒店酒店下房间列表及其房间数以及房型内最小价格和目前价格
     */
    private void queryHotelRoom(){
        showLoadingDialog();
        // Dates come from the shared query parameters. If either is empty, the intent's start and
        // leave dates are used when both exist, and are copied onto the cached hotel room when one
        // is present. Failing that, today and the following day in yyyy-MM-dd format are used and
        // saved back into the parameters.
        String queryStart = SingleHotelModel.getInstance().getHotelParamVo().getStarttime();
        String queryEnd = SingleHotelModel.getInstance().getHotelParamVo().getEndtime();
        if( SingleHotelModel.getInstance().getHotelParamVo() == null
                || TextUtils.isEmpty(SingleHotelModel.getInstance().getHotelParamVo().getStarttime())
                || TextUtils.isEmpty(SingleHotelModel.getInstance().getHotelParamVo().getEndtime())){
            if(!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(leaveDate)){
                queryStart = startDate;
                queryEnd = leaveDate;
                if(SingleHotelModel.getInstance().getDetailModel() != null
                        && SingleHotelModel.getInstance().getDetailModel().getData() != null
                        && SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom() != null) {
                        SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().setStartTime(startDate);
                        SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().setEndTime(leaveDate);

                }

            }else {
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String totay = sdf.format(date);
                String tomor = MyDateUtils.getDateAfter(totay, 1);
                queryStart = totay;
                queryEnd = tomor;
                SingleHotelModel.getInstance().getHotelParamVo().setStarttime(totay);
                SingleHotelModel.getInstance().getHotelParamVo().setEndtime(tomor);

            }

        }
        // No request is sent unless a hotel id is known.
        if(SingleHotelModel.getInstance().getLineAppResultHotelVo() != null && !TextUtils.isEmpty(SingleHotelModel.getInstance().getLineAppResultHotelVo().getHotelId())){
            hotelBiz.getHotelRoomList(SingleHotelModel.getInstance().getLineAppResultHotelVo().getHotelId(), //回调方法  获取房间列表 ##
                    queryStart,
                    queryEnd,

                    new OnBizListener() {
                        @Override
                        public void onSuccess(Object... obj) {
                            // Unlike the dated overload, this callback renders any non-null model
                            // without checking for an empty room list.
                            SingleHotelModel.getInstance().setDetailModel((SingleHotelDetailModel) obj[1]);
                            if (SingleHotelModel.getInstance().getDetailModel() != null) {
                                initViewByData();
                                dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void onFailed(int resultCode, String message) {
                            BaseUtils.showToast(SingleHotelDetailActivity.this, message);
                            // A failure shows the refresh view, whose button calls this method
                            // again.
                            llRefreshView.setVisibility(View.VISIBLE);
                            dismissLoadingDialog();
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // After a normal entry, back reopens the hotel list before finishing; after a web
                // view entry it only finishes.
                if(!fromWebView){
                    startActivity(new Intent(this, HotelListActivity.class));
                }
                finish();
                break;

            //发布分享
            case R.id.ib_share:
                // Everything shared is read from the cached hotel room. The link carries the id,
                // both dates and the hotel name, with only the name URI-encoded.
                String hotelId = SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getHotelId();
                String startTime = SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getStartTime();
                String endTime = SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getEndTime();
                String hotelName = SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getHotelName();

                String url = Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myorder/hotelShareDetail.html?" +
                        "hotelId=" + hotelId + "&startTime=" + startTime + "&endTime=" + endTime + "&hotelName=" + Uri.encode(hotelName); // 分享链接
                // Starts from the first room's minimum price and keeps the smallest over all
                // rooms: rooms at 320, 280 and 450 give 280. With no rooms it stays 0. Because it
                // is a double, the text reads "¥280.0".
                double minPrice = 0;
                if (SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getLineAppResultRoomVoList() != null
                        && !SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getLineAppResultRoomVoList().isEmpty()) {
                    minPrice = SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getLineAppResultRoomVoList().get(0).getMinPrice();
                    for (LineAppResultRoomVo roomVo: SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getLineAppResultRoomVoList()) {
                        minPrice = Math.min(minPrice, roomVo.getMinPrice());
                    }
                }
                ShareWH shareWH = new ShareWH();
                shareWH.title = hotelName; // 发布话题
                shareWH.titleUrl = url;
                shareWH.text = "入住最低只需¥" + minPrice + "元起，心动不如行动，快来看看吧！"; // 描述
                shareWH.url = url;
                shareWH.comment = shareWH.text;
                shareWH.site = shareWH.text;
                shareWH.siteUrl = url;
                shareWH.price = minPrice;

                // Dates, a fresh UUID and the hotel name travel as a JSON string in the share
                // object's extra field.
                Map<String, String> extraMap = new HashMap<>();
                extraMap.put("startDate", startTime);
                extraMap.put("leaveDate", endTime);
                extraMap.put("uuid", Utils.getUUID());
                extraMap.put("hotelName", hotelName);
                shareWH.extra = GsonUtils.toJson(extraMap); // 扩展字段
                // 取第一张有效图片
                for (int i = 0; i < SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getHotelImageList().size(); i++) {
                    String imgUrl = SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getHotelImageList().get(i);
                    if(!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")){
                        shareWH.imageUrl = imgUrl;
                        break;
                    }
                }

                // The whole share object is serialized to JSON and posted on the default EventBus
                // for a subscriber to handle. Integer.parseInt needs the hotel id to be a decimal
                // integer string, otherwise it throws NumberFormatException.
                EventBusInvert eventBusInvert = new EventBusInvert();  // 消息模型
                eventBusInvert.hotelId = Integer.parseInt(hotelId);
                eventBusInvert.json = GsonUtils.getGson().toJson(shareWH); // 参数具体为拓展参数  通过json发送出去
                EventBus.getDefault().post(eventBusInvert);

                break;

            case R.id.tv_detail_hotel_detail: // 进入详情
                Intent detailIntent = new Intent(SingleHotelDetailActivity.this, HotelWebDetailActivity.class);
                // Passes the id from the shared hotel object and the name as currently shown in
                // the title.
                detailIntent.putExtra("hotelId", SingleHotelModel.getInstance().getLineAppResultHotelVo().getHotelId());
                detailIntent.putExtra("hotelName", title.getText().toString());
                startActivity(detailIntent);
                break;

            case R.id.tv_in_date_count_hotel_detail: // 选料离店时间
                // Request code 1 is the one onActivityResult matches to reload with the picked
                // dates.
                startActivityForResult(new Intent(SingleHotelDetailActivity.this, HotelPickDateActivity.class), 1);
                break;

            case R.id.tv_load_more: //加载更多
                // Asks the adapter to show more room rows. When the adapter has no more, it calls
                // onNoMore, which hides this button.
                adapter.AddItemCount();
                break;

            case R.id.iv_on_refresh: // 刷新
                queryHotelRoom();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 reloads. The picker's end date is read under the
        // key "endDate", while this activity's own intent uses "leaveDate".
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    //更新时间
                    queryHotelRoom(data.getStringExtra("startDate"), data.getStringExtra("endDate"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view has to get the activity's resume, pause and destroy calls to manage its
        // rendering and resources.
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

    @Override
    public void onNoMore() {
        // Called by the price list adapter through OnNoMoreListener.
        tvLoadMore.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Wraps the page position by the length of mImageViews so a looping index falls back in
        // range. For example, position 7 with 3 views selects dot 1.
        setImageBackground(arg0 % mImageViews.length); //当前显示的是那第几张图片 & 将之前的 tip设置为没有被选中状态
    }


    private ImageView[] mImageViews;

    private ImageView[] tips;

    /**
     * 当前小圆点变为选中状态
     * @param selectItems
     */
    private void setImageBackground(int selectItems) {
        // Gives the focused background to the selected index and the unfocused one to every other
        // dot. An index outside the array leaves all dots unfocused.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.mipmap.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.mipmap.page_indicator_unfocused);
            }
        }
    }

    /**
     * Supplies banner pages from the filtered URL list. Each page is inflated fresh, and its image
     * is bound by xUtils' image loader after the URL's surrounding whitespace is trimmed.
     */
    private class RollPagerAdapter extends StaticPagerAdapter{
        private List<String> imgs;
        public RollPagerAdapter(List<String> imgs){
            this.imgs = imgs;
        }
        @Override
        public View getView(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_image_view_pager, null); //转换view
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image_view_pager);
            PelvoBexLog.d(imgs.get(position));
            x.image().bind(imageView, imgs.get(position).trim());
            return view;
        }

        @Override
        public int getCount() {
            return imgs.size();  // 返回图像滚动数量
        }
    }

}
