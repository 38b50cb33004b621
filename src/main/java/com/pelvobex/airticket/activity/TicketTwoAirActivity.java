/*
 * Shows a chosen round trip, outbound and return legs, then lists every pairing of their cheapest
 * cabin fares, sorted by total price. Leg data arrives as JSON in intent extras, or is first
 * fetched from two line ids through mHttpListener and reqHandler, which run initByData once both
 * replies are in. initByData fills both flight cards and starts the chained price queries:
 * initListener, then getFlightPriceList2, then getLowPrice and setDate. setDate fills
 * mPriceTwoInfos, the list the ListView adapter reads. The share button and an EventBusAirRefresh
 * event act on that same state.
 */
package com.pelvobex.airticket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.adapter.TicketSingleAdapter;
import com.pelvobex.airticket.adapter.TicketTwoAirAdapter;
import com.pelvobex.airticket.bean.AirTicketLineIds;
import com.pelvobex.airticket.bean.DataTicket;
import com.pelvobex.airticket.bean.DptFlightDetailVo;
import com.pelvobex.airticket.bean.EventBusAirRefresh;
import com.pelvobex.airticket.bean.TicketPriceData;
import com.pelvobex.airticket.bean.TicketPriceInfo;
import com.pelvobex.airticket.bean.TicketPricePairInfo;
import com.pelvobex.airticket.http.TicketToNet;
import com.pelvobex.airticket.widget.TUtils;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.entitys.ShareWH;
import com.jalredex.chat.bean.EventBusInvert;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for the back and share buttons. Its EventBus subscription lives from the end of onCreate
 * until onDestroy.
 */
public class TicketTwoAirActivity extends Activity implements View.OnClickListener{
    private ImageView mAirIco;
    private TextView mAirName;
    private TextView mAirTime1;
    private TextView mAirTime2;
    private TextView mAirport1;
    private TextView mAirport2;
    private TextView mAirTimeAll;
    private TextView mAirType;

    private ImageView mAirIco_b;
    private TextView mAirName_b;
    private TextView mAirTime1_b;
    private TextView mAirTime2_b;
    private TextView mAirport1_b;
    private TextView mAirport2_b;
    private TextView mAirTimeAll_b;
    private TextView mAirType_b;
    /**
     * Raw JSON of the outbound leg, from the "json" extra or from the reply to request 3. It is
     * parsed into mDataTicket and also placed in share payloads under "goJson".
     */
    public String mJsonDataTicket;
    public String mJsonDataTicket2;
    /**
     * Parsed outbound leg. When it is null the activity has already finished, or no price query is
     * allowed.
     */
    private DataTicket mDataTicket;
    /**
     * Parsed return leg. It stays null when no return JSON is given, which blocks the price
     * queries, refreshes and sharing.
     */
    private DataTicket mDataTicket2;
    private TicketTwoAirAdapter mAdapter;

    private TextView mTitleAddress1;
    private TextView mTitleAddress2;
    private TextView vAirStop,vAirStopCity,vAirStopCity_b,vAirStop_b;
    /**
     * The same list instance that initView hands to the adapter, so setDate must clear and refill
     * it rather than replace it, or the ListView would keep showing the old list.
     */
    private List<TicketPricePairInfo> mPriceTwoInfos;
    private LoadingDialogRios mLoadingDialog;
    /**
     * Return fares: the full reply at first, then cut by getLowPrice to one entry per cabin type
     * name.
     */
    private List<TicketPriceInfo> mTicketPriceInfos2;
    /**
     * Outbound fares, filled and reduced the same way as the return fares.
     */
    private List<TicketPriceInfo> mTicketPriceInfos1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initIntent, because initIntent may call initByData at once, and
        // that writes to the views and shows the loading dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_activity_choose_airplane_two_air);
        initView();
        initIntent();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog first so it does not outlive its window.
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With isFinish set, the screen closes. Otherwise all fares are queried again, but only if
     * both legs have been parsed, because initListener reads both leg ids.
     */
    @Subscribe
    public void onEvent(EventBusAirRefresh re){
        if(re.isFinish){
            finish();
        }else if(mDataTicket != null && mDataTicket2 != null){
            initListener();
        }
    }

    private void initListener() {
        // The outbound query runs first. Its success handler starts the return query, so the two
        // requests never overlap and the dialog stays up across both.
        mLoadingDialog.show();
        mLoadingDialog.setTitle("正在查询去程");
        TicketToNet.getInstance().getFlightPriceList(this, 0, mDataTicket.dptFlightLineApiId,-1, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getFlightPriceList:"+json);
                if(json == null) return;
                TicketPriceData ticketPriceData = GsonUtils.fromJson(json, TicketPriceData.class);
                // An empty or unreadable reply ends the chain here and hides the dialog. The
                // return query never starts and the list keeps its old pairs.
                if (ticketPriceData == null || ticketPriceData.data == null) {
                    mLoadingDialog.dismiss();
                    return;
                }
                // A new list on each run, so a refresh does not mix old fares with new ones.
                mTicketPriceInfos1 = new ArrayList<>();
                mTicketPriceInfos1.addAll(ticketPriceData.data);
                getFlightPriceList2();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoadingDialog.dismiss();
            }
        });
    }

    private void getFlightPriceList2() {
        // Reached only from the outbound success path, so mTicketPriceInfos1 is already filled
        // when getLowPrice runs.
        mLoadingDialog.setTitle("正在查询返程");
        TicketToNet.getInstance().getFlightPriceList(this,0, mDataTicket2.dptFlightLineApiId, -1,new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getFlightPriceList2:"+json);
                if(json == null) return;
                TicketPriceData ticketPriceData = GsonUtils.fromJson(json, TicketPriceData.class);
                if(ticketPriceData != null && ticketPriceData.data != null) {
                    mTicketPriceInfos2 = new ArrayList<>();
                    mTicketPriceInfos2.addAll(ticketPriceData.data);
                    // The cabins must be reduced before pairing, otherwise setDate would pair
                    // every raw fare with every other.
                    getLowPrice();
                    setDate();
                }
                // The dialog hides on success and on an empty body, so the chain always ends here.
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoadingDialog.dismiss();
            }
        });
    }
    /** 获取每个舱位最低价格 **/
    private void getLowPrice() {
        // Keeps one fare per cabin type name, the lowest adultSalePrice, in each list. Example:
        // [Economy 800, Business 2000, Economy 650] becomes [Economy 800], then [Economy 800,
        // Business 2000]. Then 650 is below 800, so index 0 is removed and 650 is appended, giving
        // [Business 2000, Economy 650]. On a tie the first fare seen stays.
        List<TicketPriceInfo> lowList = new ArrayList<>();
        for (int i = 0; i < mTicketPriceInfos1.size(); i++) {
            TicketPriceInfo tpi = mTicketPriceInfos1.get(i);
            boolean isHas = false;
            for (int j = 0; j < lowList.size(); j++) {
                TicketPriceInfo tpiLow = lowList.get(j);
                // A null fare never matches, so isHas stays false and it is added. setDate drops
                // it later.
                if(tpi == null || tpiLow == null) continue;
                if(TextUtils.equals(tpi.cabinTypeName, tpiLow.cabinTypeName)){
                    if(tpi.adultSalePrice < tpiLow.adultSalePrice){
                        // The cheaper fare is appended at the end rather than put back at index j.
                        // That is harmless, since setDate re-sorts the pairs.
                        lowList.remove(j);
                        lowList.add(tpi);
                    }
                    isHas = true;
                    break;
                }
            }
            if(!isHas){
                lowList.add(tpi);
            }
        }
        // The list is refilled in place with the reduced set. lowList is then cleared so the same
        // buffer can be reused for the return list.
        mTicketPriceInfos1.clear();
        mTicketPriceInfos1.addAll(lowList);
        lowList.clear();

        for (int i = 0; i < mTicketPriceInfos2.size(); i++) {
            TicketPriceInfo tpi = mTicketPriceInfos2.get(i);
            boolean isHas = false;
            for (int j = 0; j < lowList.size(); j++) {
                TicketPriceInfo tpiLow = lowList.get(j);
                if(tpi == null || tpiLow == null) continue;
                if(TextUtils.equals(tpi.cabinTypeName, tpiLow.cabinTypeName)){
                    if(tpi.adultSalePrice < tpiLow.adultSalePrice){
                        lowList.remove(j);
                        lowList.add(tpi);
                    }
                    isHas = true;
                    break;
                }
            }
            if(!isHas){
                lowList.add(tpi);
            }
        }
        mTicketPriceInfos2.clear();
        mTicketPriceInfos2.addAll(lowList);
    }

    /** 根据请求结果 获取数据 **/
    private void setDate() {
        // Builds the cross product of the reduced lists. For example, 2 outbound cabins and 3
        // return cabins give 6 pairs, in ascending order of total adultBarePrice. Note that
        // getLowPrice picked cabins by adultSalePrice.
        mPriceTwoInfos.clear();
        // 合并航班信息运算
        for (int i = 0; i < mTicketPriceInfos1.size(); i++) {
            for (int j = 0; j < mTicketPriceInfos2.size(); j++) {
                TicketPricePairInfo tppi = new TicketPricePairInfo();
                tppi.tpi1 = mTicketPriceInfos1.get(i);
                tppi.tpi2 = mTicketPriceInfos2.get(j);
                // Pairs with a null side are skipped, so the adapter and the share code never see
                // a half-empty pair.
                if(tppi.tpi1 == null || tppi.tpi2 == null) continue;
                mPriceTwoInfos.add(tppi);
            }
        }
        // 根据总价格排序
        Collections.sort(mPriceTwoInfos, new Comparator<TicketPricePairInfo>() {
            // Pairs with any null part compare as equal and keep no fixed place. setDate never
            // adds such pairs.
            @Override
            public int compare(TicketPricePairInfo lhs, TicketPricePairInfo rhs) {
                if (lhs == null || rhs == null || lhs.tpi1 == null || lhs.tpi2 == null || rhs.tpi1 == null || rhs.tpi2 == null) {
                    return 0;
                }
                // Totals are compared exactly. For example, 1200.4 sorts before 1200.9.
                return Double.compare(lhs.tpi1.adultBarePrice + lhs.tpi2.adultBarePrice, rhs.tpi1.adultBarePrice + rhs.tpi2.adultBarePrice);
            }
        });
        // The adapter reads mPriceTwoInfos directly, so this refresh is enough to redraw the list.
        mAdapter.notifyDataSetChanged();
    }

    /** 初始化数据 **/
    private void initIntent() {
        // Both extras may be null. initByData turns a null "json" into the error toast and finish,
        // and a null "json2" into a screen with only the outbound card.
        mJsonDataTicket = getIntent().getStringExtra("json");
        mJsonDataTicket2 = getIntent().getStringExtra("json2");
        String goJson = getIntent().getStringExtra("goJson");
        // Without "goJson" the leg data is already in the extras. With it, both legs are fetched
        // by line id, and initByData waits until reqHandler has both replies.
        if(TextUtils.isEmpty(goJson)){
            initByData();
        }else{
            AirTicketLineIds goLineIds = GsonUtils.fromJson(goJson,  AirTicketLineIds.class);
            // The request tag 3 marks the outbound leg, and mHttpListener uses it to pick the
            // field that gets the reply.
            if(goLineIds != null)
                TicketToNet.getInstance().flightLine(this, 3, goLineIds.dptFlightLineApiId,goLineIds.arrFlightLineApiId,mHttpListener);
            AirTicketLineIds backLineIds = GsonUtils.fromJson(getIntent().getStringExtra("backJson"), AirTicketLineIds.class);
            // The tag 4 marks the return leg. "backJson" is read only when "goJson" is present.
            if(backLineIds != null)
                TicketToNet.getInstance().flightLine(this, 4, backLineIds.dptFlightLineApiId,backLineIds.arrFlightLineApiId,mHttpListener);
        }


    }

    /**
     * Fills the outbound card, then the return card if there is return JSON, and only then starts
     * the fare queries. A missing outbound leg, or a return leg that cannot be parsed, shows a
     * toast and closes the screen.
     */
    private void initByData() {
        mDataTicket = GsonUtils.fromJson(mJsonDataTicket, DataTicket.class);
        if(mDataTicket == null) {
            Utils.toast(this, "获取数据错误！");
            finish();
            return;
        }
        String mAddress = getIntent().getStringExtra("address");
        if(!TextUtils.isEmpty(mAddress)){
            // An "address" extra shaped "departure,arrival" sets both title parts. Any other
            // number of comma parts leaves the titles unset, and the leg's city names are not
            // used.
            String[] split = mAddress.split(",");
            if(split.length == 2){
                mTitleAddress1.setText(split[0]);
                mTitleAddress2.setText(split[1]);
            }
        }else if(mDataTicket.dptFlightDetailVo != null){
            mTitleAddress1.setText(mDataTicket.dptFlightDetailVo.dptCityShortName);
            mTitleAddress2.setText(mDataTicket.dptFlightDetailVo.arrCityShortName);
        }
        if (mDataTicket != null && mDataTicket.dptFlightDetailVo != null && mDataTicket.dptFlightDetailVo.companyCode2.size() > 0) {
            TicketSingleAdapter.setAirportIco(mAirIco,mDataTicket.dptFlightDetailVo.companyCode2.get(0));
        }
        if (mDataTicket != null  && mDataTicket.dptFlightDetailVo != null && mDataTicket.dptFlightDetailVo.companyName.size() > 0 &&  mDataTicket.dptFlightDetailVo.flightNum.size() > 0) {
            mAirName.setText(mDataTicket.dptFlightDetailVo.companyName.get(0) + " " + mDataTicket.dptFlightDetailVo.flightNum.get(0)+"  "+mDataTicket.dptFlightDetailVo.dptDate);
        }
        mAirTime1.setText(mDataTicket.dptFlightDetailVo.dptTime);
        mAirTime2.setText(mDataTicket.dptFlightDetailVo.arrTime);
        mAirport1.setText(mDataTicket.dptFlightDetailVo.dptAirPortName + TUtils.getJetquay(mDataTicket.dptJetquay));
        mAirport2.setText(mDataTicket.dptFlightDetailVo.arrAirPortName + TUtils.getJetquay(mDataTicket.arrJetquay));
        // flightTimes is read as minutes. For example, 135 shows as "2时15分", that is 135/60 = 2
        // and 135%60 = 15.
        int flightTimes = mDataTicket.dptFlightDetailVo.flightTimes ;
        mAirTimeAll.setText(flightTimes/60 + "时" + flightTimes%60 + "分");
        if(mDataTicket != null && mDataTicket.dptFlightDetailVo != null){
            if(mDataTicket.dptFlightDetailVo.planeTypeFullName != null && mDataTicket.dptFlightDetailVo.planeTypeFullName.size() > 0) {
                mAirType.setText("机型"+mDataTicket.dptFlightDetailVo.planeTypeFullName.get(0));
            }
        }
        // For a flight with stops, one stop shows that stop's city, and two or more show the
        // count, e.g. "2次". With no stops the labels become INVISIBLE, so the layout keeps their
        // space.
        if(mDataTicket.dptFlightDetailVo.isStop>0){
            vAirStop.setVisibility(View.VISIBLE);
            vAirStopCity.setVisibility(View.VISIBLE);
            if(mDataTicket.dptFlightDetailVo.stopNum == 1){
                vAirStopCity.setText(mDataTicket.dptFlightDetailVo.stopCityArr);
            }else if(mDataTicket.dptFlightDetailVo.stopNum>1){
                vAirStopCity.setText(mDataTicket.dptFlightDetailVo.stopNum+"次");
            }
        }else{
            vAirStop.setVisibility(View.INVISIBLE);
            vAirStopCity.setVisibility(View.INVISIBLE);
        }
        // Without return data the method stops here: the return card stays empty and no fare query
        // starts.
        if (TextUtils.isEmpty(mJsonDataTicket2))
            return;
        mDataTicket2 = GsonUtils.fromJson(mJsonDataTicket2, DataTicket.class);
        if(mDataTicket2 == null || mDataTicket2.dptFlightDetailVo == null) {
            Utils.toast(this, "获取数据错误！");
            finish();
            return;
        }
        if (mDataTicket2 != null && mDataTicket2.dptFlightDetailVo != null && mDataTicket2.dptFlightDetailVo.companyCode2.size() > 0) {
            TicketSingleAdapter.setAirportIco(mAirIco_b,mDataTicket2.dptFlightDetailVo.companyCode2.get(0));
        }
        if (mDataTicket2 != null && mDataTicket2.dptFlightDetailVo != null && mDataTicket2.dptFlightDetailVo.companyName.size() > 0  &&  mDataTicket2.dptFlightDetailVo.flightNum.size() > 0) {
            mAirName_b.setText(mDataTicket2.dptFlightDetailVo.companyName.get(0) + " " + mDataTicket2.dptFlightDetailVo.flightNum.get(0)+"  "+mDataTicket2.dptFlightDetailVo.dptDate);
        }
        mAirTime1_b.setText(mDataTicket2.dptFlightDetailVo.dptTime);
        mAirTime2_b.setText(mDataTicket2.dptFlightDetailVo.arrTime);
        mAirport1_b.setText(mDataTicket2.dptFlightDetailVo.dptAirPortName + TUtils.getJetquay(mDataTicket2.dptJetquay));
        mAirport2_b.setText(mDataTicket2.dptFlightDetailVo.arrAirPortName + TUtils.getJetquay(mDataTicket2.arrJetquay));
         flightTimes = mDataTicket2.dptFlightDetailVo.flightTimes ;
        mAirTimeAll_b.setText(flightTimes/60 + "时" + flightTimes%60 + "分");
        if(mDataTicket2 != null && mDataTicket2.dptFlightDetailVo != null){
            if(mDataTicket2.dptFlightDetailVo.planeTypeFullName != null && mDataTicket2.dptFlightDetailVo.planeTypeFullName.size() > 0) {
                mAirType_b.setText("机型"+mDataTicket2.dptFlightDetailVo.planeTypeFullName.get(0));
            }

          }
        if(mDataTicket2.dptFlightDetailVo.isStop>0){
            vAirStop_b.setVisibility(View.VISIBLE);
            vAirStopCity_b.setVisibility(View.VISIBLE);
            if(mDataTicket2.dptFlightDetailVo.stopNum == 1){
                vAirStopCity_b.setText(mDataTicket2.dptFlightDetailVo.stopCityArr);
            }else if(mDataTicket2.dptFlightDetailVo.stopNum>1){
                vAirStopCity_b.setText(mDataTicket2.dptFlightDetailVo.stopNum+"次");
            }

        }else{
            vAirStop_b.setVisibility(View.INVISIBLE);
            vAirStopCity_b.setVisibility(View.INVISIBLE);
        }
        // Placed last so that both mDataTicket and mDataTicket2 are set before initListener reads
        // their ids.
        initListener();
    }

    /**
     * Binds views and creates the dialog. It runs once, before any data is loaded.
     */
    private void initView() {
        ListView mListView = (ListView) findViewById(R.id.ticket_airplane_one_air_listview);
        // This list instance is shared with the adapter for the whole life of the activity.
        mPriceTwoInfos = new ArrayList<>();
        mAdapter = new TicketTwoAirAdapter(this, mPriceTwoInfos);
        mListView.setAdapter(mAdapter);

        ImageView mBack = (ImageView)findViewById(R.id.ticket_choose_airplane_single_air_back);
        mAirIco = (ImageView) findViewById(R.id.ticket_airport_single_air_ico);
        mAirName = (TextView) findViewById(R.id.ticket_airport_single_air_name);
        mAirTime1 = (TextView) findViewById(R.id.ticket_airport_single_air_time1);
        mAirTime2 = (TextView) findViewById(R.id.ticket_airport_single_air_time2);
        mAirport1 = (TextView) findViewById(R.id.ticket_airport_single_air_airport1);
        mAirport2 = (TextView) findViewById(R.id.ticket_airport_single_air_airport2);
        mAirTimeAll = (TextView) findViewById(R.id.ticket_airport_single_air_time_all);
        mAirType = (TextView) findViewById(R.id.ticket_airport_single_air_type);
        mTitleAddress1 = (TextView) findViewById(R.id.ticket_airport_single_address1);
        mTitleAddress2 = (TextView) findViewById(R.id.ticket_airport_single_address2);
        vAirStop  = (TextView) findViewById(R.id.ticket_airport_single_air_stop);
        vAirStopCity   = (TextView) findViewById(R.id.ticket_airport_single_air_city);

        mAirIco_b = (ImageView) findViewById(R.id.ticket_airport_single_air_ico_B);
        mAirName_b = (TextView) findViewById(R.id.ticket_airport_single_air_name_B);
        mAirTime1_b = (TextView) findViewById(R.id.ticket_airport_single_air_time1_B);
        mAirTime2_b = (TextView) findViewById(R.id.ticket_airport_single_air_time2_B);
        mAirport1_b = (TextView) findViewById(R.id.ticket_airport_single_air_airport1_B);
        mAirport2_b = (TextView) findViewById(R.id.ticket_airport_single_air_airport2_B);
        mAirTimeAll_b = (TextView) findViewById(R.id.ticket_airport_single_air_time_all_B);
        mAirType_b = (TextView) findViewById(R.id.ticket_airport_single_air_type_B);
        View sharedBtn = findViewById(R.id.ticket_choose_airplane_single_air_shared);
        vAirStop_b =  (TextView) findViewById(R.id.ticket_airport_single_air_stop_b);
        vAirStopCity_b   = (TextView) findViewById(R.id.ticket_airport_single_air_city_b);
        mBack.setOnClickListener(this);

        sharedBtn.setOnClickListener(this);
        mLoadingDialog = new LoadingDialogRios(this);
        // The back key can close the loading dialog while queries are still running. Their
        // callbacks still run afterwards.
        mLoadingDialog.setBackKeyToDismiss(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ticket_choose_airplane_single_air_back) {
            finish();

        } else if (id == R.id.ticket_choose_airplane_single_air_shared) {
            if (mDataTicket == null || mDataTicket.dptFlightDetailVo == null
                    || mPriceTwoInfos == null || mPriceTwoInfos.size() <= 0) return;
            if (mDataTicket2 == null || mDataTicket2.dptFlightDetailVo == null) {
                return;
            }
            DptFlightDetailVo ddv = mDataTicket.dptFlightDetailVo;
            // After setDate's sort, index 0 is the cheapest pair, so the shared price is the
            // lowest total shown.
            TicketPricePairInfo tppi = mPriceTwoInfos.get(0);
            if(tppi.tpi1 == null || tppi.tpi2 == null) return;
            String  url = "https://share.example:18811/pelvobex_web_app/webApp/view/myorder/airShareDetail.html" +
                    "?dptCityId=" + ddv.dptCityId +
                    "&arrCityId=" + ddv.arrCityId +
                    "&dptAirPortCode3=" + ddv.dptAirPortCode3 +
                    "&arrAirPortCode3=" + ddv.arrAirPortCode3 +
                    "&dptDate=" + ddv.dptDate +
                    "&dptGoCityName=" + ddv.dptCityShortName +
                    "&arrBackCityName=" + ddv.arrCityShortName +
                    "&arrDate=" + mDataTicket2.dptFlightDetailVo.dptDate+
                    "&arrFlightLineApiId=" + mDataTicket.arrFlightLineApiId+
                    "&dptFlightLineApiId=" + mDataTicket.dptFlightLineApiId+
                    "&arrBackFlightLineApiId=" + mDataTicket2.arrFlightLineApiId+
                    "&dptBackFlightLineApiId=" + mDataTicket2.dptFlightLineApiId+
                    "&isRound=" + "2";
            ShareWH shareWH = new ShareWH();
            shareWH.title = ddv.dptCityShortName+"-"+ddv.arrCityShortName+"的航班";
            shareWH.titleUrl = url;
            // The total is built as a string, so it can go straight into the text. It is then
            // parsed back into the numeric price field.
            String price = ""+((tppi.tpi1 == null?0.0: tppi.tpi1.adultBarePrice) + (tppi.tpi2 == null?0.0: tppi.tpi2.adultBarePrice));
            shareWH.text = "航班最低价只要\u00a5"+price+"元起，好东西别错过，快快入手！";
            shareWH.url = url;
            shareWH.price = Double.parseDouble(price);
            shareWH.comment = shareWH.text;
            shareWH.site = shareWH.text;
            shareWH.siteUrl = url;
            shareWH.imageUrl = "https://share.example:18811/pelvobex_web_app/webApp/view/assets/appImg/plane.png";
            // These keys match the extras that initIntent reads to fetch legs by line id.
            Map<String, String> extraMap = new HashMap<>();
            extraMap.put("goJson", mJsonDataTicket);
            extraMap.put("backJson", mJsonDataTicket2);
            shareWH.extra = GsonUtils.toJson(extraMap);

            EventBusInvert eventBusInvert = new EventBusInvert();
            eventBusInvert.json = GsonUtils.getGson().toJson(shareWH);
            eventBusInvert.airTicket = true;
            // Sharing is handed off as an event that the activity does not handle itself. The
            // airTicket flag marks the payload as a ShareWH for a flight.
            EventBus.getDefault().post(eventBusInvert);
        }

    }

    /**对外Json获取航班数据**/
    HttpListener<String> mHttpListener = new HttpListener<String>() {
        // Handles both line-id requests. A good reply stores its data under the request tag and
        // posts message 1 to reqHandler. A bad retcode, empty data or network failure posts 0.
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            String requestResult = response.get();
            LogUtils.d("请求结果", requestResult);
            JSONObject obj = new JSONObject(requestResult);
            String code = obj.optString("retcode");
            String data = obj.optString("data");
            // Only retcode "0" with non-empty data counts. A success tag other than 3 or 4 still
            // posts 1 but stores nothing.
            if("0".equals(code) && !TextUtils.isEmpty(data)){
                if(what == 3){
                    mJsonDataTicket = data;
                }else if(what ==4){
                    mJsonDataTicket2 = data;
                }
                // The result goes to reqHandler instead of calling initByData here, so the two
                // replies are counted in one place before any parsing.
                reqHandler.sendEmptyMessage(1);
            }else{
                Utils.toast(TicketTwoAirActivity.this,"网络异常，请稍后再试");
                reqHandler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("请求失败", exception.toString());
            reqHandler.sendEmptyMessage(0);
            Utils.toast(TicketTwoAirActivity.this,"网络异常，请稍后再试");
        }
    };


    /**
     * Collects one result code per line-id request, either 1 for success or 0 for failure.
     */
    List<Integer> reqList = new ArrayList<>();
    /**
     * Created with the activity, so messages are handled on its main thread and the views are
     * touched there.
     */
    Handler reqHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            reqList.add(msg.what);
            // Acts once exactly two results have arrived. Example: results 1 and 1 hide the dialog
            // and run initByData, while 1 and 0 only hide it and leave the cards empty.
            if(reqList.size() == 2){
                mLoadingDialog.dismiss();
                if(!reqList.contains(0))
                    initByData();
            }
        }
    };

}
