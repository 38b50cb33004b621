/*
 * Shows the confirmation screen for a car booking and submits it as an order. onCreate binds the
 * views, then initIntent parses the SearchInfo, booking and car JSON extras into labels, prices
 * and explanation texts, and initUserInfo fills the contact fields from a network lookup. The
 * driver-guide switch recalculates the total through setPrice. The confirm button validates the
 * contact, builds a CommitOrder in createOrder and posts it with request code 1 to mHttpListener.
 * On success that listener opens the order detail screen and finishes every activity in the static
 * mActivitieList, which an EventBusCloseActivity event also empties.
 */
package com.pelvobex.keyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.entitys.EventBusCloseActivity;
import com.pelvobex.cn.widget.SwitchButton;
import com.pelvobex.keyun.R;
import com.pelvobex.keyun.bean.BookCommit;
import com.pelvobex.keyun.bean.CarInfo;
import com.pelvobex.keyun.bean.CommitOrder;
import com.pelvobex.keyun.bean.CommitOrderResult;
import com.pelvobex.keyun.bean.OpLinkman;
import com.pelvobex.keyun.bean.SearchInfo;
import com.pelvobex.keyun.bean.VoRouteCustomerInfo;
import com.pelvobex.keyun.http.ToNetKeYun;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.utils.UtilsException;
import com.jalredex.chat.widget.DialogSureHint;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseOrderActivity extends Activity implements View.OnClickListener
{
    /**
     * Static, so it is shared by every instance and can hold activities other than this one. An
     * instance adds itself when it submits an order and removes itself in onDestroy.
     */
    public static ArrayList<Activity> mActivitieList;
    /**
     * When nonzero, the next initUserInfo loads the contact for this line instead of the chat
     * user. It is reset to 0 only after a successful response, so a failed lookup leaves it set
     * for the next instance.
     */
    public static int lineId = 0;
    private TextView mCarType;
    private TextView mCarDescription;
    private TextView mUseDescription;
    private TextView mUseLabel1;
    private TextView mUseLabel2;
    private TextView mUseLabel3;
    private TextView mUsePrice1;
    private TextView mUsePrice2;
    private ImageView mImage2;
    private ImageView mImage3;
    private View mUsePriceLayout;
    private View mUseDriverPriceLayout;
    private View mPriceBackground;
    private EditText mEditName;
    private EditText mEditPhone;
    private TextView mAllPrice;
    private TextView mPhonePrefix;
    private SwitchButton mDriverSwitch;
    private View mDriverLayout;
    private TextView mPriceExplain;
    private View mPriceExplainLabel;
    private TextView vBookExplain;
    private View vBookExplainLabel;
    private TextView mDebookExplain;
    private View mDebookExplainLabel;
    private SearchInfo mSearchInfo;
    private CarInfo.DataList mCarInfo;
    private BookCommit mBookCommit;
    private int mUsePriceLayoutHeight;
    private LoadingDialogRios mProgressDialog;//加载框dialog

    static {
        mActivitieList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_order_2);
        // initView must run first because initIntent and initUserInfo write into the views it
        // looks up.
        initView();
        initIntent();
        initUserInfo();
        // Registration is paired with the unregister in onDestroy; without that, the bus would
        // keep a destroyed activity as a subscriber.
        EventBus.getDefault().register(this);
    }

    /**
     * Prefills the contact fields asynchronously; both failure callbacks are empty, so on error
     * the fields simply stay blank.
     */
    private void initUserInfo() {

        // With no line id, the chat user's own profile is used, and only when ChatActivity.userId
        // is non-empty.
        if (lineId == 0){
            if (!TextUtils.isEmpty(ChatActivity.userId)){
                RongGroupMessage.getInstance().getUeserDetail(ChooseOrderActivity.this, 0, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        LogUtils.d("getUeserDetail:" + response.get());
                        JSONObject jsonObject = new JSONObject(response.get());
                        String name = jsonObject.optString("name");
                        String mobile = jsonObject.optString("mobile");
                        // optString returns an empty string for a missing key. If the profile's
                        // name is just the mobile number, for example both equal to the same
                        // digits or both missing, the name field is left for the user to fill.
                        if (!TextUtils.equals(name, mobile)) {
                            mEditName.setText(name == null ? "" : name);
                        }
                        mEditPhone.setText(mobile == null ? "" : mobile);
                        AiyouUtils.setPhoneLenght(mEditPhone);
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                    }
                }, ChatActivity.userId);
            }
        }else {
            ToNetKeYun.getInstance().getUserInfoForLine(this, 0, lineId, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    LogUtils.d("getUserInfoForLine:" + response.get());
                    // The name and phone are copied only when both the parsed object and its
                    // linkman are present.
                    VoRouteCustomerInfo voRouteCustomerInfo = GsonUtils.fromJson(response.get(), VoRouteCustomerInfo.class);
                    if (voRouteCustomerInfo != null && voRouteCustomerInfo.linkman != null){
                        mEditName.setText(voRouteCustomerInfo.linkman.name);
                        mEditPhone.setText(voRouteCustomerInfo.linkman.mobile);
                    }
                    lineId = 0;
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                }
            });
        }
    }

    /**
     * Finishes each listed activity, which may include this one, and empties the list so later
     * events or submissions do not finish them again.
     */
    @Subscribe
    public void onEvent(EventBusCloseActivity ss)
    {
        LogUtils.d("EventBusCloseActivity:" + mActivitieList.size());
        if (mActivitieList != null){
            for (int i = 0; i < mActivitieList.size(); i++)
            {
                mActivitieList.get(i).finish();
            }
            mActivitieList.clear();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops this instance from the shared list so the static list does not keep a destroyed
        // activity.
        mActivitieList.remove(this);
    }

    /**
     * Looks up the views and wires the click handlers. The price-detail panel, its dimming
     * background and the driver fee row all start hidden. Both phone-prefix views open the same
     * prefix chooser.
     */
    private void initView()
    {
        TextView sure = (TextView) findViewById(R.id.choose_order_sure);
        mAllPrice = (TextView) findViewById(R.id.choose_order_all_price);
        mPriceBackground = findViewById(R.id.choose_order_use_price_background);
        mUsePriceLayout = findViewById(R.id.choose_order_use_price_layout);
        mUsePriceLayout.setVisibility(View.GONE);
        mPriceBackground.setOnClickListener(this);
        mPriceBackground.setClickable(true);
        mPriceBackground.setVisibility(View.GONE);
        View usePriceShow = findViewById(R.id.choose_order_use_price_show);
        mDriverLayout = findViewById(R.id.choose_order_driver_layout);
        mDriverSwitch = (SwitchButton) findViewById(R.id.choose_order_driver_switch);
        mCarType = (TextView) findViewById(R.id.keyun_order_car_type);
        mCarDescription = (TextView) findViewById(R.id.keyun_order_car_type_description);
        mUseDescription = (TextView) findViewById(R.id.keyun_order_use_description);
        mPhonePrefix = (TextView) findViewById(R.id.choose_order_team_phone_prefix);
        TextView mPhonePrefix_v = (TextView) findViewById(R.id.choose_order_team_phone_prefix_v);
        mUseLabel1 = (TextView) findViewById(R.id.keyun_order_use_label1);
        mUseLabel2 = (TextView) findViewById(R.id.keyun_order_use_label2);
        mUseLabel3 = (TextView) findViewById(R.id.keyun_order_use_label3);
        mPriceExplain = (TextView) findViewById(R.id.choose_order_priceExplain);
        mPriceExplainLabel = findViewById(R.id.choose_order_priceExplain_label);
        vBookExplain = (TextView) findViewById(R.id.choose_order_bookExplain);
        vBookExplainLabel = findViewById(R.id.choose_order_bookExplain_label);
        mDebookExplain = (TextView) findViewById(R.id.choose_order_debookExplain);
        mDebookExplainLabel = findViewById(R.id.choose_order_debookExplain_label);
        mUsePrice1 = (TextView) findViewById(R.id.choose_order_use_price1);
        mUsePrice2 = (TextView) findViewById(R.id.choose_order_use_price2);
        mUseDriverPriceLayout = findViewById(R.id.choose_order_use_isDriver_price_layout);
        mUseDriverPriceLayout.setVisibility(View.GONE);
        mImage2 = (ImageView) findViewById(R.id.keyun_order_use_image2);
        mImage3 = (ImageView) findViewById(R.id.keyun_order_use_image3);
        mEditName = (EditText) findViewById(R.id.choose_order_team_edit_name);
        Utils.setEmoji3Filter(this, mEditName);
        mEditPhone = (EditText) findViewById(R.id.choose_order_team_edit_phone);
        ImageView back = (ImageView) findViewById(R.id.choose_order_back);
        sure.setOnClickListener(this);
        back.setOnClickListener(this);
        usePriceShow.setOnClickListener(this);
        mPhonePrefix.setOnClickListener(this);
        mPhonePrefix_v.setOnClickListener(this);
        mProgressDialog = new LoadingDialogRios(this);
        // Lets the back key close the loading dialog while the order request is still running.
        mProgressDialog.setBackKeyToDismiss(true);
        mDriverSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Repricing needs the booking parsed by initIntent, so toggling does nothing while
                // mBookCommit is null.
                if (mBookCommit != null) {
                    setPrice(isChecked);
                }
            }
        });
    }

    /**
     * Adds the driver-guide fee to the total when the switch is on. A half day (useDates 0.5) is
     * charged one fee; otherwise the fee is multiplied by the days. For example, total 600, fee
     * 200 and 3 days gives 600 + 600 = 1200, while 0.5 days gives 800. Turning the switch off
     * shows the plain total again and hides the fee row. isDriverGuide is kept in step with the
     * switch.
     */
    private void setPrice(boolean isChecked) {
        if (isChecked){
            double d = mBookCommit.useDates == 0.5?mBookCommit.driverGuidePrice:mBookCommit.driverGuidePrice * mBookCommit.useDates;
            mAllPrice.setText("¥" + Utils.doubleFormat(mBookCommit.total + d));
            mBookCommit.isDriverGuide = 1;
            mUseDriverPriceLayout.setVisibility(View.VISIBLE);
        }else {
            mBookCommit.isDriverGuide = 0;
            mAllPrice.setText("¥" + mBookCommit.total);
            mUseDriverPriceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * All three extras must parse to non-null objects; otherwise no view is filled and the layout
     * defaults remain. A level outside the four known codes leaves the car type and description
     * texts unchanged.
     */
    private void initIntent() {
        String searchInfo = getIntent().getStringExtra("SearchInfo");
        mSearchInfo = GsonUtils.fromJson(searchInfo, SearchInfo.class);
        String json = getIntent().getStringExtra("json");
        mBookCommit = GsonUtils.fromJson(json, BookCommit.class);
        String jsonCarInfo = getIntent().getStringExtra("carInfo");
        mCarInfo = GsonUtils.fromJson(jsonCarInfo, CarInfo.DataList.class);
        if (mSearchInfo != null && mBookCommit != null && mCarInfo != null){
            LogUtils.d("mBookCommit:" + GsonUtils.toJson(mBookCommit));
            LogUtils.d("carInfo:" + GsonUtils.toJson(mCarInfo));
            if (TextUtils.equals(mBookCommit.level, "ECONOMY")){
                mCarType.setText("经济型");
                mCarDescription.setText("锋范、伊芙特、宝来、卡罗拉、宇通、金龙等同级车");
            }else if (TextUtils.equals(mBookCommit.level, "DVVT")){
                mCarType.setText("舒适型");
                mCarDescription.setText("帕萨特、天籁、本田雅阁、迈腾等同级车");
            }else if (TextUtils.equals(mBookCommit.level, "MIDDLE")){
                mCarType.setText("商务型");
                mCarDescription.setText("别克GL8、瑞风商务、奥德赛等同级车");
            }else if (TextUtils.equals(mBookCommit.level, "GLS")){
                mCarType.setText("豪华型");
                mCarDescription.setText("奥迪A6、宝马5系列同级车");
            }
            String dateType = getIntent().getStringExtra("DateType");
            // "baoche" selects the charter layout: start city and place, start time, then date
            // span and day count. Every other type shows start place, end place and time.
            if ("baoche".equals(dateType)){
                // An empty start city falls back to the static ChooseCarActivity.requestCarInfo,
                // which must already be set by that screen.
                if (TextUtils.isEmpty(mBookCommit.startCity)){
                    mBookCommit.startCity = ChooseCarActivity.requestCarInfo.startCity;
                }
                mUseLabel1.setText(mBookCommit.startCity + "-" + mBookCommit.startPlace);
                mUseLabel2.setText(getDate());
                // HALF_HIRE shows a single date. Other charters show a range whose end defaults to
                // the start date when missing, so a one-day booking reads "date 至 date".
                if (TextUtils.equals(mCarInfo.carType, "HALF_HIRE")) {
                    mUseLabel3.setText(mBookCommit.date + "   共" + setDot(mBookCommit.useDates) + "天");
                }else {

                    if (TextUtils.isEmpty(mBookCommit.dateEnd)){
                        mBookCommit.dateEnd = mBookCommit.date;
                    }
                    mUseLabel3.setText(mBookCommit.date + " 至 " + mBookCommit.dateEnd + "   共" + setDot(mBookCommit.useDates) + "天");
                }
                mUsePrice1.setText("¥" + mBookCommit.total);
                // Same half-day rule as setPrice. The fee row stays hidden here and is shown only
                // when the switch is turned on.
                double d = mBookCommit.useDates == 0.5?mBookCommit.driverGuidePrice:mBookCommit.driverGuidePrice * mBookCommit.useDates;
                mUsePrice2.setText("¥" + Utils.doubleFormat(d));
                        mUseDriverPriceLayout.setVisibility(View.GONE);
                mImage2.setImageResource(R.mipmap.keyun_date);
            }else {
                mUseLabel1.setText(mBookCommit.startPlace);
                mUseLabel2.setText(mBookCommit.endPlace);
                mUseLabel3.setText(getDate());
                mUsePrice1.setText("¥" + mBookCommit.total);
                mUseDriverPriceLayout.setVisibility(View.GONE);
            }
            String carTips = "可乘坐" + mCarInfo.seat + "人(含儿童)，由“"+ mBookCommit.transport + "”提供服务";
            // This condition is the exact negation of the one setPriceExplain uses to show
            // pickUpExplain for SEND and PICK cars.
            if (mCarInfo.companyId == 10008 || mBookCommit.priceId == 0){
                carTips = carTips + "\n阳光车导仅提供同城用车服务，跨城用车请选购其它服务商。";
            }
            mUseDescription.setText(carTips);
            // The switch area is shown only for a positive guide price, so a zero or negative
            // price can never be added to the total.
            mDriverLayout.setVisibility(mBookCommit.driverGuidePrice > 0 ? View.VISIBLE:View.GONE);
            setPriceExplain();
            vBookExplain.setText(UtilsException.fromHtml(mBookCommit.bookExplain));
            // The explanation is set before the check, so an empty bookExplain hides both the text
            // and its label.
            if (TextUtils.isEmpty(mBookCommit.bookExplain)){
                vBookExplain.setVisibility(View.GONE);
                vBookExplainLabel.setVisibility(View.GONE);
            }
            // Null parts become empty strings. The debook text is joined with the unsubscribe text
            // by a newline only when it is non-empty, and the label is hidden when the final
            // displayed text is empty.
            String debook = mBookCommit.debookExplain == null?"":UtilsException.fromHtml(mBookCommit.debookExplain).toString();
            String unSub = mBookCommit.unsubscribeExplain == null?"":mBookCommit.unsubscribeExplain;
            if (TextUtils.isEmpty(debook)) {
                mDebookExplain.setText(UtilsException.fromHtml(unSub));
            }else {

                mDebookExplain.setText(UtilsException.fromHtml(debook + "\n" + unSub));
            }
            if (TextUtils.isEmpty(mDebookExplain.getText().toString())){
                mDebookExplainLabel.setVisibility(View.GONE);
                mDebookExplain.setVisibility(View.GONE);
            }
            // The initial total excludes the guide fee, matching the switch's starting state.
            mAllPrice.setText("¥" + mBookCommit.total);
        }
    }

    /**
     * Send and pick-up cars from a company other than 10008 with a nonzero priceId show
     * pickUpExplain. Every other case goes through setPriceExplainText. On the pickUpExplain path
     * the label is never hidden, even if the text is empty.
     */
    private void setPriceExplain() {
        if (TextUtils.equals(mCarInfo.carType, "SEND") ||
                TextUtils.equals(mCarInfo.carType, "PICK")){
            if (mCarInfo.companyId != 10008 && mBookCommit.priceId != 0) {
                mPriceExplain.setText(UtilsException.fromHtml(mBookCommit.pickUpExplain));
            }else {
                setPriceExplainText();
            }
        }else {
            setPriceExplainText();
        }
    }

    /**
     * If both texts are empty, the text and its label are hidden. If only priceNoEx is empty,
     * priceExplain is shown alone. Otherwise both appear under "included" and "not included"
     * headings, even when priceExplain itself is empty.
     */
    private void setPriceExplainText() {
        if (TextUtils.isEmpty(mBookCommit.priceNoEx) && TextUtils.isEmpty(mBookCommit.priceExplain)){
            mPriceExplain.setVisibility(View.GONE);
            mPriceExplainLabel.setVisibility(View.GONE);
        }else {
            if (TextUtils.isEmpty(mBookCommit.priceNoEx)) {
                mPriceExplain.setText(UtilsException.fromHtml(mBookCommit.priceExplain));
            }else
            {
                mPriceExplain.setText("费用包含\n" + UtilsException.fromHtml(mBookCommit.priceExplain) +
                        "\n费用不包含\n" + UtilsException.fromHtml(mBookCommit.priceNoEx));
            }
        }
    }

    /**
     * Values below 1 keep their fraction, so 0.5 gives "0.5". Values of 1 or more are truncated,
     * so 3.0 gives "3" and 2.5 also gives "2".
     */
    private String setDot(float useDates) {
        if (useDates < 1){
            return "" + useDates;
        }
        return "" + (int)useDates;
    }

    /**
     * Drops the last three characters, so "yyyy-MM-dd HH:mm:ss" becomes the 16-character
     * "yyyy-MM-dd HH:mm". Splitting on "-" gives year, month and "dd HH:mm", and the result reads
     * "MM月dd日  week  HH:mm". Any other shape is returned just trimmed. A useDate shorter than
     * three characters makes substring throw, and mSearchInfo must be set.
     */
    @NonNull
    private String getDate()
    {
        String substring = mSearchInfo.useDate.substring(0, mSearchInfo.useDate.length() - 3);
        String[] split = substring.split("-");
        if (substring.length() == 16 && split.length == 3)
        {
            String[] ss = split[2].split(" ");
            if (ss != null && ss.length == 2)
            {
                String yyyyMMdd = split[0] + "-" +split[1] + "-" + ss[0];
                String week = Utils.getWeekForString(yyyyMMdd);
                substring = split[1] + "月" + ss[0] + "日  " + week + "  " + ss[1];
            }
        }
        return substring;
    }

    @Override
    public void onClick(View v)
    {
        int i = v.getId();
        if (i == R.id.choose_order_sure)
        {
            makeSure();
        }
        else if (i == R.id.choose_order_back)
        {
            // The on-screen back button first closes an open price panel; otherwise it asks for
            // confirmation before finishing.
            if (mPriceBackground.getVisibility() == View.VISIBLE) {
                clickPriceShowBtn();
            }else {
                DialogSureHint dialogSureHint = new DialogSureHint();
                dialogSureHint.setCallBack(new DialogSureHint.CallBack() {
                    @Override
                    public void del(DialogSureHint dialog) {
                        dialog.dismiss();
                        ChooseOrderActivity.this.finish();
                    }
                });
                dialogSureHint.show(getFragmentManager(), "DialogSureHint");
            }
        }
        else if (i == R.id.choose_order_use_price_show || i == R.id.choose_order_use_price_background)
        {
            clickPriceShowBtn();
        }
        else if (i == R.id.choose_order_team_phone_prefix || i == R.id.choose_order_team_phone_prefix_v)
        {
            openChooseDialog();
        }
    }

    /**
     * Checks run in order: a non-empty name, a non-empty phone, then a phone valid for the
     * selected prefix. The first failure shows a toast and stops. Only a fully valid form shows
     * the loading dialog and copies the contact into mBookCommit.
     */
    private void makeSure() {
        if (TextUtils.isEmpty(mEditName.getText().toString()))
        {
            Utils.toast(this, "请输入联系人");
        }else
        {
            String phone = mEditPhone.getText().toString();
            if (TextUtils.isEmpty(phone))
            {
                Utils.toast(this, "请输入手机号码");
            }else
            {
                if (!Utils.checkMobile(getPrefix(), mEditPhone.getText().toString()))
                {
                    Utils.toast(this, "输入正确的手机号");
                }else {
                    mProgressDialog.show();
                    mBookCommit.rider = mEditName.getText().toString();
                    mBookCommit.mobile = mEditPhone.getText().toString();
                    // Joins the shared list so that a successful submission or a close event also
                    // finishes this screen. The contains check keeps repeated submissions from
                    // adding it twice.
                    if (!mActivitieList.contains(this)) {
                        mActivitieList.add(this);
                    }
                    LogUtils.d("mBookCommit:", mBookCommit);
                    CommitOrder commitOrder = createOrder();
                    if (commitOrder != null) {

                        // Request code 1 is the only code mHttpListener handles.
                        ToNetKeYun.getInstance().getCommitKeyunOrder(this, 1, commitOrder, mHttpListener);
                    }
                }
            }
        }
    }

    /**
     * Handles the order submission. resultCode 1 opens the order detail screen, looked up by class
     * name at runtime, with orderType 2. resultCode 0 with check results shows the first message,
     * or a generic one if that message is empty. Any other result shows nothing. The dialog is
     * dismissed after every code-1 response.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>()
    {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException
        {
            LogUtils.d("-----------------", "getBookOrder: what: " + what + "::" + response.get());
            switch (what)
            {
                case 0:break;
                case 1:
                if (!TextUtils.isEmpty(response.get())) {

                    CommitOrderResult commitOrderResult = GsonUtils.fromJson(response.get(), CommitOrderResult.class);
                    if (commitOrderResult == null){
                        Utils.toast(ChooseOrderActivity.this, "查询失败,请稍后再试!");
                    } else if (commitOrderResult.resultCode == 1) {
                        try {
                            Class<?> clazz = Class.forName("com.pelvobex.cn.ui.activity.OrderInfoActivity");
                            Intent intent = new Intent(ChooseOrderActivity.this, clazz);
                            intent.putExtra("orderId",  "" + commitOrderResult.orderId);
                            intent.putExtra("orderType", 2);
                            startActivity(intent);
                            // Finishes every listed activity and clears the list, as onEvent
                            // does.
                            for (int i = 0; i < mActivitieList.size(); i++)
                            {
                                mActivitieList.get(i).finish();
                            }
                            mActivitieList.clear();
                        } catch (ClassNotFoundException e) {
                            // If the detail class cannot be loaded, no screen opens and the listed
                            // activities stay alive.
                            e.printStackTrace();
                        }

                    }else if (commitOrderResult.resultCode == 0 && commitOrderResult.checkResultList != null && commitOrderResult.checkResultList.size() > 0){
                        Utils.toast(ChooseOrderActivity.this, TextUtils.isEmpty(commitOrderResult.checkResultList.get(0).resultMsg) ? "查询失败,请稍后再试!" : commitOrderResult.checkResultList.get(0).resultMsg);
                    }
                } else {
                    Utils.toast(ChooseOrderActivity.this, "查询失败,请稍后再试!");
                }
                mProgressDialog.dismiss();
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis)
        {
            // Any transport failure gives one generic network toast and closes the loading dialog.
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            Utils.toast(ChooseOrderActivity.this, "网络异常，请稍后再试！");
            mProgressDialog.dismiss();
        }
    };

    /**
     * Shows or hides the price panel and its background together. Keeping them in step lets the
     * back handlers check only the background's visibility.
     */
    private void clickPriceShowBtn() {
        if (mUsePriceLayout.getVisibility() == View.VISIBLE) {
            mPriceBackground.setVisibility(View.GONE);
            mUsePriceLayout.setVisibility(View.GONE);
        }else {
            mPriceBackground.setVisibility(View.VISIBLE);
            mUsePriceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null when the search or booking data is missing. mCarInfo is read without a check,
     * so callers rely on initIntent having parsed it.
     */
    private CommitOrder createOrder() {
        CommitOrder commitOrder = null;
        if (mSearchInfo != null && mBookCommit != null)
        {
            commitOrder = new CommitOrder();
            commitOrder.distance = mBookCommit.distance;
            commitOrder.priceId = mBookCommit.priceId;
            commitOrder.deadHeadDistance = mBookCommit.deadHeadDistance;
            commitOrder.price = mBookCommit.price;
            // An empty price name falls back to the transport name that is also shown in the car
            // description.
            commitOrder.priceName = TextUtils.isEmpty(mBookCommit.priceName)?mBookCommit.transport:mBookCommit.priceName;
            commitOrder.dayNum = mBookCommit.useDates;
            commitOrder.startTime = mSearchInfo.useDate;
            commitOrder.carNum = 1;
            commitOrder.startCityCode = "" + mSearchInfo.startCityId;
            commitOrder.startCityName = mSearchInfo.startCity;
            commitOrder.arriveCityCode = "" + mSearchInfo.endCityId;
            commitOrder.arriveCityName = mSearchInfo.endCity;
            commitOrder.flightNO = mSearchInfo.flightNo;
            commitOrder.startAddress = mBookCommit.startPlace;
            commitOrder.arriveAddress = mBookCommit.endPlace;
            // The guide flag is read from the switch state at submit time, not from
            // mBookCommit.isDriverGuide.
            commitOrder.isWithGuide = mDriverSwitch.isChecked() ? 1 : 0;
            commitOrder.orderSource = "APP_ANDROID";
            commitOrder.linkManList = new ArrayList<>();
            OpLinkman opLinkman = new OpLinkman();
            opLinkman.linkmanName = mBookCommit.rider;
            opLinkman.mobile = mBookCommit.mobile;
            // The contact's country code comes from the prefix label, the same value makeSure used
            // to validate the phone.
            opLinkman.globalCode = getPrefix();
            commitOrder.linkManList.add(opLinkman);
            commitOrder.priceMark = mCarInfo.priceMark;
            commitOrder.rentType = mCarInfo.carType;
            commitOrder.vehicleType = mCarInfo.vehicleType;
            commitOrder.requireId = mCarInfo.requireId;
            commitOrder.companyId = mCarInfo.companyId;
        }
        return commitOrder;
    }

    private String getPrefix() {
        // The prefix label shows the code followed by " ∨". Removing that marker turns a label
        // such as "+86 ∨" into "+86".
        return mPhonePrefix.getText().toString().replace(" ∨", "");
    }

    @Override
    protected void onResume()
    {
        // Closes a loading dialog still showing when the screen comes back, for example after the
        // order detail screen was started.
        super.onResume();
        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The hardware back key closes an open price panel and consumes the event. Otherwise it
        // falls through to default handling, which skips the confirmation the on-screen back
        // button shows.
        if (keyCode == KeyEvent.KEYCODE_BACK && mPriceBackground.getVisibility() == View.VISIBLE)
        {
            clickPriceShowBtn();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }




    public void openChooseDialog(){
        // The chosen prefix is written into mPhonePrefix, which getPrefix later reads. The phone
        // field is passed along with it.
        AiyouUtils.setPhoneAndDis(ChooseOrderActivity.this,mPhonePrefix,mEditPhone);
    }
}
