/*
 * Drives a home screen list whose RecyclerView sections (ads, weekend activities, tickets, hotels,
 * seasonal and custom-line recommendations) are filled by separate network calls. fetchData
 * requests the open city list and the ads; the shared mHttpListener parses the city list and picks
 * a current city into the WeekendDataModel singleton, and only then starts the weekend, ticket,
 * hotel and recommendation queries. Each query's callback hands its result to a matching refresh
 * method on DetailAdapter. Weekend pages come back through the same listener and are merged with a
 * cached batch, de-duplicated by title and capped at six; pageNo, loadGuangzhou and the two
 * weekend lists carry that state between responses and the swap-batch click.
 */
package com.pelvobex.cn.ui.fragment.newcode;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelvobex.airticket.bean.tessera.SceneryInfo;
import com.pelvobex.airticket.bean.tessera.VoSceneryPrm;
import com.pelvobex.airticket.http.TicketToNet;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.cn.entity.events.NetErrorEvent;
import com.pelvobex.cn.entity.events.NetErrorEventTry;
import com.pelvobex.cn.entity.events.RefreshHome;
import com.pelvobex.cn.model.BaseDataModel;
import com.pelvobex.cn.model.BaseModel.ADModel;
import com.pelvobex.cn.model.BaseModel.HotRecommend;
import com.pelvobex.cn.model.BaseModel.HotalRecommend;
import com.pelvobex.cn.model.BaseModel.LineRecommend;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.OnHotListener;
import com.pelvobex.cn.model.biz.OnLineListener;
import com.pelvobex.cn.model.biz.implment.BaseBizImpl;
import com.pelvobex.cn.ui.fragment.newcode.bean.DataDetail;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.UrlBaseConstants;
import com.pelvobex.smallo.entity.net.request.AdvanceBean;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.pelvobex.smallo.net.ToNet;
import com.pelvobex.tribe.weekend.bean.WeekendCity;
import com.pelvobex.tribe.weekend.bean.WeekendDataModel;
import com.pelvobex.tribe.weekend.bean.WeekendList;
import com.pelvobex.tribe.weekend.http.ToNetWeekend;
import com.pelvobex.tribe.weekend.util.FormatUtils;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Acts as the adapter's click callback, so the adapter's swap-batch button lands in
 * Top1ChangerClick.
 */
public class ListFragment extends BaseFragment implements DetailAdapter.onTop1ChangeClickListener {

    private static final String KEY = "key";
    private DetailAdapter detailAdapter;
    /**
     * Request codes; the shared listener tells responses apart by City and Weekend only.
     */
    interface whatType{
        int City = 1;
        int Weekend = 2;
        int MenPiao = 3;
        int Jiudian = 4;
        int Tuijian = 5;
        int Dingzhi = 6;
    }
    RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Set to false after the first non-empty weekend page.
     */
    boolean firstLoad = true;//是否是第一次加载,加载周末游的时走这
    /**
     * One-shot permission to repeat a weekend request with the coordinate "0,0"; once cleared,
     * nothing here sets it back.
     */
    boolean loadGuangzhou = true;//如果发现自己的城市没有,判断是否去下载广州的数据;

    /**
     * Holds the latest non-empty city list and is replaced on each successful city response.
     */
    List<WeekendCity.CityVo> cityList = new ArrayList<>();

    final int pageSize = 6;//周末游每页个数为6个
    /**
     * Page to request next; advanced after each parsed weekend response and wrapped back to 1 past
     * the server's totalPage.
     */
    int pageNo = 1;

    List<WeekendList.WeekendListVo> weekendList = new ArrayList<>();//周末游数据数据
    /**
     * Previous batch saved by Top1ChangerClick, used to top up a new batch that has fewer than six
     * items.
     */
    List<WeekendList.WeekendListVo> weekendListCache = new ArrayList<>();//周末游数据换一批缓存数据

    protected LoadingDialogRios mLoadingDialog;



    /**
     * Created lazily by whichever of getADS, queryHotRecommend or queryLineRecommend runs first,
     * then shared.
     */
    BaseBizImpl baseBiz;
    /**
     * Becomes true only after an ad request succeeds, so onResume keeps retrying until then.
     */
    boolean ifLoadAD = false;

    /**
     * 获取实例
     *
     * @param value 需要传的值
     * @return 带值的Fragment
     */
    public static ListFragment newInstance(String value) {
        // The value goes into the arguments under KEY.
        ListFragment fragment = new ListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Subscribes to RefreshHome and NetErrorEventTry; balanced by the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        return R.layout.fragment_list;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is turned off; the listener below only stops the spinner after 1200 ms
        // and shows a toast, without reloading anything.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(mContext, "刷新完成", Toast.LENGTH_SHORT).show();
                    }
                }, 1200);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        detailAdapter = new DetailAdapter(getActivity(), this);
        mRecyclerView.setAdapter(detailAdapter);
        // Seeds the adapter with its section layout before any network data arrives; the refresh
        // calls later fill those sections.
        detailAdapter.addData(DataDetail.getData());
    }



    @Override
    public void fetchData() {
        // The dialog is dismissed by a weekend response, by an empty city list or by a failed
        // request on the shared listener.
        showLoadingDialog();
        ToNetWeekend.getInstance().queryCityList(mContext, whatType.City, mHttpListener);//获取城市列表
        LogUtils.e("homeInterface:","1,查询已开通的城市==>https://admin.example:28897/week/rest/activity/queryCityList");
        // Runs alongside the city request; onResume may start another ad request before this one
        // returns.
        getADS();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!ifLoadAD){
            getADS();
        }
    }

    private void getADS(){
        // Shared with the recommendation queries, so the first caller creates it.
        if(baseBiz==null){
            baseBiz = new BaseBizImpl(mContext);
        }
        LogUtils.e("homeInterface:","3,专题活动或推广的banner图==>"+ UrlBaseConstants.getFindSysAdvertList());
        baseBiz.findSysAdvertList("home", new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // The ad model is read from the second callback argument.
                ADModel model = (ADModel) obj[1];
                LogUtils.d("modelmodelmodel:",model);
                // The global ad list is replaced only when the response carries a list; otherwise
                // the previous ads stay.
                if(model!=null&&model.getData()!=null&&model.getData().getSysAdvertList()!=null){
                    BaseDataModel.getInstance().getAdList().clear();
                    BaseDataModel.getInstance().getAdList().addAll(model.getData().getSysAdvertList());
                }
                ifLoadAD = true;
                // Refreshes even when the model was null, redrawing from whatever the global list
                // now holds.
                detailAdapter.refreshAD();
            }

            @Override
            public void onFailed(int resultCode, String message) {

            }
        });
    }

    /**
     * One listener serves both the city list and weekend page requests, branching on the what
     * code.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response)throws JSONException {
            LogUtils.d("======>>>>请求结果:", response.get());
            try {
            if (whatType.City == what) {
                WeekendCity weekendCity = GsonUtils.fromJson(response.get(), WeekendCity.class);
                // A null or empty city list counts as an error: the dialog is closed and a
                // NetErrorEvent(false) is posted.
                if(weekendCity != null && weekendCity.dataList != null && !weekendCity.dataList.isEmpty()) {
                    EventBus.getDefault().post(new NetErrorEvent(true));//关闭错误提示界面
                    cityList.clear();
                    cityList.addAll(weekendCity.dataList);
                    if(PelvoBexApplication.location!=null){
                        String cityName =   PelvoBexApplication.location.getCity();//定位所在城市
                        // Matching is by substring, so a located "广州市" matches a list entry
                        // containing it only if the entry's name contains the whole located name.
                        WeekendCity.CityVo tempCity = getCityByName(cityList , cityName);
                        if (tempCity != null ) {
                            WeekendDataModel.getInstance().currentCity = tempCity;//保存当前城市
                        }else{
                            // Falls back to the first city whose name contains "广州"; currentCity
                            // stays null if none does, and the city-dependent queries then return
                            // without requesting.
                            WeekendDataModel.getInstance().currentCity = getCityByName(cityList , "广州");//保存当前城市
                        }
                    }else{
                        WeekendDataModel.getInstance().currentCity = getCityByName(cityList , "广州");//保存当前城市
                    }
                    // Starts a fresh batch; the weekend branch appends pages into this list.
                    weekendList.clear();
                    queryWeekendList(false,false);
                    LogUtils.e("homeInterface:","2,格调周末活动6个数据==>https://admin.example:28897/week/rest/activity/queryWeekListByPage");
                    queryMenpiao();

                    LogUtils.e("homeInterface:","4,特惠门票3个门票数据==>https://admin.example:28981/ticket/rest/ticketApp/querySceneryList");

                    // Hotels are requested only when a location is known; without one this section
                    // is not loaded.
                    if(PelvoBexApplication.location!=null){
                        HLCity cooridinateCity = null;
                        try {
                            // Looks up the located city in the local database to get a hotel city
                            // id, which may differ from the weekend city id used as a fallback.
                            cooridinateCity =x.getDb(PelvoBexApplication.getDaoConfig()).selector(HLCity.class).where("cityName","=",PelvoBexApplication.location.getCity()).findFirst();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        if(cooridinateCity!=null){
                            queryHotelRecommend(""+cooridinateCity.getCityId());
                        }else if (WeekendDataModel.getInstance().currentCity != null) {
                            queryHotelRecommend(""+WeekendDataModel.getInstance().currentCity.cityId);//推荐酒店
                        }
                    }
                    LogUtils.e("homeInterface:","5,特惠酒店3个酒店数据==>"+UrlBaseConstants.getGetSystemParamValue());
                    queryHotRecommend();
                    LogUtils.e("homeInterface:","6,当季热门推荐8个内容，可推主题线路、酒店、门票、签证和高铁产品==>"+UrlBaseConstants.getGetSystemParamValue());
                    queryLineRecommend();
                    LogUtils.e("homeInterface:","7,下方显示5条策划中的定制线路==>"+UrlBaseConstants.getGetSystemParamValue());
                }else {
                    dismissLoadingDialog();
                    EventBus.getDefault().post(new NetErrorEvent(false));
                }
            } else if (whatType.Weekend == what) {// 城市 周末游活动
                dismissLoadingDialog();
                // The dialog is dismissed before parsing, so every path below, including the
                // retry, runs without it.
                WeekendList weekendListVo = GsonUtils.fromJson(response.get(), WeekendList.class);
                    if (weekendListVo != null && weekendListVo.dataList != null ) {
                        if (weekendListVo.dataList.isEmpty()) {
                            // The field loadGuangzhou allows one retry that sends the coordinate
                            // "0,0". Once it is false, it is never set back here, so later empty
                            // pages show the items already collected, or the error toast if none.
                            if (loadGuangzhou) {//判断是否去下载广州的数据
                                loadGuangzhou = false;
                                // Sent before pageNo++ below runs, so the "0,0" retry asks for the
                                // same page number that came back empty.
                                queryWeekendList(false,true);
                            } else if (!weekendList.isEmpty()) {
                                // Example: the empty page follows an earlier partial page of 2
                                // items and the cache holds 6; merging gives 8, de-duplication by
                                // title may shrink that, then the first 6 are shown.
                                weekendList.addAll(weekendListCache);
                                removeDuplicateWithOrder(weekendList);
                                if(weekendList.size()>6)
                                    weekendList = weekendList.subList(0,6);
                                detailAdapter.refreshWeekend(weekendList);
                            } else {
                                onError(true);
                            }
                        } else {
                            // Appends, so a first partial page and its "0,0" retry accumulate in
                            // the same list before display.
                            firstLoad = false;
                            weekendList.addAll(weekendListVo.dataList);
                            // Example: the city's page returns 4 items; with the retry still
                            // available, the "0,0" request is sent and its items are added to
                            // these 4 on the next response.
                            if(weekendList.size()<6&&loadGuangzhou){
                                loadGuangzhou = false;
                                queryWeekendList(false,true);
                            }else if(weekendList.size()<6&&!loadGuangzhou){
                                // With no retry left, a short batch is padded from the previous
                                // batch before de-duplication.
                                if(weekendListCache!=null&&weekendListCache.size()>0){
                                    weekendList.addAll(weekendListCache);
                                }
                                removeDuplicateWithOrder(weekendList);
                                if(weekendList.size()>6)
                                    weekendList = weekendList.subList(0,6);
                                detailAdapter.refreshWeekend(weekendList);
                            }else{
                                // Six or more items: duplicates by title are dropped, which can
                                // leave fewer than six shown.
                                removeDuplicateWithOrder(weekendList);
                                if(weekendList.size()>6)
                                    weekendList = weekendList.subList(0,6);
                                detailAdapter.refreshWeekend(weekendList);
                            }
                        }
                        pageNo++;//当前请求成功，页数加一
                        // Example: totalPage 3 and pageNo 3 becomes 4, which exceeds 3, so the
                        // next swap requests page 1 again.
                        if (pageNo > weekendListVo.totalPage) {
                            pageNo = 1;//如果大于总页数，则重置为1
                        }
                    } else {
                        // A missing or unparsable list takes the same one-time "0,0" retry as an
                        // empty page.
                        if(loadGuangzhou){//判断是否去下载广州的数据
                            loadGuangzhou = false;
                        queryWeekendList(false,true);
                        }else{
                            onError(true);
                        }
                    }
                LogUtils.d("list", "=======>>>>>Weekend:" + ("pageNo==>" + pageNo + "==pageSize=>" + pageSize));
                LogUtils.d("list", "=======>>>>>Weekend:" + ((weekendListVo == null || weekendListVo.dataList == null || weekendListVo.dataList.isEmpty()) ? "weekendListVo 空数据" : "weekendListVo.size()=" + weekendListVo.dataList.size()));
            }
            }catch (Exception e){
                LogUtils.d("testlog",e.getMessage());
                onError(true);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
            EventBus.getDefault().post(new NetErrorEvent(false));
        }
    };

    /**
     * Keeps the first item for each title in original order and rewrites the list in place; titles
     * A, B, A, C become A, B, C. Items with a null title all share one HashMap key, so only the
     * first is kept.
     */
    public static void removeDuplicateWithOrder(List<WeekendList.WeekendListVo> list) {
        Map<String, String> map = new HashMap<String, String>();
        List<WeekendList.WeekendListVo> newList = new ArrayList<WeekendList.WeekendListVo>();
        for (int i= 0; i < list.size(); i++) {
            WeekendList.WeekendListVo item = list.get(i);
            String key = item.title;
            if (map.containsKey(key)) {
            } else {
                map.put(key, "");
                newList.add(item);
            }
        }
        list.clear();
        list.addAll(newList);
    }

    @Override
    public void Top1ChangerClick() {//切换了周末游
        showLoadingDialog();
        weekendListCache.clear();
        weekendListCache.addAll(weekendList);
        weekendList.clear();
        queryWeekendList(false,false);
    }

    //查询周末游活动列表
    private void queryWeekendList(boolean showLoadingDialog,boolean loadGuangzhou) {
        // Returns without a request or a dialog change when no current city was chosen.
        if (WeekendDataModel.getInstance().currentCity == null) {
            return;
        }
        if(showLoadingDialog){
            showLoadingDialog();
        }
        String activityID = Utils.getChatActivityId(getContext());
        // The user id stays 0 unless the stored chat activity id is numeric.
        int userId = 0;
        if(!TextUtils.isEmpty(activityID)) {
            if(FormatUtils.isNumeric(activityID)){
                userId = Integer.parseInt(activityID);
            }
        }

        String coordinate ;
        // The device position is sent only for a non-zero user id with a known map location;
        // otherwise the city's stored coordinate is used.
        if(userId != 0&&ContentUrl.aMapLocation!=null){
            coordinate = ContentUrl.aMapLocation.getLatitude()+","+ContentUrl.aMapLocation.getLongitude();
        }else{
            coordinate = WeekendDataModel.getInstance().currentCity.coordinate;
        }
        if(loadGuangzhou){
            coordinate = "0"+","+"0";
        }
        try {
        // Each page asks for pageSize items at pageNo; the result reaches mHttpListener.
        ToNetWeekend.getInstance().queryWeekListByPage(
                getContext()
                , WeekendDataModel.getInstance().currentCity.cityId
                , ""
                , false
                , coordinate
                , userId
                , 2
                , pageNo
                , pageSize
                , mHttpListener);
        }catch (Exception e){
            LogUtils.d("testlog",e.getMessage());
            onError(true);
            }
    }

    //查询特惠门票
    private void queryMenpiao() {
        VoSceneryPrm voSceneryPrm = new VoSceneryPrm();

        // Without a current city, no ticket request is made and the section keeps its seeded
        // content.
        if (WeekendDataModel.getInstance().currentCity == null) {
            return;
        }
        String  mCityName = WeekendDataModel.getInstance().currentCity.cityName;

        // Names longer than two characters are cut to the first two, so "广州市" is sent as "广州".
        if (!TextUtils.isEmpty(mCityName) && mCityName.length()>2){
            voSceneryPrm.cityName = "" + mCityName.substring(0,2);
        }else{
            voSceneryPrm.cityName = "" + mCityName;
        }

        // Requests the first three scenic spots, ordered by lowest price and highest star rating.
        voSceneryPrm.priceSortType = "min";
        voSceneryPrm.starSortType = "max";
        voSceneryPrm.currentPage = 1;
        voSceneryPrm.pageSize = 3;
        TicketToNet.getInstance().querySceneryList(getContext(), 0, GsonUtils.getGson().toJson(voSceneryPrm), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String t = response.get();
                LogUtils.d("querySceneryList:" + t);
                if (!TextUtils.isEmpty(t)) {
                    SceneryInfo sceneryInfo = GsonUtils.fromJson(t, SceneryInfo.class);
                    // A response without a retcode or without a data list shows the ticket error
                    // toast; an empty body shows nothing.
                    if (sceneryInfo != null && !TextUtils.isEmpty(sceneryInfo.retcode) && sceneryInfo.data != null && sceneryInfo.data.dataList != null) {

                        detailAdapter.refreshMenpiao(sceneryInfo.data.dataList);
                    } else {
                        showToast("门票数据获取异常！");
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                showToast("门票数据获取异常！");
            }
        });
    }

    /**获取推荐酒店信息
     * @param cityId 城市ID
     */
    private void queryHotelRecommend(String cityId) {
        AdvanceBean bean = new AdvanceBean();
        bean.cityId=cityId;
        bean.queryType="hotel";
        bean.pageSize="3";
        ToNet.getInstance().getAdvanceExraInfo(mContext, 0, bean, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                LogUtils.d("hello queryHotelRecommend-推荐酒店-response->"+response.get());
                if (!TextUtils.isEmpty(response.get())) {
                    SmallOResponse smallOResponse= GsonUtils.fromJson(response.get(), SmallOResponse.class);
                    SmallOResponse.Data data = smallOResponse.getData();
                    if(data != null) {
                        // A response without data or products ends silently, with no log and no
                        // refresh.
                        SmallOResponse.Data.ProductsBean products = data.getProducts();
                        if (products != null) {
                            List<SmallOResponse.Data.ProductsBean.HotelListBean> hotelList = products.getHotelList();
                            List<HotalRecommend> result = new ArrayList<>();
                            if (hotelList != null && hotelList.size() > 0) {
                                // 不足3个时循环取已有的酒店补足
                                int j = 0;
                                int len = hotelList.size();
                                // Always yields three entries by cycling: with two hotels the
                                // indices taken are 0, 1, 0.
                                for (int i = 0; i < 3; i++) {
                                    if (j >= len)
                                        j = 0;
                                    SmallOResponse.Data.ProductsBean.HotelListBean hotelListBean = hotelList.get(j);
                                    HotalRecommend bean = new HotalRecommend();
                                    bean.setHeadPic(""+hotelListBean.getImageUrl());
                                    // The star name fills both the nickname and the product type
                                    // name of the recommend bean.
                                    bean.setNickName(""+hotelListBean.getStarName());//星级
                                    bean.setProductTypeName(""+hotelListBean.getStarName());//星级
                                    bean.setProductName(""+hotelListBean.getHotelName());//hotelname
                                    bean.setHotelID(""+hotelListBean.getHotelId());
                                    bean.setMinPrice(""+hotelListBean.getMinPrice());
                                    result.add(bean);
                                    j++;
                                }
                                detailAdapter.refreshJiudian( result);//刷新推荐酒店
                                LogUtils.d("hello queryHotelRecommend--->"+hotelList.size());
                            } else {
                                LogUtils.d("hello queryHotelRecommend----else--获取错误.");
                            }
                        }
                    }
                } else {
                    LogUtils.d("hello queryHotelRecommend----else--获取错误.");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                LogUtils.d("hello queryHotelRecommend----onFailed--获取错误.");
            }
        });
    }

    /**
     * 查询当季推荐
     */
    private void queryHotRecommend() {
        if(baseBiz==null){
            baseBiz = new BaseBizImpl(mContext);
        }
        baseBiz.getHotRecommend(new OnHotListener() {
            @Override
            public void onSuccess(List<HotRecommend> result) {
                if (result != null && result.size() > 0) {
                    int j = 0;
                    int len = result.size();
                    // Pads the same list in place to eight by repeating its original items; with 3
                    // items indices 0, 1, 2, 0, 1 are appended, and with eight or more the loop
                    // does not run.
                    for (int i = 0; i < 8 - len; i++) {
                        if (j >= len)
                            j = 0;
                        HotRecommend bean = result.get(j);
                        result.add(bean);
                        j++;
                    }
                    // The adapter receives the padded list object itself, not a copy.
                    detailAdapter.refreshRecommend(result);
                    LogUtils.d("hello queryHotRecommend--->" + result.size());

                } else {
                    LogUtils.d("hello queryHotRecommend---else---获取错误.");
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                LogUtils.d("hello queryHotRecommend---onFailed---获取错误.");
            }
        });
    }

    //查询定制推荐
    private void queryLineRecommend() {
        if(baseBiz==null){
            baseBiz = new BaseBizImpl(mContext);
        }
        baseBiz.getLineRecommend(new OnLineListener() {
            @Override
            public void onSuccess(List<LineRecommend> result) {
                if (result != null && result.size()>0) {
                    int j = 0;
                    int len = result.size();
                    // Pads the list in place to five; with 2 items indices 0, 1, 0 are appended
                    // for a total of five.
                    for (int i = 0; i < 5-len; i++) {
                        if (j >= len)
                            j = 0;
                        LineRecommend bean = result.get(j);
                        result.add(bean);
                        j++;
                    }
                    detailAdapter.refreshLuxian(result);
                    LogUtils.d("hello queryLineRecommend--->" + result.size());

                } else {
                    LogUtils.d("hello getLineRecommend----else--获取错误.");
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                LogUtils.d("hello queryLineRecommend-----onFailed-获取错误.");
            }
        });
    }


    /**
     * Returns the first city whose non-empty name contains the given text, or null when none does.
     */
    private WeekendCity.CityVo getCityByName(List<WeekendCity.CityVo> dataList, String cityName) {
        for (int i = 0; i < dataList.size(); i++) {
            if (!TextUtils.isEmpty(dataList.get(i).cityName) && dataList.get(i).cityName.contains(cityName)) {
                return dataList.get(i);
            }
        }
        return null;
    }

    public void showLoadingDialog() {
        // The dialog is created once against the current activity and reused on later calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialogRios(getActivity());
        }
        mLoadingDialog.setTitle("查询中...");
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshHome enevn) {//刷新首页广告
        detailAdapter.refreshAD();
        PelvoBexLog.d("刷新首页");
    }

    /**
     * The flag is not read; the generic network message is shown in every case.
     */
    public void onError(boolean showToast) {
        showToast("网络异常，请稍后再试");
    }

    /**
     * An empty result falls back to the generic network message.
     */
    public void onError(String result) {
        showToast(TextUtils.isEmpty(result)?"网络异常，请稍后再试":result);
    }

    public void showToast(String msg) {
        Utils.toast(getContext(), msg);
    }

    @Subscribe
    public void onEventMainThread(NetErrorEventTry enevn) {
        showLoadingDialog();
        ToNetWeekend.getInstance().queryCityList(mContext, whatType.City, mHttpListener);//获取城市列表
        getADS();
    }
}
