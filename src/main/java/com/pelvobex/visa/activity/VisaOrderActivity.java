/*
 * Drives the visa order form: it reads the chosen visa product from the launching intent,
 * pre-fills the contact fields from the current user's profile, and recalculates the price every
 * time the people or quick-day steppers change. Travellers are picked in VisaContactActivity and
 * come back through onActivityResult, which rebuilds one row per traveller. mItemList and the rows
 * in mItemLayout are kept index-aligned, so a row's delete button removes the list entry at the
 * same position. On submit, the form is validated field by field and serialized into a
 * VisaSaveOrderInfo. After the server returns an order id, the order detail screen is opened.
 */
package com.pelvobex.visa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.reflect.TypeToken;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.keyun.R;
import com.pelvobex.visa.bean.UserListInfo;
import com.pelvobex.visa.bean.VisaDetailInfo;
import com.pelvobex.visa.bean.VisaSaveOrderInfo;
import com.pelvobex.visa.http.VisaHttp;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogGlobal;
import com.jalredex.percent.PercentLinearLayout;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签证填写订单页面
 */
public class VisaOrderActivity extends FragmentActivity {


    @BindView(2131627319)
    TextView mTvName;
    @BindView(2131627318)
    ScrollView mScrollView;
    /**
     * Holds the number of people as text; the steppers parse it, change it and write it back, and
     * setPrice reads it. The minus button never takes it below 1.
     */
    @BindView(2131627321)
    TextView mPeopleNum;
    /**
     * Holds the quick-processing day count as text; the minus button never takes it below 0. It is
     * sent only when the product allows quick processing.
     */
    @BindView(2131627329)
    TextView mQuickNum;
    /**
     * Shown only when the product's isCanQuick equals 1; otherwise the quick-day stepper is
     * hidden.
     */
    @BindView(2131627327)
    View mQuickDay;
    /**
     * Holds the entry date as yyyy-MM-dd, which is ten characters long; the leave-date picker
     * relies on that length before it parses the text.
     */
    @BindView(2131627324)
    TextView mEnterDateText;
    /**
     * Cleared whenever a new entry date is picked, so a leave date chosen against an older entry
     * date cannot remain.
     */
    @BindView(2131627326)
    TextView mLeaveDateText;
    @BindView(2131627331)
    TextView mItemTitle;
    /**
     * Holds one inflated row per traveller, in the same order as mItemList; each row's delete
     * button carries its index as a tag.
     */
    @BindView(2131627332)
    PercentLinearLayout mItemLayout;
    /**
     * Holds the phone area code; it is used in the mobile check and is sent as the link man's
     * globalCode.
     */
    @BindView(2131627336)
    TextView mContactAreaNumber;
    @BindView(2131627334)
    EditText mContactsName;
    @BindView(2131627338)
    EditText mContactsPhone;
    @BindView(2131627339)
    EditText mContactsEmail;

    /**
     * Travellers returned by VisaContactActivity. It stays null until the first result arrives,
     * and remove() swaps it for a new list rather than editing it in place.
     */
    private ArrayList<UserListInfo.VoComTraveller> mItemList;
    /**
     * Shared by both date pickers: before each picker opens, it is moved to the earliest allowed
     * day and passed as both the initial date and the minimum date.
     */
    private Date mDate;
    /**
     * Screen width captured in initView; addLine uses it to size the divider's left margin.
     */
    private int mScreenWidth;
    /**
     * Produces yyyy-MM-dd, the ten-character form that the length checks in onViewClicked2 expect.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Price breakdown panel; it starts hidden and is toggled by the price-show button.
     */
    @BindView(2131627340)
    View mPriceDetail;
    @BindView(2131627341)
    TextView mPriceDetail1;
    @BindView(2131627344)
    TextView mPriceDetail2;
    @BindView(2131627345)
    TextView mPriceAll;
    /**
     * Shown while the save-order request is in flight and dismissed in both the success and the
     * failure callback.
     */
    private LoadingDialogRios mLoading;


    /**
     * Product parsed from the "json" intent extra; it is null when the extra is missing or cannot
     * be parsed, in which case setPrice does nothing.
     */
    private VisaDetailInfo.VisaInfo mVisaInfo;

    /**
     * Hidden together with vQuickDetailLine when the product does not allow quick processing.
     */
    @BindView(2131627343)
    View vQuickDetailLayout;
    @BindView(2131627342)
    View vQuickDetailLine;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run before the init methods, because each of them writes to bound
        // views. initIntent runs after initView, so setPrice finds the views already configured.
        // The contact fill runs last and completes asynchronously.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visa_act_order);
        ButterKnife.bind(this);
        initView();
        initIntent();
        initContact();
    }

    /**
     * 自动填充联系人信息
     */
    private void initContact() {
        // Requests the current user's profile by ChatActivity.userId. On success the contact
        // fields are filled; on failure they stay empty for the user to type.
        RongGroupMessage.getInstance().getUeserDetail(this, 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                LogUtils.d("getUeserDetail:" + response.get());
                JSONObject obj = new JSONObject(response.get());
                String name = obj.optString("name");
                String mobile = obj.optString("mobile");
                String email = obj.optString("email");
                // The name is filled only when it differs from the mobile number, so a profile
                // whose name is just the phone number leaves the name field blank.
                if (!TextUtils.equals(name, mobile)) {
                    mContactsName.setText(name == null ? "" : name);
                }
                mContactsPhone.setText(mobile == null ? "" : mobile);
                AiyouUtils.setPhoneLenght(mContactsPhone);
                // The email field is overwritten only when the profile actually has an email.
                if (!TextUtils.isEmpty(email)) {
                    mContactsEmail.setText(email);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        }, ChatActivity.userId);
    }


    private void initIntent() {
        // Expects the product serialized as JSON under the "json" extra. If parsing yields null,
        // the name, the quick row and the prices keep their layout defaults.
        String json = getIntent().getStringExtra("json");
        mVisaInfo = GsonUtils.fromJson(json, VisaDetailInfo.VisaInfo.class);
        if (mVisaInfo != null) {
            mTvName.setText("产品名称:  " + mVisaInfo.visaName);
            // isCanQuick equal to 1 means quick processing is allowed; any other value hides the
            // quick-day stepper.
            mQuickDay.setVisibility(mVisaInfo.isCanQuick == 1 ? View.VISIBLE : View.GONE);
            setPrice();
        }
    }

    /**
     * 刷新价格
     */
    private void setPrice() {
        if (mVisaInfo != null) {
            // Only the first price entry is used; an empty or null list leaves the price texts
            // untouched.
            ArrayList<VisaDetailInfo.PriceList> priceList = mVisaInfo.priceList;
            if (priceList != null && priceList.size() > 0) {
                VisaDetailInfo.PriceList pl = priceList.get(0);
                // Total = price × people + quickPrice × quickDays × people. For example, with
                // price 300, 2 people, quickPrice 50 and 3 days, this gives 600 + 300 = 900.
                double all = pl.price * Utils.parseInt(mPeopleNum.getText().toString()) + pl.quickPrice * Utils.parseInt(mQuickNum.getText().toString()) * Utils.parseInt(mPeopleNum.getText().toString());
                mPriceAll.setText("¥" + Utils.doubleFormat(all));
                mPriceDetail1.setText("¥" + pl.price + " x " + mPeopleNum.getText().toString());
                // The quick line shows unit quick price × days × people. When quick processing is
                // not allowed, its row and divider are hidden instead.
                if (mVisaInfo.isCanQuick == 1) {
                    mPriceDetail2.setText("¥" + pl.quickPrice + " x " + mQuickNum.getText().toString() + "天 x " + mPeopleNum.getText().toString() + "人");
                } else {
                    vQuickDetailLayout.setVisibility(View.GONE);
                    vQuickDetailLine.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initView() {
        // Seeds the shared picker date with the current time; the date handlers overwrite it
        // before any picker opens.
        mDate = new Date();
        mScreenWidth = Utils.getScreenWidth(this);
        // The price breakdown starts collapsed until the user taps the price-show button.
        mPriceDetail.setVisibility(View.GONE);
        mLoading = new LoadingDialogRios(this);
    }


    /**
     * 隐藏软键盘
     */
    public void hideSoftInput(IBinder token) {

        // A null window token is ignored. HIDE_NOT_ALWAYS closes the keyboard only when it was not
        // forced open.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean isHideInput(View v, MotionEvent ev) {
        // Returns true only when v is an EditText and the touch point lies outside its bounds as
        // measured in window coordinates. Any other view yields false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside and
            // returns true.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    @OnClick({R.id.visa_order_back, R.id.visa_order_low, R.id.visa_order_add, R.id.visa_order_low_2, R.id.visa_order_add_2})
    public void onViewClicked3(View view) {
        // Handles the two steppers and the back button. Every stepper press ends with setPrice, so
        // the total always follows the displayed counts.
        switch (view.getId()) {
            case R.id.visa_order_back:
                finish();
                break;
            case R.id.visa_order_low:
                String peopleTextBeforeMinus = mPeopleNum.getText().toString();
                int peopleBeforeMinus = Utils.parseInt(peopleTextBeforeMinus);
                // Only values above 1 are decremented. For example, 3 becomes 2, while 1 stays 1;
                // 0 or negative values are also left unchanged.
                if (peopleBeforeMinus != 1) {
                    if (peopleBeforeMinus > 1) {
                        mPeopleNum.setText((peopleBeforeMinus - 1) + "");
                    }
                }
                setPrice();
                break;
            case R.id.visa_order_add:
                String peopleTextBeforeAdd = mPeopleNum.getText().toString();
                int peopleBeforeAdd = Utils.parseInt(peopleTextBeforeAdd);
                // There is no upper bound; for example, 5 becomes 6.
                mPeopleNum.setText((peopleBeforeAdd + 1) + "");
                setPrice();
                break;
            case R.id.visa_order_low_2:
                String quickDaysTextBeforeMinus = mQuickNum.getText().toString();
                int quickDaysBeforeMinus = Utils.parseInt(quickDaysTextBeforeMinus);
                // Only positive day counts are decremented. For example, 1 becomes 0, while 0
                // stays 0.
                if (quickDaysBeforeMinus != 0) {
                    if (quickDaysBeforeMinus > 0) {
                        mQuickNum.setText((quickDaysBeforeMinus - 1) + "");
                    }
                }
                setPrice();
                break;
            case R.id.visa_order_add_2:
                String quickDaysTextBeforeAdd = mQuickNum.getText().toString();
                int quickDaysBeforeAdd = Utils.parseInt(quickDaysTextBeforeAdd);
                mQuickNum.setText((quickDaysBeforeAdd + 1) + "");
                setPrice();
                break;
        }
    }


    @OnClick({R.id.visa_order_enter_date_layout, R.id.visa_order_leave_date_layout, R.id.visa_order_item_add})
    public void onViewClicked2(View view) {
        // Opens the entry-date and leave-date pickers, or launches traveller selection.
        switch (view.getId()) {
            case R.id.visa_order_enter_date_layout:
                if (mDate == null) {
                    mDate = new Date();
                }
                // Today's date as a string; it is used only when it has the ten-character
                // yyyy-MM-dd form.
                String date = Utils.getSimpleDate(new Date().getTime());
                if (!TextUtils.isEmpty(date) && date.length() == 10) {
                    long l = Utils.getSimpleDateToLong2(date);
                    //最早可选次日
                    if (l != 0) {
                        // Adds one day (24 × 3600 × 1000 = 86,400,000 ms, which fits in an int)
                        // plus one second to the parsed value, so the earliest selectable entry
                        // date is tomorrow. A parse result of 0 leaves mDate as it was.
                        mDate.setTime(l + 24 * 3600 * 1000 + 1 * 1000);
                    }
                }
                // Only the date is shown, with no time. mDate serves as both the starting
                // selection and the lower bound.
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(listenerEnter)
                        .setInitialDate(mDate)
                        .setMinDate(mDate)
                        .setIs24HourTime(true)
                        .setShowTime(false)
                        .build()
                        .show();
                break;

            case R.id.visa_order_leave_date_layout:
                if (mDate == null) {
                    mDate = new Date();
                }
                // The minimum leave date comes from the entry date text. When no entry date has
                // been picked, mDate keeps whatever value it last held.
                String leave_date = mEnterDateText.getText().toString();
                if (!TextUtils.isEmpty(leave_date) && leave_date.length() == 10) {
                    long l = Utils.getSimpleDateToLong2(leave_date);
                    //最早可选入境日期的次日
                    if (l != 0) {
                        // Same one-day-plus-one-second offset as for the entry date, so the leave
                        // date must fall after the entry date.
                        mDate.setTime(l + 24 * 3600 * 1000 + 1 * 1000);
                    }
                }
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(listenerLeave)
                        .setInitialDate(mDate)
                        .setMinDate(mDate)
                        .setIs24HourTime(true)
                        .setShowTime(false)
                        .build()
                        .show();
                break;

            case R.id.visa_order_item_add:
                // Passes the required people count and the current selection (null is serialized
                // when nothing has been picked yet). The result returns under request code 111.
                Intent intent = new Intent(this, VisaContactActivity.class);
                String s = mPeopleNum.getText().toString();
                int num = Utils.parseInt(s);
                intent.putExtra("num", num);
                intent.putExtra("json", GsonUtils.toJson(mItemList));
                startActivityForResult(intent, 111);
                break;
        }
    }

    private SlideDateTimeListener listenerLeave = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            // The picked date is stored as yyyy-MM-dd text; the leave date is not compared again
            // here.
            String s = mFormatter.format(date);
            mLeaveDateText.setText(s);
        }

        @Override
        public void onDateTimeCancel() {
        }

    };

    private SlideDateTimeListener listenerEnter = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            // Setting a new entry date also clears the leave date, which forces the user to pick a
            // leave date against the new minimum.
            String s = mFormatter.format(date);
            mEnterDateText.setText(s);
            mLeaveDateText.setText("");
        }

        @Override
        public void onDateTimeCancel() {
        }
    };

    /**
     * 提交订单
     */
    @OnClick(2131627347)
    public void makeSure(View view) {
        // Checks run in order and stop at the first failure: entry date, leave date, travellers,
        // contact name, phone, then email. Each failure shows a message and returns without
        // sending anything.
        if (TextUtils.isEmpty(mEnterDateText.getText().toString())) {
            Utils.toast(this, "请选择入境日期");
            return;
        }
        if (TextUtils.isEmpty(mLeaveDateText.getText().toString())) {
            Utils.toast(this, "请选择离境日期");
            return;
        }
        if (mItemList == null || mItemList.size() == 0) {
            Utils.toast(this, "请选择办证人员");
            return;
        } else {
            int TPeopleNum = Utils.parseInt(mPeopleNum.getText().toString());
            // Shortfall = stepper count − selected travellers. For example, 3 people with 2
            // selected asks for 1 more. Selecting more travellers than the count gives a shortfall
            // ≤ 0 and passes.
            int size = TPeopleNum - mItemList.size();
            //不足人员选择
            if (size > 0) {
                Utils.dailog(this, "还需要添加" + size + "个办证人信息");
                return;
            }
        }
        if (TextUtils.isEmpty(mContactsName.getText().toString())) {
            Utils.toast(this, "请填写游客联系人姓名");
            return;
        }
        if (TextUtils.isEmpty(mContactsPhone.getText().toString())) {
            Utils.toast(this, "请填写游客联系人手机号码");
            return;
        } else {
            // The phone must pass both the plain mobile check and the check combined with the area
            // code.
            if (!Utils.checkMobile(mContactsPhone.getText().toString())) {
                Utils.toast(this, "游客联系人手机号码不正确");
                return;
            }
            if (!Utils.checkMobile(mContactAreaNumber.getText().toString(), mContactsPhone.getText().toString())) {
                Utils.toast(this, "游客联系人手机号码不正确");
                return;
            }

        }
        if (TextUtils.isEmpty(mContactsEmail.getText().toString())) {
            Utils.toast(this, "请填写游客联系人邮箱");
            return;
        } else {
            if (!Utils.checkEmail(mContactsEmail.getText().toString())) {
                Utils.toast(this, "邮箱格式不正确");
                return;
            }

        }

        VisaSaveOrderInfo mSaveInfo = new VisaSaveOrderInfo();
        mSaveInfo.visaId = mVisaInfo.visaId;
        mSaveInfo.visaEnterDate = mEnterDateText.getText().toString();
        mSaveInfo.visaXeaveDate = mLeaveDateText.getText().toString();
        // Marks the order as coming from the Android app.
        mSaveInfo.orderSource = "APP_ANDROID";
        mSaveInfo.visaIsQuick = mVisaInfo.isCanQuick;
        mSaveInfo.visaIsAfterPay = 0;
        // The people number sent is the size of the traveller list, not the stepper value.
        mSaveInfo.peopleNum = mItemList.size();
        // Quick days are filled only for quick-capable products; otherwise the field keeps its
        // default.
        if (mVisaInfo.isCanQuick == 1) {
            mSaveInfo.visaQuickDayNum = Utils.parseInt(mQuickNum.getText().toString());
        }
        if (mVisaInfo.priceList != null && mVisaInfo.priceList.size() > 0) {
            VisaDetailInfo.PriceList pl = mVisaInfo.priceList.get(0);
            // Sends the first entry's unit price plus its quick price. For example, 300 + 50 =
            // 350, regardless of the people or day counts.
            mSaveInfo.amount = pl.price + pl.quickPrice;
        }
        mSaveInfo.customerList = new ArrayList<>();
        // There is always exactly one link man, built from the contact fields.
        mSaveInfo.linkManList = new ArrayList<>();

        //联系人
        VisaSaveOrderInfo.LinkManList linkman = mSaveInfo.createLink();
        linkman.email = mContactsEmail.getText().toString();
        linkman.linkmanName = mContactsName.getText().toString();
        linkman.mobile = mContactsPhone.getText().toString();
        linkman.globalCode = mContactAreaNumber.getText().toString();
        mSaveInfo.linkManList.add(linkman);

        for (int i = 0; i < mItemList.size(); i++) {
            VisaSaveOrderInfo.CustomerList items = mSaveInfo.createCustom();
            UserListInfo.VoComTraveller traveller = mItemList.get(i);
            //去掉未选择的人员
            if (traveller.choosed != 0) {
                // May be null when the traveller has no document of the matching type.
                items.certNo = getCertNo(traveller);
                items.certType = traveller.choosed == 1 ? "PASSPORT" : "PERMIT";
                items.familyName = traveller.cnSurname;
                items.gevenName = traveller.cnName;
                items.familySpell = traveller.enSurname;
                items.gevenSpell = traveller.enName;
                // The English surname and given name are joined with no separator.
                items.customerName = traveller.enSurname + traveller.enName;
                mSaveInfo.customerList.add(items);
            }


        }
        String json = GsonUtils.toJson(mSaveInfo);

        // The loading dialog blocks the form until one of the callbacks below dismisses it.
        mLoading.show();
        new VisaHttp().visaSaveOrder(this, json, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                mLoading.dismiss();
                String s = response.get();
                LogUtils.d("visaSaveOrder:" + s);
                // The raw response is parsed in gotoOrderInfo; a malformed body throws
                // JSONException out of this callback.
                gotoOrderInfo(s);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoading.dismiss();
            }
        });

    }

    private void gotoOrderInfo(String obj) throws JSONException {
        // Success requires a "data" object and a retcode of exactly "0". Anything else goes to the
        // failure branch.
        JSONObject response = new JSONObject(obj);
        JSONObject data = response.optJSONObject("data");
        String retcode = response.optString("retcode");
        String retmsg = response.optString("retmsg");
        //订单success
        if (data != null && !TextUtils.isEmpty(retcode) && TextUtils.equals(retcode, "0")) {
            int orderId = data.optInt("orderId");
            // optInt returns 0 when orderId is missing or not numeric, so a success response
            // without an id still only shows a message.
            if (orderId == 0) {
                Utils.toast(this, "创建价格ID失败,请稍后再试!");
                return;
            } else {
                LogUtils.d("orderId:" + orderId);
                Class<?> className = null;
                try {
                    // The detail screen is resolved by class name at runtime. If it cannot be
                    // found, the stack trace is printed and this screen stays open.
                    className = Class.forName("com.pelvobex.cn.ui.activity.OrderInfoActivity");
                    Intent intent = new Intent(this, className);
                    // The order id is passed as a string, together with the fixed order type this
                    // screen uses.
                    intent.putExtra("orderId", orderId + "");
                    intent.putExtra("orderType", 15);
                    startActivity(intent);
                    finish();
                    return;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }
        //订单失败
        else {
            // With no server message, a generic failure toast is shown; otherwise the server's
            // retmsg is shown in a dialog.
            if (TextUtils.isEmpty(retmsg)) {
                Utils.toast(this, "创建订单失败,请稍后再试!");
                return;
            } else {
                Utils.dailog(this, "提示", retmsg);
            }
        }

    }

    private String getCertNo(UserListInfo.VoComTraveller traveller) {
        // Returns the code of the first identity document that matches the traveller's choice:
        // type 2 when choosed is 1, type 5 for any other non-zero choice. It returns null when
        // choosed is 0, when the list is missing, or when nothing matches.
        String certNo = null;
        if (traveller != null && traveller.identifyList != null) {
            for (int j = 0; j < traveller.identifyList.size(); j++) {
                UserListInfo.VoComTravellerIdentify identify = traveller.identifyList.get(j);
                if (traveller.choosed != 0) {
                    //护照
                    if (traveller.choosed == 1) {
                        if (identify.getIdentifyTypeId() == 2) {
                            return identify.identifyCode;
                        }
                    } else {
                        if (identify.getIdentifyTypeId() == 5) {
                            return identify.identifyCode;
                        }
                    }
                }
            }
            return certNo;
        } else {
            return certNo;
        }
    }

    @OnClick({R.id.visa_order_contact_area_number, R.id.visa_order_contact_area_number_v, R.id.choose_order_use_price_show})
    public void onViewClicked(View view) {
        // Handles the price panel toggle and the area-code chooser. Both area-code views open the
        // same chooser, which updates the code and phone fields.
        switch (view.getId()) {
            case R.id.choose_order_use_price_show:
                // Flips the panel between VISIBLE and GONE.
                mPriceDetail.setVisibility(mPriceDetail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.visa_order_contact_area_number:
            case R.id.visa_order_contact_area_number_v:
                AiyouUtils.setPhoneAndDis2Style(VisaOrderActivity.this, mContactAreaNumber, mContactsPhone);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Request 111 replaces the traveller selection, and 112 is
        // accepted without action.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    String json = data.getStringExtra("json");
                    LogUtils.d("onActivityResult:" + json);
                    // The returned JSON is parsed back into a traveller list with a Gson
                    // TypeToken, so the generic element type is kept.
                    ArrayList<UserListInfo.VoComTraveller> trraveList = (ArrayList<UserListInfo.VoComTraveller>) GsonUtils.fromJson(json, new TypeToken<ArrayList<UserListInfo.VoComTraveller>>() {
                    }.getType());
                    if (mItemList == null) {
                        mItemList = new ArrayList<>();
                    }
                    // The list is cleared before adding, so the result replaces the previous
                    // selection instead of appending to it.
                    mItemList.clear();
                    mItemList.addAll(trraveList);
                    setPerson(mItemList);
                    break;
                case 112:
                    break;
            }
        }
    }

    private void setPerson(ArrayList<UserListInfo.VoComTraveller> trraveList) {
        // Rebuilds every row from scratch, so the row order always matches the list order passed
        // in.
        if (trraveList != null) {
            mItemLayout.removeAllViews();
            for (int i = 0; i < trraveList.size(); i++) {
                UserListInfo.VoComTraveller travel = trraveList.get(i);
                View view = View.inflate(this, R.layout.visa_order_item, null);
                View del = view.findViewById(R.id.visa_order_item_del);
                View line = view.findViewById(R.id.visa_order_item_line);
                TextView number = (TextView) view.findViewById(R.id.visa_order_item_number);
                TextView name = (TextView) view.findViewById(R.id.visa_order_item_name);

                // Null name parts become empty strings, so the row never shows the text "null".
                String cnSurname = travel.cnSurname == null ? "" : travel.cnSurname;
                String cnName = travel.cnName == null ? "" : travel.cnName;
                String enSurname = travel.enSurname == null ? "" : travel.enSurname;
                String enName = travel.enName == null ? "" : travel.enName;
                name.setText(cnSurname + cnName + "  " + enSurname + enName);
                // choosed 1 shows the passport number and 2 shows the permit number. Any other
                // value shows no number.
                if (travel.choosed == 1) {
                    number.setText("护照: " + getCode(1, travel));
                } else if (travel.choosed == 2) {
                    number.setText("台湾通行证: " + getCode(2, travel));
                } else {
                    number.setText("");
                }
                //设置标签 方便删除对应数据
                del.setTag(i);
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        Utils.dialogGlobal(VisaOrderActivity.this, "移除", "确认移除办证人?", new DialogGlobal.CallBack() {
                            @Override
                            public void confirm(DialogGlobal dialog) {
                                // Removes the row at the tagged position, and the list entry at
                                // that position if one exists.
                                Integer tag = (Integer) v.getTag();
                                mItemLayout.removeViewAt(tag);
                                if (mItemList.size() > tag) {
                                    remove(tag);
                                }
                                //删除后重新设置剩余条目的标签
                                for (int k = 0; k < mItemLayout.getChildCount(); k++) {
                                    mItemLayout.getChildAt(k).findViewById(R.id.visa_order_item_del).setTag(k);
                                }
                                LogUtils.d("mItemList:" + mItemList.size());
                                int childCount = mItemLayout.getChildCount();
                                // The title shows the remaining row count, with the count
                                // highlighted in red.
                                mItemTitle.setText(Utils.setTextColorInText("办证人(" + childCount + "人)", childCount + "", ContextCompat.getColor(VisaOrderActivity.this, R.color.aiyou_red_keyun)));
                                dialog.dismiss();
                            }
                        });

                    }
                });
                // Every row except the first shows a top divider.
                line.setVisibility(i != 0 ? View.VISIBLE : View.GONE);
                mItemLayout.addView(view);
            }
            int childCount = mItemLayout.getChildCount();
            mItemTitle.setText(Utils.setTextColorInText("办证人(" + childCount + "人)", childCount + "", ContextCompat.getColor(VisaOrderActivity.this, R.color.aiyou_red_keyun)));
        }
    }

    private void remove(Integer tag) {
        // Builds a new list that skips index tag and assigns it to mItemList. For example,
        // removing index 1 from [a, b, c] gives [a, c]. An empty or null list is left alone.
        if (mItemList != null && mItemList.size() > 0) {
            ArrayList<UserListInfo.VoComTraveller> record = new ArrayList<UserListInfo.VoComTraveller>();
            for (int i = 0; i < mItemList.size(); i++) {
                if (i == tag)
                    continue;
                record.add(mItemList.get(i));
            }
            mItemList = record;
        }
    }

    private void addLine() {
        // Adds a 1-pixel full-width divider to the traveller layout.
        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // The left margin is 13% of the screen width. For example, 1080 × 0.13 = 140.4, which
        // truncates to 140 px.
        params.leftMargin = (int) (mScreenWidth * 0.13);
        textView.setLayoutParams(params);
        textView.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_cut_line));
        mItemLayout.addView(textView);
    }

    private String getCode(int type, UserListInfo.VoComTraveller mInfo) {
        // Returns the code of the first document of the requested kind: type 1 looks for identify
        // type 2, and type 2 looks for identify type 5. A missing list, no match or a null code
        // all yield an empty string.
        String code = "";
        if (mInfo != null && mInfo.identifyList != null) {
            List<UserListInfo.VoComTravellerIdentify> identifyList = mInfo.identifyList;
            for (int i = 0; i < identifyList.size(); i++) {
                UserListInfo.VoComTravellerIdentify identify = identifyList.get(i);
                Integer identifyType = identify.getIdentifyTypeId();
                if (type == 1) {
                    if (identifyType != null && identifyType == 2) {
                        return identify.identifyCode != null ? identify.identifyCode : code;
                    }
                } else if (type == 2) {
                    if (identifyType != null && identifyType == 5) {
                        return identify.identifyCode != null ? identify.identifyCode : code;
                    }
                }

            }

        }
        return code;
    }


}
