/*
 * Drives an order screen for high-speed rail tickets: the user sets adult and child counts and,
 * for the single-trip type, picks departure and destination stations, then sees per-person prices
 * and continues to TouristMessInputActivity. initView reads the ticket type from the intent, and
 * initData starts requests that all report to one shared listener, which dispatches on the request
 * code: 1 loads the station list, 2 loads ticket details, 3 loads the price between two stations.
 * startCode, endCode, singleTicketId, the two prices and mTicketInfo are written by those
 * callbacks and by station picks, and order() reads them all. The last chosen station pair is
 * saved on ordering and restored once the station list arrives.
 */
package com.pelvobex.highttrain.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.pelvobex.highttrain.base.BaseActivity;
import com.pelvobex.highttrain.bean.CityBean;
import com.pelvobex.highttrain.bean.HighTicketPrice;
import com.pelvobex.highttrain.bean.HightTicketInfo;
import com.pelvobex.highttrain.bean.StationList;
import com.pelvobex.highttrain.bean.request.SingleStations;
import com.pelvobex.highttrain.constant.HightTypeConstant;
import com.pelvobex.highttrain.network.ToNetHighttrain;
import com.pelvobex.highttrain.ui.view.SelectCityDialog;
import com.pelvobex.highttrain.util.ToastUtil;
import com.pelvobex.highttrain.util.networkimage.URLImageParser;
import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.util.UIUtils;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.utils.UtilsException;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class HightOrderInfoActivity extends BaseActivity {

    @BindView(R.id.back)
    PercentRelativeLayout back;
    @BindView(R.id.pllTitle)
    PercentRelativeLayout pllTitle;
    @BindView(R.id.tv_hightTypename)
    TextView tvHightTypename;
    @BindView(R.id.prl_chooseStation)
    PercentRelativeLayout prlChooseStation;
    @BindView(R.id.tv_info_male)
    TextView tvInfoMale;
    @BindView(R.id.pllAdultPrice)
    PercentLinearLayout pllAdultPrice;
    @BindView(R.id.tv_singlePersonDelet_0)
    TextView tvSingleDelet0;
    @BindView(R.id.tv_singlePersonNumTextv_0)
    TextView tvSingleNum0;
    @BindView(R.id.tv_singlePersonAdd_0)
    TextView tvSingleAdd0;
    @BindView(R.id.tv_info_child)
    TextView tvInfoChild;
    @BindView(R.id.pllChildPrice)
    PercentLinearLayout pllChildPrice;
    @BindView(R.id.tv_info_childdes)
    TextView tvInfoChilddes;
    @BindView(R.id.tv_singlePersonDelet_1)
    TextView tvSingleDelet1;
    @BindView(R.id.tv_singlePersonNumTextv_1)
    TextView tvSingleNum1;
    @BindView(R.id.tv_singlePersonAdd_1)
    TextView tvSingleAdd1;
    @BindView(R.id.tv_single_des1)
    TextView tvSingleDes1;
    @BindView(R.id.tv_single_des2)
    TextView tvSingleDes2;
    @BindView(R.id.tv_singlePersonApplyOrder)
    TextView tvSingleOrder;
    @BindView(R.id.pllTicketInfo)
    PercentLinearLayout pllTicketInfo;
    @BindView(R.id.tv_prodes)
    TextView tvProdes;
    @BindView(R.id.tv_ordermess)
    TextView tvOrdermess;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.tv_SingleShowStart)
    TextView tvSingleShowStart;
    @BindView(R.id.tv_SingleShowEnd)
    TextView tvSingleShowEnd;
    @BindView(R.id.tv_InfoChildPriceSuffix)
    TextView tvInfoChildpriceSubffix;
    @BindView(R.id.tv_InfoChildPrice)
    TextView tvInfoChildprice;
    @BindView(R.id.tv_InfoMalePrice)
    TextView tvInfoMaleprice;
    @BindView(R.id.tv_InfoMalePriceSuffix)
    TextView tvInfoMalepriceSubffix;

    SelectCityDialog cityDialog;
    private List<CityBean> cities = new ArrayList<>();
    /**
     * Adult count starts at 1 and child count at 0; setNum keeps both at zero or above but sets no
     * upper limit.
     */
    private int personNum = 1;
    private int childNum = 0;
    private String mTicketType = null;
    private String startCode;
    private String endCode;
    /**
     * Key passed to ContentUrl.getStorageObject to find where the chosen station pair is stored
     * between visits.
     */
    private static final String STAION_CACHE_PATH = "STAION_CACHE_PATH";
    /**
     * Hold either the prices from the ticket details or, once a station pair has been priced, the
     * single-trip prices from request 3. The ordering screen receives these values.
     */
    private float mAdultPrice, mChildPrice;
    private HightTicketInfo mTicketInfo;
    /**
     * Set only by a successful request 3; order() refuses a single-trip order while it is empty.
     */
    private String singleTicketId; // 单程票

    @Override
    public void initView() {
        // ButterKnife must bind before setNum, because setNum writes into the bound count
        // TextViews.
        setContentView(R.layout.activity_hight_info);
        ButterKnife.bind(this);
        // An action code of -1 changes neither count and only shows the starting values 1 and 0.
        setNum(0, -1);
        Intent intent = getIntent();
        if (intent != null) {
            mTicketType = intent.getStringExtra(HightTypeConstant.HIGHT_TYPE);
            if (mTicketType != null) {
                if (mTicketType.equals(HightTypeConstant.HIGHT_TYPE_SINGLE)) { // 单程票
                    prlChooseStation.setVisibility(View.VISIBLE);
                } else {
                    prlChooseStation.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void initData() {
        // Only the single-trip type needs the station list, because the other types hide the
        // station picker.
        if (mTicketType.equals(HightTypeConstant.HIGHT_TYPE_SINGLE)) {
            showLoaddingDialog();
            ToNetHighttrain.getInstance().getStation(this, 1, "asc", mHttpListener);
        }
        getTitketInfo(mTicketType);
    }

    private void getTitketInfo(String hightType) {
        showLoaddingDialog();
        // Other ticket types are not tied to a station pair, so empty codes are sent in place of
        // any earlier values.
        if (!hightType.equals(HightTypeConstant.HIGHT_TYPE_SINGLE)) {
            startCode = "";
            endCode = "";
        }
        // Request code 2 sends the response to the ticket-details branch of mHttpListener.
        ToNetHighttrain.getInstance().queryTicket(this, 2, startCode, endCode, hightType, mHttpListener);
    }

    /**
     * 查询两个站点之间单程票的价格
     */
    private void querySinglePrice() {
        showLoaddingDialog();
        // Request code 3 sends the response to the price branch, which sets singleTicketId and
        // both prices.
        ToNetHighttrain.getInstance().queryHighTicketPrice(this, 3, startCode, endCode, mHttpListener);
    }

    @Override
    public void initEvent() {

    }

    @OnClick(R.id.tv_SingleShowStart)
    public void onStartClicked(View v) {
        showCities(0);
    }

    @OnClick(R.id.tv_SingleShowEnd)
    public void onEndClicked(View v) {
        showCities(1);
    }

    @OnClick(R.id.back)
    public void onBackClicked(View v) {
        finish();
    }

    @OnClick(R.id.tv_singlePersonDelet_0)
    public void onSingle0DelClicked(View v) {
        setNum(0, 1);
    }

    @OnClick(R.id.tv_singlePersonDelet_1)
    public void onSingle1DelClicked(View v) {
        setNum(1, 1);
    }

    @OnClick(R.id.tv_singlePersonAdd_0)
    public void onSingle0AddClicked(View v) {
        setNum(0, 0);
    }

    @OnClick(R.id.tv_singlePersonAdd_1)
    public void onSingle1AddClicked(View v) {
        setNum(1, 0);
    }

    @OnClick(R.id.tv_singlePersonApplyOrder)
    public void onOrderClicked(View v) {
        order();
    }

    private void showCities(final int index) {
        // The dialog is built once with the cities list; initStationData fills that same list
        // field later.
        if (cityDialog == null) {
            cityDialog = new SelectCityDialog(HightOrderInfoActivity.this, cities);
        }
        // The listener is replaced on every open so that the captured index matches the field just
        // tapped: 0 sets the departure station and anything else sets the destination.
        cityDialog.setOnSelectedListener(new SelectCityDialog.SelectedListener() {
            @Override
            public void operator(CityBean bean) {
                if (bean != null) {
                    if (index == 0) {
                        tvSingleShowStart.setText(bean.name);
                        startCode = bean.code;
                    } else {
                        tvSingleShowEnd.setText(bean.name);
                        endCode = bean.code;
                    }
                    // A price is requested after each pick, but goRequest does nothing until both
                    // codes are set.
                    goRequest(startCode, endCode);
                }
            }
        });
        cityDialog.show();
    }

    /**
     * Null or empty codes are ignored. If both codes are equal, a toast is shown and the price
     * rows are hidden. Otherwise the pair is priced.
     */
    private void goRequest(String start, String end) {
        if (start != null && end != null && !start.isEmpty() && !end.isEmpty()) {
            if (start.equals(end)) {
                ToastUtil.show(HightOrderInfoActivity.this, "出发站点与目的站点不能相同");
                setPrice(-1, -1);
            } else {
                querySinglePrice();
            }
        }
    }

    /**
     * type 0 changes adults and any other value changes children. addOrdelette 0 adds one, 1
     * removes one, and any other value only redraws. Example: with personNum at 1, two removals
     * give 0 and then stay at 0.
     */
    private void setNum(int type, int addOrdelette) {
        if (type == 0) {
            if (addOrdelette == 0) { // 添加
                personNum++;
            } else if (addOrdelette == 1) {
                if (personNum > 0) {
                    personNum--;
                }
            }
        } else {
            if (addOrdelette == 0) { // 添加
                childNum++;
            } else if (addOrdelette == 1) {
                if (childNum > 0) {
                    childNum--;
                }
            }
        }
        tvSingleNum0.setText(personNum + "");
        tvSingleNum1.setText(childNum + "");
    }

    private void order() {
        // At least one traveller of either kind is needed; 0 adults and 2 children still passes.
        if ((personNum + childNum) > 0) {
            if (HightTypeConstant.HIGHT_TYPE_SINGLE.equals(mTicketType)) {
                if (TextUtils.isEmpty(startCode)) {
                    ToastUtil.show(this, "请选择出发站点");
                    return;
                }
                if (TextUtils.isEmpty(endCode)) {
                    ToastUtil.show(this, "请选择目的站点");
                    return;
                }
                if (startCode.equals(endCode)) {
                    ToastUtil.show(this, "出发站点与目的站点不能相同");
                    return;
                }
                if (TextUtils.isEmpty(singleTicketId)) {
                    ToastUtil.show(this, "数据异常，请稍后再试");
                    return;
                }
                // The station pair is saved before the login check, so it is kept even when the
                // user is sent to log in.
                saveCache();
                // Nothing happens unless the user is logged in and request 2 has filled
                // mTicketInfo; isLogin has already shown the login prompt when needed.
                if (isLogin() && mTicketInfo !=null ) {
                    TouristMessInputActivity.startActivity(this, personNum, childNum, mTicketType, mTicketInfo.ticketTypeName, mAdultPrice, mChildPrice, singleTicketId,
                            tvSingleShowStart.getText().toString(), tvSingleShowEnd.getText().toString(), startCode, endCode);
                    finish();
                }
            } else {
                if(isLogin() && mTicketInfo!=null){
                    // Non-single types pass the ticket id from the ticket details, not a
                    // station-pair id.
                    TouristMessInputActivity.startActivity(this, personNum, childNum, mTicketType, mTicketInfo.ticketTypeName, mAdultPrice, mChildPrice, mTicketInfo.highTicketId);
                    finish();
                }
            }
        } else {
            ToastUtil.show(UIUtils.getContext(), "请选择购买高铁票的数量");
        }
    }

    /**
     * Returns true only when a chat id is stored. Otherwise it shows a toast, opens the login flow
     * and returns false.
     */
    private boolean isLogin() {
        String id = Utils.getChatActivityId(this);
        if (TextUtils.isEmpty(id)) {// 未登陆
            Utils.toast(this, "请先登录");
            AiyouUtils.openLogin(this,"Hight");
        } else {
            return true;
        }
        return false;
    }

    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            // Closed for every response, since each request opens the loading dialog before it
            // starts.
            dismissLoaddingDialog();
            LogUtils.d("请求结果:", response.get());
            if (what == 1) { // 获取车站列表
                StationList listItem = null;
                try {
                    listItem = GsonUtils.fromJson(response.get(), StationList.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(true);
                }
                initStationData(listItem);
            } else if (what == 2) {
                try {
                    // Ticket details sit inside the "highTicketView" object, so the outer object
                    // is parsed first and that inner object is parsed again into HightTicketInfo.
                    JsonObject jsonObj = GsonUtils.fromJson(response.get(), JsonObject.class);
                    mTicketInfo = GsonUtils.fromJson(jsonObj.getAsJsonObject("highTicketView").toString(), HightTicketInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(true);
                }
                // Prices come from highPriceVo, so details without it are treated as an error
                // rather than bound.
                if (mTicketInfo != null && mTicketInfo.highPriceVo != null) {
                    bindData();
                } else {
                    onError(true);
                }
            } else if (what == 3) {
                HighTicketPrice priceItem = null;
                try {
                    priceItem = GsonUtils.fromJson(response.get(), HighTicketPrice.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(true);
                }
                if (priceItem != null && priceItem.highTicketPrice != null) {
                    singleTicketId = priceItem.highTicketPrice.ticketId;
                    // Prices arrive as strings and are parsed here; the values are kept so order()
                    // can pass them on.
                    mAdultPrice = Float.parseFloat(priceItem.highTicketPrice.adultPrice);
                    mChildPrice = Float.parseFloat(priceItem.highTicketPrice.childPrice);
                    setPrice(mAdultPrice, mChildPrice);
                } else {
                    onError(true);
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoaddingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            // Any request failure, whatever its code, is reported the same way.
            onError(true);
        }
    };

    private void bindData() {
        if (mTicketInfo != null) {
            tvHightTypename.setText(mTicketInfo.ticketTypeName);
            tvProdes.setText(UtilsException.fromHtml(mTicketInfo.ticketDesc, new URLImageParser(tvProdes, false), null));
            tvProdes.setMovementMethod(LinkMovementMethod.getInstance());
            // Line breaks written as <br/> in the notice become real newlines for the plain
            // TextView.
            String bookNotice = mTicketInfo.bookNotice.replaceAll("<br/>", "\n");
            tvOrdermess.setText(bookNotice);
            if (mTicketInfo.refundRuleVo != null && !TextUtils.isEmpty(mTicketInfo.refundRuleVo.refundDesc)) {
                String refundDesc = mTicketInfo.refundRuleVo.refundDesc.replaceAll("<br/>", "\n");
                tvRule.setText(refundDesc);
            }
            pllTicketInfo.setVisibility(View.VISIBLE);
            // Prices from the ticket details are used only while no station-pair price is known,
            // so details arriving after request 3 do not overwrite the single-trip prices.
            if (mTicketInfo.highPriceVo != null && TextUtils.isEmpty(singleTicketId)) {
                mAdultPrice = Float.parseFloat(mTicketInfo.highPriceVo.adultPrice);
                mChildPrice = Float.parseFloat(mTicketInfo.highPriceVo.childPrice);
            }
            // Non-single types show their prices at once. The single-trip type hides the price
            // rows until a pair is priced, and leaves them alone if request 3 has already set
            // them.
            if (!HightTypeConstant.HIGHT_TYPE_SINGLE.equals(mTicketType)) {
                setPrice(mAdultPrice, mChildPrice);
            } else if (TextUtils.isEmpty(singleTicketId)) {
                setPrice(-1, -1);
            }
        }
    }

    private void setPrice(float perPrice, float chiPrice) {
        // A negative price on either side hides both rows. INVISIBLE keeps their space in the
        // layout, so the screen does not shift when they reappear.
        if (perPrice >= 0 && chiPrice >= 0) {
            pllAdultPrice.setVisibility(View.VISIBLE);
            pllChildPrice.setVisibility(View.VISIBLE);
            // 以小数点拆分整数部分与小数部分
            String[] adultPriceArr = String.format(Locale.US, "%.2f", perPrice).split("\\.");
            String[] childPriceArr = String.format(Locale.US, "%.2f", chiPrice).split("\\.");
            tvInfoMaleprice.setText("" + adultPriceArr[0]);
            tvInfoMalepriceSubffix.setText("." + adultPriceArr[1] + "/人");
            tvInfoChildprice.setText(childPriceArr[0]);
            tvInfoChildpriceSubffix.setText("." + childPriceArr[1] + "/人");
        } else {
            pllAdultPrice.setVisibility(View.INVISIBLE);
            pllChildPrice.setVisibility(View.INVISIBLE);
        }
    }

    private void initStationData(StationList list) {
        if (list == null || list.highStationList == null || list.highStationList.isEmpty()) {
            onError(true);
        } else {
            // The list is cleared first so that a repeated station response does not add duplicate
            // entries to the dialog's list.
            cities.clear();
            for (int i = 0; i < list.highStationList.size(); i++) {
                CityBean cityBean = new CityBean();
                // stationId becomes the code sent to the price query, and stationName is the label
                // shown in the dialog and the station fields.
                cityBean.code = list.highStationList.get(i).stationId;
                cityBean.name = list.highStationList.get(i).stationName;
                cities.add(cityBean);
            }
            // The cache is restored only after the station list has loaded, so a restored pair can
            // be changed through a dialog that already has its stations.
            loadCache();
        }
    }

    private void saveCache() {
        String path = ContentUrl.getStorageObject(this, STAION_CACHE_PATH);
        String dir = ContentUrl.getStorageObjectDir(this);
        // Both codes and the names shown on screen are stored, so loadCache can refill the fields
        // without searching the station list.
        SingleStations stations = new SingleStations(startCode, tvSingleShowStart.getText()
                .toString(), endCode,
                tvSingleShowEnd.getText().toString());
        Utils.saveObject(this, stations, path, dir);
    }

    private void loadCache() {
        String path = ContentUrl.getStorageObject(this, STAION_CACHE_PATH);
        Object read = Utils.readObject(path);
        LogUtils.d("test", "readList:path:" + path + "  read:" + GsonUtils.toJson(read));
        if (read != null) {
            // The stored object is cast directly, since saveCache writes a SingleStations under
            // this path.
            SingleStations stations = (SingleStations) read;
            startCode = stations.startCode;
            endCode = stations.endCode;
            tvSingleShowStart.setText(stations.startName);
            tvSingleShowEnd.setText(stations.endName);
            // A restored pair is priced at once through the same checks as a manual pick.
            goRequest(startCode, endCode);
        }
    }

}
