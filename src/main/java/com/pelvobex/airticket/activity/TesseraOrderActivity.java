/*
 * Collects and submits an order for one ticket whose details arrive as JSON in the launching
 * intent. The ticket's realName flag picks one of two modes. Without realName, the user steps a
 * ticket count and fills in one pickup-contact form. With realName, the count equals a traveller
 * list that is edited in contact screens opened through startActivityForResult. The header,
 * optional form, traveller list and footer are stacked in mScrollLayout, and later code finds the
 * form at child index 1. The travel date, show time and unit price are held in fields updated by
 * callbacks; sureOrder checks them, builds the request with getTesseraOrder and posts it with
 * saveTicketOrder.
 */
package com.pelvobex.airticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.airticket.R;
import com.pelvobex.airticket.adapter.TesseraOrderAdapter;
import com.pelvobex.airticket.bean.tessera.TesseraContactInfo;
import com.pelvobex.airticket.bean.tessera.TessraOrderInfo;
import com.pelvobex.airticket.bean.tessera.TheaterData;
import com.pelvobex.airticket.bean.tessera.TheaterInfo;
import com.pelvobex.airticket.bean.tessera.VoComTraveller;
import com.pelvobex.airticket.bean.tessera.VoComTravellerIdentify;
import com.pelvobex.airticket.bean.tessera.VoTicketInfo;
import com.pelvobex.airticket.http.TicketToNet;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogChooseWheelHint;
import com.yolanda.nohttp.rest.Response;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All clicks registered in initView and initHeader go to the single onClick below, which
 * dispatches by view id.
 */
public class TesseraOrderActivity extends Activity implements View.OnClickListener {

    /**
     * Static, so it outlives any one instance. After a successful order, sureOrder finishes every
     * activity held here and then empties the list, so screens registered in it close together
     * with this one.
     */
    public static ArrayList<Activity> mActivitieList = new ArrayList<>(); // 伸缩ArrayList

    private ListView mListView;
    private TesseraOrderAdapter mAdapter;
    /**
     * Travellers for realName orders. The adapter shows this same list object, so it is changed in
     * place and then notifyDataSetChanged is called; it is never reassigned.
     */
    private List<VoComTraveller> mDataList;

    /**
     * Request codes for startActivityForResult. onActivityResult uses them to tell apart the date,
     * pickup-contact, traveller-list and single-traveller-edit results, so each must stay
     * distinct.
     */
    private static final int RequestCode_date = 15480;
    private static final int requestCode_QuPiao = 10221;
    private static final int requestCode_ChuYou = 10222;
    private static final int requestCode_ChuYou_Edit = 10223;
    private LinearLayout mDateLayout;// 日期布局
    private ImageView mAdd;
    private TextView mNumDetail, mDateText, mName, mPrice, mNumberTitle;
    /**
     * Holds the ticket count as text. setPrice, the TextWatcher and the stepper all read it with
     * Integer.parseInt, so it must always contain a plain integer.
     */
    public TextView mNumber;// 数量
    private ImageView mLow;
    private TextView mPriceDetail, mPriceAll;// 详细价格
    private LinearLayout mPriceDetailLayout;// 详细价格布局
    private EditText mQupiaoName, mQupiaoMobile, mQupiaoID;
    private int mTicketId;
    /**
     * mPriceDouble is the unit price every total is computed from. It starts as tcAmountPrice and
     * is replaced by a nonzero price from the calendar screen or from a server price-change reply.
     * mPriceTessera only holds the calendar's raw price.
     */
    private double mPriceTessera, mPriceDouble;// 价格
    private VoTicketInfo mVoTicketInfo;
    private LoadingDialogRios mLoading;
    private LinearLayout mScrollLayout;

    /**
     * The month is stored one-based (1 to 12). Calendar calls subtract one, and the date strings
     * sent to the server use it as is.
     */
    private int mYearStart, mMonthStart, mDayStart;// 出游日期
    private String mDateString;

    private View mListLayout, mAddUser;
    public boolean mNeedIdCard;// 购买门票是否需要身份证信息

    private LinearLayout vShowTimesLayout;
    private TextView vShowTimesText;
    private View vShowTimesLayoutLine;
    /**
     * Set by checkDate when the server offers nothing for the date; sureOrder refuses to submit
     * while it is true.
     */
    private boolean isNoTicket = false; // 用于判断该出行日期是否无门票
    private List<TheaterInfo> mTheaterList;
    /**
     * Index into mTheaterList chosen in the show-time dialog. -1 means nothing has been chosen
     * yet, and a new date resets it.
     */
    private int mTheaterPosition = -1;

    /**
     * Passed to the show-time dialog as netState so it can tell an answered query from a failed
     * one.
     */
    private int state_net_pass = 1;
    private int state_net_error = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tessera_activity_order);

        // initView must run first, because initIntent writes into the views it finds. initIntent
        // also inserts the pickup form at index 1 only after the list layout is already there.
        initView();
        initIntent();
    }

    /**
     * Prefills the pickup form with the signed-in user's name and mobile, and is skipped when
     * ChatActivity.userId is empty. It is only called for tickets needing neither real names nor
     * an ID card, where child 1 of mScrollLayout is that form.
     */
    private void initData() {
        if (!TextUtils.isEmpty(ChatActivity.userId)) {
            RongGroupMessage.getInstance().getUeserDetail(this, 0, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    LogUtils.d("getUeserDetail:" + response.get());
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(response.get());
                    String name = jsonObject.optString("name");
                    String mobile = jsonObject.optString("mobile");

                    // optString yields the text "null" for a JSON null, so that text is blanked
                    // rather than shown.
                    if (TextUtils.equals(name, "null")) {
                        name = "";
                    }

                    if (TextUtils.equals(mobile, "null")) {
                        mobile = "";
                    }

                    if (mScrollLayout != null && mScrollLayout.getChildCount() > 1) {
                        View child = mScrollLayout.getChildAt(1);
                        EditText phone = (EditText) child.findViewById(R.id.tessera_order_item_phone);
                        EditText fullName = (EditText) child.findViewById(R.id.tessera_order_item_name);
                        if (phone != null && fullName != null) {
                            // A name equal to the mobile is treated as no real name and left
                            // empty, so the user has to type one.
                            if (TextUtils.isEmpty(name) || TextUtils.equals(name, mobile)) {
                                name = "";
                            }
                            fullName.setText(name);
                            if (TextUtils.isEmpty(mobile)) {
                                mobile = "";
                            }
                            phone.setText(mobile);
                        }
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                }
            }, ChatActivity.userId);
        }
    }

    /**
     * If the ticket JSON cannot be parsed, a toast is shown and the screen closes. Otherwise the
     * order of calls matters: mNumber is given a number before setPrice parses it, and the pickup
     * form is added only for non-realName tickets.
     */
    private void initIntent() {
        Intent intent = getIntent();
        String json = intent.getStringExtra("json");
        LogUtils.d("VoTicketInfo:" + json);
        mVoTicketInfo = GsonUtils.fromJson(json, VoTicketInfo.class);
        if (mVoTicketInfo == null) {
            Utils.toast(TesseraOrderActivity.this, "获取数据错误！");
            finish();
        } else {
            setScreeningView();
            mTicketId = mVoTicketInfo.ticketId;
            mName.setText(mVoTicketInfo.sceneryName);

            mPriceDouble = mVoTicketInfo.tcAmountPrice.doubleValue();
            // A non-realName order starts at the minimum sale quantity. A realName order starts at
            // 0 and grows only as travellers are picked.
            if (!mVoTicketInfo.realName) {
                addQuPiaoView();
                mNumber.setText(mVoTicketInfo.minSaleQty + "");
            } else {
                mNumber.setText("0");
            }
            setPrice();

            // A preset date is expected as three hyphen-separated integers: year, one-based month
            // and day. When present, it is shown, the date row's click listener is removed so the
            // date cannot be changed, and availability is checked at once. A string that does not
            // split into three parts is ignored.
            String date = intent.getStringExtra("date");
            if (!TextUtils.isEmpty(date)) {
                String[] split = date.split("-");
                if (split.length == 3) {
                    mYearStart = Integer.parseInt(split[0]);
                    mMonthStart = Integer.parseInt(split[1]);
                    mDayStart = Integer.parseInt(split[2]);

                    Calendar calendar = Calendar.getInstance();
                    // Calendar months are zero-based, so a month of 3 in the string is passed as 2
                    // to get the right weekday.
                    calendar.set(mYearStart, mMonthStart - 1, mDayStart);
                    int weekStart = calendar.get(Calendar.DAY_OF_WEEK);
                    mDateText.setText(mYearStart + "年" + mMonthStart + "月" + mDayStart + "日 (周" + Utils.getWeek(weekStart) + ")");
                    mDateText.setTextColor(ContextCompat.getColor(TesseraOrderActivity.this, R.color.gray));
                    mDateLayout.setOnClickListener(null);

                    checkDate(Utils.getSimpleDate(mYearStart, mMonthStart - 1, mDayStart));
                }
            }

            // The stepper controls show only for non-realName tickets, and the add-traveller row
            // only for realName tickets.
            mLow.setVisibility(mVoTicketInfo.realName ? View.GONE : View.VISIBLE);
            mAdd.setVisibility(mVoTicketInfo.realName ? View.GONE : View.VISIBLE);
            mNumber.setVisibility(mVoTicketInfo.realName ? View.GONE : View.VISIBLE);
            mAddUser.setVisibility(mVoTicketInfo.realName ? View.VISIBLE : View.GONE);

            mNeedIdCard = mVoTicketInfo.needIdCard;
            if (!(mVoTicketInfo.realName || mVoTicketInfo.needIdCard)) {
                initData();
            }
        }

    }

    /**
     * The show-time row and its divider appear only for screening tickets.
     */
    private void setScreeningView() {
        vShowTimesLayout.setVisibility(isScreening() ? View.VISIBLE : View.GONE);
        vShowTimesLayoutLine.setVisibility(isScreening() ? View.VISIBLE : View.GONE);
    }

    /**
     * Redisplays the unit price and the total from mPriceDouble and the current count. In realName
     * mode it also updates the count title and hides the traveller list while it is empty.
     */
    public void setPrice() {
        int num = Integer.parseInt(mNumber.getText().toString());

        mPrice.setText(mPriceDouble + "");
        mPriceAll.setText("¥" + getTotalPrice(num));
        mPriceDetail.setText("¥" + mPriceDouble);

        if (mVoTicketInfo.realName) {
            mNumberTitle.setText("购票数量(已添加 " + num + " 张)");
            mListLayout.setVisibility(num == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Returns false while no ticket has been parsed, so callers need no null check.
     */
    public boolean isScreening() {
        return mVoTicketInfo != null && mVoTicketInfo.screening;
    }

    /**
     * Multiplies through BigDecimal.valueOf, which uses the double's shortest decimal form. A unit
     * price of 0.1 times 3 gives "0.3" rather than 0.30000000000000004, and 120.5 times 2 gives
     * "241.0". toPlainString keeps exponent notation out of the label.
     */
    private String getTotalPrice(int num) {
        return BigDecimal.valueOf(mPriceDouble).multiply(BigDecimal.valueOf(num)).toPlainString();
    }

    /**
     * Asks the server for this ticket's price calendar on aDate, and is skipped while mTicketId is
     * 0. isNoTicket is set, with a toast, when the reply's data has no list, an empty list, or a
     * first entry whose tcAmount is exactly 0. A missing tcAmount reads as NaN, which is not equal
     * to 0, so it does not block. Failures and empty replies leave the flag unchanged.
     */
    private void checkDate(String aDate) {
        if (mTicketId != 0) {
            TicketToNet.getInstance().queryCalendar(TesseraOrderActivity.this, 0, mTicketId, aDate, 1, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {

                    String json = response.get();

                    if (!TextUtils.isEmpty(json)) {

                        LogUtils.d("queryCalendar:json" + json);

                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject data = jsonObject.optJSONObject("data");

                        if (data != null) {
                            JSONArray list = data.optJSONArray("list");
                            if (list == null || list.length() == 0) {
                                isNoTicket = true;
                                Utils.toast(TesseraOrderActivity.this, "该出行日期不支持购买门票");
                            } else {
                                if (list.length() > 0) {
                                    JSONObject jsonObject1 = list.getJSONObject(0);
                                    if (jsonObject1.optDouble("tcAmount") == 0) {
                                        isNoTicket = true;
                                        Utils.toast(TesseraOrderActivity.this, "该出行日期不支持购买门票");
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                }
            });
        }
    }

    /**
     * 说明
     *
     * @param aId
     */
    private void explain(int aId) {
        // Ids below 1 are not queried; only a toast is shown.
        if (aId < 1) {
            Utils.toast(TesseraOrderActivity.this, "获取票型失败，请稍后再试！");
        } else {
            // The loading dialog shown here is dismissed in both callbacks. A non-empty reply is
            // handed as raw JSON to the notice screen.
            mLoading.show();
            TicketToNet.getInstance().queryTicketType(TesseraOrderActivity.this, 0, aId, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json = response.get();
                    LogUtils.d("queryTicketType:" + json);

                    if (!TextUtils.isEmpty(json)) {
                        Intent intent = new Intent(TesseraOrderActivity.this, TesseraExplainActivity.class);
                        intent.putExtra("title", "购票须知");
                        intent.putExtra("json", json);
                        startActivity(intent);
                    }

                    mLoading.dismiss();
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                    mLoading.dismiss();
                }
            });
        }
    }

    /**
     * Builds the fixed parts of the screen, and the call order fixes the child indexes in
     * mScrollLayout. The header is appended first (index 0), the list layout is inserted at 1, and
     * the footer is appended after it.
     */
    private void initView() {
        mDataList = new ArrayList<>();

        mScrollLayout = (LinearLayout) findViewById(R.id.tessera_order_scrollview_linearlayout);
        mPriceDetailLayout = (LinearLayout) findViewById(R.id.tessera_order_price_detail);
        ImageView back = (ImageView) findViewById(R.id.tessera_order_back);
        ImageView priceDetail = (ImageView) findViewById(R.id.tessera_order_price_arrow);
        mPriceAll = (TextView) findViewById(R.id.tessera_order_all_price);
        mPriceDetail = (TextView) findViewById(R.id.tessera_order_detail_price);
        mNumDetail = (TextView) findViewById(R.id.tessera_order_detail_num);
        TextView sure = (TextView) findViewById(R.id.tessera_order_sure);

        priceDetail.setOnClickListener(this);
        back.setOnClickListener(this);
        sure.setOnClickListener(this);
        mPriceAll.setOnClickListener(this);

        mLoading = new LoadingDialogRios(this);

        initHeader();
        initListView();
        initFooter();
    }

    /**
     * The list layout sits at child index 1 until addQuPiaoView inserts the pickup form there and
     * pushes it to 2. It stays hidden until setPrice sees at least one traveller.
     */
    private void initListView() {
        mListLayout = View.inflate(TesseraOrderActivity.this, R.layout.tessera_order_item_list, null);
        mListView = (ListView) mListLayout.findViewById(R.id.tessera_order_item_list_listview);
        mAdapter = new TesseraOrderAdapter(TesseraOrderActivity.this, mDataList);
        mListView.setAdapter(mAdapter);
        mScrollLayout.addView(mListLayout, 1);

        mListLayout.setVisibility(View.GONE);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Remembered so the edited traveller returned under requestCode_ChuYou_Edit
                // replaces the same list entry.
                mPositionEdit = position;

                Intent intent = new Intent(TesseraOrderActivity.this, TesseraContactAddActivity.class);
                intent.putExtra("title", "编辑出游人");
                intent.putExtra("needIdCard", mNeedIdCard);
                intent.putExtra("json", GsonUtils.getGson().toJson(mDataList.get(position)));
                startActivityForResult(intent, requestCode_ChuYou_Edit);
            }
        });
    }

    /**
     * Inflates the pickup-contact form and inserts it at child index 1, where initData and
     * getTesseraOrder look for it. With needIdCard, the ID row and the contact-picker entry are
     * shown and the phone prefix is hidden. Without it, the ID row and picker are hidden and a
     * tappable dialing-code selector appears.
     */
    private void addQuPiaoView() {
        View inflate = View.inflate(TesseraOrderActivity.this, R.layout.tessera_order_item, null);
        LinearLayout idLayout = (LinearLayout) inflate.findViewById(R.id.tessera_order_item_id_layout);
        mQupiaoName = (EditText) inflate.findViewById(R.id.tessera_order_item_name);
        Utils.setEmoji3Filter(TesseraOrderActivity.this, mQupiaoName);
        mQupiaoMobile = (EditText) inflate.findViewById(R.id.tessera_order_item_phone);
        mQupiaoID = (EditText) inflate.findViewById(R.id.tessera_order_item_id);
        TextView title = (TextView) inflate.findViewById(R.id.tessera_order_item_title);
        final TextView phonePrefix = (TextView) inflate.findViewById(R.id.tessera_order_item_phone_prefix);
        final TextView phonePrefixLine = (TextView) inflate.findViewById(R.id.tessera_order_item_phone_prefix_line);
        View peoplo = inflate.findViewById(R.id.tessera_order_item_people);

        idLayout.setVisibility(mVoTicketInfo.needIdCard ? View.VISIBLE : View.GONE);
        mQupiaoMobile.setHint(mVoTicketInfo.needIdCard ? "请输入11位中国大陆手机号码" : "请输入您的手机号码");

        peoplo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TesseraOrderActivity.this, TesseraContactActivity.class);
                intent.putExtra("title", "取票人");
                startActivityForResult(intent, requestCode_QuPiao);
            }
        });

        peoplo.setVisibility(mVoTicketInfo.needIdCard ? View.VISIBLE : View.GONE);

        if (!mVoTicketInfo.needIdCard) {
            phonePrefix.setVisibility(View.VISIBLE);
            phonePrefixLine.setVisibility(View.VISIBLE);
            phonePrefix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiyouUtils.setPhoneAndDisV(TesseraOrderActivity.this, phonePrefix, mQupiaoMobile);
                }
            });
        } else {
            phonePrefix.setVisibility(View.GONE);
            phonePrefixLine.setVisibility(View.GONE);
        }

        title.setText("取票人信息");
        mScrollLayout.addView(inflate, 1);
    }

    private void initHeader() {
        View headerView = View.inflate(TesseraOrderActivity.this, R.layout.tessera_order_header, null);
        TextView explain = (TextView) headerView.findViewById(R.id.tessera_order_ticket_explain);
        ImageView arrow = (ImageView) headerView.findViewById(R.id.tessera_detail_head_ticket_explain_arrow);
        mDateText = (TextView) headerView.findViewById(R.id.tessera_order_head_date_text);
        mName = (TextView) headerView.findViewById(R.id.tessera_order_name);
        mPrice = (TextView) headerView.findViewById(R.id.tessera_order_price);
        mDateLayout = (LinearLayout) headerView.findViewById(R.id.tessera_order_head_date);
        vShowTimesLayout = (LinearLayout) headerView.findViewById(R.id.tessera_order_head_showTimes);
        vShowTimesLayoutLine = headerView.findViewById(R.id.tessera_order_head_showTimes_line);
        vShowTimesText = (TextView) headerView.findViewById(R.id.tessera_order_head_showTimes_text);
        mLow = (ImageView) headerView.findViewById(R.id.tessera_order_head_low);
        mAdd = (ImageView) headerView.findViewById(R.id.tessera_order_head_add);
        mNumber = (TextView) headerView.findViewById(R.id.tessera_order_head_number);
        mNumberTitle = (TextView) headerView.findViewById(R.id.tessera_order_head_number_title);
        mAddUser = headerView.findViewById(R.id.tessera_order_head_add_user);

        explain.setOnClickListener(this);
        mDateLayout.setOnClickListener(this);
        vShowTimesLayout.setOnClickListener(this);
        mLow.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mAddUser.setOnClickListener(this);
        arrow.setOnClickListener(this);

        mScrollLayout.addView(headerView);

        // Each change to the count text recomputes the total and the "x N 人" detail, so every
        // setText on mNumber also refreshes the price area.
        mNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int num = Integer.parseInt(s.toString());
                mPriceAll.setText("¥" + getTotalPrice(num));
                mNumDetail.setText("x" + num + "人");
            }
        });
    }

    private void initFooter() {
        View footerView = View.inflate(TesseraOrderActivity.this, R.layout.tessera_order_footer, null);
        // Appended last, so it stays below the list layout and any pickup form.
        mScrollLayout.addView(footerView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tessera_order_back) {// 返回
            finish();
        } else if (id == R.id.tessera_order_ticket_explain || id == R.id.tessera_detail_head_ticket_explain_arrow) {// 说明
            explain(mTicketId);
        } else if (id == R.id.tessera_order_head_showTimes) {
            // 场次选择
            LogUtils.d("DialogChooseWheelHint");
            showTimes();
        } else if (id == R.id.tessera_order_head_date) {// 日期选择
            selectCalendar();
        } else if (id == R.id.tessera_order_head_low) {// 人数减少
            if (mVoTicketInfo == null) {
                Utils.toast(TesseraOrderActivity.this, "获取数据失败,请稍后再试!");
            } else {
                int current = Integer.parseInt(mNumber.getText().toString());
                // The count never drops below minSaleQty; at the minimum a tap does nothing.
                if (current > mVoTicketInfo.minSaleQty) {
                    current--;
                    mNumber.setText(current + "");

                    if (mScrollLayout.getChildCount() > 3) {
                        mScrollLayout.removeViewAt(mScrollLayout.getChildCount() - 2);
                    }
                }
            }
        } else if (id == R.id.tessera_order_head_add) {// 人数增加
            if (mVoTicketInfo == null) {
                Utils.toast(TesseraOrderActivity.this, "获取数据失败,请稍后再试!");
            } else {
                int current = Integer.parseInt(mNumber.getText().toString());
                int add = current + 1;
                // Counts above maxSaleQty are refused with a toast naming the limit. For example,
                // with a maximum of 5 and a current count of 5, add is 6 and is rejected.
                if (add <= mVoTicketInfo.maxSaleQty) {

                    mNumber.setText(add + "");
                } else {
                    Utils.toast(TesseraOrderActivity.this, "最多" + mVoTicketInfo.maxSaleQty + "人");
                }
            }
        } else if (id == R.id.tessera_order_price_arrow || id == R.id.tessera_order_all_price) {// 详细价格
            // Toggles the price breakdown from either the arrow or the total.
            mPriceDetailLayout.setVisibility(mPriceDetailLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.tessera_order_sure) {// 提交订单
            sureOrder();
        } else if (id == R.id.tessera_order_head_add_user) {// 出游人

            // The contact screen gets the current travellers as JSON along with the limits and the
            // ID requirement. It returns the whole new list under requestCode_ChuYou.
            Intent intent = new Intent(TesseraOrderActivity.this, TesseraContactActivity.class);
            intent.putExtra("title", "出游人");
            intent.putExtra("max", mVoTicketInfo.maxSaleQty);
            intent.putExtra("min", mVoTicketInfo.minSaleQty);
            intent.putExtra("needIdCard", mNeedIdCard);
            intent.putExtra("json", GsonUtils.getGson().toJson(mDataList));
            startActivityForResult(intent, requestCode_ChuYou);
        }
    }

    /**
     * Requires a date to be shown: text shorter than ten characters counts as none chosen, since a
     * formatted date is longer. The date is sent as year-month-day without zero padding and kept
     * in mDateString for the dialog.
     */
    private void showTimes() {
        String text = mDateText.getText().toString();
        if (TextUtils.isEmpty(text) || text.length() < 10) {
            Utils.toast(this, "请先选择出游日期");
            return;
        }

        mLoading.show();

        text = mYearStart + "-" + mMonthStart + "-" + mDayStart;
        mDateString = text;

        TicketToNet.getInstance().queryTicketsTheater(TesseraOrderActivity.this, mVoTicketInfo.ticketId, text, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                mLoading.dismiss();
                String json = response.get();
                LogUtils.d("queryTicketsTheater:" + json);

                TheaterData theaterData = GsonUtils.fromJson(json, TheaterData.class);
                if (theaterData != null && theaterData.data != null && theaterData.data.list != null) {
                    // Keeping the list lets getTesseraOrder read the entry at the position the
                    // dialog later returns.
                    mTheaterList = theaterData.data.list;
                    openShowTimesDialog(state_net_pass, theaterData.data.list);
                } else {
                    // An unparsable reply, or one without a list, still opens the dialog, with the
                    // success state and no entries.
                    openShowTimesDialog(state_net_pass, null);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoading.dismiss();
                openShowTimesDialog(state_net_error, null);
            }
        });
    }

    /**
     * The dialog lists each entry's formatName. Its callback stores the chosen position and shows
     * that name only when the position lies inside the list.
     */
    private void openShowTimesDialog(int aState, final List<TheaterInfo> list) {
        final ArrayList<String> list1 = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list1.add(list.get(i).formatName);
            }
        }

        DialogChooseWheelHint dialog = new DialogChooseWheelHint();
        Bundle bundle = new Bundle();
        bundle.putInt("netState", aState);
        bundle.putString("date", mDateString);
        bundle.putStringArrayList("list", list1);
        dialog.setArguments(bundle);
        dialog.setCallback(new DialogChooseWheelHint.CallBack() {
            @Override
            public void callback(String data, int position) {
                mTheaterPosition = position;
                if (list != null && position < list.size()) {
                    vShowTimesText.setText(list.get(position).formatName);
                }
            }
        });
        dialog.show(getFragmentManager(), "DialogChooseWheelHint");
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and stops. The order is:
     * no ticket on the date, missing date, no travellers, missing show time, then a traveller
     * count outside minSaleQty to maxSaleQty. Field checks follow in getTesseraOrder, which
     * returns null after its own toast, and then nothing is sent.
     */
    private void sureOrder() {

        if (isNoTicket) {
            Utils.toast(this, "该出行日期不支持购买门票");
            return;
        }

        if (TextUtils.isEmpty(mDateText.getText().toString())) {
            Utils.toast(TesseraOrderActivity.this, "请选择出游日期");
            return;
        }

        if (mVoTicketInfo.realName && mDataList != null && mDataList.size() == 0) {
            Utils.toast(TesseraOrderActivity.this, "请选择出游人");
            return;
        }

        if (isScreening() && TextUtils.isEmpty(vShowTimesText.getText().toString())) {
            Utils.toast(TesseraOrderActivity.this, "请选择场次");
            return;
        }

        if (mVoTicketInfo.realName && mDataList != null && mDataList.size() < mVoTicketInfo.minSaleQty) {
            Utils.toast(TesseraOrderActivity.this, "单个订单购买量最少为 " + mVoTicketInfo.minSaleQty + " 张");
            return;
        }

        if (mVoTicketInfo.realName && mDataList != null && mDataList.size() > mVoTicketInfo.maxSaleQty) {
            Utils.toast(TesseraOrderActivity.this, "单个订单购买量最多为 " + mVoTicketInfo.maxSaleQty + " 张");
            return;
        }

        TessraOrderInfo aTessraOrder = getTesseraOrder();
        if (aTessraOrder != null) {
            String toi = GsonUtils.getGson().toJson(aTessraOrder);
            LogUtils.d("saveAirOrder:toi:" + toi);

            mLoading.show();

            TicketToNet.getInstance().saveTicketOrder(TesseraOrderActivity.this, 0, toi, new HttpListener<String>() {

                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {

                    String json = response.get();
                    LogUtils.d("saveAirOrder:json:" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                    String retcode = jsonObject.optString("retcode");
                    String retmsg = jsonObject.optString("retmsg");
                    // Success needs retcode exactly "0" and a data object. Even then, an orderId
                    // of 0, whether absent or zero, is reported as a failure.
                    if (jsonObject1 != null && !TextUtils.isEmpty(retcode) && TextUtils.equals(retcode, "0")) {
                        int orderId = jsonObject1.optInt("orderId");
                        if (orderId == 0) {
                            Utils.toast(TesseraOrderActivity.this, "创建价格ID失败,请稍后再试!");
                            mLoading.dismiss();
                        } else {
                            LogUtils.d("orderId:" + orderId);
                            try {
                                // The order detail screen is loaded by class name and opened with
                                // orderType 6. The registered activities and this one are finished
                                // only if it launches. If the class cannot be found, the trace is
                                // printed and the screen stays open.
                                Class cc = Class.forName("com.pelvobex.cn.ui.activity.OrderInfoActivity");
                                Intent intent = new Intent(TesseraOrderActivity.this, cc);
                                intent.putExtra("orderId", orderId + "");
                                intent.putExtra("orderType", 6);
                                startActivity(intent);

                                int SIZE = mActivitieList.size();
                                for (int i = 0; i < SIZE; i++) {
                                    Activity activity = mActivitieList.get(i);
                                    activity.finish();
                                }
                                // Emptied so the static list does not keep activities that have
                                // already been finished.
                                mActivitieList.clear();

                                finish();
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                            mLoading.dismiss();
                        }
                    } else {
                        mLoading.dismiss();
                        if (TextUtils.isEmpty(retmsg)) {
                            Utils.toast(TesseraOrderActivity.this, "创建订单失败,请稍后再试!");
                        } else {
                            Utils.dailog(TesseraOrderActivity.this, "提示", retmsg);

                            // With retcode "1", the first entry of checkResultList may report a
                            // price change. A nonzero currentPrice then becomes the new unit
                            // price, so the shown total matches before the user resubmits.
                            if (jsonObject1 != null && TextUtils.equals(retcode, "1")) {
                                // 没有成功
                                JSONArray data = jsonObject1.optJSONArray("checkResultList");
                                if (data != null && data.length() > 0) {

                                    JSONObject o = data.optJSONObject(0);
                                    if (o != null){

                                        boolean changePrice = o.optBoolean("changePrice", false);
                                        if (changePrice) {
                                            double currentPrice = o.optDouble("currentPrice", 0);
                                            if (currentPrice != 0){
                                                mPriceDouble = currentPrice;
                                                setPrice();
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    mLoading.dismiss();
                }
            });
        }
    }

    /**
     * Builds the request body, or returns null after a toast when the pickup form fails a check.
     */
    private TessraOrderInfo getTesseraOrder() {

        TessraOrderInfo info = new TessraOrderInfo();
        info.customerList = new ArrayList<>();
        info.linkManList = new ArrayList<>();

        // Each traveller becomes a customer with certType ID_CARD and, as certNo, the code of its
        // first identity whose type id is 1. Without such an identity, certNo is left unset. The
        // first traveller also serves as the single link man, and num is the traveller count.
        if (mVoTicketInfo.realName) {

            int SIZE = mDataList.size();
            for (int i = 0; i < SIZE; i++) {
                VoComTraveller data = mDataList.get(i);

                TesseraContactInfo cInfo = new TesseraContactInfo();
                cInfo.certType = "ID_CARD";
                if (data.identifyList != null) {
                    int identifySize = data.identifyList.size();
                    for (int j = 0; j < identifySize; j++) {
                        VoComTravellerIdentify comTravellerIdentify = data.identifyList.get(j);
                        if (comTravellerIdentify.getIdentifyTypeId().intValue() == 1) {
                            cInfo.certNo = comTravellerIdentify.identifyCode;
                            break;
                        }
                    }
                }
                cInfo.mobile = data.mobile;
                cInfo.globalCode = "+86";
                cInfo.customerName = data.cnSurname + data.cnName;
                info.customerList.add(cInfo);

                if (i == 0) {
                    TessraOrderInfo.LinkMan linkMan = info.createLinkMan();
                    linkMan.certType = cInfo.certType;
                    linkMan.certNo = cInfo.certNo;
                    linkMan.globalCode = cInfo.globalCode;
                    linkMan.mobile = cInfo.mobile;
                    linkMan.linkmanName = cInfo.customerName;
                    info.linkManList.add(linkMan);
                }
            }
            info.num = mDataList.size();
        } else {
            // In non-realName mode the contact fields come from the pickup form at child index 1.
            if (mScrollLayout != null && mScrollLayout.getChildCount() < 2) {
                Utils.toast(TesseraOrderActivity.this, "获取数据异常,请重新打开");
                return null;
            }

            View childAt = mScrollLayout.getChildAt(1);

            EditText id = (EditText) childAt.findViewById(R.id.tessera_order_item_id);
            EditText phone = (EditText) childAt.findViewById(R.id.tessera_order_item_phone);
            TextView phonePrefix = (TextView) childAt.findViewById(R.id.tessera_order_item_phone_prefix);

            EditText name = (EditText) childAt.findViewById(R.id.tessera_order_item_name);

            TessraOrderInfo.LinkMan linkMan = info.createLinkMan();
            // ID checks run only when needIdCard is set. A non-empty result from Utils.checkIdCard
            // is treated as an error.
            if (mVoTicketInfo.needIdCard) {
                linkMan.certNo = id.getText().toString();
                linkMan.certType = "ID_CARD";

                if (TextUtils.isEmpty(linkMan.certNo)) {
                    Utils.toast(TesseraOrderActivity.this, "请输入取票人身份证");
                    return null;
                }

                String s = Utils.checkIdCard(linkMan.certNo);
                if (!TextUtils.isEmpty(s)) {
                    Utils.toast(TesseraOrderActivity.this, "你输入了一个无效的身份证号，请检查并重新输入");
                    return null;
                }
            }

            linkMan.mobile = phone.getText().toString();
            // The " V" suffix of the prefix label is stripped, leaving the dialing code.
            linkMan.globalCode = phonePrefix.getText().toString().replace(" V", "");
            if (TextUtils.isEmpty(linkMan.mobile)) {
                Utils.toast(TesseraOrderActivity.this, "请输入取票人的联系手机号");
                return null;
            }
            // With a +86 code the mobile must be exactly 11 characters; with any other code it
            // needs at least 6.
            if (linkMan.globalCode != null && linkMan.globalCode.startsWith("+86")) {
                if (linkMan.mobile.length() != 11) {
                    Utils.toast(TesseraOrderActivity.this, "请输入正确的手机号");
                    return null;
                }
            } else {
                if (linkMan.mobile.length() < 6) {
                    Utils.toast(TesseraOrderActivity.this, "请输入正确的手机号");
                    return null;
                }
            }

            // Name checks run in order: not empty, first character Chinese, at most 30 characters,
            // then no symbols or digits according to Utils.isChinaName.
            linkMan.linkmanName = name.getText().toString();
            if (TextUtils.isEmpty(linkMan.linkmanName)) {
                Utils.toast(TesseraOrderActivity.this, "请输入取票人的真实姓名");
                return null;
            }
            if (!Utils.isChinaFirst(linkMan.linkmanName)) {
                Utils.toast(TesseraOrderActivity.this, "姓的第一个字须为汉字，不可输入拼音或符号");
                return null;
            }
            if (linkMan.linkmanName.length() > 30) {
                Utils.toast(TesseraOrderActivity.this, "中文姓+中文名总长度不可超过30字符");
                return null;
            }
            if (!Utils.isChinaName(linkMan.linkmanName)) {
                Utils.toast(TesseraOrderActivity.this, "姓名不能包含特殊符号、数字、表情等内容");
                return null;
            }

            info.linkManList.add(linkMan);
            // Here num comes from the stepper count rather than from a list.
            info.num = Integer.parseInt(mNumber.getText().toString());
        }

        // The show time is attached only for screening tickets that have a fetched list and a
        // choice inside its bounds; otherwise the ticketNumber fields stay unset.
        if (isScreening() && mTheaterList != null && mTheaterList.size() > 0) {// 场次
            if (mTheaterPosition != -1 && mTheaterPosition < mTheaterList.size()) {
                TheaterInfo theaterInfo = mTheaterList.get(mTheaterPosition);
                info.ticketNumber = theaterInfo.showId;
                info.ticketNumberName = theaterInfo.formatName;
            }
        }

        info.isRealName = mVoTicketInfo.realName ? 1 : 0;
        info.priceId = mVoTicketInfo.ticketId;
        // Uses the one-based month without zero padding, in the same form that showTimes sends.
        info.travelDate = mYearStart + "-" + mMonthStart + "-" + mDayStart;
        info.productName = mVoTicketInfo.ticketName;
        info.isNeedIdCard = mVoTicketInfo.needIdCard ? 1 : 0;
        info.reserveCheckWay = mVoTicketInfo.reservecheckWay;

        return info;
    }

    private void selectCalendar() {
        Intent intent = new Intent(TesseraOrderActivity.this, TesseraCalendarActivity.class);
        intent.putExtra("id", mTicketId);
        startActivityForResult(intent, RequestCode_date);
    }

    /**
     * Index of the traveller being edited, set in onItemClick and read when the edit result
     * returns.
     */
    private int mPositionEdit;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, leaving all state as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode_date) {// 日期
                mYearStart = data.getIntExtra("yearStart", 0);
                // The calendar screen returns a zero-based month, so one is added to match the
                // one-based month used elsewhere.
                mMonthStart = data.getIntExtra("monthStart", 0) + 1;
                mDayStart = data.getIntExtra("dayStart", 0);
                mPriceTessera = data.getDoubleExtra("price", 0);
                int weekStart = data.getIntExtra("weekStart", 0);

                mDateText.setText(mYearStart + "年" + mMonthStart + "月" + mDayStart + "日 (周" + Utils.getWeek(weekStart) + ")");

                // A zero price keeps the previous unit price and only warns.
                if (mPriceTessera == 0) {
                    Utils.toast(TesseraOrderActivity.this, "价格获取失败,请稍后再试！");
                } else {
                    mPriceDouble = mPriceTessera;
                    setPrice();
                }

                // A new date invalidates any chosen show time, so both the position and the label
                // are cleared.
                mTheaterPosition = -1;
                vShowTimesText.setText("");
            } else if (requestCode == requestCode_QuPiao) {
                String json = data.getStringExtra("json");
                VoComTraveller voComTraveller = GsonUtils.fromJson(json, VoComTraveller.class);

                if (voComTraveller != null) {
                    mQupiaoName.setText(voComTraveller.cnSurname + voComTraveller.cnName);
                    mQupiaoMobile.setText(voComTraveller.mobile);
                    if (voComTraveller.identifyList != null) {
                        int length = voComTraveller.identifyList.size();
                        for (int i = 0; i < length; i++) {
                            VoComTravellerIdentify comTravellerIdentify = voComTraveller.identifyList.get(i);
                            // Only a type-1 identity whose code is longer than 14 characters fills
                            // the ID field. The loop has no break, so the last such entry wins.
                            if (comTravellerIdentify.getIdentifyTypeId().intValue() == 1 && !TextUtils.isEmpty(comTravellerIdentify.identifyCode)
                                    && comTravellerIdentify.identifyCode.length() > 14) {
                                mQupiaoID.setText(comTravellerIdentify.identifyCode);
                            }
                        }
                    }
                }
            } else if (requestCode == requestCode_ChuYou) {
                String json = data.getStringExtra("json");
                List<VoComTraveller> voComTraveller = (List<VoComTraveller>) GsonUtils.fromJson(json,
                        new TypeToken<List<VoComTraveller>>() {
                        }.getType());

                // A parsable list replaces the travellers as a whole. The count is then set to the
                // list size either way, which refreshes the total through the TextWatcher, and
                // setPrice updates the title and the list visibility.
                if (voComTraveller != null) {
                    mDataList.clear();
                    mDataList.addAll(voComTraveller);
                    mAdapter.notifyDataSetChanged();
                }

                mNumber.setText(mDataList.size() + "");
                setPrice();
            } else if (requestCode == requestCode_ChuYou_Edit) {// 出游人修改
                String json = data.getStringExtra("json");
                if (!TextUtils.isEmpty(json)) {
                    LogUtils.d("onActivityResult:" + json);
                    VoComTraveller voComTraveller = GsonUtils.fromJson(json, VoComTraveller.class);
                    // Replaces the entry at the remembered index, keeping the list order.
                    mDataList.remove(mPositionEdit);
                    mDataList.add(mPositionEdit, voComTraveller);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
