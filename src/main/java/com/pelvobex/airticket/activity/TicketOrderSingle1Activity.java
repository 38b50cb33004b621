/*
 * Builds the flight order-confirmation screen: it shows one or two flight legs with their prices,
 * collects passengers and a contact person, totals the fare and submits the order to the server.
 * The flight and price data either arrive as JSON extras, or, when a "goId" extra is given, come
 * from two or four parallel requests whose replies reqHandler counts before setData(false) fills
 * the views and initData pre-fills the contact. Passengers come back from TicketContactActivity
 * through onActivityResult into mContacts, which TicketOrderAdapter lists and setPrice totals.
 * makeSure validates the form and hands over to makeOrder. Depending on the server's reply, the
 * screen opens the order details, closes itself with EventBus notices, or re-fetches prices
 * through reSetData and getFlightPriceList2.
 */
package com.pelvobex.airticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.airticket.R;
import com.pelvobex.airticket.adapter.TicketOrderAdapter;
import com.pelvobex.airticket.bean.AirTicketLineIds;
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
import com.pelvobex.airticket.bean.TicketPriceVo;
import com.pelvobex.airticket.bean.tessera.VoComTraveller;
import com.pelvobex.airticket.bean.tessera.VoComTravellerIdentify;
import com.pelvobex.airticket.fragment.DialogBabyTicket;
import com.pelvobex.airticket.fragment.DialogTicketDedail;
import com.pelvobex.airticket.http.TicketToNet;
import com.pelvobex.airticket.widget.TUtils;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogMessage;
import com.jalredex.chat.widget.DialogSure;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.yolanda.nohttp.rest.Response;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单界面
 */
public class TicketOrderSingle1Activity extends Activity implements View.OnClickListener {
    /**
     * Request code for the passenger picker. A RESULT_OK reply carries the full chosen list as
     * JSON, and that list replaces mContacts wholesale.
     */
    public final static int RequestCode_ticket_contact_add = 12001;
    /**
     * Request code for editing one passenger. Its reply carries a single traveller, which replaces
     * the entry at RequestCode_ticket_contact_edit_position.
     */
    public final static int RequestCode_ticket_contact_edit = 12002;
    /**
     * Not assigned in this class. onActivityResult uses it as the index in mContacts to remove and
     * re-insert at, so it has to be a valid index when an edit result arrives.
     */
    public static int RequestCode_ticket_contact_edit_position = 0;
    /**
     * Document type name for an edit. onActivityResult copies it into the passenger and picks the
     * traveller document whose identifyTypeName equals it. When it is null, the error toast falls
     * back to the generic wording 证件号.
     */
    public static String RequestCode_ticket_contact_edit_id_type = null;
    /**
     * Dialog for submitting and re-pricing; its title is changed before each use. The initial data
     * load uses mLoadingDialog instead.
     */
    private LoadingDialogRios mLoadingDialogRios;
    private LinearLayout mDetail2, mPriceLayout;
    /**
     * Set by makeSure from whether return-leg price JSON exists. makeOrder adds backPriceId only
     * when it is true.
     */
    private boolean isBack;
    private TextView mPriceAll, mPriceBase, mPriceNum, mOtherPrice, mPriceBaseChild, mPriceNumChild, mPriceAcfNum, mPriceAcf, mPriceBaseBack, mPriceNumBack, mPriceBaseChildBack, mPriceNumChildBack, mPriceAcfNumBack, mPriceAcfBack, mTitle1, mTitle2, mDateTime, mType, mWay, mDateTime2, mType2, mWay2, mPrice, mHasTicket, mMobileDis;
    private EditText mContactName_0, mContactName, mContactMobile, mContactEmail;
    private View mPriceTitle1, mPriceTitle2, mChildPriceLayout1, mChildPriceLayout2, mChildPriceLayout3, mChildPriceLayout4, mChildPriceLayoutLine1, mChildPriceLayoutLine2;
    private SmoothCheckBox mCheckBox;
    private TicketOrderAdapter mAdapter;
    /**
     * Return-leg price JSON, taken from the "json2" extra or serialized from mTicketPriceInfo2 by
     * setData(false). onClick, setPrice, makeSure and onActivityResult test it for emptiness to
     * choose between one-leg and two-leg behaviour.
     */
    public String mJson2TicketPriceInfo;
    /**
     * Go-leg and return-leg prices. reSetData and getFlightPriceList2 replace them with fresh
     * entries that have the same flightPriceApiId. The return one stays null for a one-leg order.
     */
    private TicketPriceInfo mTicketPriceInfo, mTicketPriceInfo2;
    /**
     * mAddress comes from the "address" extra and is read as two titles joined by a comma.
     */
    private String mJsonTicketPriceInfo, mJsonDataTicket, mJsonDataTicket2, mAddress;
    /**
     * Chosen passengers, in display order. The list is handed to TicketOrderAdapter when the
     * adapter is created, and every change here is followed by notifyDataSetChanged.
     */
    private ArrayList<TicketContactInfo> mContacts;
    public DataTicket mDataTicket, mDataTicket2;
    private ImageView mTitleArrow;
    /**
     * Created lazily by showLoaddingDialog and used only for the initial network load.
     */
    private LoadingDialogRios mLoadingDialog;
    /**
     * Contact person, assembled by makeSure after validation. makeOrder reads it as the order's
     * only link man.
     */
    private OrderLinkManList mOrderLinkManList;
    /**
     * mAdultAmount is the number of seats offered for the order; with two legs it is the smaller
     * leg's count. mAdultAmount2 is written only by getFlightPriceList2.
     */
    private int mAdultAmount, mAdultAmount2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_activity_order_single_1);
        mLoadingDialogRios = new LoadingDialogRios(this);
        // initView has to run before initIntent. setData, reached from initIntent, writes into the
        // views that initView looks up and uses the mContacts list it creates.
        initView();
        initIntent();
        // Registration lets the onEvent handlers receive the finish and seat-count notices;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finishes on EventBusSingle1Finish, which gotoBackBackBackAndRefresh posts. The subscription
     * is still active at that point, so this instance receives its own notice too.
     */
    @Subscribe
    public void onEvent(EventBusSingle1Finish sf) {
        finish();
    }

    /**
     * Handles EventBusUpdate from refreshAdultAmount. The label shows the new seat count, and
     * every chosen passenger is dropped so the user picks again. The price breakdown is not
     * recomputed here.
     */
    @Subscribe
    public void onEvent(EventBusUpdate eventBusUpdate) {
        mHasTicket.setText("乘机人 (剩余" + eventBusUpdate.adultAmount + "张票)");
        mContacts.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Pre-fills the contact surname, given name and mobile from the profile of
     * ChatActivity.userId, fetched by RongGroupMessage.getUeserDetail. A failed request leaves the
     * fields as they are.
     */
    private void initData() {
        // Nothing is requested when ChatActivity.userId is empty.
        if (!TextUtils.isEmpty(ChatActivity.userId)) {//有id
            RongGroupMessage.getInstance().getUeserDetail(this, 0, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    LogUtils.d("getUeserDetail:" + response.get());
                    JSONObject jsonObject = new JSONObject(response.get());
                    String name = jsonObject.optString("name");
                    String mobile = jsonObject.optString("mobile");
                    // optString turns a JSON null into the text "null", so both values are mapped
                    // back to empty here.
                    if (TextUtils.equals(name, "null")) {
                        name = "";
                    }
                    if (TextUtils.equals(mobile, "null")) {
                        mobile = "";
                    }

                    // A missing name, or one equal to the mobile, is not treated as a real name.
                    // In that case the first chosen passenger's surname and given name are used,
                    // if any passenger exists.
                    if (TextUtils.isEmpty(name) || TextUtils.equals(name, mobile)) {//name为手机号
                        if (mContacts.size() > 0) {//若已添加乘机人，则以乘机人为准
                            mContactName_0.setText(mContacts.get(0).name0);
                            mContactName.setText(mContacts.get(0).name1);
                        }
                    } else {//name为真实名
                        // A real name is split into surname and given name by length. Three
                        // characters or fewer take the first character as the surname, e.g. ABC
                        // becomes A and BC. Longer names take two, e.g. ABCD becomes AB and CD.
                        if (name.length() <= 3 && name.length() > 0) {
                            mContactName_0.setText(name.substring(0, 1));
                            mContactName.setText(name.substring(1, name.length()));
                        } else if (name.length() > 3) {
                            mContactName_0.setText(name.substring(0, 2));
                            mContactName.setText(name.substring(2, name.length()));
                        }
                    }
                    // The mobile field is overwritten even when the profile has none, which leaves
                    // it empty.
                    mContactMobile.setText(TextUtils.isEmpty(mobile) ? "" : mobile);
                    AiyouUtils.setPhoneLenght(mContactMobile);

                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                }
            }, ChatActivity.userId);
        }

    }

    /**
     * Remaining seats are mAdultAmount minus the passenger count, e.g. 5 seats with 2 passengers
     * shows 3. Called after the passenger picker replaces the list.
     */
    public void updateNum() {
        mHasTicket.setText("乘机人 (剩余" + (mAdultAmount - mAdapter.getCount()) + "张票)");
    }

    /**
     * Back first closes the price breakdown panel if it is open, and consumes the key. Only when
     * the panel is already hidden does the default handling close the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPriceLayout.getVisibility() == View.VISIBLE) {
                mPriceLayout.setVisibility(View.GONE);
                handled = true;
            }
        }
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Has two start modes. Without a "goId" extra, everything comes from the JSON extras and
     * setData(true) runs at once. With it, prices and flight lines are requested, and the reply
     * handler fills the screen once every reply is in.
     */
    private void initIntent() {
        Intent intent = getIntent();
        String goId = getIntent().getStringExtra("goId");
        mJsonTicketPriceInfo = intent.getStringExtra("json");
        mJsonDataTicket = intent.getStringExtra("JsonDataTicket");
        mJson2TicketPriceInfo = intent.getStringExtra("json2");
        mJsonDataTicket2 = intent.getStringExtra("JsonDataTicket2");

        if (TextUtils.isEmpty(goId)) {
            setData(true);
            initData();
        } else {
            // A non-empty "backId" extra means the order has a return leg to fetch.
            String backId = getIntent().getStringExtra("backId");
            // The "goJson" extra gives the go leg's departure and arrival line ids for its
            // flight-line request.
            AirTicketLineIds goLineIds = GsonUtils.fromJson(getIntent().getStringExtra("goJson"), AirTicketLineIds.class);
            showLoaddingDialog();
            if (TextUtils.isEmpty(backId)) {
                // reqNo tells reqHandler how many replies to wait for. It is 2 for a go-only order
                // (what 1 for the price, what 3 for the line) and 4 with a return leg (what 2 and
                // 4 added). It is set before the requests go out.
                reqNo = 2;
                // The what codes decide which field mHttpListener writes each reply into: 1 and 2
                // are prices, 3 and 4 are flight-line JSON.
                TicketToNet.getInstance().getPriceByFlightPriceApiId(this, 1, goId, mHttpListener);
                TicketToNet.getInstance().flightLine(this, 3, goLineIds.dptFlightLineApiId, goLineIds.arrFlightLineApiId, mHttpListener);
            } else {
                AirTicketLineIds backLineIds = GsonUtils.fromJson(getIntent().getStringExtra("backJson"), AirTicketLineIds.class);
                reqNo = 4;
                TicketToNet.getInstance().getPriceByFlightPriceApiId(this, 1, goId, mHttpListener);
                TicketToNet.getInstance().getPriceByFlightPriceApiId(this, 2, backId, mHttpListener);
                TicketToNet.getInstance().flightLine(this, 3, goLineIds.dptFlightLineApiId, goLineIds.arrFlightLineApiId, mHttpListener);
                TicketToNet.getInstance().flightLine(this, 4, backLineIds.dptFlightLineApiId, backLineIds.arrFlightLineApiId, mHttpListener);
            }
        }

    }

    /**
     * Reuses one dialog instance and creates it on the first call.
     */
    public void showLoaddingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialogRios(this);
        }
        mLoadingDialog.show();
    }

    public void dismissLoaddingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Fills every flight view from the price and flight data. With fromJson true, the price is
     * parsed from mJsonTicketPriceInfo. With false, mTicketPriceInfo was already fetched and is
     * serialized back into that string, so the string and the object agree. The flight data is
     * parsed from mJsonDataTicket in both cases.
     */
    private void setData(boolean fromJson) {
        // With fromJson false, only the flight JSON is checked, because the price arrives as an
        // object. Missing input ends in a toast and leaves the screen unfilled.
        if ((fromJson && TextUtils.isEmpty(mJsonTicketPriceInfo)) || TextUtils.isEmpty(mJsonDataTicket)) {
            Utils.toast(this, "获取数据失败，请稍后再试！");
        } else {
            if (fromJson) {
                mTicketPriceInfo = GsonUtils.fromJson(mJsonTicketPriceInfo, TicketPriceInfo.class);
            } else {
                mJsonTicketPriceInfo = GsonUtils.toJson(mTicketPriceInfo);
            }
            mDataTicket = GsonUtils.fromJson(mJsonDataTicket, DataTicket.class);
            // Shows the date, the weekday from Utils.getWeekForString, then the departure time.
            mDateTime.setText(mDataTicket.dptFlightDetailVo.dptDate + " " + Utils.getWeekForString(mDataTicket.dptFlightDetailVo.dptDate) + " " + mDataTicket.dptFlightDetailVo.dptTime);
            mType.setText(mTicketPriceInfo == null ? "" : mTicketPriceInfo.cabinTypeName);
            // Each airport name is followed by its terminal text from TUtils.getJetquay.
            mWay.setText(mDataTicket.dptFlightDetailVo.dptAirPortName + TUtils.getJetquay(mDataTicket.dptJetquay) + "-" + mDataTicket.dptFlightDetailVo.arrAirPortName + TUtils.getJetquay(mDataTicket.arrJetquay));
            mPrice.setText("票价: ¥" + mTicketPriceInfo.adultBarePrice);
            // The airport construction and fuel fees are shown as one sum, e.g. arf 50 plus tof 20
            // shows ¥70.
            mOtherPrice.setText("机建+燃油: ¥" + (mTicketPriceInfo.arf + mTicketPriceInfo.tof));
            mAdultAmount = mTicketPriceInfo.adultAmount;
            // A negative count is shown as 0; mAdultAmount itself keeps the raw value.
            mHasTicket.setText("乘机人 (剩余" + (mAdultAmount < 0 ? 0 : mAdultAmount) + "张票)");
            mAddress = getIntent().getStringExtra("address");
            if (!TextUtils.isEmpty(mAddress)) {
                // Only an address with exactly two comma-separated parts sets the titles, e.g.
                // "A,B" shows A and B. "A" or "A,B,C" leaves the titles unchanged.
                String[] split = mAddress.split(",");
                if (split.length == 2) {
                    mTitle1.setText(split[0]);
                    mTitle2.setText(split[1]);
                }
            } else {
                // Without an address, the titles fall back to the departure and arrival city short
                // names.
                mTitle1.setText(mDataTicket.dptFlightDetailVo.dptCityShortName);
                mTitle2.setText(mDataTicket.dptFlightDetailVo.arrCityShortName);
            }
            // From JSON, the condition holds when mJson2TicketPriceInfo is non-empty; from the
            // network, when a return price was fetched.
            // That string is what marks a two-leg (go and return) order throughout this class.
            if (fromJson ? !TextUtils.isEmpty(mJson2TicketPriceInfo) : mTicketPriceInfo2 != null) {//联程票
                mDetail2.setVisibility(View.VISIBLE);
                if (fromJson) {
                    mTicketPriceInfo2 = GsonUtils.fromJson(mJson2TicketPriceInfo, TicketPriceInfo.class);
                } else {
                    // Serializing here makes mJson2TicketPriceInfo non-empty, which the later
                    // two-leg checks in onClick, setPrice and makeSure depend on.
                    mJson2TicketPriceInfo = GsonUtils.toJson(mTicketPriceInfo2);
                }
                // The return flight data comes from mJsonDataTicket2, which is filled by the
                // "JsonDataTicket2" extra or by the what 4 reply.
                mDataTicket2 = GsonUtils.fromJson(mJsonDataTicket2, DataTicket.class);
                mDateTime2.setText(mDataTicket2.dptFlightDetailVo.dptDate + " " + Utils.getWeekForString(mDataTicket2.dptFlightDetailVo.dptDate) + " " + mDataTicket2.dptFlightDetailVo.dptTime);
                mType2.setText(mTicketPriceInfo2 == null ? "" : mTicketPriceInfo2.cabinTypeName);
                mWay2.setText(mDataTicket2.dptFlightDetailVo.dptAirPortName + TUtils.getJetquay(mDataTicket2.dptJetquay) + "-" + mDataTicket2.dptFlightDetailVo.arrAirPortName + TUtils.getJetquay(mDataTicket2.arrJetquay));
                // With two legs, the fare and fee labels show sums, e.g. fares of 800 and 640 give
                // ¥1440.
                mPrice.setText("票价: ¥" + (mTicketPriceInfo.adultBarePrice + mTicketPriceInfo2.adultBarePrice));
                mOtherPrice.setText("机建+燃油: ¥" + (mTicketPriceInfo.arf + mTicketPriceInfo.tof + mTicketPriceInfo2.arf + mTicketPriceInfo2.tof));
                // The order's seats are the smaller count of the two legs, e.g. 5 and 3 give 3.
                mAdultAmount = mTicketPriceInfo.adultAmount < mTicketPriceInfo2.adultAmount ? mTicketPriceInfo.adultAmount : mTicketPriceInfo2.adultAmount;
                mHasTicket.setText("乘机人 (剩余" + (mAdultAmount) + "张票)");
                // Switches the title arrow image and reveals the per-leg price headings.
                mTitleArrow.setImageResource(R.mipmap.ticket_air_two);
                mPriceTitle1.setVisibility(View.VISIBLE);
                mPriceTitle2.setVisibility(View.VISIBLE);
            }

        }


    }

    /**
     * Number of replies expected before the screen is filled; set by initIntent.
     */
    int reqNo;
    /**
     * Holds one entry per reply, 1 for success and 0 for failure, added by reqHandler.
     */
    List<Integer> reqList = new ArrayList<>();
    /**
     * Shared by every initial request; the what code tells which request replied. Each outcome
     * handled here posts a message to reqHandler: 1 on success, 0 on failure.
     */
    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果", response.get());
            if (what == 1 || what == 2) {
                TicketPriceVo ticketInfo = GsonUtils.fromJson(response.get(), TicketPriceVo.class);
                // A price reply counts as good only with retcode 0 and a non-null data object.
                if (ticketInfo != null && ticketInfo.data != null && ticketInfo.retcode == 0) {
                    if (what == 1) {
                        mTicketPriceInfo = ticketInfo.data;
                    } else if (what == 2) {
                        mTicketPriceInfo2 = ticketInfo.data;
                    }
                    reqHandler.sendEmptyMessage(1);
                } else {
                    reqHandler.sendEmptyMessage(0);
                    Utils.toast(TicketOrderSingle1Activity.this, "网络异常，请稍后再试");
                }
            } else {
                // Flight-line replies are checked against the string retcode "0". Each is stored
                // as its raw data JSON, which setData later parses into DataTicket.
                JSONObject obj = new JSONObject(response.get());
                String code = obj.optString("retcode");
                String data = obj.optString("data");
                if ("0".equals(code) && !TextUtils.isEmpty(data)) {
                    if (what == 3) {
                        mJsonDataTicket = data;
                    } else if (what == 4) {
                        mJsonDataTicket2 = data;
                    }
                    reqHandler.sendEmptyMessage(1);
                } else {
                    Utils.toast(TicketOrderSingle1Activity.this, "网络异常，请稍后再试");
                    reqHandler.sendEmptyMessage(0);
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("请求失败", exception.toString());
            reqHandler.sendEmptyMessage(0);
            Utils.toast(TicketOrderSingle1Activity.this, "网络异常，请稍后再试");
        }
    };
    /**
     * Collects one result per reply. When the count reaches reqNo, the dialog closes, and the
     * screen is filled only if no reply failed. For example, with reqNo 4 and results 1, 1, 0, 1,
     * the dialog closes and the views stay empty. Messages beyond reqNo change nothing, because
     * the size has to equal reqNo exactly.
     */
    Handler reqHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            reqList.add(msg.what);
            if (reqList.size() == reqNo) {
                dismissLoaddingDialog();
                if (!reqList.contains(0)) {
                    setData(false);
                    initData();
                }
            }

        }
    };

    /**
     * Recomputes the fare breakdown from mContacts. The go-leg total is adult fare × adults + (arf
     * + tof) × adults + child price × children. For example, 2 adults at 500 with 50 + 20 in fees
     * and 1 child at 300 give 1000 + 140 + 300 = 1440. Passengers of any other age type are not
     * counted.
     */
    public void setPrice() {
        int numMan = 0, childNum = 0;
        for (int i = 0; i < mContacts.size(); i++) {
            TicketContactInfo tci = mContacts.get(i);
            // Age types are compared with the Chinese labels 儿童 (child) and 成人 (adult).
            if (TextUtils.equals(tci.typeAge, "儿童")) {
                childNum++;
            } else if (TextUtils.equals(tci.typeAge, "成人")) {
                numMan++;
            }
        }

        // The child rows and their divider are hidden when there are no children.
        mChildPriceLayout1.setVisibility(childNum == 0 ? View.GONE : View.VISIBLE);
        mChildPriceLayout2.setVisibility(childNum == 0 ? View.GONE : View.VISIBLE);
        mChildPriceLayoutLine1.setVisibility(childNum == 0 ? View.GONE : View.VISIBLE);
        // Children pay only childSalePrice; the fees are added per adult only.
        double price = mTicketPriceInfo.adultBarePrice * numMan + (mTicketPriceInfo.arf + mTicketPriceInfo.tof) * numMan + mTicketPriceInfo.childSalePrice * childNum;
        setPriceAllTV(price);

        mPriceBase.setText("¥" + mTicketPriceInfo.adultBarePrice);
        mPriceNum.setText("x" + numMan + "人");
        mPriceBaseChild.setText("¥" + mTicketPriceInfo.childSalePrice);
        mPriceNumChild.setText("x" + childNum + "人");
        mPriceAcfNum.setText("x" + numMan + "人");
        mPriceAcf.setText("¥" + (mTicketPriceInfo.arf + mTicketPriceInfo.tof));


        // The return leg is counted again from typeAgeBack, because a passenger's age type is
        // worked out against each leg's own departure date and may differ. setPricePair then
        // overwrites the total with the sum of both legs.
        if (!TextUtils.isEmpty(mJson2TicketPriceInfo)) {
            numMan = 0;
            childNum = 0;
            for (int i = 0; i < mContacts.size(); i++) {
                TicketContactInfo tci = mContacts.get(i);
                if (TextUtils.equals(tci.typeAgeBack, "儿童")) {
                    childNum++;
                } else if (TextUtils.equals(tci.typeAgeBack, "成人")) {
                    numMan++;
                }
            }
            mChildPriceLayout3.setVisibility(childNum == 0 ? View.GONE : View.VISIBLE);
            mChildPriceLayout4.setVisibility(childNum == 0 ? View.GONE : View.VISIBLE);
            mChildPriceLayoutLine2.setVisibility(childNum == 0 ? View.GONE : View.VISIBLE);
            setPricePair(numMan, childNum, price);
        }

    }

    private void setPriceAllTV(double price) {
        // Whole amounts are shown without decimals, e.g. 1440.0 as "¥1440". A fraction is rounded
        // half-up to two places, e.g. 1440.5 as "¥1440.50". The BigDecimal is built from the
        // double's shortest decimal form, so an amount that reads x.xx5 rounds up.
        int i = (int) price;
        double d = price - i;
        if (d > 0) {
            BigDecimal bigDecimal = BigDecimal.valueOf(price);
            mPriceAll.setText("¥" + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP));
        } else {
            mPriceAll.setText("¥" + i);
        }
        LogUtils.d("setPriceAllTV:i:" + i + "   d:" + d + "   price:" + price + "  (d > 0):" + (d > 0 ? price : i));
    }

    /**
     * Adds the return-leg cost, worked out the same way as the go leg, to price (the go-leg total)
     * and shows the grand total. For example, a go total of 1440 plus 2 adults at 400 with 70 in
     * fees and 1 child at 250 (800 + 140 + 250 = 1190) gives 2630.
     */
    public void setPricePair(int numMan, int childNum, double price) {
        setPriceAllTV((mTicketPriceInfo2.adultBarePrice * numMan + (mTicketPriceInfo2.arf + mTicketPriceInfo2.tof) * numMan + mTicketPriceInfo2.childSalePrice * childNum + price));

        // Fills the return-leg rows of the price panel.
        mPriceBaseBack.setText("¥" + mTicketPriceInfo2.adultBarePrice);
        mPriceNumBack.setText("x" + numMan + "人");
        mPriceBaseChildBack.setText("¥" + mTicketPriceInfo2.childSalePrice);
        mPriceNumChildBack.setText("x" + childNum + "人");
        mPriceAcfNumBack.setText("x" + numMan + "人");
        mPriceAcfBack.setText("¥" + (mTicketPriceInfo2.arf + mTicketPriceInfo2.tof));
    }

    /**
     * Looks up every view, creates mContacts and its adapter, and routes all clicks to onClick. It
     * has to run before any code that sets text or touches mContacts.
     */
    private void initView() {
        LinearLayout mDetail = (LinearLayout) findViewById(R.id.ticket_order_single_1_detail);
        LinearLayout mExitTicket = (LinearLayout) findViewById(R.id.ticket_order_single_1_exitTicket);
        LinearLayout mBabyExplain = (LinearLayout) findViewById(R.id.ticket_order_single_1_baby_explain);
        mDetail2 = (LinearLayout) findViewById(R.id.ticket_order_single_1_detail2);
        mPriceLayout = (LinearLayout) findViewById(R.id.ticket_order_single_1_price_layout);
        LinearLayout mPriceLayoutBtn = (LinearLayout) findViewById(R.id.ticket_order_single_1_price_layout_btn);
        LinearLayout mAddContactLayout = (LinearLayout) findViewById(R.id.ticket_order_single_1_has_ticket_layout);
        ImageView mAddContact = (ImageView) findViewById(R.id.ticket_order_single_1_add_contact);
        ImageView mBack = (ImageView) findViewById(R.id.ticket_order_single_1_finish);
        mTitleArrow = (ImageView) findViewById(R.id.ticket_order_single_1_title_arrow);
        TextView mSure = (TextView) findViewById(R.id.ticket_order_single_1_sure);
        TextView mCheckBoxText = (TextView) findViewById(R.id.ticket_order_single_1_checkbox_2);
        TextView mPact = (TextView) findViewById(R.id.ticket_order_single_1_pact);
        mHasTicket = (TextView) findViewById(R.id.ticket_order_single_1_has_ticket);
        mMobileDis = (TextView) findViewById(R.id.ticket_order_single_1_contact_mobile_start);
        mDateTime2 = (TextView) findViewById(R.id.ticket_order_single_1_dateTime2);
        mType2 = (TextView) findViewById(R.id.ticket_order_single_1_type2);
        mWay2 = (TextView) findViewById(R.id.ticket_order_single_1_way2);


        mPriceAll = (TextView) findViewById(R.id.ticket_order_single_1_all_price);
        mPriceBase = (TextView) findViewById(R.id.ticket_order_single_1_base_price);
        mPriceNum = (TextView) findViewById(R.id.ticket_order_single_1_base_num);
        mPriceBaseChild = (TextView) findViewById(R.id.ticket_order_single_1_base_price_child);
        mPriceNumChild = (TextView) findViewById(R.id.ticket_order_single_1_base_num_child);
        mPriceAcfNum = (TextView) findViewById(R.id.ticket_order_single_1_acf_num);
        mPriceAcf = (TextView) findViewById(R.id.ticket_order_single_1_acf_price);
        mPriceBaseBack = (TextView) findViewById(R.id.ticket_order_single_1_base_price_back);
        mPriceNumBack = (TextView) findViewById(R.id.ticket_order_single_1_base_num_back);
        mPriceBaseChildBack = (TextView) findViewById(R.id.ticket_order_single_1_base_price_child_back);
        mPriceNumChildBack = (TextView) findViewById(R.id.ticket_order_single_1_base_num_child_back);
        mPriceAcfNumBack = (TextView) findViewById(R.id.ticket_order_single_1_acf_num_back);
        mPriceAcfBack = (TextView) findViewById(R.id.ticket_order_single_1_acf_price_back);
        mPriceTitle1 = findViewById(R.id.ticket_order_single_1_price_title_1);
        mPriceTitle2 = findViewById(R.id.ticket_order_single_1_price_title_2);
        mChildPriceLayout4 = findViewById(R.id.ticket_order_single_1_base_price_child_layout4);
        mChildPriceLayout1 = findViewById(R.id.ticket_order_single_1_base_price_child_layout1);
        mChildPriceLayout2 = findViewById(R.id.ticket_order_single_1_base_price_child_layout2);
        mChildPriceLayout3 = findViewById(R.id.ticket_order_single_1_base_price_child_layout3);
        mChildPriceLayoutLine1 = findViewById(R.id.ticket_order_single_1_base_price_child_line1);
        mChildPriceLayoutLine2 = findViewById(R.id.ticket_order_single_1_base_price_child_line2);


        mContactEmail = (EditText) findViewById(R.id.ticket_order_single_1_contact_email);
        mContactName = (EditText) findViewById(R.id.ticket_order_single_1_contact_name);
        mContactName_0 = (EditText) findViewById(R.id.ticket_order_single_1_contact_name_0);
        mContactMobile = (EditText) findViewById(R.id.ticket_order_single_1_contact_mobile);

        Utils.setEmoji3Filter(this, mContactName_0);
        Utils.setEmoji3Filter(this, mContactName);
        Utils.setEmoji3Filter(this, mContactEmail);

        mTitle1 = (TextView) findViewById(R.id.ticket_order_single_1_title1);
        mTitle2 = (TextView) findViewById(R.id.ticket_order_single_1_title2);
        mDateTime = (TextView) findViewById(R.id.ticket_order_single_1_dateTime);
        mType = (TextView) findViewById(R.id.ticket_order_single_1_type);
        mWay = (TextView) findViewById(R.id.ticket_order_single_1_way);
        mPrice = (TextView) findViewById(R.id.ticket_order_single_1_price);
        mOtherPrice = (TextView) findViewById(R.id.ticket_order_single_1_other_price);
        mCheckBox = (SmoothCheckBox) findViewById(R.id.ticket_order_single_1_checkbox);
        ListView mListview = (ListView) findViewById(R.id.ticket_order_single_1_listview);
        // mContacts is created once here and afterwards only cleared or refilled, never
        // reassigned.
        mContacts = new ArrayList<>();
        mAdapter = new TicketOrderAdapter(this, mContacts);
        mListview.setAdapter(mAdapter);

        mDetail.setOnClickListener(this);
        mMobileDis.setOnClickListener(this);
        mExitTicket.setOnClickListener(this);
        mBabyExplain.setOnClickListener(this);
        mAddContact.setOnClickListener(this);
        mSure.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mCheckBoxText.setOnClickListener(this);
        mPriceLayoutBtn.setOnClickListener(this);
        mAddContactLayout.setOnClickListener(this);
        mPact.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
        // The agreement box starts checked, so makeSure passes that check unless the user unticks
        // it.
        mCheckBox.setChecked(true);
    }

    /**
     * Dispatches clicks by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ticket_order_single_1_detail) {
            // The detail dialog gets both legs; the return arguments are null for a one-leg order.
            DialogTicketDedail dialogTicketDedail = new DialogTicketDedail(mDataTicket, mDataTicket2, mTicketPriceInfo, mTicketPriceInfo2);
            dialogTicketDedail.show(this.getFragmentManager(), "DialogTicketDedail");
        } else if (id == R.id.ticket_order_single_1_exitTicket) {
            // One leg opens TicketExtiSingleActivity with the go price id; two legs open
            // TicketExtiTwoActivity with both ids.
            if (TextUtils.isEmpty(mJson2TicketPriceInfo)) {
                Intent intent = new Intent(this, TicketExtiSingleActivity.class);
                intent.putExtra("id", mTicketPriceInfo.flightPriceApiId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, TicketExtiTwoActivity.class);
                intent.putExtra("id", mTicketPriceInfo.flightPriceApiId);
                intent.putExtra("id2", mTicketPriceInfo2.flightPriceApiId);
                startActivity(intent);
            }
        } else if (id == R.id.ticket_order_single_1_baby_explain) {
            // Works out the child price for the dialog. One leg passes its own price. Two legs
            // pass the sum only when both are non-zero, e.g. 300 and 250 give 550, while 300 and 0
            // give 0.
            double price = 0;
            if (TextUtils.isEmpty(mJson2TicketPriceInfo)) {
                price = mTicketPriceInfo.childSalePrice;
            } else if (!(mTicketPriceInfo.childSalePrice == 0 || mTicketPriceInfo2.childSalePrice == 0)) {
                price = mTicketPriceInfo.childSalePrice + mTicketPriceInfo2.childSalePrice;
            }
            DialogBabyTicket dialogBabyTicket = new DialogBabyTicket();
            Bundle bundle = new Bundle();
            bundle.putDouble("price", price);
            dialogBabyTicket.setArguments(bundle);
            dialogBabyTicket.show(this.getFragmentManager(), "DialogBabyTicket");
        } else if (id == R.id.ticket_order_single_1_add_contact || id == R.id.ticket_order_single_1_has_ticket_layout) {
            // Adding is refused when the label already reads zero remaining, or when passengers
            // already fill mAdultAmount (e.g. 3 seats and 3 passengers). It is also refused at
            // nine passengers, where the limit message is shown instead.
            if (TextUtils.equals(mHasTicket.getText().toString(), "乘机人 (剩余0张票)")) {
                Utils.toast(this, "当前库存不足，无法继续添加");
            } else if (mAdultAmount <= mAdapter.getCount()) {//库存不足
                Utils.toast(this, "当前库存不足，无法继续添加");
            } else if (mAdapter.getCount() >= 9) {
                Utils.toast(this, "已达到人数上限，如有需要请新增订单");
            } else {
                Intent intent = new Intent(this, TicketContactActivity.class);
                intent.putExtra("startDate", mDataTicket.dptFlightDetailVo.dptDate);
                intent.putExtra("num", mAdultAmount);
                // Children are offered only when every leg has a non-zero child price. A zero
                // child price is treated as no child tickets, the same rule that makeSure
                // enforces.
                intent.putExtra("isSupportChile", !(mTicketPriceInfo.childSalePrice == 0 || (mTicketPriceInfo2 != null && mTicketPriceInfo2.childSalePrice == 0)));
                // A two-leg order also passes the return date, and isCN then requires all four
                // airports to be in China. Otherwise only the go leg's airports count.
                if (!TextUtils.isEmpty(mJson2TicketPriceInfo) && mDataTicket2 != null && mDataTicket2.dptFlightDetailVo != null) {
                    intent.putExtra("startDate2", mDataTicket2.dptFlightDetailVo.dptDate);
                    intent.putExtra("isCN", isCn2());
                    LogUtils.d("isCN:" + isCn2());
                } else {
                    intent.putExtra("isCN", isCn1());
                    LogUtils.d("isCN:" + isCn1());
                }
                // The current list goes along as JSON; the picker's reply replaces the whole list.
                intent.putExtra("chooseJson", GsonUtils.getGson().toJson(mContacts));
                startActivityForResult(intent, RequestCode_ticket_contact_add);
            }
        } else if (id == R.id.ticket_order_single_1_sure) {
            makeSure();
        } else if (id == R.id.ticket_order_single_1_finish) {
            finish();
        } else if (id == R.id.ticket_order_single_1_checkbox || id == R.id.ticket_order_single_1_checkbox_2) {
            // Tapping the box or its label toggles the same checkbox.
            mCheckBox.setChecked(!mCheckBox.isChecked(), true);
        } else if (id == R.id.ticket_order_single_1_pact) {
            DialogMessage dialogMessage = new DialogMessage();
            Bundle bundle1 = new Bundle();
            bundle1.putString("title", "关于民航乘客携带锂电池及危险品乘机的限制性公告");
            bundle1.putString("content", getResources().getString(R.string.pack));
            dialogMessage.setArguments(bundle1);
            dialogMessage.show(this.getFragmentManager(), "DialogMessage");
        } else if (id == R.id.ticket_order_single_1_price_layout_btn) {
            // The back key also closes this panel; see onKeyDown.
            mPriceLayout.setVisibility(mPriceLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        } else if (id == R.id.ticket_order_single_1_contact_mobile_start) {
            AiyouUtils.setPhoneAndDis(this, mMobileDis, mContactMobile);
        }
    }

    private boolean isIgola1() {
        return TextUtils.equals(mTicketPriceInfo.source, "IGOLA");
    }

    private boolean isIgola2() {
        return TextUtils.equals(mTicketPriceInfo.source, "IGOLA") && TextUtils.equals(mTicketPriceInfo2.source, "IGOLA");
    }

    /**
     * True only when the go leg's departure and arrival airport nation codes are both "CN".
     */
    public boolean isCn1() {
        LogUtils.d("isCN:" + mDataTicket.dptFlightDetailVo.arrAirPortNationCode + "  mDataTicket.dptAirPortNationCode");
        return TextUtils.equals(mDataTicket.dptFlightDetailVo.arrAirPortNationCode, "CN") && TextUtils.equals(mDataTicket.dptFlightDetailVo.dptAirPortNationCode, "CN");
    }

    /**
     * Adds the same test for the return leg, so it needs mDataTicket2.
     */
    public boolean isCn2() {
        return isCn1() && TextUtils.equals(mDataTicket2.dptFlightDetailVo.arrAirPortNationCode, "CN") && TextUtils.equals(mDataTicket2.dptFlightDetailVo.dptAirPortNationCode, "CN");
    }

    /**
     * 下单
     */
    private void makeSure() {
        // The checks run in this order, and the first failure shows its message and stops:
        // passengers exist, no mobiles are shared, the contact name is given, then the prefix, the
        // mobile, the mobile's validity and the ticked agreement. The email comes last; it may be
        // empty but must be valid if given.
        if (mContacts.size() == 0) {
            Utils.toast(this, "请填写乘机人");
        } else if (isEqualsContactMobile()) {
            // isEqualsContactMobile has already shown the message
        } else if (TextUtils.isEmpty(mContactName.getText().toString()) || TextUtils.isEmpty(mContactName_0.getText().toString())) {
            Utils.toast(this, "请填写联系人");
        } else if (TextUtils.isEmpty(mMobileDis.getText().toString())) {
            Utils.toast(this, "请填写手机号码前缀");
        } else if (TextUtils.isEmpty(mContactMobile.getText().toString())) {
            Utils.toast(this, "请填写手机号码");
        } else if (!Utils.checkMobile(mMobileDis.getText().toString(), mContactMobile.getText().toString())) {
            Utils.toast(this, "手机号码错误");
        } else if (!mCheckBox.isChecked()) {
            Utils.toast(this, "请同意乘机须知");
        } else {
            String email = mContactEmail.getText().toString();
            if (TextUtils.isEmpty(email) || Utils.checkEmail(email)) {
                // Counting also rejects infants (婴儿) outright, ending the submission at the first
                // one found.
                int man = 0, child = 0;
                for (int i = 0; i < mContacts.size(); i++) {
                    TicketContactInfo tci = mContacts.get(i);
                    if (TextUtils.equals(tci.typeAge, "儿童")) {
                        child++;
                    }
                    if (TextUtils.equals(tci.typeAge, "成人")) {
                        man++;
                    }
                    if (TextUtils.equals(tci.typeAge, "婴儿")) {
                        Utils.toast(this, "不支持婴儿购票");
                        return;
                    }
                }
                // Children are refused if any leg has a zero child price.
                if ((mTicketPriceInfo.childSalePrice == 0 || (mTicketPriceInfo2 != null && mTicketPriceInfo2.childSalePrice == 0)) && child > 0) {
                    Utils.toast(this, "不支持儿童票");
                    return;
                }
                // At most two children are allowed per adult. 1 adult with 2 children passes; 1
                // adult with 3 fails (2 < 3). The zero-adult case gets the same message.
                if (man == 0 && child > 0) {
                    Utils.toast(this, "儿童须在成人陪同下登机，一位成人最多带2名儿童登机");
                    return;
                }
                if (man * 2 < child) {
                    Utils.toast(this, "儿童须在成人陪同下登机，一位成人最多带2名儿童登机");
                    return;
                }

                mOrderLinkManList = new OrderLinkManList();
                mOrderLinkManList.email = email;
                mOrderLinkManList.globalCode = mMobileDis.getText().toString();
                // ContentUrl.mobile takes precedence. The typed mobile, trimmed, is used only when
                // that value is empty.
                mOrderLinkManList.mobile = ContentUrl.mobile;
                if (TextUtils.isEmpty(mOrderLinkManList.mobile)) {
                    mOrderLinkManList.mobile = mContactMobile.getText().toString().trim();
                }
                // The full name joins surname and given name with no separator.
                mOrderLinkManList.linkmanName = mContactName_0.getText().toString() + mContactName.getText().toString();
                mOrderLinkManList.familyName = mContactName_0.getText().toString();
                mOrderLinkManList.gevenName = mContactName.getText().toString();
                // Decided here, just before submitting, from whether return price JSON exists.
                isBack = !TextUtils.isEmpty(mJson2TicketPriceInfo);

                // This dialog is closed by makeOrder's reply callbacks, or by its early returns on
                // an ID-card problem.
                mLoadingDialogRios.setTitle("提交订单...");
                mLoadingDialogRios.show();
                makeOrder();
            } else {
                Utils.toast(this, "邮箱格式不对!可以不用填写");
            }


        }
    }

    /**
     * Returns true, after a toast naming the people involved, when passengers share a mobile in a
     * way that is not allowed: two or more children or infants on one number, or two or more
     * adults on one number. One adult and one child may share, e.g. an adult and a child on the
     * same number pass, but two adults fail. Passengers without a mobile are skipped.
     */
    private boolean isEqualsContactMobile() {
        LogUtils.d("mContacts:", mContacts);
        Map<String, TicketContact> mobiles = new HashMap<>();
        for (int i = 0; i < mContacts.size(); i++) {
            TicketContactInfo ticketContactInfo = mContacts.get(i);
            if (!TextUtils.isEmpty(ticketContactInfo.mobile)) {
                if (!mobiles.containsKey(ticketContactInfo.mobile)) {
                    // A group is created only for a passenger with a non-empty age type; later
                    // passengers with the same number join that group.
                    if (!TextUtils.isEmpty(ticketContactInfo.typeAge)) {
                        TicketContact ticketContact = new TicketContact();
                        // Infants and children go into the same baby list, so they count together
                        // against the one-per-number limit.
                        if (TextUtils.equals(ticketContactInfo.typeAge, "婴儿")) {
                            if (ticketContact.baby == null) {
                                ticketContact.baby = new ArrayList<>();
                            }
                            ticketContact.baby.add(ticketContactInfo);
                        } else if (TextUtils.equals(ticketContactInfo.typeAge, "儿童")) {
                            if (ticketContact.baby == null) {
                                ticketContact.baby = new ArrayList<>();
                            }
                            ticketContact.baby.add(ticketContactInfo);
                        } else if (TextUtils.equals(ticketContactInfo.typeAge, "成人")) {
                            if (ticketContact.adult == null) {
                                ticketContact.adult = new ArrayList<>();
                            }
                            ticketContact.adult.add(ticketContactInfo);
                        }
                        mobiles.put(ticketContactInfo.mobile, ticketContact);
                    }
                } else {
                    TicketContact ticketContact = mobiles.get(ticketContactInfo.mobile);
                    if (ticketContact != null) {
                        if (TextUtils.equals(ticketContactInfo.typeAge, "婴儿")) {
                            if (ticketContact.baby == null) {
                                ticketContact.baby = new ArrayList<>();
                            }
                            ticketContact.baby.add(ticketContactInfo);
                        } else if (TextUtils.equals(ticketContactInfo.typeAge, "儿童")) {
                            if (ticketContact.baby == null) {
                                ticketContact.baby = new ArrayList<>();
                            }
                            ticketContact.baby.add(ticketContactInfo);
                        } else if (TextUtils.equals(ticketContactInfo.typeAge, "成人")) {
                            if (ticketContact.adult == null) {
                                ticketContact.adult = new ArrayList<>();
                            }
                            ticketContact.adult.add(ticketContactInfo);
                        }
                    }
                }
            }
        }
        // HashMap order is unspecified, so when several numbers conflict, which one gets reported
        // is not fixed. Only one message is shown.
        for (String mobile : mobiles.keySet()) {
            TicketContact ticketContact = mobiles.get(mobile);
            if (ticketContact == null) continue;
            if (ticketContact.baby != null && ticketContact.baby.size() > 1) {
                StringBuffer stringBuffer = new StringBuffer();
                for (TicketContactInfo ticketContactInfo : ticketContact.baby) {
                    stringBuffer.append(ticketContactInfo.name0 + ticketContactInfo.name1);
                    stringBuffer.append("、");
                }
                // The trailing 、 separator is cut off before the names are shown.
                Utils.toast(TicketOrderSingle1Activity.this, stringBuffer.toString().substring(0, stringBuffer.length() - 1) + "不能使用同一个手机号，一个成人最多只能与一个儿童使用同一个手机号码，请您输入其他手机号。");
                return true;
            } else if (ticketContact.adult != null && ticketContact.adult.size() > 1) {
                StringBuffer stringBuffer = new StringBuffer();
                for (TicketContactInfo ticketContactInfo : ticketContact.adult) {
                    stringBuffer.append(ticketContactInfo.name0 + ticketContactInfo.name1);
                    stringBuffer.append("、");
                }
                Utils.toast(TicketOrderSingle1Activity.this, stringBuffer.toString().substring(0, stringBuffer.length() - 1) + "不能使用同一个手机号，请您输入其他手机号。");
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the passengers who share one mobile, split into children with infants, and adults.
     */
    class TicketContact {
        public ArrayList<TicketContactInfo> baby, adult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode_ticket_contact_add) {
                // Add reply: the JSON list replaces mContacts only when it parses to a non-empty
                // list. The prices and the seat label are then refreshed.
                String json = data.getStringExtra("json");
                LogUtils.d("onActivityResult:TicketContactInfo:" + json);
                ArrayList<TicketContactInfo> list = GsonUtils.fromJson(json, new TypeToken<ArrayList<TicketContactInfo>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    mContacts.clear();
                    mContacts.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    setPrice();
                    updateNum();
                }
            } else if (requestCode == RequestCode_ticket_contact_edit) {
                String json = data.getStringExtra("json");
                LogUtils.d("onActivityResult:TicketContactInfo:" + json);
                // Edit reply: a single traveller record is converted into a TicketContactInfo.
                VoComTraveller vo = GsonUtils.fromJson(json, VoComTraveller.class);
                TicketContactInfo tci = new TicketContactInfo();
                // A null recId becomes 0.
                tci.retId = vo.recId == null ? 0 : vo.recId;
                tci.type = RequestCode_ticket_contact_edit_id_type;
                // Without a birthday, one is taken from the first document with type id 1: a code
                // whose 7th to 14th characters read 19900307 gives "1990-03-07" (a 15-character code
                // holds yyMMdd there and gets "19" first). A code too short throws, the exception is
                // dropped, and the birthday keeps its earlier value.
                if (TextUtils.isEmpty(vo.birthday)) {
                    String chinaId = null;
                    if (vo.identifyList != null) {
                        for (int i = 0; i < vo.identifyList.size(); i++) {
                            VoComTravellerIdentify voComTravellerIdentify = vo.identifyList.get(i);
                            if (voComTravellerIdentify.getIdentifyTypeId() == 1 && !TextUtils.isEmpty(voComTravellerIdentify.identifyCode)) {
                                chinaId = voComTravellerIdentify.identifyCode;
                                break;
                            }
                        }
                    }
                    try {
                        if (!TextUtils.isEmpty(chinaId) && chinaId.length() == 15) {
                            chinaId = chinaId.substring(0, 6) + "19" + chinaId.substring(6);
                        }
                        vo.birthday = TextUtils.isEmpty(chinaId) ? "" : chinaId.substring(6, 10) + "-" + chinaId.substring(10, 12) + "-" + chinaId.substring(12, 14);
                    } catch (Exception e) {

                    }

                }
                // The age type is worked out against the go departure date, and for two legs again
                // against the return date. A one-leg order copies it.
                tci.typeAge = Utils.getAgeType(vo.birthday, mDataTicket.dptFlightDetailVo.dptDate, 12);
                tci.typeAgeBack = TextUtils.isEmpty(mJson2TicketPriceInfo) ? tci.typeAge : Utils.getAgeType(vo.birthday, mDataTicket2.dptFlightDetailVo.dptDate, 12);
                tci.birthday = vo.birthday;
                tci.sex = vo.sex;
                tci.mobile = vo.mobile;
                tci.globalCode = vo.areaCode;
                tci.nationality = vo.nationalityCode;
                if (vo.identifyList != null) {
                    for (int i = 0; i < vo.identifyList.size(); i++) {
                        VoComTravellerIdentify identify = vo.identifyList.get(i);
                        // Uses the first document whose type name equals the stored type and whose
                        // code is non-empty. Type ids 1 and 3 take the Chinese surname and name;
                        // other types take the English ones. Null names become empty.
                        if (TextUtils.equals(identify.identifyTypeName, tci.type)) {
                            tci.typeNumber = identify.identifyCode;
                            tci.certExpireTime = identify.identifyEffectiveDate;
                            tci.certIssueCity = identify.identifyPlaceCode;
                            // The issue city and the issue place are both set from
                            // identifyPlaceCode.
                            tci.certIssuePlace = identify.identifyPlaceCode;
                            if (!TextUtils.isEmpty(tci.typeNumber)) {
                                int id = identify.getIdentifyTypeId();
                                if (id == 1 || id == 3) {
                                    tci.name0 = vo.cnSurname == null ? "" : vo.cnSurname;
                                    tci.name1 = vo.cnName == null ? "" : vo.cnName;
                                } else {
                                    tci.name0 = vo.enSurname == null ? "" : vo.enSurname;
                                    tci.name1 = vo.enName == null ? "" : vo.enName;
                                }
                                // The edited passenger replaces the entry at the stored position,
                                // which keeps the list order, and the prices are recomputed.
                                mContacts.remove(RequestCode_ticket_contact_edit_position);
                                mContacts.add(RequestCode_ticket_contact_edit_position, tci);
                                mAdapter.notifyDataSetChanged();
                                setPrice();
                                return;
                            }
                        }
                    }
                }
                // Reached when no document matched; the list stays unchanged.
                Utils.toast(this, (tci.type == null ? "证件号" : tci.type) + "不能为空");
            }

        }
    }


    /**
     * Builds the order from both legs' price ids, one customer per passenger and the contact, then
     * posts it with saveAirOrder. Relies on makeSure having set isBack and mOrderLinkManList just
     * before.
     */
    private void makeOrder() {
        OrderInfo orderInfo = new OrderInfo();
        if (isBack) {
            orderInfo.backPriceId = mTicketPriceInfo2.flightPriceApiId;
        }
        orderInfo.priceId = mTicketPriceInfo.flightPriceApiId;
        orderInfo.customerList = new ArrayList<>();
        for (int i = 0; i < mContacts.size(); i++) {
            TicketContactInfo tci = mContacts.get(i);
            OrderCustomer orderCustomer = new OrderCustomer();
            orderCustomer.certNo = tci.typeNumber;
            // Maps the Chinese document names to server codes, e.g. 身份证 to ID_CARD and 护照 to
            // PASSPORT. Any unlisted name yields an empty code.
            orderCustomer.certType = TextUtils.equals(tci.type, "身份证") ? "ID_CARD" : TextUtils.equals(tci.type, "护照") ? "PASSPORT" : TextUtils.equals(tci.type, "台湾通行证") ? "PERMIT" : TextUtils.equals(tci.type, "台胞证") ? "TAIWAN" : TextUtils.equals(tci.type, "军官证") ? "OFFICER" : TextUtils.equals(tci.type, "其他") ? "ORTHER" : TextUtils.equals(tci.type, "士兵证") ? "SOLDIER" : "";
            orderCustomer.customerName = tci.name0 + tci.name1;
            orderCustomer.familyName = tci.name0;
            orderCustomer.gevenName = tci.name1;
            // For an ID card, sex and birthday come from the number through Utils, ignoring the
            // stored values.
            if (TextUtils.equals(orderCustomer.certType, "ID_CARD")) {
                orderCustomer.sex = Utils.checkIdCardIsMan(orderCustomer.certNo) ? "MALE" : "FEMALE";
                try {
                    String info = Utils.checkIdCard(orderCustomer.certNo);
                    // A non-empty message from checkIdCard aborts the whole order, not just this
                    // passenger, and closes the loading dialog. An exception from these checks
                    // aborts it too, with a failure message.
                    if (!TextUtils.isEmpty(info)) {
                        Utils.toast(this, info);
                        mLoadingDialogRios.dismiss();
                        return;
                    }
                    orderCustomer.birthday = Utils.checkIdCardBirthday(orderCustomer.certNo);
                } catch (Exception e) {
                    e.printStackTrace();
                    mLoadingDialogRios.dismiss();
                    Utils.toast(this, "保存失败，请稍后再试！");
                    return;
                }
            } else {
                // Otherwise only the exact text "Male" gives MALE; anything else, null included,
                // gives FEMALE.
                orderCustomer.sex = TextUtils.equals(tci.sex, "Male") ? "MALE" : "FEMALE";
                orderCustomer.birthday = tci.birthday;
            }
            // Any age type that is neither adult nor child is sent as BABY.
            orderCustomer.customerType = TextUtils.equals(tci.typeAge, "成人") ? "ADULT" : TextUtils.equals(tci.typeAge, "儿童") ? "CHILD" : "BABY";
            orderCustomer.certIssueCity = tci.certIssueCity;
            orderCustomer.certIssueDate = tci.certIssueDate;
            orderCustomer.certExpireTime = tci.certExpireTime;
            orderCustomer.nationality = tci.nationality;
            orderCustomer.certIssuePlace = tci.certIssuePlace;
            orderCustomer.mobile = tci.mobile;
            orderCustomer.globalCode = tci.globalCode;
            orderInfo.customerList.add(orderCustomer);
        }
        orderInfo.linkManList = new ArrayList<>();
        orderInfo.linkManList.add(mOrderLinkManList);
        // The order carries the sale prices. The return prices are 0 for a one-leg order.
        orderInfo.adultPrice = mTicketPriceInfo.adultSalePrice;
        orderInfo.childPrice = mTicketPriceInfo.childSalePrice;
        orderInfo.backAdultPrice = mTicketPriceInfo2 == null ? 0 : mTicketPriceInfo2.adultSalePrice;
        orderInfo.backChildPrice = mTicketPriceInfo2 == null ? 0 : mTicketPriceInfo2.childSalePrice;
        String json = GsonUtils.getGson().toJson(orderInfo);
        LogUtils.d("saveAirOrder:" + json);
        // The reply to this single request decides the next screen.
        TicketToNet.getInstance().saveAirOrder(this, 0, json, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("saveAirOrder:result:" + json);
                if (json != null) {
                    JSONObject jsonObject = new JSONObject(json);
                    String retcode = jsonObject.optString("retcode");
                    JSONObject data = jsonObject.optJSONObject("data");
                    // Success needs retcode "0", a data object, resultCode 1 and a non-zero
                    // orderId. The order screen is then loaded by class name through reflection
                    // and given the id as text plus orderType 5. If the class cannot be found, the
                    // stack trace is printed and this screen stays open.
                    if (TextUtils.equals(retcode, "0") && data != null) {
                        int resultCode = data.optInt("resultCode");
                        if (resultCode == 1) {
                            int orderId = data.optInt("orderId");
                            if (orderId != 0) {
                                try {
                                    String className = "com.pelvobex.cn.ui.activity.OrderInfoActivity";
                                    Class clazz = Class.forName(className);
                                    Intent intent = new Intent(TicketOrderSingle1Activity.this, clazz);
                                    intent.putExtra("orderId", orderId + "");
                                    intent.putExtra("orderType", 5);
                                    startActivity(intent);
                                    // Every TicketOrderSingle2Activity in that static list is
                                    // finished, and the list is cleared before this screen closes.
                                    if (TicketOrderSingle2Activity.mActivities != null) {
                                        for (int i = 0; i < TicketOrderSingle2Activity.mActivities.size(); i++) {
                                            TicketOrderSingle2Activity.mActivities.get(i).finish();
                                        }
                                        TicketOrderSingle2Activity.mActivities.clear();
                                    }

                                    finish();
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {//提交失败

                            // Only the first check result is shown. Once the dialog is confirmed,
                            // boCode chooses the action: -100 to -103, -105 and -106 close this
                            // screen and post refresh notices; -104 just closes; -107 to -110
                            // re-fetch prices and reset passengers; -111 re-fetches without
                            // resetting. Other codes do nothing more.
                            JSONArray checkResultList = data.optJSONArray("checkResultList");
                            if (checkResultList != null && checkResultList.length() > 0) {
                                JSONObject jsonObject1 = checkResultList.optJSONObject(0);
                                if (jsonObject1 != null) {
                                    String resultMsg = jsonObject1.optString("resultMsg");
                                    final String boCode = jsonObject1.optString("boCode");
                                    Utils.dailog(TicketOrderSingle1Activity.this, "提示", TextUtils.isEmpty(resultMsg) ? "保存失败，请稍后再试！" : resultMsg, new DialogSure.CallBack() {
                                        @Override
                                        public void success() {
                                            if (TextUtils.equals(boCode, "-100") || TextUtils.equals(boCode, "-101") || TextUtils.equals(boCode, "-102") || TextUtils.equals(boCode, "-103") || TextUtils.equals(boCode, "-105") || TextUtils.equals(boCode, "-106")) {
                                                gotoBackBackBackAndRefresh();
                                            } else if (TextUtils.equals(boCode, "-104")) {
                                                gotoBack();
                                            } else if (TextUtils.equals(boCode, "-107") || TextUtils.equals(boCode, "-108") || TextUtils.equals(boCode, "-109") || TextUtils.equals(boCode, "-110")) {
                                                gotoBackAndRefresh();
                                            } else if (TextUtils.equals(boCode, "-111")) {
                                                reSetData(false);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        // Any other reply shows retmsg in a dialog when it is present.
                        String retmsg = jsonObject.optString("retmsg");
                        if (!TextUtils.isEmpty(retmsg)) {
                            Utils.dailog(TicketOrderSingle1Activity.this, "提示", retmsg);
                        }
                    }
                }
                // The submit dialog closes after each parsed reply, whether or not another dialog
                // was opened.
                mLoadingDialogRios.dismiss();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoadingDialogRios.dismiss();
                Utils.toast(TicketOrderSingle1Activity.this, "保存失败，请稍后再试！");
            }
        });
    }

    /**
     * Posts EventBusAirRefresh with isFinish set, then EventBusAirportRefresh and
     * EventBusSingle1Finish, and then closes. The last notice also reaches this activity's own
     * onEvent, since it is still registered.
     */
    private void gotoBackBackBackAndRefresh() {
        EventBusAirRefresh ar = new EventBusAirRefresh();
        ar.isFinish = true;
        EventBus.getDefault().post(ar);
        EventBus.getDefault().post(new EventBusAirportRefresh());
        EventBus.getDefault().post(new EventBusSingle1Finish());
        finish();
    }

    private void gotoBack() {
        finish();
    }

    /**
     * Re-fetches prices and, through refreshAdultAmount, clears the passengers.
     */
    private void gotoBackAndRefresh() {
        reSetData(true);
    }

    /**
     * Re-fetches the price list for the go leg's flight line and replaces mTicketPriceInfo with
     * the entry that has the same flightPriceApiId; if none matches, the old one stays. It then
     * chains into getFlightPriceList2 with the dialog still open, so both legs are refreshed one
     * after the other. It needs a line id of at least 1 and an existing price.
     */
    private void reSetData(final boolean refreshAdultAmount) {
        if (mDataTicket == null || mDataTicket.dptFlightLineApiId < 1 || mTicketPriceInfo == null) {
            Utils.toast(TicketOrderSingle1Activity.this, "获取数据失败，请重新搜索");
        } else {
            mLoadingDialogRios.setTitle("价格变化,正在查询去程");
            mLoadingDialogRios.show();
            TicketToNet.getInstance().getFlightPriceList(TicketOrderSingle1Activity.this, 0, mDataTicket.dptFlightLineApiId, -1, new HttpListener<String>() {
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
                                if (ticketPriceInfo.flightPriceApiId == mTicketPriceInfo.flightPriceApiId) {//更新
                                    mTicketPriceInfo = ticketPriceInfo;
                                    // Seats become the smaller of the new go count and the return
                                    // leg's current count, or the go count alone for one leg.
                                    mAdultAmount = mTicketPriceInfo2 == null || mTicketPriceInfo.adultAmount < mTicketPriceInfo2.adultAmount ? mTicketPriceInfo.adultAmount : mTicketPriceInfo2.adultAmount;
                                    break;
                                }
                            }
                            // Called even when no entry matched.
                            getFlightPriceList2(refreshAdultAmount);
                        } else {
                            mLoadingDialogRios.dismiss();
                        }
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    mLoadingDialogRios.dismiss();
                    Utils.toast(TicketOrderSingle1Activity.this, "保存失败，请稍后再试！");
                }
            });
        }


    }

    /**
     * For one leg, or incomplete return data, it reprices, closes the dialog and sends the seat
     * update if asked. Otherwise it fetches the return line's price list, replaces
     * mTicketPriceInfo2 with the matching entry and takes the smaller seat count.
     */
    private void getFlightPriceList2(final boolean refreshAdultAmount) {
        if (mDataTicket2 == null || mDataTicket2.dptFlightLineApiId < 1 || mTicketPriceInfo2 == null) {
            setPrice();
            mLoadingDialogRios.dismiss();
            if (refreshAdultAmount) {
                refreshAdultAmount();
            }
        } else {
            // The dialog is still showing from reSetData; only its title changes.
            mLoadingDialogRios.setTitle("价格变化,正在查询返程");
            TicketToNet.getInstance().getFlightPriceList(TicketOrderSingle1Activity.this, 0, mDataTicket2.dptFlightLineApiId, -1, new HttpListener<String>() {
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
                                if (ticketPriceInfo.flightPriceApiId == mTicketPriceInfo2.flightPriceApiId) {//更新
                                    mTicketPriceInfo2 = ticketPriceInfo;
                                    mAdultAmount2 = mTicketPriceInfo2.adultAmount;
                                    // For example, 5 seats on the go leg and 3 on the return leg
                                    // give 3.
                                    mAdultAmount = mTicketPriceInfo.adultAmount < mAdultAmount2 ? mTicketPriceInfo.adultAmount : mAdultAmount2;
                                    // The seat update is sent only when a matching return price
                                    // was found.
                                    if (refreshAdultAmount) refreshAdultAmount();
                                    break;
                                }
                            }
                            // Prices are recomputed from whichever price objects are now held.
                            setPrice();
                        }
                        mLoadingDialogRios.dismiss();

                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    mLoadingDialogRios.dismiss();
                    Utils.toast(TicketOrderSingle1Activity.this, "保存失败，请稍后再试！");
                }
            });
        }


    }

    /**
     * Posts EventBusUpdate, which onEvent in this activity handles by relabelling the remaining
     * seats and clearing every chosen passenger. With two legs, it sends the smaller of the two
     * counts.
     */
    private void refreshAdultAmount() {
        // This condition matches the one in getFlightPriceList2, so a return leg counts only with
        // flight data, a line id of at least 1 and a price.
        if (mDataTicket2 == null || mDataTicket2.dptFlightLineApiId < 1 || mTicketPriceInfo2 == null) {
            EventBusUpdate eventBusUpdate = new EventBusUpdate();
            eventBusUpdate.adultAmount = mAdultAmount;
            EventBus.getDefault().post(eventBusUpdate);
        } else {
            EventBusUpdate eventBusUpdate = new EventBusUpdate();
            eventBusUpdate.adultAmount = mAdultAmount < mAdultAmount2 ? mAdultAmount : mAdultAmount2;
            EventBus.getDefault().post(eventBusUpdate);
        }
    }

}
