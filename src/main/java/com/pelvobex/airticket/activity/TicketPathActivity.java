/*
 * Lets the user pick a one-way or round-trip flight route and dates, fetches a flight list and
 * opens the matching result screen. onCreate builds the views and today-based default dates, then
 * fills the route either from a "json" extra matched against the bundled airport list, or from the
 * saved route history with a location-based fallback. Airport pickers and the calendar screen
 * report back through onActivityResult using four request codes. Visibility of the first title
 * underline serves as the one-way/round-trip mode flag that the click, calendar and search paths
 * all read. Each submitted route is pushed to the top of a capped history list, which is mirrored
 * to the TableHistory database table.
 */
package com.pelvobex.airticket.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.adapter.TicketPathAdapter;
import com.pelvobex.airticket.bean.TableHistory;
import com.pelvobex.airticket.bean.VoRouteOnwayDetailJson;
import com.pelvobex.airticket.http.TicketToNet;
import com.pelvobex.aiyou.bean.AirInfoData;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.keyun.activity.ChooseAirportActivity;
import com.pelvobex.keyun.bean.AirInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AssetsUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * The activity is its own click handler; onClick dispatches on view id instead of using one
 * listener per view.
 */
public class TicketPathActivity extends Activity implements View.OnClickListener{
    private TextView mTitleOne;
    private TextView mTitleTwo;
    private ImageView mArrow;
    private View mTitleLine1, mTitleLine2;
    private LinearLayout mDate2;

    /**
     * Months use Calendar's 0-based numbering, and the week fields hold Calendar.DAY_OF_WEEK
     * values, 1 for Sunday through 7 for Saturday.
     */
    private int mYearStart;
    private int mMonthStart;
    private int mDayStart;
    private int mWeekStart;
    private int mYearEnd;
    private int mMonthEnd;
    private int mDayEnd;
    private int mWeekEnd;
    /**
     * Raw date and weekday extras from the launching intent; day is reduced to its
     * "year-month-day" part in initIntent, and weekday is later preferred over a computed weekday
     * in the one-way search result.
     */
    private String day;
    private String weekday;

    private TextView mDateEdit1;
    private TextView mDateEdit2;
    private TextView mAddressStart;
    private TextView mAddressEnd;

    private ListView mListView;

    private TicketPathAdapter mAdapter;
    private ArrayList<TableHistory> mHistorys;

    /**
     * Request codes that let onActivityResult tell the two airport pickers and the two calendar
     * modes apart.
     */
    private static final int RequestCode_ChooseAirport_start = 15000;
    private static final int RequestCode_ChooseAirport_end = 15001;
    private static final int RequestCode_Calendar_single = 15002;
    private static final int RequestCode_Calendar_pair = 15003;

    /**
     * Selected departure and arrival airports; the code and city id fields go into the search
     * request, and a city id of 0 means no city has been chosen yet.
     */
    private String mAirNameStart;
    private String mCode3Start;
    private String mAirNameEnd;
    private String mCode3End;
    private String mShortCityNameStart;
    private String mShortCityNameEnd;
    private int mAirCityIdStart;
    private int mAirCityIdEnd;
    private LoadingDialogRios mLoadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_activity_choose_path);

        initView();
        initListener();

        // Must run after initView, because it writes the address and date views and may fill
        // mHistorys, which initView creates.
        initIntent();
    }

    /**
     * Without a "json" extra, the route comes from history; with one, the route is parsed from it
     * and the dates come from the "day" and "weekday" extras.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null){
            String json = intent.getStringExtra("json");
            LogUtils.d("TicketPathActivity:" + json);
            if (TextUtils.isEmpty(json)){
                readHistory();
            }else {
                // Both addresses start as the placeholder that onClick rejects, so any city that
                // finds no airport match below blocks the search.
                mAddressStart.setText("请选择");
                mAddressEnd.setText("请选择");
                day = intent.getStringExtra("day");
                weekday = intent.getStringExtra("weekday");
                if (!TextUtils.isEmpty(day)) {
                    // Keeps only the text before the weekday marker, then strips one leading zero
                    // from month and day, so a month part "03" becomes "3" before parsing.
                    day = day.split("星期")[0].trim();
                    String[] daies = day.split("-");
                    if (daies != null && daies.length == 3) {
                        if (daies[1] != null && daies[1].startsWith("0")) {
                            daies[1] = daies[1].substring(1, daies[1].length());
                        }
                        if (daies[2] != null && daies[2].startsWith("0")) {
                            daies[2] = daies[2].substring(1, daies[2].length());
                        }

                        mYearStart = Utils.parseInt(daies[0]);
                        // Converts the 1-based month from the text into Calendar's 0-based month.
                        mMonthStart = Utils.parseInt(daies[1]) - 1;
                        mDayStart = Utils.parseInt(daies[2]);
                        mDateEdit1.setText(mYearStart + "年" + (mMonthStart + 1) + "月" + mDayStart + "日 ("
                        + weekday + ")");
                        // The return date defaults to two days after departure; Calendar.add rolls
                        // over month and year ends, so day 30 of a 30-day month becomes day 2 of
                        // the next month.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(mYearStart, mMonthStart, mDayStart);
                        calendar.add(Calendar.DAY_OF_MONTH, 2);
                        mYearEnd = calendar.get(Calendar.YEAR);
                        mMonthEnd = calendar.get(Calendar.MONTH);
                        mDayEnd = calendar.get(Calendar.DAY_OF_MONTH);
                        mWeekEnd = calendar.get(Calendar.DAY_OF_WEEK);
                        mDateEdit2.setText(mYearEnd + "年" + (mMonthEnd + 1) + "月" + mDayEnd + "日 (周"
                                + getWeek(mWeekEnd - 1) + ")");
                    }
                }

                // Loads the bundled airport list to turn the city names in the detail JSON into
                // airport codes and city ids.
                VoRouteOnwayDetailJson detail = GsonUtils.fromJson(json, VoRouteOnwayDetailJson.class);
                String jsonAir = AssetsUtils.getStringFromAssetsBig("airport.txt", this);
                AirInfo airInfo = GsonUtils.fromJson(jsonAir, AirInfo.class);
                LogUtils.d("airInfo:", airInfo);
                LogUtils.d("airInfo:detail:",detail);

                // Substring matching picks the first airport whose city name contains the detail's
                // start city; later airports in the same city are skipped because of the break.
                if (detail != null && airInfo != null){
                    ArrayList<AirInfoData> list = airInfo.dataList;
                    for (int i = 0; i < list.size(); i++) {
                        AirInfoData airInfoData = list.get(i);
                        if (!TextUtils.isEmpty(airInfoData.cityName) && airInfoData.cityName.contains(detail.startCityName)){
                            mAirNameStart = airInfoData.name;
                            mCode3Start = airInfoData.code;
                            mShortCityNameStart = airInfoData.cityShortName;
                            String airCityName = airInfoData.cityName;
                            mAirCityIdStart = airInfoData.cityId;

                            mAddressStart.setText(detail.startCityName);

                            break;
                        }
                    }
                    // Same first-match search for the arrival city, written to the end fields.
                    for (int i = 0; i < list.size(); i++) {
                        AirInfoData airInfoData = list.get(i);
                        if (!TextUtils.isEmpty(airInfoData.cityName) && airInfoData.cityName.contains(detail.arriveCityName)){
                            mAirNameEnd = airInfoData.name;
                            mCode3End = airInfoData.code;
                            mShortCityNameEnd = airInfoData.cityShortName;
                            String airCityName = airInfoData.cityName;
                            mAirCityIdEnd = airInfoData.cityId;

                            // Sets the start label again only when the first loop found a start
                            // airport, so an unmatched start keeps the placeholder.
                            if (!TextUtils.isEmpty(mCode3Start)) {
                                mAddressStart.setText(detail.startCityName);
                            }
                            mAddressEnd.setText(detail.arriveCityName);

                            break;
                        }
                    }
                }
            }

        }
    }

    /**
     * Binds views, wires click listeners and sets the default dates, departing today and returning
     * tomorrow.
     */
    private void initView(){
        mTitleOne = (TextView) findViewById(R.id.ticket_choose_path_one);
        mTitleTwo = (TextView) findViewById(R.id.ticket_choose_path_two);
        mTitleLine1 = findViewById(R.id.ticket_choose_path_line_1);
        mTitleLine2 = findViewById(R.id.ticket_choose_path_line_2);
        mArrow = (ImageView) findViewById(R.id.ticket_choose_path_arrow);
        ImageView mBack = (ImageView) findViewById(R.id.ticket_choose_path_back);
        ImageView mCalender = (ImageView) findViewById(R.id.ticket_choose_path_calendar);

        mDate2 = (LinearLayout) findViewById(R.id.ticket_choose_path_date_2_layout);
        mAddressStart = (TextView) findViewById(R.id.ticket_choose_path_address_1);
        mAddressEnd = (TextView) findViewById(R.id.ticket_choose_path_address_2);

        LinearLayout mAddressStartLayout1 = (LinearLayout) findViewById(R.id.ticket_choose_path_address_layout_1);
        LinearLayout mAddressStartLayout2 = (LinearLayout) findViewById(R.id.ticket_choose_path_address_layout_2);
        LinearLayout mCalendarLayout = (LinearLayout) findViewById(R.id.ticket_choose_path_calendar_layout);
        TextView mSureSearch = (TextView) findViewById(R.id.ticket_choose_path_sure);

        mDateEdit1 = (TextView) findViewById(R.id.ticket_choose_path_date_1);
        mDateEdit2 = (TextView) findViewById(R.id.ticket_choose_path_date_2);

        mListView = (ListView) findViewById(R.id.ticket_choose_path_listview);
        // The adapter holds this same list, so every later change to mHistorys needs
        // notifyDataSetChanged to show.
        mHistorys = new ArrayList<>();
        mAdapter = new TicketPathAdapter(this, mHistorys);
        mListView.setAdapter(mAdapter);

        mTitleOne.setOnClickListener(this);
        mTitleTwo.setOnClickListener(this);
        mCalendarLayout.setOnClickListener(this);
        mCalender.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mAddressStartLayout1.setOnClickListener(this);
        mAddressStartLayout2.setOnClickListener(this);
        mSureSearch.setOnClickListener(this);
        mArrow.setOnClickListener(this);

        // DAY_OF_WEEK minus 1 maps Sunday (1) to index 0, matching the getWeek table.
        Calendar calendar = Calendar.getInstance();
        mYearStart = calendar.get(Calendar.YEAR);
        mMonthStart = calendar.get(Calendar.MONTH);
        mDayStart = calendar.get(Calendar.DAY_OF_MONTH);
        mWeekStart = calendar.get(Calendar.DAY_OF_WEEK);
        mDateEdit1.setText(mYearStart + "年" + (mMonthStart + 1) + "月" + mDayStart + "日 (周"
        + getWeek(mWeekStart - 1) + ")");
        // Adding one day moves the return date forward, rolling into the next month or year when
        // needed.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        mYearEnd = calendar.get(Calendar.YEAR);
        mMonthEnd = calendar.get(Calendar.MONTH);
        mDayEnd = calendar.get(Calendar.DAY_OF_MONTH);
        mWeekEnd = calendar.get(Calendar.DAY_OF_WEEK);
        mDateEdit2.setText(mYearEnd + "年" + (mMonthEnd + 1) + "月" + mDayEnd + "日 (周"
                + getWeek(mWeekEnd - 1) + ")");

        mLoadingDialog = new LoadingDialogRios(this);

    }

    /**
     * History rows follow a fixed layout, so the clicked position selects the action: the last row
     * clears history, row 0 is the header, and other rows restore a route.
     */
    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After confirmation, both the in-memory list and the whole TableHistory table are
                // emptied, so the next saveHistory rebuilds the header and delete rows.
                if (position == mHistorys.size()-1){
                    new AlertDialog.Builder(TicketPathActivity.this)
                            .setMessage("确定删除记录?")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mHistorys.clear();
                                    mAdapter.notifyDataSetChanged();
                                    DbMessage.getInstance(TicketPathActivity.this).delTable(TableHistory.class);
                                    dialog.dismiss();
                                }
                            }).show();
                }else if(position == 0 || position == mHistorys.size()-1){

                }else {
                    // Restores codes, city ids and short names from the saved row; the airport
                    // names are left as they were.
                    TableHistory tableHistory = mHistorys.get(position);
                    mAddressStart.setText(tableHistory.getCityNameStart());
                    mAddressEnd.setText(tableHistory.getCityNameEnd());
                    mCode3Start = tableHistory.getCode3Start();
                    mCode3End = tableHistory.getCode3End();
                    mAirCityIdStart = tableHistory.getCityIdStart();
                    mAirCityIdEnd = tableHistory.getCityIdEnd();
                    mShortCityNameStart = tableHistory.getCityNameShortStart();
                    mShortCityNameEnd = tableHistory.getCityNameShortEnd();
                }
            }
        });
    }

    /**
     * Maps a 0-based weekday index, 0 for Sunday through 6 for Saturday, to the Chinese weekday
     * character used in date labels.
     */
    @NonNull
    private String getWeek(int day) {
        String week;
        switch (day) {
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
            case 6:
                week = "六";
                break;
            // Values outside 0 to 6 get the Saturday character, so a weekStart of 0 from a missing
            // extra (index -1) shows as Saturday.
            default:
                week = "六";
                break;
        }
        return week;
    }


    /**
     * d equal to 1 selects one-way and 2 selects round trip; the first underline's visibility set
     * here is what the rest of the class reads as the current mode.
     */
    private void setWay(int d){
        int green = ContextCompat.getColor(this, R.color.aiyou_green);
        int gray = ContextCompat.getColor(this, R.color.aiyou_text_color_gray);
        mTitleOne.setTextColor(d==1?green:gray);
        mTitleTwo.setTextColor(d==2?green:gray);

        mTitleLine1.setVisibility(d==1?View.VISIBLE:View.INVISIBLE);
        mTitleLine2.setVisibility(d==2?View.VISIBLE:View.INVISIBLE);

        mArrow.setImageResource(d==1?R.mipmap.ticket_path_one:R.mipmap.ticket_path_two);

        // One-way hides the return date row entirely, so it takes no layout space.
        mDate2.setVisibility(d==1?View.GONE:View.VISIBLE);

    }

    /**
     * Handles the mode tabs, the airport pickers, the search button, back, the route swap arrow
     * and the calendar.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ticket_choose_path_one){
            setWay(1);
        }else if(id == R.id.ticket_choose_path_two){
            setWay(2);
        }else if(id == R.id.ticket_choose_path_address_layout_1){
            Intent intent = new Intent(this, ChooseAirportActivity.class);
            startActivityForResult(intent, RequestCode_ChooseAirport_start);
        }else if(id == R.id.ticket_choose_path_address_layout_2){
            Intent intent = new Intent(this, ChooseAirportActivity.class);
            startActivityForResult(intent, RequestCode_ChooseAirport_end);
        }else if(id == R.id.ticket_choose_path_sure){
            // Checks run in order and only the first failure is reported: missing date,
            // placeholder cities, failed-location cities, then identical start and end labels.
            if (TextUtils.isEmpty(mDateEdit1.getText().toString())){
                Utils.toast(this, "请选择出发日期");
            }else if (TextUtils.equals(mAddressStart.getText().toString(), "请选择")) {
                Utils.toast(this, "请选择出发城市");
            }else if (TextUtils.equals(mAddressEnd.getText().toString(), "请选择")) {
                Utils.toast(this, "请选择抵达城市");
            }else if (TextUtils.equals(mAddressStart.getText().toString(), "定位失败")) {
                Utils.toast(this, "请选择出发城市");
            }else if (TextUtils.equals(mAddressEnd.getText().toString(), "定位失败")) {
                Utils.toast(this, "请选择抵达城市");
            }else if(TextUtils.equals(mAddressStart.getText().toString(), mAddressEnd.getText().toString())){
                Utils.dailog(TicketPathActivity.this, "提示", "您的出发城市和抵达城市相同\n请重新选择！");

            }else {
                // One-way needs only the departure date; round trip needs both date labels
                // non-empty.
                if (mTitleLine1.getVisibility() == View.VISIBLE || (!TextUtils.isEmpty(mDateEdit1.getText().toString()) && !TextUtils.isEmpty(mDateEdit2.getText().toString()))){
                    try {
                        searchSingleList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // History is saved right after the request is sent, before any response, so a
                    // failed search is still recorded.
                    saveHistory();
                }else {
                    Utils.toast(this, TextUtils.isEmpty(mDateEdit1.getText().toString())?"请选择出发日期":"请选择返程日期");
                }
            }
        }else if(id == R.id.ticket_choose_path_back){
            finish();
        }else if(id == R.id.ticket_choose_path_arrow){

            // Swaps every departure field with its arrival counterpart through temporaries,
            // keeping codes, ids, short names and labels consistent.
            String airNameStart = mAirNameStart;
            String code3Start = mCode3Start;
            String cityNameShortStart = mShortCityNameStart;
            int cityIdStart = mAirCityIdStart;
            String addressStart = mAddressStart.getText().toString();

            mAirNameStart = mAirNameEnd;
            mCode3Start = mCode3End;
            mShortCityNameStart = mShortCityNameEnd;
            mAirCityIdStart = mAirCityIdEnd;
            mAddressStart.setText(mAddressEnd.getText().toString());
            mAirNameEnd = airNameStart;
            mCode3End = code3Start;
            mShortCityNameEnd = cityNameShortStart;
            mAirCityIdEnd = cityIdStart;
            mAddressEnd.setText(addressStart);
        }else if(id == R.id.ticket_choose_path_calendar ||
                id == R.id.ticket_choose_path_calendar_layout){
            // The calendar needs both codes and non-zero city ids, since it receives them as
            // extras.
            if (TextUtils.isEmpty(mCode3Start) || mAirCityIdStart == 0){
                Utils.toast(this, "请先选择出发城市");
            }else if(TextUtils.isEmpty(mCode3End) || mAirCityIdEnd == 0){
                Utils.toast(this, "请先选择抵达城市");
            }else {

                // One-way opens the calendar in "single" mode, round trip in "pair" mode, each
                // with its own request code.
                if (mTitleLine1.getVisibility() == View.VISIBLE){
                    Intent intent = new Intent(this, TicketCalendarActivity.class);
                    intent.putExtra("type", "single");
                    intent.putExtra("Code3Start", mCode3Start);
                    intent.putExtra("Code3End", mCode3End);
                    intent.putExtra("AirCityIdStart", mAirCityIdStart);
                    intent.putExtra("AirCityIdEnd", mAirCityIdEnd);
                    startActivityForResult(intent, RequestCode_Calendar_single);
                }else {
                    Intent intent = new Intent(this, TicketCalendarActivity.class);
                    intent.putExtra("type", "pair");
                    intent.putExtra("Code3Start", mCode3Start);
                    intent.putExtra("Code3End", mCode3End);
                    intent.putExtra("AirCityIdStart", mAirCityIdStart);
                    intent.putExtra("AirCityIdEnd", mAirCityIdEnd);
                    startActivityForResult(intent, RequestCode_Calendar_pair);
                }
            }
        }

    }


    /**
     * Shows the loading dialog, builds the query from the departure date and both airports, and
     * opens the one-way or round-trip result screen on success.
     */
    private void searchSingleList() throws JSONException {
        mLoadingDialog.show();

        String month;
        // Zero-pads the 1-based month: mMonthStart 8 gives "09" and 9 gives "10".
        if ((mMonthStart)>8) {
            month = (mMonthStart + 1) + "";
        } else {
            month = "0" + (mMonthStart + 1);
        }
        String s;
        // Zero-pads the day, so 5 becomes "05" and 12 stays "12".
        if (mDayStart < 10) {
            s = "0" + mDayStart;
        } else {
            s = mDayStart + "";
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dptCityId", mAirCityIdStart);
        jsonObject.put("dptAirPortCode3", mCode3Start);
        jsonObject.put("arrCityId", mAirCityIdEnd);
        jsonObject.put("arrAirPortCode3", mCode3End);
        // Only the departure date is sent, even in round-trip mode.
        jsonObject.put("dptDate", mYearStart + "-" + month + "-" + s);


        // The response body arrives as a raw string and is forwarded unparsed to the next screen
        // as the "json" extra.
        TicketToNet.getInstance().getFlightList(this, 0, jsonObject.toString(), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getFlightList:" + json);
                mLoadingDialog.dismiss();
                // Success with an empty body is treated the same as a network failure.
                if (TextUtils.isEmpty(json)){
                    Utils.toast(TicketPathActivity.this, "不能获取数据");
                }else {
                    // Passes this activity to TicketOrderSingle2Activity before starting the next
                    // screen.
                    TicketOrderSingle2Activity.addActivity(TicketPathActivity.this);
                    if (mTitleLine1.getVisibility() == View.VISIBLE){

                        Intent intent = new Intent(TicketPathActivity.this, TicketSingleActivity.class);
                        String week;
                        // A weekday from the launching intent wins over the one computed from
                        // mWeekStart.
                        if (!TextUtils.isEmpty(weekday)) {
                            week = weekday;
                        } else {
                            week = "周" + getWeek(mWeekStart - 1);
                        }
                        intent.putExtra("dateStart", mMonthStart+1 + "月" + mDayStart +"日  "
                                + week);
                        intent.putExtra("address", mShortCityNameStart + "," + mShortCityNameEnd);
                        intent.putExtra("json", json);
                        intent.putExtra("Code3Start", mCode3Start);
                        intent.putExtra("Code3End", mCode3End);
                        intent.putExtra("AirCityIdStart", mAirCityIdStart);
                        intent.putExtra("AirCityIdEnd", mAirCityIdEnd);
                        intent.putExtra("year", mYearStart);
                        // The month extra is still 0-based, unlike the 1-based month in the
                        // dateStart label.
                        intent.putExtra("month", mMonthStart);
                        intent.putExtra("day", mDayStart);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(TicketPathActivity.this, TicketTwoActivity.class);
                        intent.putExtra("dateStart", mDateEdit1.getText().toString());
                        intent.putExtra("dateEnd", mDateEdit2.getText().toString());
                        intent.putExtra("Code3Start", mCode3Start);
                        intent.putExtra("Code3End", mCode3End);
                        // Round trip sends both the display labels and compact dates built from
                        // the raw year, month and day fields.
                        intent.putExtra("dateSimpleEnd", Utils.getSimpleDate(mYearEnd, mMonthEnd, mDayEnd));
                        intent.putExtra("dateSimpleStart", Utils.getSimpleDate(mYearStart, mMonthStart, mDayStart));
                        intent.putExtra("address", mShortCityNameStart + "," + mShortCityNameEnd);
                        intent.putExtra("json", json);
                        intent.putExtra("AirCityIdStart", mAirCityIdStart);
                        intent.putExtra("AirCityIdEnd", mAirCityIdEnd);

                        startActivity(intent);
                    }
                }
            }

            // Dismisses the loading dialog on failure so the screen is usable again.
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(TicketPathActivity.this, "不能获取数据");
                mLoadingDialog.dismiss();
            }
        });
    }

    // The list keeps a header row at index 0 and a delete row at the end; entries sit between them
    private void saveHistory() {
        // When the list is empty, it is reloaded from the database, but only if there are more
        // than two rows, meaning at least one route besides the header and delete rows.
        if (mHistorys.size()==0){
            try {
                List<TableHistory> all = DbMessage.getInstance(this).getMananger().selector(TableHistory.class).findAll();
                if (all != null && all.size() > 2) {
                    mHistorys.addAll(all);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // Still empty means no usable history, so a fresh header and delete row are created to
        // frame the entries.
        if (mHistorys.size()==0){
            mHistorys.add(new TableHistory("历史记录"));
            mHistorys.add(new TableHistory("删除记录"));
        }

        // Only the entry rows between header and delete row are searched; the first row with the
        // same start and end labels is removed so the route is not duplicated.
        for (int i = 1; i < mHistorys.size()-1; i++) {
            TableHistory tableHistory = mHistorys.get(i);
            if (TextUtils.equals(tableHistory.getCityNameStart().toString(), mAddressStart.getText()) &&
                    (TextUtils.equals(tableHistory.getCityNameEnd().toString(), mAddressEnd.getText()))){
                mHistorys.remove(i);
                break;
            }
        }

        TableHistory tableHistory = new TableHistory();
        tableHistory.setCityIdStart(mAirCityIdStart);
        tableHistory.setCityNameStart(mAddressStart.getText().toString());
        tableHistory.setCode3Start(mCode3Start);
        tableHistory.setAirNameStart(mAirNameStart);
        tableHistory.setCityNameShortStart(mShortCityNameStart);

        tableHistory.setAirNameEnd(mAirNameEnd);
        tableHistory.setCityIdEnd(mAirCityIdEnd);
        tableHistory.setCityNameEnd(mAddressEnd.getText().toString());
        tableHistory.setCode3End(mCode3End);
        tableHistory.setCityNameShortEnd(mShortCityNameEnd);

        // The newest route always goes to index 1, just under the header.
        mHistorys.add(1, tableHistory);

        // Caps the list at 7 rows by removing the row before the delete row, so 5 routes remain;
        // with 8 rows, index 6, the oldest route, is dropped.
        while (mHistorys.size()>7){
            mHistorys.remove(mHistorys.size()-2);
        }

        mAdapter.notifyDataSetChanged();

        // The list is written to the database after every submitted search.
        saveToDb();
    }

    /**
     * Replaces the table contents with the current list, header and delete rows included, so the
     * stored order matches the screen.
     */
    private void saveToDb() {
        try {
            DbManager mananger = DbMessage.getInstance(this).getMananger();
            // Deleting everything first keeps earlier rows out of the rewritten list.
            mananger.delete(TableHistory.class);
            mananger.save(mHistorys);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces one stored route: an existing row with the same start and end city names is deleted
     * before the given row is saved.
     */
    private void upDate(TableHistory tableHistory){
        try {
            DbManager mananger = DbMessage.getInstance(this).getMananger();
            TableHistory first = mananger.selector(TableHistory.class)
                    .where("cityNameStart", "=", tableHistory.getCityNameStart())
                    .and("cityNameEnd", "=", tableHistory.getCityNameEnd())
                    .findFirst();
            if (first != null){
                mananger.delete(first);
            }
            mananger.save(tableHistory);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the most recent saved route; without saved routes, picks the departure airport from
     * the current location and a fixed default arrival city.
     */
    private void readHistory() {
        String json = AssetsUtils.getStringFromAssetsBig("airport.txt", this);
        DbManager mananger = DbMessage.getInstance(this).getMananger();
        try {
            List<TableHistory> all = mananger.selector(TableHistory.class).findAll();
            // More than two rows means real entries exist; index 1 is the newest route because
            // saveHistory always inserts there.
            if (all!=null && all.size()>2) {

                mHistorys.clear();
                mHistorys.addAll(all);
                mAdapter.notifyDataSetChanged();

                // The restored route fills codes, city ids and short names; the airport names are
                // not stored back into fields.
                TableHistory tableHistory = all.get(1);
                mAddressStart.setText(tableHistory.getCityNameStart());
                mAddressEnd.setText(tableHistory.getCityNameEnd());
                mCode3Start = tableHistory.getCode3Start();
                mCode3End = tableHistory.getCode3End();
                mAirCityIdStart = tableHistory.getCityIdStart();
                mAirCityIdEnd = tableHistory.getCityIdEnd();

                mShortCityNameStart = tableHistory.getCityNameShortStart();
                mShortCityNameEnd = tableHistory.getCityNameShortEnd();
            }else {
                if (json != null){
                    AirInfo airInfo = GsonUtils.fromJson(json, AirInfo.class);
                    LogUtils.d("airport.txt:", airInfo);
                    // The location fallback needs a non-empty airport list and a known location;
                    // otherwise both addresses keep their layout text.
                    if (airInfo != null && airInfo.dataList != null && airInfo.dataList.size() != 0 && ContentUrl.aMapLocation != null){

                        String city = ContentUrl.aMapLocation.getCity();
                        if (!TextUtils.isEmpty(city)){
                            for (int i = 0; i < airInfo.dataList.size(); i++) {
                                AirInfoData airInfoData = airInfo.dataList.get(i);
                                if (airInfoData.cityShortName != null){
                                    // The first airport whose short city name appears inside the
                                    // located city name wins.
                                    if (city.contains(airInfoData.cityShortName)){
                                        mAddressStart.setText(airInfoData.cityName);
                                        mCode3Start = airInfoData.code;
                                        mAirCityIdStart = airInfoData.cityId;
                                        mShortCityNameStart = airInfoData.cityShortName;
                                        break;
                                    }
                                }
                            }
                        }
                        // The arrival side is fixed whenever the location branch runs, even if no
                        // departure airport matched.
                        mAddressEnd.setText("北京市");
                        mCode3End = "PEK";
                        mAirCityIdEnd = 110100;
                        mShortCityNameEnd = "北京";
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }


    /**
     * Cancelled results are ignored, so the current selections stay unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            if (requestCode == RequestCode_ChooseAirport_start){
                mAirNameStart = data.getStringExtra("airName");
                mCode3Start = data.getStringExtra("3code");
                mShortCityNameStart = data.getStringExtra("airCityShort");
                String airCityName = data.getStringExtra("airCity");
                // A missing cityId extra gives 0, which the calendar check then treats as no city
                // chosen.
                mAirCityIdStart = data.getIntExtra("cityId", 0);
                LogUtils.d("airCityId:" + mAirCityIdStart);
                LogUtils.d("airName:" + mAirNameStart);
                LogUtils.d("airCityName:" + airCityName);

                mAddressStart.setText(airCityName);
            }else if(requestCode == RequestCode_ChooseAirport_end){
                mAirNameEnd = data.getStringExtra("airName");
                mCode3End = data.getStringExtra("3code");
                mShortCityNameEnd = data.getStringExtra("airCityShort");
                String airCityName = data.getStringExtra("airCity");
                mAirCityIdEnd = data.getIntExtra("cityId", 0);
                LogUtils.d("airCityId:" + mAirCityIdEnd);
                LogUtils.d("airName:" + mAirNameEnd);
                LogUtils.d("airCityName:" + airCityName);

                mAddressEnd.setText(airCityName);
            }else if (requestCode == RequestCode_Calendar_single){
                mYearStart = data.getIntExtra("yearStart", 0);
                mMonthStart = data.getIntExtra("monthStart", 0);
                mDayStart = data.getIntExtra("dayStart", 0);
                mWeekStart = data.getIntExtra("weekStart", 0);
                mDateEdit1.setText(mYearStart + "年" + (mMonthStart+1) + "月" + mDayStart + "日 (周"
                        + getWeek(mWeekStart - 1) + ")");

                // Builds a Calendar from the chosen date and adds two days, with Calendar handling
                // month and year rollover.
                Calendar calendar = Calendar.getInstance();
                calendar.set(mYearStart, mMonthStart, mDayStart);
                calendar.add(Calendar.DAY_OF_MONTH, 2);
                mYearEnd = calendar.get(Calendar.YEAR);
                mMonthEnd = calendar.get(Calendar.MONTH);
                mDayEnd = calendar.get(Calendar.DAY_OF_MONTH);
                mWeekEnd = calendar.get(Calendar.DAY_OF_WEEK);
                mDateEdit2.setText(mYearEnd + "年" + (mMonthEnd+1) + "月" + mDayEnd + "日 (周"
                        + getWeek(mWeekEnd - 1) + ")");

            }else if (requestCode == RequestCode_Calendar_pair){
                mYearStart = data.getIntExtra("yearStart", 0);
                mMonthStart = data.getIntExtra("monthStart", 0);
                mDayStart = data.getIntExtra("dayStart", 0);
                mWeekStart = data.getIntExtra("weekStart", 0);

                mDateEdit1.setText(mYearStart + "年" + (mMonthStart+1) + "月" + mDayStart + "日 (周"
                        + getWeek(mWeekStart - 1) + ")");

                // Missing end extras default to 0, giving month 1, day 0 and a week index of -1 in
                // the label.
                mYearEnd = data.getIntExtra("yearEnd", 0);
                mMonthEnd = data.getIntExtra("monthEnd", 0);
                mDayEnd = data.getIntExtra("dayEnd", 0);
                mWeekEnd = data.getIntExtra("weekEnd", 0);
                mDateEdit2.setText(mYearEnd + "年" + (mMonthEnd+1) + "月" + mDayEnd + "日 (周"
                        + getWeek(mWeekEnd - 1) + ")");
            }
        }
    }
}
