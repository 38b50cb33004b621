/*
 * Lets the user choose an outbound flight and then a return flight from one shared list. The
 * outbound list arrives as JSON in the starting intent, and updateList parses it into mDataTicket,
 * which the adapter renders. Tapping an outbound flight makes searchTwoList request the reverse
 * route and reveal mDate2Layout. onItemClick reads that layout's visibility to treat the next tap
 * as the return choice, which opens TicketTwoAirActivity with both flights. An
 * EventBusAirportRefresh event, through searchSingleList, restarts at the outbound stage, and the
 * two sort controls reorder whatever list is showing in place.
 */
package com.pelvobex.airticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.adapter.TicketSingleAdapter;
import com.pelvobex.airticket.bean.DataTicket;
import com.pelvobex.airticket.bean.DptFlightDetailVo;
import com.pelvobex.airticket.bean.EventBusAirportRefresh;
import com.pelvobex.airticket.bean.TicketListInfo;
import com.pelvobex.airticket.http.TicketToNet;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that initView can register the activity itself on the back button
 * and on both sort controls.
 */
public class TicketTwoActivity extends Activity implements View.OnClickListener {

    /**
     * Airport codes and city ids of the outbound origin and destination; searchTwoList swaps them
     * to query the return route.
     */
    private String mCode3Start;
    private String mCode3End;
    /**
     * City ids fall back to 0 when the intent lacks them.
     */
    private int mAirCityIdStart;
    private int mAirCityIdEnd;
    /**
     * Shown at the start of each flight search and dismissed in every success and failure branch
     * of both callbacks.
     */
    private LoadingDialogRios mLoadingDialog;

    /**
     * mDate1 describes the outbound leg and mDate2 the return leg; each ends in "待选中" (pending
     * selection) until a flight fills it in.
     */
    private TextView mDate1;
    private TextView mDate2;

    //第一条航班信息
    private DataTicket mDataTicket1;

    private TextView mTitle1;
    private TextView mTitle2;
    private TextView mNoData;
    private ListView mListView;
    /**
     * Its visibility doubles as the stage flag: GONE while the outbound flight is being chosen,
     * VISIBLE once a return list has loaded.
     */
    private LinearLayout mDate2Layout;
    /**
     * Created once in initView and handed to the adapter. Every later change clears, refills,
     * removes from or sorts this same instance, so assigning a new list here would leave the
     * adapter showing the old one.
     */
    private List<DataTicket> mDataTicket;

    private TicketSingleAdapter mAdapter;

    private TextView mSortTimeText;
    private TextView mSortPriceText;
    /**
     * mDateStart and mDateEnd are shown in the date labels, while the Simple variants are sent as
     * dptDate in the search requests.
     */
    private String mDateStart;
    private String mDateEnd;
    private String mDateSimpleStart;
    private String mDateSimpleEnd;
    /**
     * Expected as two names joined by a single comma for the title bar, and forwarded unchanged to
     * TicketTwoAirActivity.
     */
    private String mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_activity_choose_airplane_two_1);
        // initView must run before initIntent, which writes to mDate1 and fills mDataTicket
        // through the adapter created in initView.
        initView();
        initIntent();
        // Paired with the unregister in onDestroy, so the bus drops its reference to this activity
        // once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe
    public void onEvent(EventBusAirportRefresh re) {
        try {
            searchSingleList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        mCode3Start = intent.getStringExtra("Code3Start");
        mCode3End = intent.getStringExtra("Code3End");
        mAirCityIdStart = intent.getIntExtra("AirCityIdStart", 0);
        mAirCityIdEnd = intent.getIntExtra("AirCityIdEnd", 0);
        mDateStart = intent.getStringExtra("dateStart");
        mDateEnd = intent.getStringExtra("dateEnd");
        mDateSimpleEnd = intent.getStringExtra("dateSimpleEnd");
        mDateSimpleStart = intent.getStringExtra("dateSimpleStart");
        mDate1.setText(mDateStart + " 待选中");

        mAddress = intent.getStringExtra("address");

        // For "A,B" the titles become A and B. An address with no comma, or with more than one,
        // keeps the layout's titles.
        if (!TextUtils.isEmpty(mAddress)) {
            String[] split = mAddress.split(",");
            if (split.length == 2) {
                mTitle1.setText(split[0]);
                mTitle2.setText(split[1]);
            }
        }

        String json = intent.getStringExtra("json");

        // An empty arrival date and time skip the connection filter, so the initial outbound list
        // is only sorted.
        updateList(json, "", "");
    }

    /**
     * Replaces the list contents on each successful parse. If parsing yields no data, a toast
     * ("failed to get data, try again later") appears and the flights already shown stay as they
     * were.
     */
    private void updateList(String json, String arrDate, String arrTime) {
        TicketListInfo ticketListInfo = GsonUtils.fromJson(json, TicketListInfo.class);
        if (ticketListInfo != null && ticketListInfo.data != null) {
            mDataTicket.clear();
            mDataTicket.addAll(ticketListInfo.data);
            // drop return flights departing less than 60 seconds after the outbound arrival
            if (!TextUtils.isEmpty(arrDate) && !TextUtils.isEmpty(arrTime)) {
                // After remove(i) the next element shifts into slot i, and i-- makes the loop
                // check it. For example, removing index 1 of [A, B, C] leaves C at index 1, which
                // is visited next.
                for (int i = 0; i < mDataTicket.size(); i++) {
                    DataTicket dataTicket = mDataTicket.get(i);
                    DptFlightDetailVo vo = dataTicket.dptFlightDetailVo;
                    // Only return flights on the outbound arrival date are compared; flights on
                    // any other date are kept. Differences below 60 include negative ones, so a
                    // departure earlier that day than the arrival is dropped too.
                    if (TextUtils.equals(arrDate, vo.dptDate)) {
                        int t1 = Utils.getTimeToSecond(arrTime);
                        int t2 = Utils.getTimeToSecond(vo.dptTime);
                        if (t2 - t1 < 60) {
                            mDataTicket.remove(i);
                            i--;
                        }
                    }
                }
            }

            // Each load sorts by ascending adult price, compared exactly.
            Collections.sort(mDataTicket, new Comparator<DataTicket>() {
                @Override
                public int compare(DataTicket lhs, DataTicket rhs) {
                    return Float.compare(lhs.adultSalePrice, rhs.adultSalePrice);
                }
            });

            // The sort labels are left untouched here. After a reload, the next tap on a sort
            // control flips relative to its old label rather than to this ascending-price order.
            mAdapter.notifyDataSetChanged();

            // Switches between the list and the no-data text, for example when the filter removes
            // every return flight.
            if (mDataTicket.size() == 0) {
                mListView.setVisibility(View.GONE);
                mNoData.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                mNoData.setVisibility(View.GONE);
            }

        } else {
            Utils.toast(TicketTwoActivity.this, "获取数据失败，请稍后再试！");
        }
    }

    private void initView() {
        mDate1 = (TextView) findViewById(R.id.ticket_two_start_date);
        mDate2 = (TextView) findViewById(R.id.ticket_two_end_date);
        mTitle1 = (TextView) findViewById(R.id.ticket_two_title1);
        mTitle2 = (TextView) findViewById(R.id.ticket_two_title2);
        mSortTimeText = (TextView) findViewById(R.id.ticket_two_sort_time_text);
        mSortPriceText = (TextView) findViewById(R.id.ticket_two_sort_price_text);
        ImageView mBack = (ImageView) findViewById(R.id.ticket_two_back);
        LinearLayout mSortPriceLayout = (LinearLayout) findViewById(R.id.ticket_two_sort_price);
        LinearLayout mSortTimeLayout = (LinearLayout) findViewById(R.id.ticket_two_sort_time);
        mDate2Layout = (LinearLayout) findViewById(R.id.ticket_two_date2_layout);
        mSortPriceLayout.setOnClickListener(this);
        mSortTimeLayout.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mNoData = (TextView) findViewById(R.id.ticket_two_no_data);
        mListView = (ListView) findViewById(R.id.ticket_two_listview);
        mDataTicket = new ArrayList<>();
        mAdapter = new TicketSingleAdapter(this, mDataTicket);
        mListView.setAdapter(mAdapter);
        mLoadingDialog = new LoadingDialogRios(this);
    }

    /**
     * Handles a tap on a row in one of two stages, chosen by the visibility of mDate2Layout. In
     * the first stage it records the flight and loads return flights; in the second it pairs the
     * stored outbound flight with the tapped one.
     */
    public void onItemClick(int position) {
        if (mDate2Layout.getVisibility() == View.GONE) {
            // mDataTicket1 is replaced before the checks below. A flight without company names
            // still becomes the stored outbound flight, even though no return search starts.
            mDataTicket1 = mDataTicket.get(position);
            if (mDataTicket1 != null && mDataTicket1.dptFlightDetailVo != null) {
                if (mDataTicket1.dptFlightDetailVo.companyName == null
                        || mDataTicket1.dptFlightDetailVo.companyName.size() == 0) {
                    return;
                }
                // Builds the outbound summary shown later in mDate1. For example, departure
                // "08:05" and arrival "10:30" give "08:05-10:30", followed there by the first
                // company name.
                String time = mDataTicket1.dptFlightDetailVo.dptTime + "-" +
                        mDataTicket1.dptFlightDetailVo.arrTime;
                String company = mDataTicket1.dptFlightDetailVo.companyName.get(0);
                try {
                    searchTwoList(time, company, mDataTicket1.dptFlightDetailVo.arrDate, mDataTicket1.dptFlightDetailVo.arrTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The null check stops the second stage when no outbound flight has been stored.
            if (mDataTicket1 == null) {
                return;
            }
            // Registers this activity with TicketOrderSingle2Activity before opening the next
            // screen.
            TicketOrderSingle2Activity.addActivity(TicketTwoActivity.this);
            Intent intent = new Intent(this, TicketTwoAirActivity.class);
            DataTicket dataTicket2 = mDataTicket.get(position);
            // Both flights travel as Gson JSON strings: "json" carries the outbound flight and
            // "json2" the return flight.
            String json1 = GsonUtils.getGson().toJson(mDataTicket1);
            String json2 = GsonUtils.getGson().toJson(dataTicket2);
            intent.putExtra("json", json1);
            intent.putExtra("json2", json2);
            intent.putExtra("address", mAddress);
            startActivity(intent);
        }
    }

    /**
     * Requests the outbound route, origin to destination on the start date. The success callback
     * parses the body once to validate it, and updateList then parses it again to show it.
     */
    public void searchSingleList() throws JSONException {
        mLoadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dptCityId", mAirCityIdStart);
        jsonObject.put("dptAirPortCode3", mCode3Start);
        jsonObject.put("arrCityId", mAirCityIdEnd);
        jsonObject.put("arrAirPortCode3", mCode3End);
        jsonObject.put("dptDate", mDateSimpleStart);
        TicketToNet.getInstance().getFlightList(this, 0, jsonObject.toString(), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getFlightList:" + json);
                mLoadingDialog.dismiss();
                TicketListInfo listInfo = TextUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, TicketListInfo.class);
                if (listInfo == null || listInfo.data == null) {
                    Utils.toast(TicketTwoActivity.this, "获取数据失败，请稍后再试！");
                } else {
                    // Resets both date labels and hides mDate2Layout, which returns onItemClick to
                    // the outbound stage.
                    mDate1.setText(mDateStart + " 待选中");
                    mDate2.setText(mDateEnd + " 待选中");
                    mDate2Layout.setVisibility(View.GONE);

                    updateList(json, "", "");
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(TicketTwoActivity.this, "获取数据失败，请稍后再试！");
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Requests the return route by swapping origin and destination and using the end date. The
     * chosen outbound flight's arrival date and time are passed on to updateList to filter out
     * connections that leave too early.
     */
    private void searchTwoList(final String time, final String company, final String arrDate, final String arrTime) throws JSONException {
        mLoadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dptCityId", mAirCityIdEnd);
        jsonObject.put("dptAirPortCode3", mCode3End);
        jsonObject.put("arrCityId", mAirCityIdStart);
        jsonObject.put("arrAirPortCode3", mCode3Start);
        jsonObject.put("dptDate", mDateSimpleEnd);
        TicketToNet.getInstance().getFlightList(this, 0, jsonObject.toString(), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();

                LogUtils.d("getFlightList:" + json);
                TicketListInfo listInfo = TextUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, TicketListInfo.class);
                if (listInfo == null || listInfo.data == null) {
                    Utils.toast(TicketTwoActivity.this, "获取数据失败，请稍后再试！");
                    mLoadingDialog.dismiss();
                } else {
                    mDate2.setText(mDateEnd + " 待选中");
                    // Showing mDate2Layout before updateList runs means any row tapped in the new
                    // list is handled by the return stage of onItemClick.
                    mDate2Layout.setVisibility(View.VISIBLE);

                    // Replaces the pending text with the start date, the time range and the
                    // company that onItemClick built.
                    mDate1.setText(mDateStart + " " + time + " " + company);
                    updateList(json, arrDate, arrTime);
                    mLoadingDialog.dismiss();
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(TicketTwoActivity.this, "获取数据失败，请稍后再试！");
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Chooses the price order from the label text. When it reads "价格从低到高" (low to high), the list
     * is sorted high to low and the label changes to match. Any other text gives ascending order
     * and the low-to-high label.
     */
    private void sortPriceList() {
        String price = mSortPriceText.getText().toString();
        if (TextUtils.equals("价格从低到高", price)) {
            mSortPriceText.setText("价格从高到低");
            Collections.sort(mDataTicket, new Comparator<DataTicket>() {
                @Override
                public int compare(DataTicket lhs, DataTicket rhs) {
                    return Float.compare(rhs.adultSalePrice, lhs.adultSalePrice);
                }
            });
        } else {
            mSortPriceText.setText("价格从低到高");
            Collections.sort(mDataTicket, new Comparator<DataTicket>() {
                @Override
                public int compare(DataTicket lhs, DataTicket rhs) {
                    return Float.compare(lhs.adultSalePrice, rhs.adultSalePrice);
                }
            });
        }

        // The sort control just used is highlighted green and the other is greyed out.
        mSortPriceText.setTextColor(ContextCompat.getColor(this,R.color.aiyou_green));
        mSortTimeText.setTextColor(ContextCompat.getColor(this,R.color.aiyou_text_color_gray));

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Works like sortPriceList but on departure time. The label "时间从早到晚" (early to late) switches
     * to late-to-early order; any other label switches to early-to-late order.
     */
    private void sortTimeList() {
        String price = mSortTimeText.getText().toString();
        if (TextUtils.equals("时间从早到晚", price)) {
            mSortTimeText.setText("时间从晚到早");
            Collections.sort(mDataTicket, new Comparator<DataTicket>() {
                @Override
                public int compare(DataTicket lhs, DataTicket rhs) {
                    String t1 = lhs.dptFlightDetailVo.dptTime;
                    String t2 = rhs.dptFlightDetailVo.dptTime;
                    String[] t11 = t1.split(":");
                    String[] t22 = t2.split(":");
                    int result = 0;
                    // Times become minutes since midnight, e.g. "08:05" gives 8*60+5 = 485. If
                    // either time lacks two non-empty colon-separated parts, or either time
                    // isn't numeric, the pair compares as equal.
                    if (t11.length >= 2 && t22.length >= 2 &&
                            !TextUtils.isEmpty(t11[0]) && !TextUtils.isEmpty(t11[1])
                            && !TextUtils.isEmpty(t22[0]) && !TextUtils.isEmpty(t22[1])) {
                        if (Utils.isNumeric(t11[0]) && Utils.isNumeric(t11[1])
                                && Utils.isNumeric(t22[0]) && Utils.isNumeric(t22[1])) {
                            int i = Integer.parseInt(t11[0]) * 60 + Integer.parseInt(t11[1]);
                            int j = Integer.parseInt(t22[0]) * 60 + Integer.parseInt(t22[1]);
                            // With lhs "08:05" and rhs "09:00", j - i = 540 - 485 = 55 is
                            // positive, so the later departure sorts first.
                            result = j - i;
                        }
                    }
                    return result;
                }
            });
        } else {
            mSortTimeText.setText("时间从早到晚");
            Collections.sort(mDataTicket, new Comparator<DataTicket>() {
                @Override
                public int compare(DataTicket lhs, DataTicket rhs) {
                    String t1 = lhs.dptFlightDetailVo.dptTime;
                    String t2 = rhs.dptFlightDetailVo.dptTime;
                    String[] t11 = t1.split(":");
                    String[] t22 = t2.split(":");
                    int result = 0;
                    if (t11.length >= 2 && t22.length >= 2 &&
                            !TextUtils.isEmpty(t11[0]) && !TextUtils.isEmpty(t11[1])
                            && !TextUtils.isEmpty(t22[0]) && !TextUtils.isEmpty(t22[1])) {
                        if (Utils.isNumeric(t11[0]) && Utils.isNumeric(t11[1])
                                && Utils.isNumeric(t22[0]) && Utils.isNumeric(t22[1])) {
                            int i = Integer.parseInt(t11[0]) * 60 + Integer.parseInt(t11[1]);
                            int j = Integer.parseInt(t22[0]) * 60 + Integer.parseInt(t22[1]);
                            // For the same pair, i - j = 485 - 540 = -55, so "08:05" sorts before
                            // "09:00".
                            result = i - j;
                        }
                    }
                    return result;
                }
            });
        }

        mSortTimeText.setTextColor(ContextCompat.getColor(this,R.color.aiyou_green));
        mSortPriceText.setTextColor(ContextCompat.getColor(this,R.color.aiyou_text_color_gray));

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the time and price layouts re-sort the list, and the back button
        // closes the screen.
        int id = v.getId();
        if (id == R.id.ticket_two_sort_time) {
            sortTimeList();
        } else if (id == R.id.ticket_two_sort_price) {
            sortPriceList();
        } else if (id == R.id.ticket_two_back) {
            finish();
        }
    }
}
