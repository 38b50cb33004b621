/*
 * Shows a confirmation screen for a one-way or round-trip flight order and submits it. onCreate
 * binds every view and creates the shared passenger list in initView. initIntent then parses the
 * JSON extras for one or two legs, fills the flight, contact and passenger rows, and has setPrice
 * total the fare. Tapping the submit button builds an OrderInfo from the passengers and the
 * contact and posts it through TicketToNet. On success it opens an order detail screen found by
 * class name and finishes every activity registered in the static mActivities list. On rejection
 * it shows the server's message and, by boCode, closes this screen, posts EventBus events, or
 * re-fetches both legs' prices through reSetData and getFlightPriceList2 before recomputing the
 * total.
 */
package com.pelvobex.airticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.airticket.R;
import com.pelvobex.airticket.adapter.TicketContact2Adapter;
import com.pelvobex.airticket.adapter.TicketSingleAdapter;
import com.pelvobex.airticket.bean.DataTicket;
import com.pelvobex.airticket.bean.EventBusAirRefresh;
import com.pelvobex.airticket.bean.EventBusAirportRefresh;
import com.pelvobex.airticket.bean.EventBusSingle1Finish;
import com.pelvobex.airticket.bean.EventBusUpdate;
import com.pelvobex.airticket.bean.OrderCustomer;
import com.pelvobex.airticket.bean.OrderInfo;
import com.pelvobex.airticket.bean.OrderLinkManList;
import com.pelvobex.airticket.bean.TicketContactInfo;
import com.pelvobex.airticket.bean.TicketPriceData;
import com.pelvobex.airticket.bean.TicketPriceInfo;
import com.pelvobex.airticket.http.TicketToNet;
import com.pelvobex.airticket.widget.TUtils;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogSure;
import com.yolanda.nohttp.rest.Response;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back arrow and the submit button itself; both listeners are registered in
 * initView.
 */
public class TicketOrderSingle2Activity extends Activity implements View.OnClickListener{

    private ImageView mIco;
    private TextView mDate;
    private TextView mCompanyAndNum;
    private TextView mTime1;
    private TextView mTime2;
    private TextView mAirport1;
    private TextView mAirport2;
    private TextView mTimeAll;
    private TextView mType;
    private RelativeLayout mLayout2;
    private TextView mDate_b;
    private TextView mCompanyAndNum_b;
    private ImageView mIco_b;
    private TextView mTime1_b;
    private TextView mTime2_b;
    private TextView mAirport1_b;
    private TextView mAirport2_b;
    private TextView mTimeAll_b;
    private TextView mType_b;
    private TextView mName;
    private TextView mMobile;
    private TextView mEmail;
    private TextView mPriceAll;
    private TextView mAddressView;
    private TextView mPriceArf;
    private TextView mPriceArfNum;
    private TextView mPriceBase;
    private TextView mPriceBaseNum;
    private TextView mPriceBaseChild;
    private TextView mPriceBaseNumChild;
    private TextView mPriceArfBack;
    private TextView mPriceArfNumBack;
    private TextView mPriceBaseBack;
    private TextView mPriceBaseNumBack;
    private TextView mPriceBaseChildBack;
    private TextView mPriceBaseNumChildBack;
    private View mPriceTitle1;
    private View mPriceTitle2;
    private View mChildPriceLayout1;
    private View mChildPriceLayout2;
    private View mChildPriceLayout3;
    private View mChildPriceLayout4;

    /**
     * Contact person built in initIntent from the intent extras and sent unchanged as the only
     * entry of the order's linkManList.
     */
    private OrderLinkManList mOrderLinkManList;
    /**
     * Outbound fare. Its flightPriceApiId is both the order's priceId and the key used to find the
     * fresh entry when reSetData re-fetches prices.
     */
    private TicketPriceInfo mTicketPriceInfo;
    /**
     * Return fare, parsed only when the "json2" extra is non-empty. It stays null for a one-way
     * trip, which makeOrder turns into back prices of 0.
     */
    private TicketPriceInfo mTicketPriceInfo2;
    private DataTicket mDataTicket;
    /**
     * Return flight, parsed only on round trips. A null value or a line id below 1 makes
     * getFlightPriceList2 and refreshAdultAmount take their one-way path.
     */
    private DataTicket mDataTicket2;
    /**
     * Passengers. The same list instance is handed to the contact adapter in initView, so it is
     * filled in place rather than replaced.
     */
    private ArrayList<TicketContactInfo> mContacts;
    /**
     * True when a return-leg price was passed. It switches on the second flight card, the per-leg
     * price titles and the return price rows.
     */
    private boolean isBack;
    private LoadingDialogRios mLoadingDialogRios;
    /**
     * Earlier screens of the booking flow register here through addActivity. After a saved order,
     * makeOrder finishes each one and clears the list. Because the list is static, it keeps those
     * activities referenced until then.
     */
    public static ArrayList<Activity> mActivities = new ArrayList<>();

    private View mChildPriceLayoutline1;
    private View mChildPriceLayoutline2;
    private TextView vStop;
    private TextView vStopCity;
    private TextView vStop_b;
    private TextView vStopCity_b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_activity_order_single_2);
        // initView must run first, because initIntent writes into the views it binds and into the
        // mContacts list it creates.
        initView();
        initIntent();
    }

    /**
     * Appends without checking for duplicates, so an activity added twice appears twice in the
     * list.
     */
    public static void addActivity(Activity activity){
        if(mActivities == null){
            mActivities = new ArrayList<>();
        }
        mActivities.add(activity);
    }

    /**
     * Reads every extra as a string. The price and flight extras are JSON for TicketPriceInfo and
     * DataTicket, and contactJson is a JSON array of TicketContactInfo.
     */
    private void initIntent(){
        Intent intent = getIntent();
        String  jsonTicketPriceInfo     = intent.getStringExtra("json");
        String  jsonDataTicket          = intent.getStringExtra("JsonDataTicket");
        String  json2TicketPriceInfo    = intent.getStringExtra("json2");
        String  jsonDataTicket2         = intent.getStringExtra("JsonDataTicket2");
        String  contactJson             = intent.getStringExtra("contactJson");

        String  address = intent.getStringExtra("address");
        String  name    = intent.getStringExtra("name");
        String  name0   = intent.getStringExtra("name0");
        String  mobile  = intent.getStringExtra("mobile");
        String  email   = intent.getStringExtra("email");
        String  mobileStart   = intent.getStringExtra("mobileStart");

        mOrderLinkManList = new OrderLinkManList();
        mOrderLinkManList.email         = email;
        mOrderLinkManList.globalCode    = mobileStart;
        mOrderLinkManList.mobile        = mobile;
        // Family name and given name are joined with no separator, so family name "A" and given
        // name "B" give "AB".
        mOrderLinkManList.linkmanName   = name0 + name;
        mOrderLinkManList.familyName    = name0;
        mOrderLinkManList.gevenName     = name;

        ArrayList<TicketContactInfo> list = GsonUtils.fromJson(contactJson,new TypeToken<ArrayList<TicketContactInfo>>(){}.getType());

        mTicketPriceInfo = GsonUtils.fromJson(jsonTicketPriceInfo,TicketPriceInfo.class);
        mDataTicket      = GsonUtils.fromJson(jsonDataTicket,DataTicket.class);

        // Fills the outbound card; setDate returns early when mDataTicket parsed to null.
        setDate(mDataTicket,mIco,mDate,mCompanyAndNum,mTime1,mTime2,mAirport1,mAirport2,mTimeAll,mType);

        // The address extra is expected as exactly two comma-separated parts: "X,Y" shows "X - Y".
        // A value with no comma, or with more than one, leaves the view unchanged.
        if(!TextUtils.isEmpty(address)){
            String[] split = address.split(",");
            if(split.length == 2){
                mAddressView.setText(split[0] + " - " + split[1]);
            }
        }

        // Copies the parsed passengers into the adapter's list instead of reassigning mContacts,
        // which keeps the adapter and the price loops on one list.
        if(mContacts != null){
            mContacts.clear();
            mContacts.addAll(list);
        }

        mName.setText(mOrderLinkManList.linkmanName);
        mMobile.setText(mobileStart+" "+mobile);
        mEmail.setText(email);

        // An empty or absent "json2" extra means a one-way order. This flag must be set before
        // setPrice, which reads it.
        isBack = !TextUtils.isEmpty(json2TicketPriceInfo);

        if(isBack){
            // Parsed before setPrice so setPricePair has the return fare to multiply.
            mTicketPriceInfo2   = GsonUtils.fromJson(json2TicketPriceInfo,TicketPriceInfo.class);
            mPriceTitle1.setVisibility(View.VISIBLE);
            mPriceTitle2.setVisibility(View.VISIBLE);
        }

        setPrice();

        // With isStop above 0, one stop shows the stop city and more stops show the count followed
        // by "次", e.g. 2 gives "2次". A stopNum of 0 makes the views visible but leaves their text
        // unchanged.
        if(mDataTicket.dptFlightDetailVo.isStop > 0){
            vStop.setVisibility(View.VISIBLE);
            vStopCity.setVisibility(View.VISIBLE);
            if(mDataTicket.dptFlightDetailVo.stopNum == 1){
                vStopCity.setText(mDataTicket.dptFlightDetailVo.stopCityArr);
            }else if (mDataTicket.dptFlightDetailVo.stopNum > 1){
                vStopCity.setText(mDataTicket.dptFlightDetailVo.stopNum+"次");
            }
        }else{
            vStop.setVisibility(View.INVISIBLE);
            vStopCity.setVisibility(View.INVISIBLE);
        }

        // The return card stays GONE from initView unless this is a round trip; the same stop
        // rules apply to it.
        if(isBack){
            mLayout2.setVisibility(View.VISIBLE);
            mDataTicket2 = GsonUtils.fromJson(jsonDataTicket2,DataTicket.class);
            setDate(mDataTicket2,mIco_b,mDate_b,mCompanyAndNum_b,mTime1_b,mTime2_b,mAirport1_b,mAirport2_b,mTimeAll_b,mType_b);
            if(mDataTicket2.dptFlightDetailVo.isStop > 0){
                vStop_b.setVisibility(View.VISIBLE);
                vStopCity_b.setVisibility(View.VISIBLE);
                if(mDataTicket2.dptFlightDetailVo.stopNum == 1){
                    vStopCity_b.setText(mDataTicket2.dptFlightDetailVo.stopCityArr);
                }else if (mDataTicket2.dptFlightDetailVo.stopNum > 1){
                    vStopCity_b.setText(mDataTicket2.dptFlightDetailVo.stopNum+"次");
                }
            }else{
                vStop_b.setVisibility(View.INVISIBLE);
                vStopCity_b.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Counts outbound passengers by typeAge: only "成人" adds an adult and only "儿童" adds a child,
     * so any other value is priced at nothing. Adults pay bare price plus arf and tof each;
     * children pay only childSalePrice. With 2 adults, 1 child, adultBarePrice 1000, arf 50, tof
     * 10 and childSalePrice 500, needPay is 2000 + 120 + 500 = 2620. It is rerun after each price
     * refresh, so every row is rewritten from the current fare fields.
     */
    public void setPrice(){
        int child = 0;
        int adult = 0;
        for (int i = 0; i < mContacts.size(); i++) {
            TicketContactInfo tci = mContacts.get(i);
            if(TextUtils.equals(tci.typeAge,"儿童")){
                child++;
            }else if(TextUtils.equals(tci.typeAge,"成人")){
                adult++;
            }
        }
        // The child price rows and their divider collapse with GONE when no child is counted, so
        // they take no space.
        mChildPriceLayout1.setVisibility(child == 0 ? View.GONE : View.VISIBLE);
        mChildPriceLayout2.setVisibility(child == 0 ? View.GONE : View.VISIBLE);
        mChildPriceLayoutline1.setVisibility(child == 0 ? View.GONE : View.VISIBLE);
        double needPay = adult * mTicketPriceInfo.adultBarePrice + (mTicketPriceInfo.arf + mTicketPriceInfo.tof) * adult + mTicketPriceInfo.childSalePrice * child;
        // BigDecimal.valueOf takes the double's shortest decimal form, so rounding half-up to 2
        // places trims it for display as written, e.g. 2.675 to 2.68.
        mPriceAll.setText("¥"+ BigDecimal.valueOf(needPay).setScale(2, BigDecimal.ROUND_HALF_UP));
        // Unit prices are raw doubles appended to text, so 1000 shows as "¥1000.0", unlike the
        // rounded total.
        mPriceBase.setText("¥"+mTicketPriceInfo.adultBarePrice);
        mPriceBaseNum.setText("x"+adult+"人");
        mPriceBaseChild.setText("¥"+mTicketPriceInfo.childSalePrice);
        mPriceBaseNumChild.setText("x"+child+"人");
        // The fee row counts adults only, because needPay charges arf and tof to adults alone.
        mPriceArfNum.setText("x"+adult+"人");
        mPriceArf.setText("¥" + (mTicketPriceInfo.arf + mTicketPriceInfo.tof));

        // The return leg is counted again from typeAgeBack, so a passenger can be an adult on one
        // leg and a child on the other.
        if(isBack){
            int child2 = 0;
            int adult2 = 0;
            for (int i = 0; i < mContacts.size(); i++) {
                TicketContactInfo tci = mContacts.get(i);
                if(TextUtils.equals(tci.typeAgeBack,"儿童")){
                    child2++;
                }else if(TextUtils.equals(tci.typeAgeBack,"成人")){
                    adult2++;
                }
            }
            mChildPriceLayout3.setVisibility(child2 == 0 ? View.GONE : View.VISIBLE);
            mChildPriceLayout4.setVisibility(child2 == 0 ? View.GONE : View.VISIBLE);
            mChildPriceLayoutline2.setVisibility(child2 == 0 ? View.GONE : View.VISIBLE);
            setPricePair(adult2,child2,needPay);
        }
    }

    /**
     * Prices the return leg the same way as the outbound one, from mTicketPriceInfo2, and fills
     * the back rows. needPay is the outbound total, so the final figure covers both legs. For
     * example, 1 adult at 1000 with arf plus tof of 60 and 1 child at 250 gives needPay2 of 1310.
     */
    public void setPricePair(int adult,int child,double needPay){
        double needPay2 = adult * mTicketPriceInfo2.adultBarePrice + (mTicketPriceInfo2.arf + mTicketPriceInfo2.tof) * adult + mTicketPriceInfo2.childSalePrice * child;
        // This overwrites the one-way total set in setPrice with the sum of both legs, rounded
        // half-up to 2 places as there, so 2620 + 1310 shows as "¥3930.00".
        mPriceAll.setText("¥"+ BigDecimal.valueOf(needPay + needPay2).setScale(2, BigDecimal.ROUND_HALF_UP));

        mPriceBaseBack.setText("¥"+mTicketPriceInfo2.adultBarePrice);
        mPriceBaseNumBack.setText("x"+adult+"人");

        mPriceBaseChildBack.setText("¥" + mTicketPriceInfo2.childSalePrice);
        mPriceBaseNumChildBack.setText("x"+child+"人");

        mPriceArfNumBack.setText("x"+adult+"人");
        mPriceArfBack.setText("¥"+ (mTicketPriceInfo2.arf + mTicketPriceInfo2.tof));
    }

    /**
     * Fills one flight card from a DataTicket and serves both legs by being passed either the
     * outbound or the return views. The icon, company line and plane type are set only when their
     * lists have a first element; otherwise those views keep whatever text they had.
     */
    private void setDate(DataTicket dataticket, ImageView ico, TextView Date,TextView CompanyAndNum,TextView Time1,
                          TextView Time2, TextView Airport1,TextView Airport2,TextView TimeAll,TextView Type){
        if(dataticket == null){
            return;
        }

        if(dataticket != null && dataticket.dptFlightDetailVo != null && dataticket.dptFlightDetailVo.companyCode2.size() > 0){
            TicketSingleAdapter.setAirportIco(ico, dataticket.dptFlightDetailVo.companyCode2.get(0));
        }
        if(dataticket != null && dataticket.dptFlightDetailVo != null && dataticket.dptFlightDetailVo.companyName.size() > 0 && dataticket.dptFlightDetailVo.flightNum.size() > 0){
            CompanyAndNum.setText(dataticket.dptFlightDetailVo.companyName.get(0)+" "+dataticket.dptFlightDetailVo.flightNum.get(0));
        }
        Time1.setText(dataticket.dptFlightDetailVo.dptTime);
        Time2.setText(dataticket.dptFlightDetailVo.arrTime);
        // The text from TUtils.getJetquay is appended directly after the airport name with no
        // separator.
        Airport1.setText(dataticket.dptFlightDetailVo.dptAirPortName + TUtils.getJetquay(dataticket.dptJetquay));
        Airport2.setText(dataticket.dptFlightDetailVo.arrAirPortName + TUtils.getJetquay(dataticket.arrJetquay));
        int flightTimes = dataticket.dptFlightDetailVo.flightTimes;
        // flightTimes is treated as minutes: 135 becomes "2时15分" through integer division and
        // remainder.
        TimeAll.setText(flightTimes / 60+"时"+flightTimes % 60+ "分");
        if(dataticket != null && dataticket.dptFlightDetailVo != null && dataticket.dptFlightDetailVo.planeTypeFullName != null&& dataticket.dptFlightDetailVo.planeTypeFullName.size() > 0){
            Type.setText("机型"+dataticket.dptFlightDetailVo.planeTypeFullName.get(0));
        }

        Date.setText(dataticket.dptFlightDetailVo.dptDate);
    }

    /**
     * Binds every view by id and wires the clicks. mSure, mBack and the list view are kept only as
     * locals, because after setup only their listeners and adapter are needed.
     */
    private void initView(){

        mAddressView         = (TextView) findViewById(R.id.ticket_order_single_2_address);
        mLayout2             = (RelativeLayout) findViewById(R.id.ticket_order_single_2_layout_b);
        // Hidden until initIntent finds a return leg.
        mLayout2.setVisibility(View.GONE);

        mIco            = (ImageView) findViewById(R.id.ticket_order_single_2_ico);
        mDate           = (TextView) findViewById(R.id.ticket_order_single_2_date);
        mCompanyAndNum  = (TextView) findViewById(R.id.ticket_order_single_2_airport_company);
        mTime1          = (TextView) findViewById(R.id.ticket_order_single_2_time1);
        mTime2          = (TextView) findViewById(R.id.ticket_order_single_2_time2);
        mAirport1       = (TextView) findViewById(R.id.ticket_order_single_2_airport1);
        mAirport2       = (TextView) findViewById(R.id.ticket_order_single_2_airport2);
        mTimeAll        = (TextView) findViewById(R.id.ticket_order_single_2_useTime);
        mType           = (TextView) findViewById(R.id.ticket_order_single_2_type);
        vStop   = (TextView) findViewById(R.id.ticket_order_single_stop);
        vStopCity   = (TextView) findViewById(R.id.ticket_order_single_city);

        mDate_b           = (TextView) findViewById(R.id.ticket_order_single_2_date_b);
        mCompanyAndNum_b  = (TextView) findViewById(R.id.ticket_order_single_2_airport_company_b);
        mIco_b            = (ImageView) findViewById(R.id.ticket_order_single_2_ico_b);
        mTime1_b          = (TextView) findViewById(R.id.ticket_order_single_2_time1_b);
        mTime2_b          = (TextView) findViewById(R.id.ticket_order_single_2_time2_b);
        mAirport1_b       = (TextView) findViewById(R.id.ticket_order_single_2_airport1_b);
        mAirport2_b       = (TextView) findViewById(R.id.ticket_order_single_2_airport2_b);
        mTimeAll_b        = (TextView) findViewById(R.id.ticket_order_single_2_useTime_b);
        mType_b           = (TextView) findViewById(R.id.ticket_order_single_2_type_b);
        vStop_b   = (TextView) findViewById(R.id.ticket_order_single_stop_b);
        vStopCity_b   = (TextView) findViewById(R.id.ticket_order_single_city_b);


        mName           = (TextView) findViewById(R.id.ticket_order_single_2_name);
        mMobile         = (TextView) findViewById(R.id.ticket_order_single_2_mobile);
        mEmail          = (TextView) findViewById(R.id.ticket_order_single_2_email);
        mPriceAll       = (TextView) findViewById(R.id.ticket_order_single_2_price_all);
        TextView mSure  = (TextView) findViewById(R.id.ticket_order_single_2_sure);

        mPriceArf       = (TextView) findViewById(R.id.ticket_order_single_2_price_acf);
        mPriceArfNum    = (TextView) findViewById(R.id.ticket_order_single_2_price_acf_number);
        mPriceBase      = (TextView) findViewById(R.id.ticket_order_single_2_price_base);
        mPriceBaseNum   = (TextView) findViewById(R.id.ticket_order_single_2_price_base_number);
        mPriceBaseChild      = (TextView) findViewById(R.id.ticket_order_single_2_price_base_child);
        mPriceBaseNumChild   = (TextView) findViewById(R.id.ticket_order_single_2_price_base_number_child);

        mPriceArfBack       = (TextView) findViewById(R.id.ticket_order_single_2_acf_price_back);
        mPriceArfNumBack    = (TextView) findViewById(R.id.ticket_order_single_2_acf_num_back);
        mPriceBaseBack      = (TextView) findViewById(R.id.ticket_order_single_2_base_price_back);
        mPriceBaseNumBack   = (TextView) findViewById(R.id.ticket_order_single_2_base_num_back);
        mPriceBaseChildBack      = (TextView) findViewById(R.id.ticket_order_single_2_base_price_child_back);
        mPriceBaseNumChildBack   = (TextView) findViewById(R.id.ticket_order_single_2_base_num_child_back);

        mPriceTitle1 = findViewById(R.id.ticket_order_single_2_price_title_1);
        mPriceTitle2 = findViewById(R.id.ticket_order_single_2_price_title_2);

        mChildPriceLayout1 = findViewById(R.id.ticket_order_single_2_price_base_child_layout1);
        mChildPriceLayout2 = findViewById(R.id.ticket_order_single_2_price_base_child_layout2);
        mChildPriceLayout3 = findViewById(R.id.ticket_order_single_2_price_base_child_layout3);
        mChildPriceLayout4 = findViewById(R.id.ticket_order_single_2_price_base_child_layout4);

        mChildPriceLayoutline1 = findViewById(R.id.ticket_order_single_2_price_base_child_line1);
        mChildPriceLayoutline2 = findViewById(R.id.ticket_order_single_2_price_base_child_line2);

        ImageView mBack = (ImageView) findViewById(R.id.ticket_order_single_2_back);
        mBack.setOnClickListener(this);
        mSure.setOnClickListener(this);

        ListView mListView = (ListView) findViewById(R.id.ticket_order_single_2_contact_listview);
        // Created empty here and filled later by initIntent; the adapter keeps this same instance.
        mContacts = new ArrayList<>();
        TicketContact2Adapter mAdapter = new TicketContact2Adapter(TicketOrderSingle2Activity.this,mContacts);
        mListView.setAdapter(mAdapter);

        // One loading dialog is reused by the submission and by both price queries, which change
        // its title as they go.
        mLoadingDialogRios = new LoadingDialogRios(TicketOrderSingle2Activity.this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ticket_order_single_2_back) {
            finish();
        } else if (id == R.id.ticket_order_single_2_sure) {
            mLoadingDialogRios.setTitle("提交订单...");
            mLoadingDialogRios.show();
            makeOrder();
        }
    }

    /**
     * Re-fetches the outbound price list for the flight line and swaps in the entry whose
     * flightPriceApiId matches the current fare, recording its adultAmount. With no match, the old
     * fare and amount stay. When the response parses with data, it chains into getFlightPriceList2
     * with the loading dialog still showing, so the dialog closes only at the end of that chain.
     * isRefresh is passed along to decide whether the adult amount is posted.
     */
    private void reSetData(final boolean isRefresh){
        // Without an outbound line id of at least 1 and a current fare there is nothing to look
        // up, so only a toast is shown.
        if(mDataTicket == null || mDataTicket.dptFlightLineApiId < 1 || mTicketPriceInfo == null){
            Utils.toast(TicketOrderSingle2Activity.this, "获取数据失败，请重新搜索");
            return;
        }

        mLoadingDialogRios.setTitle("价格变化,正在查询去程");
        mLoadingDialogRios.show();
        TicketToNet.getInstance().getFlightPriceList(TicketOrderSingle2Activity.this, 0, mDataTicket.dptFlightLineApiId, -1, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getFlightPriceList:" + json);
                if (json != null) {
                    TicketPriceData ticketPriceData = GsonUtils.fromJson(json, TicketPriceData.class);
                    if (ticketPriceData != null && ticketPriceData.data != null) {
                        List<TicketPriceInfo> data = ticketPriceData.data;
                        for (int i = 0; i < data.size(); i++) {
                            TicketPriceInfo ticketPriceInfo = data.get(i);
                            if(ticketPriceInfo.flightPriceApiId == mTicketPriceInfo.flightPriceApiId){
                                mTicketPriceInfo            = ticketPriceInfo;
                                mAdultAmount      = mTicketPriceInfo.adultAmount;
                                break;
                            }
                        }
                        getFlightPriceList2(isRefresh);
                        return;
                    }
                    // Reached when the body does not parse to a TicketPriceData with data; the
                    // dialog closes without chaining.
                    mLoadingDialogRios.dismiss();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoadingDialogRios.dismiss();
                Utils.toast(TicketOrderSingle2Activity.this,"保存失败，请稍后再试！");
            }
        });
    }

    /**
     * Second half of the price refresh. For a one-way order it recomputes prices from the outbound
     * fare just refreshed, closes the dialog and, when isRefresh is true, posts the adult amount.
     * For a round trip it fetches the return line's prices, matches by flightPriceApiId as
     * reSetData does, then reruns setPrice.
     */
    private void getFlightPriceList2(final boolean isRefresh){
        if(mDataTicket2 == null || mDataTicket2.dptFlightLineApiId < 1 || mTicketPriceInfo2 == null){
            setPrice();
            mLoadingDialogRios.dismiss();
            if (isRefresh) {
                refreshAdultAmount();
            }
            return;
        }

        // The dialog is still open from reSetData; only its title changes here.
        mLoadingDialogRios.setTitle("价格变化,正在查询返程");

        TicketToNet.getInstance().getFlightPriceList(TicketOrderSingle2Activity.this, 0, mDataTicket2.dptFlightLineApiId, -1, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getFlightPriceList2:" + json);
                if (json != null) {
                    TicketPriceData ticketPriceData = GsonUtils.fromJson(json, TicketPriceData.class);
                    if (ticketPriceData != null && ticketPriceData.data != null) {
                        List<TicketPriceInfo> data = ticketPriceData.data;
                        for (int i = 0; i < data.size(); i++) {
                            TicketPriceInfo ticketPriceInfo = data.get(i);
                            if(ticketPriceInfo.flightPriceApiId == mTicketPriceInfo2.flightPriceApiId){
                                mTicketPriceInfo2            = ticketPriceInfo;
                                mAdultAmount2      = mTicketPriceInfo2.adultAmount;
                                // The adult amount is posted only when a matching return fare is
                                // found, after both mAdultAmount and mAdultAmount2 have been set.
                                if (isRefresh) {
                                    refreshAdultAmount();
                                }
                                break;
                            }
                        }
                        // Runs even with no match, so any outbound fare change from reSetData
                        // still reaches the display.
                        setPrice();

                    }
                    mLoadingDialogRios.dismiss();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoadingDialogRios.dismiss();
                Utils.toast(TicketOrderSingle2Activity.this,"保存失败，请稍后再试！");
            }
        });

    }

    /**
     * Builds the order from the current fare fields, so after a refresh the updated
     * flightPriceApiId and sale prices are sent. Each passenger becomes an OrderCustomer. A failed
     * ID card check stops the whole submission before any request is made.
     */
    private void makeOrder() {
        OrderInfo orderInfo = new OrderInfo();
        if(isBack){
            // backPriceId is set only for round trips, where isBack implies mTicketPriceInfo2 was
            // parsed in initIntent.
            orderInfo.backPriceId    = mTicketPriceInfo2.flightPriceApiId;
        }
        orderInfo.priceId               = mTicketPriceInfo.flightPriceApiId;
        orderInfo.customerList          = new ArrayList<>();

        for (int i = 0; i < mContacts.size(); i++) {
            TicketContactInfo tci = mContacts.get(i);
            OrderCustomer orderCustomer = new OrderCustomer();
            orderCustomer.certNo    = tci.typeNumber;
            // Maps the displayed document type to the code sent to the server. A type matching
            // none of the seven values yields an empty string, which also skips the ID card branch
            // below.
            orderCustomer.certType  = TextUtils.equals(tci.type,"身份证") ? "ID_CARD" :
                                      TextUtils.equals(tci.type,"护照") ? "PASSPORT" :
                                      TextUtils.equals(tci.type,"台湾通行证") ? "PERMIT" :
                                      TextUtils.equals(tci.type,"台胞证") ? "TAIWAN" :
                                      TextUtils.equals(tci.type,"军官证") ? "OFFICER" :
                                      TextUtils.equals(tci.type,"其他") ? "ORTHER" :
                                      TextUtils.equals(tci.type,"士兵证") ? "SOLDIER" :"";
            orderCustomer.customerName  = tci.name0 + tci.name1;
            orderCustomer.familyName    = tci.name0;
            orderCustomer.gevenName     = tci.name1;
            // For ID cards, sex and birthday are derived from the number itself through Utils.
            // Other documents use the sex and birthday entered for the passenger.
            if(TextUtils.equals(orderCustomer.certType,"ID_CARD")){
                orderCustomer.sex       = Utils.checkIdCardIsMan(orderCustomer.certNo) ? "MALE" : "FEMALE";
                try {
                    // A non-empty message means the number failed the check. The message is shown
                    // and makeOrder returns, so no later passenger is processed and nothing is
                    // sent.
                    String msg = Utils.checkIdCard(orderCustomer.certNo);
                    if(!TextUtils.isEmpty(msg)){
                        mLoadingDialogRios.dismiss();
                        Utils.toast(TicketOrderSingle2Activity.this,msg);
                        return;
                    }
                    orderCustomer.birthday  = Utils.checkIdCardBirthday(orderCustomer.certNo);
                } catch (Exception e) {
                    e.printStackTrace();
                    mLoadingDialogRios.dismiss();
                    Utils.toast(TicketOrderSingle2Activity.this,"保存失败，请稍后再试！");
                    return;
                }
            }else{
                // Only the exact value "Male" maps to MALE; anything else, including null, becomes
                // FEMALE.
                orderCustomer.sex       = TextUtils.equals(tci.sex,"Male") ? "MALE" : "FEMALE";
                orderCustomer.birthday  = tci.birthday;
            }
            // Any typeAge other than "成人" or "儿童" is sent as BABY, although setPrice counts such
            // passengers in neither total.
            orderCustomer.customerType      =   TextUtils.equals(tci.typeAge,"成人") ? "ADULT": TextUtils.equals(tci.typeAge,"儿童") ? "CHILD" : "BABY";
            orderCustomer.certIssueCity     =   tci.certIssueCity;
            orderCustomer.certIssueDate     =   tci.certIssueDate;
            orderCustomer.certExpireTime    =   tci.certExpireTime;
            orderCustomer.nationality       =   tci.nationality;
            orderCustomer.certIssuePlace    =   tci.certIssuePlace;

            orderInfo.customerList.add(orderCustomer);
        }

        orderInfo.linkManList           = new ArrayList<>();
        orderInfo.linkManList.add(mOrderLinkManList);

        // Sends adultSalePrice, a different field from the adultBarePrice that setPrice displays
        // and totals.
        orderInfo.adultPrice = mTicketPriceInfo.adultSalePrice;
        orderInfo.childPrice = mTicketPriceInfo.childSalePrice;
        // Back prices are 0 when no return fare exists, as on a one-way order.
        orderInfo.backAdultPrice = mTicketPriceInfo2 == null ? 0 : mTicketPriceInfo2.adultSalePrice;
        orderInfo.backChildPrice = mTicketPriceInfo2 == null ? 0 : mTicketPriceInfo2.childSalePrice;

        String json = GsonUtils.getGson().toJson(orderInfo);
        LogUtils.d("saveAirOrder:" + json);
        // retcode "0" together with a data object is a processed request; otherwise retmsg is
        // shown in a dialog if it is non-empty.
        TicketToNet.getInstance().saveAirOrder(TicketOrderSingle2Activity.this,0, json, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                LogUtils.d("saveAirOrder:result:" + result);
                if(result != null){
                    JSONObject jsonObject = new JSONObject(result);
                    String retcode = jsonObject.optString("retcode");
                    JSONObject data = jsonObject.optJSONObject("data");
                    if(TextUtils.equals(retcode,"0") && data != null){
                        int resultCode = data.optInt("resultCode");
                        // resultCode 1 with a non-zero orderId is a saved order. An orderId of 0
                        // leaves the screen open with the loading dialog dismissed.
                        if(resultCode == 1){
                            int orderId = data.optInt("orderId");
                            if(orderId != 0){
                                try {
                                    // The detail screen is looked up by class name at run time. If
                                    // that class is absent, the exception is only printed and the
                                    // user stays on this screen.
                                    String className = "com.pelvobex.cn.ui.activity.OrderInfoActivity";
                                    Class<?> clazz = Class.forName(className);
                                    Intent intent = new Intent(TicketOrderSingle2Activity.this, clazz);
                                    intent.putExtra("orderId", orderId + "");
                                    intent.putExtra("orderType", 5);
                                    startActivity(intent);


                                    // Every registered booking screen is finished and the list
                                    // emptied before this screen finishes itself.
                                    if(mActivities != null){
                                        for (int i = 0; i < mActivities.size(); i++) {
                                            mActivities.get(i).finish();
                                        }
                                        mActivities.clear();
                                    }
                                    finish();

                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }else{
                            // For any other resultCode, only the first entry of checkResultList is
                            // read. Its resultMsg is shown, falling back to the generic
                            // save-failed text when empty.
                            final JSONArray checkResultList = data.optJSONArray("checkResultList");
                            if(checkResultList != null && checkResultList.length() > 0){
                                JSONObject jsonObject1 = checkResultList.optJSONObject(0);
                                if(jsonObject1 != null){
                                    String resultMsg = jsonObject1.optString("resultMsg");
                                    final String boCode = jsonObject1.optString("boCode");
                                    Utils.dailog(TicketOrderSingle2Activity.this, "提示", TextUtils.isEmpty(resultMsg) ? "保存失败，请稍后再试！" : resultMsg, new DialogSure.CallBack() {
                                        @Override
                                        public void success() {
                                            // Once the user confirms, boCode picks the route: -100
                                            // to -103, -105 and -106 post refresh and finish
                                            // events and close this screen; -104 only closes it;
                                            // -107 to -110 refresh both legs' prices and post the
                                            // adult amount; -111 refreshes prices without posting
                                            // it. Any other code does nothing further.
                                            if(TextUtils.equals(boCode,"-100") || TextUtils.equals(boCode,"-101") || TextUtils.equals(boCode,"-102") || TextUtils.equals(boCode,"-103") || TextUtils.equals(boCode,"-105") || TextUtils.equals(boCode,"-106")){
                                                gotoBackBackBackAndRefresh();
                                            }else if(TextUtils.equals(boCode,"-104")){
                                                gotoBack();
                                            }else if(TextUtils.equals(boCode,"-107") || TextUtils.equals(boCode,"-108") || TextUtils.equals(boCode,"-109")
                                                || TextUtils.equals(boCode,"-110")){
                                                gotoBackAndRefresh();
                                            }else if(TextUtils.equals(boCode,"-111")){
                                                reSetData(false);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }else{
                        String retmsg = jsonObject.optString("retmsg");
                        if(!TextUtils.isEmpty(retmsg)){
                            Utils.dailog(TicketOrderSingle2Activity.this, "提示", retmsg);
                        }
                    }
                }
                // Runs after each parsed or null response, so the loading dialog closes even when
                // a message dialog stays open.
                mLoadingDialogRios.dismiss();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoadingDialogRios.dismiss();
                Utils.toast(TicketOrderSingle2Activity.this,"保存失败，请稍后再试！");
            }
        });

    }

    /**
     * Posts the smaller adult amount of the two legs. For example, 5 outbound and 3 return posts 3.
     * For a one-way trip only the outbound amount is posted.
     */
    private void refreshAdultAmount(){
        // Uses the same one-way test as getFlightPriceList2, so both agree on which branch
        // applies.
        if(mDataTicket2 == null || mDataTicket2.dptFlightLineApiId < 1 || mTicketPriceInfo2 == null){
            EventBusUpdate eventBusUpdate = new EventBusUpdate();
            eventBusUpdate.adultAmount = mAdultAmount ;
            EventBus.getDefault().post(eventBusUpdate);
            return;
        }

        EventBusUpdate eventBusUpdate = new EventBusUpdate();
        eventBusUpdate.adultAmount = mAdultAmount < mAdultAmount2 ? mAdultAmount : mAdultAmount2;
        EventBus.getDefault().post(eventBusUpdate);
    }

    /**
     * Adult amounts from the last matching refresh of each leg. They stay 0 until reSetData or
     * getFlightPriceList2 finds a match, so a one-way refresh with no outbound match posts 0 if no
     * earlier refresh matched.
     */
    private int mAdultAmount;
    private int mAdultAmount2;

    /**
     * Posts an EventBusAirRefresh with isFinish set, an EventBusAirportRefresh and an
     * EventBusSingle1Finish, then closes this screen.
     */
    private void gotoBackBackBackAndRefresh(){

        EventBusAirRefresh ar = new EventBusAirRefresh();
        ar.isFinish = true;
        EventBus.getDefault().post(ar);
        EventBus.getDefault().post(new EventBusAirportRefresh());
        EventBus.getDefault().post(new EventBusSingle1Finish());
        finish();
    }

    /**
     * Refreshes with isRefresh true, so the resulting adult amount is posted over EventBus.
     */
    private void gotoBackAndRefresh(){
        reSetData(true);
    }

    private void gotoBack(){
        finish();
    }

    /**
     * Like gotoBackBackBackAndRefresh, but posts EventBusAirRefresh with isFinish left at its
     * default and posts no EventBusAirportRefresh.
     */
    private void gotoBackBackAndRefresh() {
        EventBus.getDefault().post(new EventBusAirRefresh());
        EventBus.getDefault().post(new EventBusSingle1Finish());
        finish();


    }
}
