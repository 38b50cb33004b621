package com.pelvobex.cn.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvobex.airticket.activity.TesseraDetailActivity;
import com.pelvobex.airticket.activity.TicketSingleActivity;
import com.pelvobex.airticket.activity.TicketTwoActivity;
import com.pelvobex.airticket.bean.tessera.SceneryDetailInfo;
import com.pelvobex.airticket.http.TicketToNet;
import com.pelvobex.aiyou.bean.AirInfoData;
import com.pelvobex.cn.model.HotelListModel;
import com.pelvobex.cn.model.biz.IVoLineHotelBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VolineHotelImpl;
import com.pelvobex.cn.model.entity.hotel.LineAppHotelParamVo;
import com.pelvobex.cn.model.entity.hotel.LineAppResultHotelVo;
import com.pelvobex.cn.model.hotelModel.SingleHotelModel;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.hotel.HotelMainActivity;
import com.pelvobex.cn.ui.activity.hotel.SingleHotelDetailActivity;
import com.pelvobex.cn.ui.activity.line.SelectSceneryActivity;
import com.pelvobex.cn.ui.widget.CityPicker.utils.ToastUtils;
import com.pelvobex.cn.utils.MyDateUtils;
import com.pelvobex.keyun.activity.BaoCheSearchActivity;
import com.pelvobex.keyun.activity.ChooseJeiSongActivity;
import com.pelvobex.keyun.bean.AirInfo;
import com.pelvobex.keyun.bean.SearchInfo;
import com.pelvobex.tribe.weekend.http.ToNetWeekend;
import com.pelvobex.tribe.weekend.ui.activity.WeekendDetailActivity;
import com.pelvobex.tribe.weekend.util.FormatUtils;
import com.pelvobex.wifi.activity.WifiDetailActivity;
import com.pelvobex.zhutiyou.http.ToNetZhuTi;
import com.pelvobex.zhutiyou.ui.activity.ThemeInfoActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AssetsUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches a "book again" request to the booking screen for the order's product type. Booking
 * data is read from a JSON string, and some types first check with the server before opening a
 * screen. No state is kept beyond the two activity references set in againBook.
 */
public class AgainOrderDetail
{
    /**
     * Context for every Intent, toast and network call made by the private handlers; it is set on
     * each againBook call.
     */
    private Activity mActivity;
    /**
     * Set only when the caller is a BaseActivity. When it is null, showLoading and dismissLoading
     * do nothing, and the sight lookup runs without a dialog.
     */
    private BaseActivity mBaseActivity;
    public AgainOrderDetail()
    {
    }
    /**
     * The type string picks one handler by exact, case-sensitive match. A type that matches no
     * branch does nothing. CAR, LINE and INTELL never parse json, so an empty or malformed json
     * string still opens their screens.
     */
    public void againBook(Activity context,String type,String json)
    {
        // The cast is guarded so that plain Activity callers still work; they only lose the
        // loading dialog.
        if(context instanceof BaseActivity)
        {
            mBaseActivity = (BaseActivity) context;
        }
        mActivity = context;
        try
        {
            // Logs the raw type and payload first, so a request whose JSON later fails to parse is
            // still recorded.
            LogUtils.d("detailTypeAndContent:type:"+type+"  json:"+json);
            if(TextUtils.equals(type,"HOTEL")) {
                hotel(new JSONObject(json));
            }
            else if(TextUtils.equals(type,"AIR")) {
                air(new JSONObject(json));
            }
            else if(TextUtils.equals(type,"CAR")) {
                car();
            }
            else if(TextUtils.equals(type,"SENDCAR")) {
                sendCar(new JSONObject(json));
            }
            else if(TextUtils.equals(type,"LINE")||TextUtils.equals("INTELL",type))
            {
                // LINE and INTELL both open the same scenery selection screen, with no payload.
                line();
            }
            else if(TextUtils.equals(type,"SIGHT")) {
                sight(new JSONObject(json));
            }
            else if(TextUtils.equals(type,"WIFI")) {
                wifi(new JSONObject(json));
            }
            else if(TextUtils.equals(type,"THEME")) {
                theme(new JSONObject(json));
            }
            else if(TextUtils.equals(type,"WEEKEND")) {
                week(new JSONObject(json));
            }
        }
        catch (JSONException e)
        {
            // Missing keys or malformed JSON in the hotel, air, sendCar, sight and wifi handlers
            // surface here. The error is only printed, and the user sees nothing.
            e.printStackTrace();
        }
    }
    /**
     * Posts to the UI thread, so it can be called from any thread. The sight lookup pairs it with
     * dismissLoading in both outcomes.
     */
    private void showLoading(){
        if(mBaseActivity!=null) {
            mBaseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBaseActivity.showLoadingDialog();
                }
            });
        }
    }
    /**
     * UI-thread counterpart of showLoading. It is a no-op when the caller was not a BaseActivity.
     */
    private void dismissLoading(){
        if(mBaseActivity!=null) {
            mBaseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBaseActivity.dismissLoadingDialog();
                }
            });
        }
    }
    /**
     * wifi详情
     * @param json
     */
    private void wifi(JSONObject json) throws JSONException {
        Intent intent = new Intent(mActivity, WifiDetailActivity.class);
        // The WIFIId string is converted with Utils.parseInt and passed as the integer extra "id".
        // There is no server check before the detail screen opens.
        intent.putExtra("id", Utils.parseInt(json.getString("WIFIId")));
        mActivity.startActivity(intent);
    }
    /**
     * 详情，同城主题页
     * @param json
     */
    private void theme(JSONObject json){
        // The theme id must be present and non-empty. A missing key and an empty value both end
        // with the same parameter-error toast, before any request is sent.
        String themeId = "";
        try
        {
            themeId = json.getString("themeId");
            if(TextUtils.isEmpty(themeId)) {
                ToastUtils.showToast(mActivity, "参数错误!");
                return;
            }
        }
        catch (Exception e) {
            ToastUtils.showToast(mActivity, "参数错误!");
            return;
        }
        // The loading toast is shown only after validation passes, so an invalid id never shows
        // it.
        Utils.toast(mActivity,"加载中");
        final String finalThemeId = themeId;
        // The detail screen receives the server's "data" string as-is, together with the id. The
        // screen opens only when retmsg equals "success". Any other message gives the "not found"
        // toast, and a parse error gives the data-error toast.
        ToNetZhuTi.getInstance().queryThemeByIdWithRet(mActivity, 101, themeId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response)
            {
                LogUtils.d("testlog",response.get());
                try
                {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if(TextUtils.equals(jsonObject.getString("retmsg"),"success"))
                    {
                        String theme = jsonObject.getString("data");
                        ThemeInfoActivity.startActivity(mActivity,finalThemeId,theme);
                    } else
                    {
                        ToastUtils.showToast(mActivity, "报告老板，找不到这条信息了！");
                        return;
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(mActivity, "数据异常，请稍后再试");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis)
            {
                ToastUtils.showToast(mActivity, "服务器忙晕啦，请稍后再试");
            }
        });
    }
    /**
     * 详情，周末游
     * @param json
     */
    private void week(JSONObject json)
    {
        // activityId must be numeric according to FormatUtils.isNumeric. This check runs before
        // the Integer.parseInt in the success callback.
        String activityId = "";
        try
        {
            activityId = json.getString("activityId");
            if( !FormatUtils.isNumeric(activityId) ) {
                ToastUtils.showToast(mActivity, "参数错误!");
                return;
            }
        }
        catch (Exception e) {
            ToastUtils.showToast(mActivity, "参数错误!");
            return;
        }
        Utils.toast(mActivity,"加载中");
        final String finalActivityId = activityId;
        // Asks the server for the activity's status before opening it, so a removed activity shows
        // a toast instead of an empty detail screen.
        ToNetWeekend.getInstance().getStatus(mActivity, 0, activityId, new HttpListener<String>()
        {
            @Override
            public void onSucceed(int what, Response<String> response)
            {
                LogUtils.d("testlog",response.get());
                try
                {
                    JSONObject jsonObject = new JSONObject(response.get());
                    String code = jsonObject.getString("retcode");
                    // retcode "0" means the request succeeded. Any other code is treated like a
                    // parse failure and shows the same data-error toast.
                    if("0".equals(code))
                    {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Only status 1 opens WeekendDetailActivity. For example, status 0 or 2
                        // shows the "activity is gone" toast.
                        int status = data.getInt("status");
                        //check failed,this event is unknown.
                        if(status != 1) {
                            ToastUtils.showToast(mActivity, "亲，这个活动不见了哦");
                        }
                        else
                        WeekendDetailActivity.startActivity(mActivity, Integer.parseInt(finalActivityId));
                    } else
                    {
                        ToastUtils.showToast(mActivity, "数据异常，请稍后再试");
                        return;
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(mActivity, "数据异常，请稍后再试");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis)
            {
                ToastUtils.showToast(mActivity, "服务器忙晕啦，请稍后再试");
            }
        });
    }
    /**
     * 酒店详情
     * @param json
     */
    private void hotel(JSONObject json) throws JSONException {
        // Searches for the hotel by name in its city, for a one-night stay from today to tomorrow.
        // It opens the detail screen if the search returns results, otherwise the hotel home
        // screen.
        LogUtils.d("testlog",json.toString());
        final LineAppResultHotelVo hotel = new LineAppResultHotelVo();
        hotel.setHotelId(json.getString("hotelId"));
        hotel.setHotelName(json.getString("hotelName"));
        final IVoLineHotelBiz hotelBiz = new VolineHotelImpl(mActivity);
        // The search parameters come from the shared SingleHotelModel instance, so the keyword,
        // dates, page and city set below stay in it after this call.
        final LineAppHotelParamVo param = SingleHotelModel.getInstance().getHotelParamVo();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Check-in is today's date formatted as yyyy-MM-dd. Check-out is one day later, computed
        // by MyDateUtils from that same string.
        final String totay = sdf.format(date);
        final String tomor = MyDateUtils.getDateAfter(totay, 1);
        param.setKeywords(json.getString("hotelName"));
        param.setStarttime(totay);
        param.setEndtime(tomor);
        // Only the first page is requested, because the code only checks whether the list is
        // empty.
        param.setPage("1");
        final String cityId = json.getString("cityId");
        param.setCityid(cityId);
        hotelBiz.getHotelList(param, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // The hotel list is read from the second callback argument, obj[1].
                HotelListModel model = (HotelListModel) obj[1];
                // A null model, null data or an empty list all count as "hotel not found". These
                // checks short-circuit in that order.
                if (model == null || model.getData() == null || model.getData().getHotelList().isEmpty()) {
                    Intent intent = new Intent(mActivity, HotelMainActivity.class);
                    intent.putExtra("prceDate", totay);
                    intent.putExtra("cityId", cityId);
                    // Clears the hotel-name keyword from the shared parameters so that
                    // HotelMainActivity does not search for the missing hotel again.
                    param.setKeywords("");
                    intent.putExtra("key_toast", "亲，该酒店不见啦，换个酒店试试吧！");
                    mActivity.startActivity(intent);
                    // Both branches finish the calling activity after starting the next screen.
                    mActivity.finish();
                } else {
                    // The cached detail model is cleared before the new hotel is stored, so the
                    // detail screen loads this hotel rather than the previous one.
                    SingleHotelModel.getInstance().setDetailModel(null);
                    Intent intent = new Intent(mActivity, SingleHotelDetailActivity.class);
                    intent.putExtra("fromWebView", true);
                    SingleHotelModel.getInstance().setLineAppResultHotelVo(hotel);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                ToastUtils.showToast(mActivity, "服务器忙晕啦，请稍后再试");
            }
        });
    }
    /**
     * 包车
     *
     * @throws JSONException
     */
    private void car() throws JSONException {
        // Charter booking needs no order data, only the user id from Utils.getChatActivityId.
        Intent intentBaoChe = new Intent(mActivity, BaoCheSearchActivity.class);
        intentBaoChe.putExtra("userId", Utils.getChatActivityId(mActivity));
        mActivity.startActivity(intentBaoChe);
    }
    /**
     * 返回机票界面
     *
     * @throws JSONException
     */
    private void air(JSONObject json) throws JSONException {
        // All three keys must exist, otherwise getString throws to againBook. They must also be
        // non-empty, otherwise a parameter-error toast is shown.
        String dptAirdrome = json.getString("startAirdrome");
        String arrAirdrome = json.getString("endAirdrome");
        // Only the exact value "once" selects a one-way search. Any other non-empty value, for
        // example "twice", selects a round trip.
        String journeyType = json.getString("journeyType");//once：单程，否则往返
        if (TextUtils.isEmpty(dptAirdrome)
                || TextUtils.isEmpty(arrAirdrome)
                || TextUtils.isEmpty(journeyType)) {
            Utils.toastUi(mActivity, "参数错误!");
            return;
        }
        try {
            // Airport names are resolved against the bundled airport list inside searchSingleList,
            // and flights are searched for today's date.
            searchSingleList(TextUtils.equals(journeyType, "once"), dptAirdrome, arrAirdrome);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 机场接送
     *
     * @param json
     */
    private void sendCar(JSONObject json) throws JSONException
    {
        // The airport is looked up by exact name in the bundled list. If it is not found, nothing
        // happens and no toast is shown.
        String type = json.getString("type");
        String airport = json.getString("airport");
        AirInfoData info = getAirInfo(airport);
        if (info != null) {
            // Start and end are both set to the airport, with the same coordinates, city id and
            // city name. The transfer screen is then left to fill in the other end.
            SearchInfo searchInfo = new SearchInfo();
            searchInfo.type = type;
            searchInfo.endAddress = info.name;
            searchInfo.endLongitude = Utils.parseDouble(info.longitude);
            searchInfo.endLatitude = Utils.parseDouble(info.latitude);
            searchInfo.endCityId = info.cityId;
            searchInfo.endCity = info.cityName;
            searchInfo.startAddress = info.name;
            searchInfo.startLongitude = Utils.parseDouble(info.longitude);
            searchInfo.startLatitude = Utils.parseDouble(info.latitude);
            searchInfo.startCityId = info.cityId;
            searchInfo.startCity = info.cityName;
            Intent intent = new Intent(mActivity, ChooseJeiSongActivity.class);
            // The search info is passed to the transfer screen as a single JSON string through
            // Gson.
            intent.putExtra("json", GsonUtils.toJson(searchInfo));
            mActivity.startActivity(intent);
        }
    }

    /**
     * 景点详情
     *
     * @param json
     * @throws JSONException
     */
    private void sight(final JSONObject json) throws JSONException
    {
        // Utils.parseInt converts the sceneryID string and sends it back as a string in the
        // request. The same int is used later as the "id" extra.
        final int sceneryID = Utils.parseInt(json.getString("sceneryID"));
        //门票详情（单个）
        showLoading();
        TicketToNet.getInstance().queryTicketScenery(mActivity, 0, "" + sceneryID, new HttpListener<String>()
        {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException
            {
                String str = response.get();
                LogUtils.d("queryTicketScenery:" + str);
                dismissLoading();
                if (!TextUtils.isEmpty(str))
                {
                    // An empty response ends silently once the dialog is dismissed. A parsed
                    // response opens the ticket screen only when isProduct is greater than zero,
                    // otherwise it shows the sold-out toast.
                    SceneryDetailInfo data = GsonUtils.fromJson(str, SceneryDetailInfo.class);
                    //门票详情
                    if (data != null && data.data != null && data.data.isProduct > 0) {
                        Intent intent = new Intent(mActivity, TesseraDetailActivity.class);
                        // The raw response string is forwarded as "json", so the ticket screen
                        // does not need to request the scenery again.
                        intent.putExtra("id", sceneryID);
                        //门票详情（TesseraDetail）
                        intent.putExtra("json", str);
                        mActivity.startActivity(intent);
                    } else {
                        Utils.toastUi(mActivity, "产品已售完");
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis)
            {
                Utils.toastUi(mActivity, "获取数据失败，请稍后再试！");
                dismissLoading();
            }
        });
    }

    /**
     * 产品线详情路书
     */
    private void line() {
        // The clearLineId flag is passed to SelectSceneryActivity with no other order data.
        Intent intent = new Intent(mActivity, SelectSceneryActivity.class);
        intent.putExtra("clearLineId", true);
        mActivity.startActivity(intent);
    }

    /**
     * 从Assets取空港信息
     *
     * @param name
     */
    private AirInfoData getAirInfo(String name) {
        // Reads and parses the whole airport.txt asset on every call, then scans it in order.
        // searchSingleList calls this twice, so the file is parsed twice per flight search.
        String json = AssetsUtils.getStringFromAssetsBig("airport.txt", mActivity);
        AirInfo data = GsonUtils.fromJson(json, AirInfo.class);
        if (data != null && data.dataList != null) {
            // Linear scan with an exact, case-sensitive name match. The first entry with that name
            // is returned, and null is returned when none matches or the asset does not parse.
            for (int i = 0; i < data.dataList.size(); i++) {
                AirInfoData airInfoData = data.dataList.get(i);
                if (TextUtils.equals(name, airInfoData.name)) {
                    return airInfoData;
                }
            }
        }
        return null;
    }
    /**
     * Maps 0 to the Sunday character and 1 to 5 to Monday through Friday. Every other value maps
     * to Saturday. Callers pass Calendar.DAY_OF_WEEK minus 1, so Sunday (1) becomes 0 and Saturday
     * (7) becomes 6, the default case.
     */
    private String getWeek(int weekOfYear) {
        String week = "";
        switch (weekOfYear) {
            case 0:
                week = "日";
                break;
            case 1:
                week = "一";
                break;
            case 2:
                week = "二";
                break;
            case 3:
                week = "三";
                break;
            case 4:
                week = "四";
                break;
            case 5:
                week = "五";
                break;
            default:
                week = "六";
                break;
        }
        return week;
    }

    /**
     * Resolves both airports to city ids and three-letter codes, then asks the server for today's
     * flights. It opens the one-way or round-trip list screen, which receives the raw flight JSON.
     */
    private void searchSingleList(final boolean once, String dptAirdrome, String arrAirdrome) throws JSONException {
        AirInfoData airInfoDataDptAirdrome = getAirInfo(dptAirdrome);
        AirInfoData airInfoDataArrAirdrome = getAirInfo(arrAirdrome);
        // If either airport name is missing from the bundled list, the search is never sent.
        if (airInfoDataDptAirdrome == null || airInfoDataArrAirdrome == null) {
            Utils.toastUi(mActivity, "参数错误!机场没找到");
            return;
        }
        final int mAirCityIdStart = airInfoDataDptAirdrome.cityId;
        final String mCode3Start = airInfoDataDptAirdrome.code;
        final String startCity = airInfoDataDptAirdrome.cityShortName;
        final int mAirCityIdEnd = airInfoDataArrAirdrome.cityId;
        final String mCode3End = airInfoDataArrAirdrome.code;
        final String endCity = airInfoDataArrAirdrome.cityShortName;
        LogUtils.d("getAirInfo:startInfo:", airInfoDataDptAirdrome);
        LogUtils.d("getAirInfo:endInfo:", airInfoDataArrAirdrome);
        // The timestamp is taken once, before the request. The date sent to the server and the
        // dates shown on screen therefore come from the same moment, even if the response arrives
        // after midnight.
        final long millis = System.currentTimeMillis();
        String dptDate = Utils.getSimpleDate(millis);
        JSONObject json = new JSONObject();
        json.put("dptCityId", mAirCityIdStart);
        json.put("dptAirPortCode3", mCode3Start);
        json.put("arrCityId", mAirCityIdEnd);
        json.put("arrAirPortCode3", mCode3End);
        json.put("dptDate", dptDate);
        // The departure date is the only date sent, even for a round trip. The return date is
        // worked out locally in the callback.
        TicketToNet.getInstance().getFlightList(mActivity, 0, json.toString(), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String str = response.get();
                LogUtils.d("getFlightList:" + str);
                if (TextUtils.isEmpty(str)) {
                    Utils.toastUi(mActivity, "不能获取数据");
                } else {
                    // The calendar is rebuilt from the saved millis instead of the current time,
                    // which keeps the displayed dates matching the dptDate that was sent.
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(millis);
                    int mYearStart = c.get(Calendar.YEAR);
                    int mMonthStart = c.get(Calendar.MONTH);
                    int mDayStart = c.get(Calendar.DATE);
                    int mWeekStart = c.get(Calendar.DAY_OF_WEEK);
                    // For example, on a Wednesday DAY_OF_WEEK is 4, getWeek(3) returns the
                    // Wednesday character, and the label becomes that character prefixed by the
                    // week marker.
                    String weekStart = "周" + getWeek(mWeekStart - 1);
                    if (once) {
                        //单程的
                        String dateStart = mYearStart + "年" + (mMonthStart + 1) + "月" + mDayStart + "日  " + weekStart;
                        LogUtils.d("searchSingleList:" + dateStart);
                        Intent intent = new Intent(mActivity, TicketSingleActivity.class);
                        // The one-way screen gets a date label without the year. The month is
                        // shown one-based for display.
                        intent.putExtra("dateStart", (mMonthStart + 1) + "月" + mDayStart + "日  " + weekStart);
                        intent.putExtra("address", startCity + "," + endCity);
                        intent.putExtra("json", str);
                        intent.putExtra("Code3Start", mCode3Start);
                        intent.putExtra("Code3End", mCode3End);
                        intent.putExtra("AirCityIdStart", mAirCityIdStart);
                        intent.putExtra("AirCityIdEnd", mAirCityIdEnd);
                        intent.putExtra("year", mYearStart);
                        // This extra keeps the zero-based Calendar.MONTH value, unlike the
                        // one-based month in the display strings.
                        intent.putExtra("month", mMonthStart);
                        intent.putExtra("day", mDayStart);
                        mActivity.startActivity(intent);
                    } else {
                        //往返的
                        c.add(Calendar.DAY_OF_YEAR, 1);
                        // The return date is one day after departure. Calendar.add moves to the
                        // next month or year when needed, so a departure on the last day of a year
                        // returns on the first day of the next.
                        int mYearEnd = c.get(Calendar.YEAR);
                        int mMonthEnd = c.get(Calendar.MONTH);
                        int mDayEnd = c.get(Calendar.DATE);
                        int mWeekEnd = c.get(Calendar.DAY_OF_WEEK);
                        String weekEnd = "周" + getWeek(mWeekEnd - 1);
                        String dateStart = mYearStart + "年" + (mMonthStart + 1) + "月" + mDayStart + "日" + "  " + weekStart;
                        String dateEnd = mYearEnd + "年" + (mMonthEnd + 1) + "月" + mDayEnd + "日" + "  " + weekEnd;
                        LogUtils.d("searchSingleList:dateStart:" + dateStart);
                        LogUtils.d("searchSingleList:dateEnd:" + dateEnd);
                        Intent intent = new Intent(mActivity, TicketTwoActivity.class);
                        intent.putExtra("dateStart", dateStart);
                        intent.putExtra("dateEnd", dateEnd);
                        intent.putExtra("Code3Start", mCode3Start);
                        intent.putExtra("Code3End", mCode3End);
                        // The zero-based month and the day go to Utils.getSimpleDate, so the
                        // simple start and end dates come from the same calendar values as the
                        // display labels.
                        intent.putExtra("dateSimpleStart", Utils.getSimpleDate(mYearStart, mMonthStart, mDayStart));
                        intent.putExtra("dateSimpleEnd", Utils.getSimpleDate(mYearEnd, mMonthEnd, mDayEnd));
                        intent.putExtra("address", startCity + "," + endCity);
                        intent.putExtra("json", str);
                        intent.putExtra("AirCityIdStart", mAirCityIdStart);
                        intent.putExtra("AirCityIdEnd", mAirCityIdEnd);
                        mActivity.startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toastUi(mActivity, "不能获取数据");
            }
        });
    }
}
