/*
 * Shows one one-way flight's details and its fare list, and lets the user share the cheapest fare.
 * onCreate binds the views first. It then gets the flight data in one of two ways: straight from
 * the "json" extra, or, when a "goJson" extra is present, by fetching line data from the network.
 * Both paths end in initByData, which fills the header and calls initListener to load and sort
 * prices into the list the adapter shows. initView must run before initIntent, because the
 * callbacks and initByData write to its views and dialog. An EventBus subscription either closes
 * the screen or reloads prices, and sharing posts the share payload as an event.
 */
package com.pelvobex.airticket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.adapter.TicketSingleAdapter;
import com.pelvobex.airticket.adapter.TicketSingleAirAdapter;
import com.pelvobex.airticket.bean.AirTicketLineIds;
import com.pelvobex.airticket.bean.DataTicket;
import com.pelvobex.airticket.bean.DptFlightDetailVo;
import com.pelvobex.airticket.bean.EventBusAirRefresh;
import com.pelvobex.airticket.bean.TicketPriceData;
import com.pelvobex.airticket.bean.TicketPriceInfo;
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

public class TicketSingleAirActivity extends Activity implements View.OnClickListener {
    private ListView mListView;
    /**
     * The same list instance is handed to the adapter in initView and is only cleared and
     * refilled, never reassigned, so notifyDataSetChanged is enough to show new prices.
     */
    private List<TicketPriceInfo> mTicketPriceInfos;
    private TicketSingleAirAdapter mAdapter;

    private ImageView mBack;
    private ImageView mAirIco;  // 航班图标
    private TextView mAirName; // 航班名称
    private TextView mAirTime1;//开始时间
    private TextView mAirTime2; //结束时间
    private TextView mAirport1; //地址1
    private TextView mAirport2; //地址2
    private TextView mAirTimeAll; // 航班总时间
    private TextView mAirType; // 航班类型

    private TextView mTitleAddress1;
    private TextView mTitleAddress2;
    private TextView vAirStop;
    private TextView vAirStopCity;
    private View mSharedBtn ; // 分享按钮

    /**
     * Shown while prices load and dismissed on request success, on failure and in onDestroy.
     */
    private LoadingDialogRios mLoadingDialog;


    /**
     * Raw DataTicket JSON, taken from the "json" extra or replaced on the goJson path by the
     * response's data field; onClick also puts it into the share extra under the key "goJson".
     */
    public String mJsonDataTicket;

    /**
     * Null until initByData parses mJsonDataTicket, so onEvent and onClick check it before use.
     */
    private DataTicket mDataTicket ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_activity_choose_airplane_single_air);
        initView();
        initIntent();
        // Registered after the data path has started, so refresh events posted before this point
        // are not delivered here.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes away so a dialog left open by an unfinished request
        // is not still attached to the destroyed window.
        mLoadingDialog.dismiss();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A finish event closes the screen; otherwise prices are re-requested, but only once
     * mDataTicket exists, because the request needs its dptFlightLineApiId.
     */
    @Subscribe
    public void onEvent(EventBusAirRefresh re) {
        if(re.isFinish) {
            finish();
        } else if (mDataTicket != null) {
            initListener();
        }
    }


    /**
     * Requests the fare list for the departure line and replaces the list contents with the sorted
     * result. It is called at the end of initByData and again on each refresh event.
     */
    private void initListener() {
        mLoadingDialog.show();
        // 单程价格列表
        TicketToNet.getInstance().getFlightPriceList(this, 0,
                mDataTicket.dptFlightLineApiId, -1, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        String json = response.get();
                        LogUtils.d("getFlightPriceList:" + json);
                        // An empty body, or a parsed result without data, leaves the current list
                        // as it was; the dialog is still dismissed below.
                        if (!TextUtils.isEmpty(json)) {
                            TicketPriceData ticketPriceData = GsonUtils.fromJson(json, TicketPriceData.class);
                            if (ticketPriceData != null && ticketPriceData.data != null) {
                                // The list is cleared and refilled rather than replaced, so the
                                // adapter keeps reading the same instance.
                                mTicketPriceInfos.clear();
                                mTicketPriceInfos.addAll(ticketPriceData.data);
                                // Sorts ascending by adult bare price so that index 0 is the
                                // cheapest fare, which the share action quotes. Null entries
                                // compare equal to everything. Prices are compared exactly.
                                Collections.sort(mTicketPriceInfos, new Comparator<TicketPriceInfo>() {
                                    @Override
                                    public int compare(TicketPriceInfo lhs, TicketPriceInfo rhs) {
                                        if (lhs == null || rhs == null) {
                                            return 0;
                                        }
                                        return Double.compare(lhs.adultBarePrice, rhs.adultBarePrice);
                                    }
                                });

                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        mLoadingDialog.dismiss();
                    }
                });
    }

    private void initIntent() {
        mJsonDataTicket = getIntent().getStringExtra("json");
        String goJson = getIntent().getStringExtra("goJson");
        // Without goJson the header is filled at once from the json extra. With goJson, its line
        // ids drive a flightLine request whose data then becomes mJsonDataTicket.
        if(TextUtils.isEmpty(goJson)) {
            initByData();
        } else {
            AirTicketLineIds goLineIds = GsonUtils.fromJson(goJson, AirTicketLineIds.class);
            TicketToNet.getInstance().flightLine(this, 1, goLineIds.dptFlightLineApiId,
                    goLineIds.arrFlightLineApiId, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            mLoadingDialog.dismiss();
                            LogUtils.d("请求结果",response.get());
                            // Success needs retcode exactly "0" and a non-empty data string; for
                            // example, retcode "0" with empty data only shows the toast, and the
                            // screen stays unfilled.
                            JSONObject obj = new JSONObject(response.get());
                            String code = obj.optString("retcode");
                            String data = obj.optString("data");
                            if("0".equals(code) && !TextUtils.isEmpty(data)) {
                                mJsonDataTicket = data;
                                initByData();
                            }else {
                                Utils.toast(TicketSingleAirActivity.this, "网络异常，请稍后再试");
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            mLoadingDialog.dismiss();
                            // The error toast is the only visible result, and the activity stays
                            // open with empty views.
                            LogUtils.d("请求失败",exception.toString());
                            Utils.toast(TicketSingleAirActivity.this, "网络异常，请稍后再试");
                        }
                    });
        }
    }

    private void initByData() {
        LogUtils.d("intent-mJsonDataTicket:" + mJsonDataTicket);
        // If parsing gives null, an error toast is shown and the activity finishes without loading
        // prices.
        mDataTicket = GsonUtils.fromJson(mJsonDataTicket, DataTicket.class);
        if (mDataTicket == null) {
            Utils.toast(TicketSingleAirActivity.this, "获取数据错误！");
            finish();
        } else {
            String mAddress = getIntent().getStringExtra("address");
            // An "address" of the form "A,B" sets the two titles to A and B; any other number of
            // comma parts leaves them as the layout set them.
            if(!TextUtils.isEmpty(mAddress)) {
                String [] split = mAddress.split(",");
                if(split.length == 2) {
                    mTitleAddress1.setText(split[0]);
                    mTitleAddress2.setText(split[1]);
                }
            } else {
                // Without an address extra, a returnMessage containing the expiry marker shows a
                // toast and returns, so no header fields are filled and no prices are requested.
                if(mDataTicket.returnMessage.contains("已过期")) {
                    Utils.toast(this, "该机票已过期");
                    return;
                }
                mTitleAddress1.setText(mDataTicket.dptFlightDetailVo.dptCityShortName);
                mTitleAddress2.setText(mDataTicket.dptFlightDetailVo.arrCityShortName);
            }


            // 航班 ico
            if (mDataTicket != null && mDataTicket.dptFlightDetailVo != null && mDataTicket.dptFlightDetailVo.companyCode2.size() > 0) {
                TicketSingleAdapter.setAirportIco(mAirIco, mDataTicket.dptFlightDetailVo.companyCode2.get(0));
            }

            // 航班名字+ 航班时间
            if (mDataTicket != null && mDataTicket.dptFlightDetailVo != null
                    && mDataTicket.dptFlightDetailVo.companyName.size() > 0
                    && mDataTicket.dptFlightDetailVo.flightNum.size() > 0) {
                // Built from the first company name and the first flight number plus the departure
                // date, and only when both lists are non-empty.
                mAirName.setText(mDataTicket.dptFlightDetailVo.companyName.get(0)
                        + " " + mDataTicket.dptFlightDetailVo.flightNum.get(0)
                        + "  " + mDataTicket.dptFlightDetailVo.dptDate);
            }

            // 起飞时间到达时间
            mAirTime1.setText(mDataTicket.dptFlightDetailVo.dptTime);
            mAirTime2.setText(mDataTicket.dptFlightDetailVo.arrTime);

            // 出发地、到达地
            mAirport1.setText(mDataTicket.dptFlightDetailVo.dptAirPortName
                    + TUtils.getJetquay(mDataTicket.dptJetquay));
            mAirport2.setText(mDataTicket.dptFlightDetailVo.arrAirPortName
                    + TUtils.getJetquay(mDataTicket.arrJetquay));

            // 计算总时间
            int flightTimes = mDataTicket.dptFlightDetailVo.flightTimes;
            mAirTimeAll.setText(flightTimes / 60 + "时" + flightTimes % 60 + "分");

            // 机型
            if (mDataTicket != null && mDataTicket.dptFlightDetailVo != null
                    && mDataTicket.dptFlightDetailVo.planeTypeFullName != null
                    && mDataTicket.dptFlightDetailVo.planeTypeFullName.size() > 0) {
                mAirType.setText("机型" + mDataTicket.dptFlightDetailVo.planeTypeFullName.get(0));
            }


            // With isStop above zero, both stop views show. One stop shows stopCityArr, more than
            // one shows the count, so stopNum 3 gives "3次". A stopNum of zero or less leaves the
            // city text unchanged.
            if (mDataTicket.dptFlightDetailVo.isStop > 0) {
                vAirStop.setVisibility(View.VISIBLE);
                vAirStopCity.setVisibility(View.VISIBLE);
                if (mDataTicket.dptFlightDetailVo.stopNum == 1) {
                    vAirStopCity.setText(mDataTicket.dptFlightDetailVo.stopCityArr);
                } else if (mDataTicket.dptFlightDetailVo.stopNum > 1) {
                    vAirStopCity.setText(mDataTicket.dptFlightDetailVo.stopNum + "次");
                }
            } else {
                // INVISIBLE rather than GONE, so the hidden stop views still keep their space in
                // the layout.
                vAirStop.setVisibility(View.INVISIBLE);
                vAirStopCity.setVisibility(View.INVISIBLE);
            }
            // Prices load only after the header is filled; the expiry return above skips this
            // call.
            initListener();
        }
    }


    private void initView() {
        mListView = (ListView) findViewById(R.id.ticket_airplane_one_air_listview);
        mTicketPriceInfos = new ArrayList<>();
        // The adapter shares mTicketPriceInfos, so initListener only needs to change that list and
        // notify.
        mAdapter = new TicketSingleAirAdapter(this, mTicketPriceInfos);
        mListView.setAdapter(mAdapter);

        mBack = (ImageView) findViewById(R.id.ticket_choose_airplane_single_air_back);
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
        mSharedBtn = findViewById(R.id.ticket_choose_airplane_single_air_shared);
        vAirStop = (TextView) findViewById(R.id.ticket_airport_single_air_stop);
        vAirStopCity = (TextView) findViewById(R.id.ticket_airport_single_air_city);
        mBack.setOnClickListener(this);
        mSharedBtn.setOnClickListener(this);

        mLoadingDialog = new LoadingDialogRios(this);
        mLoadingDialog.setBackKeyToDismiss(true);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ticket_choose_airplane_single_air_back) {
            finish();
        } else if (id == R.id.ticket_choose_airplane_single_air_shared) {
            // Sharing needs the flight detail and at least one loaded price, so a tap before the
            // price request returns does nothing.
            if (mDataTicket != null
                    && mDataTicket.dptFlightDetailVo != null
                    && mTicketPriceInfos != null
                    && mTicketPriceInfos.size() > 0) {
                DptFlightDetailVo ddv = mDataTicket.dptFlightDetailVo;
                // After the ascending sort in initListener, index 0 holds the lowest adult bare
                // price.
                TicketPriceInfo tpi = mTicketPriceInfos.get(0);
                // The query carries city ids, airport codes, date, city names and both line ids,
                // joined by plain string concatenation.
                String url = "https://web.tripshare.example:18811/share_web_app/webApp/view/myorder/airShareDetail.html?"
                        + "dptCityId=" + ddv.dptCityId
                         + "&arrCityId=" + ddv.arrCityId
                         + "&dptAirPortCode3=" +  ddv.dptAirPortCode3
                         + "&arrAirPortCode3=" + ddv.arrAirPortCode3
                        + "&dptDate=" + ddv.dptDate
                        + "&dptGoCityName=" + ddv.dptCityShortName
                        + "&arrBackCityName=" + ddv.arrCityShortName
                        + "&arrFlightLineApiId=" + mDataTicket.arrFlightLineApiId
                        + "&dptFlightLineApiId=" + mDataTicket.dptFlightLineApiId
                        + "&isRound=1";

                ShareWH shareWH = new ShareWH();
                shareWH.title = ddv.dptCityShortName + "-" + ddv.arrCityShortName + "的航班";
                shareWH.titleUrl = url;
                // The lowest adult bare price is quoted in the text and also stored in price;
                // comment and site reuse the same text.
                shareWH.text = "航班最低价只要¥" + tpi.adultBarePrice + "元起，好东西别错过，快快入手！";
                shareWH.url = url;
                shareWH.comment = shareWH.text ;
                shareWH.site = shareWH.text;
                shareWH.price = tpi.adultBarePrice;
                shareWH.siteUrl = url;
                shareWH.imageUrl = "https://web.tripshare.example:18811/share_web_app/webApp/view/assets/appImg/plane.png";


                // 提供额外的参数
                Map<String, String> extraMap = new HashMap<>();
                // The raw ticket JSON travels in extra under "goJson", the same key initIntent
                // reads as an intent extra.
                extraMap.put("goJson", mJsonDataTicket);
                shareWH.extra = GsonUtils.toJson(extraMap);
                // Nothing is shared here directly. The payload is serialized into an
                // EventBusInvert with airTicket set and posted for its EventBus subscribers.
                EventBusInvert eventBusInvert = new EventBusInvert();
                eventBusInvert.airTicket = true;
                eventBusInvert.json = GsonUtils.getGson().toJson(shareWH);

                EventBus.getDefault().post(eventBusInvert);
            }
        }
    }
}
