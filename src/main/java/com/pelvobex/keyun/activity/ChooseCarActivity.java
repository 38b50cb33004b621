/*
 * Shows four car-level tabs with a starting price for each, and loads the car list for whichever
 * tab is selected. The caller must set the static requestCarInfo before starting this screen; if
 * it is null the activity finishes at once. The header shows one of two layouts. For a charter it
 * shows a date and a day count. Otherwise it shows the route and a styled distance text. Each tab
 * click writes a level code into requestCarInfo and sends a price request. mHttpListener then
 * refills the one list the adapter was built on, and toggles the no-result view.
 */
package com.pelvobex.keyun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.keyun.R;
import com.pelvobex.keyun.adapter.ChooseCarAdapter;
import com.pelvobex.keyun.bean.CarInfo;
import com.pelvobex.keyun.bean.RequestCarInfo;
import com.pelvobex.keyun.bean.SearchInfo;
import com.pelvobex.keyun.http.ToNetKeYun;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

public class ChooseCarActivity extends Activity implements View.OnClickListener {

    /**
     * Tab decorations toggled only by setItemView: the selected tab shows its indicator view and
     * hides its divider line, and the others do the reverse.
     */
    private View mChooseView1;
    private View mChooseView2;
    private View mChooseView3;
    private View mChooseView4;
    private View mChooseLine1;
    private View mChooseLine2;
    private View mChooseLine3;
    private View mChooseLine4;
    /**
     * Clickable tab containers; onClick maps their ids to tab numbers 1 to 4.
     */
    private View mCarLayout_1;
    private View mCarLayout_2;
    private View mCarLayout_3;
    private View mCarLayout_4;
    private TextView mCarPrice1;
    private TextView mCarPrice2;
    private TextView mCarPrice3;
    private TextView mCarPrice4;
    private TextView mDescription;
    private LinearLayout mDateLayout;
    private View mNoTeam;

    //传递过来的订单筛选信息，这里是需要计算天数的用
    private SearchInfo mSearchInfo;

    //请求车价用的实体类
    public static RequestCarInfo requestCarInfo;

    private ChooseCarAdapter mAdapter;
    /**
     * This is the same list instance handed to ChooseCarAdapter. The callbacks clear and refill it
     * in place, so the adapter sees the new rows after notifyDataSetChanged; assigning a new list
     * here would leave the adapter on the old one.
     */
    private ArrayList<CarInfo.DataList> mCarInfoDataList;
    public LoadingDialogRios mProgressDialog;
    /**
     * Read from the "SearchType" extra. The value "baochePart" picks the part-charter price
     * endpoint in initList and the fixed one-day label in initView.
     */
    private String mSearchType;

    /**
     * Receives the result of every initList request. Both callbacks dismiss the progress dialog
     * that initList showed.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            mProgressDialog.dismiss();
            LogUtils.d("-----------------", "getCarPriceList: " + response.get());
            CarInfo carInfo = GsonUtils.fromJson(response.get(), CarInfo.class);
            // If parsing gives null or a null list, nothing changes, so the rows and empty view
            // from the previous level stay on screen.
            if (carInfo != null && carInfo.list != null) {
                if (carInfo.list.size() == 0) {
                    mNoTeam.setVisibility(View.VISIBLE);
                } else {
                    mNoTeam.setVisibility(View.GONE);
                }
                mCarInfoDataList.clear();
                mCarInfoDataList.addAll(carInfo.list);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            mProgressDialog.dismiss();
            // On failure the old rows are cleared too, so prices from a previously selected level
            // are not left under the new tab.
            mNoTeam.setVisibility(View.VISIBLE);
            mCarInfoDataList.clear();
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_car);
        initView();
    }


    /**
     * Runs once from onCreate. It binds views, fills the header from requestCarInfo and the intent
     * extras, then selects tab 1, which fires the first request.
     */
    private void initView() {
        // requestCarInfo is a static set by whoever opens this screen; without it there is nothing
        // to request, so the screen closes.
        if (requestCarInfo == null) {
            finish();
            return;
        }
        ListView mChooseCarListView = (ListView) findViewById(R.id.keyun_choose_car_listview);
        mChooseView1 = findViewById(R.id.keyun_choose_car_choose_1);
        mChooseView2 = findViewById(R.id.keyun_choose_car_choose_2);
        mChooseView3 = findViewById(R.id.keyun_choose_car_choose_3);
        mChooseView4 = findViewById(R.id.keyun_choose_car_choose_4);
        mChooseLine1 = findViewById(R.id.keyun_choose_car_line_1);
        mChooseLine2 = findViewById(R.id.keyun_choose_car_line_2);
        mChooseLine3 = findViewById(R.id.keyun_choose_car_line_3);
        mChooseLine4 = findViewById(R.id.keyun_choose_car_line_4);
        mCarLayout_1 = findViewById(R.id.choose_car_1_layout);
        mCarLayout_2 = findViewById(R.id.choose_car_2_layout);
        mCarLayout_3 = findViewById(R.id.choose_car_3_layout);
        mCarLayout_4 = findViewById(R.id.choose_car_4_layout);
        mCarPrice1 = (TextView) findViewById(R.id.keyun_choose_car_price_1);
        mCarPrice2 = (TextView) findViewById(R.id.keyun_choose_car_price_2);
        mCarPrice3 = (TextView) findViewById(R.id.keyun_choose_car_price_3);
        mCarPrice4 = (TextView) findViewById(R.id.keyun_choose_car_price_4);
        mDescription = (TextView) findViewById(R.id.keyun_choose_car_description);
        mDateLayout = (LinearLayout) findViewById(R.id.keyun_choose_car_date_layout);
        // Only registers a layout listener; the widths it compares are not known until the first
        // layout pass.
        setLayout();
        ImageView mCarBack = (ImageView) findViewById(R.id.keyun_choose_car_back);
        ImageView mCarTel = (ImageView) findViewById(R.id.keyun_choose_car_call_telephone);
        TextView mChooseDate = (TextView) findViewById(R.id.keyun_choose_car_date);
        TextView mChooseWayCity = (TextView) findViewById(R.id.keyun_choose_way_description);
        TextView mChooseWayFrom = (TextView) findViewById(R.id.keyun_choose_car_way_1);
        View mChooseWayIco = findViewById(R.id.keyun_choose_car_way_ico);
        TextView mChooseWayTo = (TextView) findViewById(R.id.keyun_choose_car_way_2);
        mNoTeam = findViewById(R.id.keyun_choose_car_no_team);
        mCarInfoDataList = new ArrayList<>();
        mAdapter = new ChooseCarAdapter(this, mCarInfoDataList);
        mChooseCarListView.setAdapter(mAdapter);
        mCarBack.setOnClickListener(this);
        mCarTel.setOnClickListener(this);
        mCarLayout_1.setOnClickListener(this);
        mCarLayout_2.setOnClickListener(this);
        mCarLayout_3.setOnClickListener(this);
        mCarLayout_4.setOnClickListener(this);
        // Must be created before setChoose(1) below, because initList calls show on it.
        mProgressDialog = new LoadingDialogRios(ChooseCarActivity.this);
        //记录是选择包车还是接送
        mSearchType = getIntent().getStringExtra("SearchType");
        // Tab 1 is the default selection. This call also sends the first price request.
        setChoose(1);
        if (requestCarInfo != null) {

            //如果是包车，就根据时间算天数
            String dateType = getIntent().getStringExtra("DateType");
            // The charter layout is used only when the "DateType" extra is exactly "baoche"; any
            // other value, including a missing extra, takes the route layout.
            if (TextUtils.equals("baoche", dateType) && requestCarInfo != null) {
                String searchInfo = getIntent().getStringExtra("SearchInfo");
                mSearchInfo = GsonUtils.fromJson(searchInfo, SearchInfo.class);
                LogUtils.d("mSearchInfo:", mSearchInfo);
                if (mSearchInfo != null && mSearchInfo.useDate != null) {
                    String time = mSearchInfo.useDate;
                    // A value longer than 15 characters loses its last three. For example, a
                    // "yyyy-MM-dd HH:mm:ss" value becomes 16 characters. Splitting that on "-"
                    // gives "yyyy", "MM" and "dd HH:mm", so it is rebuilt with the year and month
                    // characters.
                    if (time.length() > 15) {
                        time = mSearchInfo.useDate.substring(0, mSearchInfo.useDate.length() - 3);
                    }
                    String[] date = time.split("-");
                    if (time.length() == 16 && date.length == 3) {
                        time = date[0] + "年" + date[1] + "月" + date[2];
                    }
                    mChooseDate.setText(time + "  |");
                } else {
                    mChooseDate.setText("  |");
                }
                // Keeps only the first 10 characters, the date part, for the day-count label.
                String useDate = requestCarInfo.useDate;
                if (useDate != null && useDate.length() > 10) {
                    useDate = useDate.substring(0, 10);
                }
                String time;
                // The checks run in order. Equal start and end dates win first. Next comes HIRE
                // together with baochePart, shown as 1 day, then HALF_HIRE as 0.5 day. Only the
                // remaining case shows the range and requestCarInfo.useDates.
                if (TextUtils.equals(requestCarInfo.useDate, requestCarInfo.useEndDate)) {
                    // 开始日期与结束日期一样时，不显示结束日期
                    time = useDate + "  共" + requestCarInfo.useDates + "天";
                } else if (mSearchInfo != null && TextUtils.equals(mSearchInfo.type, "HIRE") && TextUtils.equals(mSearchType, "baochePart")) {
                    time = useDate + "  共1天";
                } else if (mSearchInfo != null && TextUtils.equals(mSearchInfo.type, "HALF_HIRE")) {
                    time = useDate + "  共0.5天";
                } else {
                    time = useDate + " 至 " + requestCarInfo.useEndDate + "  共" + requestCarInfo.useDates + "天";
                }
                mChooseWayFrom.setText(time);
                // A charter has one place, so the arrow and destination views are hidden, and the
                // start city and place go into the description line.
                mChooseWayIco.setVisibility(View.GONE);
                mChooseWayTo.setVisibility(View.GONE);
                mChooseWayCity.setText(requestCarInfo.startCity + "-" + requestCarInfo.startPlace);
            } else if (requestCarInfo != null) {
                String useDate = requestCarInfo.useDate;
                mChooseWayFrom.setText(requestCarInfo.startPlace);
                mChooseWayTo.setText(requestCarInfo.endPlace);
                // Only a date longer than three characters is shown, with its last three
                // characters cut off.
                if (!TextUtils.isEmpty(useDate) && useDate.length() > 3) {
                    mChooseDate.setText(useDate == null ? "" : useDate.substring(0, useDate.length() - 3) + "  |");
                }
                if (!TextUtils.isEmpty(requestCarInfo.distanceInfo)) {
                    String distanceInfo = requestCarInfo.distanceInfo;
                    // Marks up distanceInfo in place. Characters from index 4 up to the "公里"
                    // marker are enlarged 1.5x and coloured red. Everything after the first comma
                    // is red. Inside that part, the number before "小时" and the number between "小时"
                    // and "分钟" are enlarged. The offset of 2 skips the two-character "小时" marker.
                    // Without "小时", the enlargement runs from the comma itself to "分钟".
                    SpannableString spanString = new SpannableString(distanceInfo);
                    //获取"公里"的位置
                    int kIndex = distanceInfo.indexOf("公里");
                    int red = ContextCompat.getColor(ChooseCarActivity.this, R.color.aiyou_red_keyun);
                    if (kIndex != -1) {
                        spanString.setSpan(new RelativeSizeSpan(1.5f), 4, kIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spanString.setSpan(new ForegroundColorSpan(red), 4, kIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    int dIndex = distanceInfo.indexOf(",");
                    if (dIndex != -1) {
                        spanString.setSpan(new ForegroundColorSpan(red), dIndex + 1, distanceInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        int sIndex = distanceInfo.indexOf("小时");
                        if (sIndex != -1) {
                            spanString.setSpan(new RelativeSizeSpan(1.5f), dIndex + 1, sIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            int fIndex = distanceInfo.indexOf("分钟");
                            if (fIndex != -1) {
                                spanString.setSpan(new RelativeSizeSpan(1.5f), sIndex + 2, fIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            int fIndex = distanceInfo.indexOf("分钟");
                            if (fIndex != -1) {
                                spanString.setSpan(new RelativeSizeSpan(1.5f), dIndex, fIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    mChooseWayCity.setText(spanString);
                }
            }

            // Prices are shown only when there are exactly four levels. Index 0 to 3 maps to tabs
            // 1 to 4, and a minPrice of "0" shows the no-quote text instead of a price.
            ArrayList<RequestCarInfo.LevelList> levelList = requestCarInfo.levelList;
            if (levelList != null && levelList.size() == 4) {
                mCarPrice1.setText(TextUtils.equals(levelList.get(0).minPrice, "0") ? "暂无报价" : getSpan(levelList.get(0).minPrice));
                mCarPrice2.setText(TextUtils.equals(levelList.get(1).minPrice, "0") ? "暂无报价" : getSpan(levelList.get(1).minPrice));
                mCarPrice3.setText(TextUtils.equals(levelList.get(2).minPrice, "0") ? "暂无报价" : getSpan(levelList.get(2).minPrice));
                mCarPrice4.setText(TextUtils.equals(levelList.get(3).minPrice, "0") ? "暂无报价" : getSpan(levelList.get(3).minPrice));
            }
        }
    }

    /**
     * 日期栏比描述窄时，把日期栏宽度设为描述的宽度并居中
     */
    private void setLayout() {
        // The listener stays registered for every layout pass. Once the date layout has been
        // widened it is no longer narrower than the description, so later passes change nothing.
        mDateLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A zero width means the view has not been measured yet, so the comparison is
                // skipped.
                if (mDateLayout.getWidth() != 0 && mDescription.getWidth() != 0) {
                    if (mDateLayout.getWidth() < mDescription.getWidth()) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDateLayout.getLayoutParams();
                        params.width = mDescription.getWidth();
                        params.gravity = android.view.Gravity.CENTER;
                        mDateLayout.setLayoutParams(params);
                    }
                }
            }
        });
    }

    /**
     * Builds "¥" + price + "起". For a price of "300" the string is "¥300起", length 5. Red covers
     * indexes 0 to 4, the symbol and digits. The 1.3x size covers indexes 1 to 4, the digits only.
     * The 0.8x size covers the last character.
     */
    private SpannableString getSpan(String price) {
        SpannableString spanString = new SpannableString("¥" + price + "起");
        int red = ContextCompat.getColor(ChooseCarActivity.this, R.color.aiyou_red_keyun);
        spanString.setSpan(new ForegroundColorSpan(red), 0, spanString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new RelativeSizeSpan(1.3f), 1, spanString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new RelativeSizeSpan(0.8f), spanString.length() - 1, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Maps tab 1 to 4 onto a level code. Any other value leaves the previous level in place. The
     * level is written into the shared static requestCarInfo, so it is still set when the next
     * instance of this screen uses the same object. The request uses 0 as its what code.
     */
    private void initList(int choose) {
        switch (choose) {
            case 1:
                requestCarInfo.level = "ECONOMY";
                break;
            case 2:
                requestCarInfo.level = "DVVT";
                break;
            case 3:
                requestCarInfo.level = "MIDDLE";
                break;
            case 4:
                requestCarInfo.level = "GLS";
                break;
        }
        mProgressDialog.show();
        LogUtils.d("getCarPriceList:", requestCarInfo);
        // The part-charter endpoint is used only for "baochePart"; every other type, including
        // null, uses getCarPriceList.
        if (!TextUtils.isEmpty(mSearchType) && mSearchType.equals("baochePart")) {
            ToNetKeYun.getInstance().getCarPriceListPart(ChooseCarActivity.this, 0, requestCarInfo, mHttpListener);
        } else {
            ToNetKeYun.getInstance().getCarPriceList(ChooseCarActivity.this, 0, requestCarInfo, mHttpListener);
        }
    }


    /**
     * The selected tab gets a transparent background and every other tab gets gray. The
     * description text follows the tab, and any value other than 1, 2 or 3 gets the fourth tab's
     * text.
     */
    public void setItemView(int view) {
        int transparent = ContextCompat.getColor(ChooseCarActivity.this, R.color.tran);
        int gray = ContextCompat.getColor(ChooseCarActivity.this, R.color.color_f2f2f2);
        mCarLayout_1.setBackgroundColor(view == 1 ? transparent : gray);
        mCarLayout_2.setBackgroundColor(view == 2 ? transparent : gray);
        mCarLayout_3.setBackgroundColor(view == 3 ? transparent : gray);
        mCarLayout_4.setBackgroundColor(view == 4 ? transparent : gray);
        mChooseView1.setVisibility(view == 1 ? View.VISIBLE : View.GONE);
        mChooseView2.setVisibility(view == 2 ? View.VISIBLE : View.GONE);
        mChooseView3.setVisibility(view == 3 ? View.VISIBLE : View.GONE);
        mChooseView4.setVisibility(view == 4 ? View.VISIBLE : View.GONE);
        mChooseLine1.setVisibility(view == 1 ? View.GONE : View.VISIBLE);
        mChooseLine2.setVisibility(view == 2 ? View.GONE : View.VISIBLE);
        mChooseLine3.setVisibility(view == 3 ? View.GONE : View.VISIBLE);
        mChooseLine4.setVisibility(view == 4 ? View.GONE : View.VISIBLE);
        mDescription.setText(view == 1 ? "锋范、伊芙特、宝来、卡罗拉、宇通、金龙等同级车" : view == 2 ? "帕萨特、天籁、本田雅阁、迈腾等同级车" : view == 3 ? "别克GL8、瑞风商务、奥德赛等同级车" : "奥迪A6、宝马5系列同级车");
    }

    /**
     * Updates the tab visuals first, then requests that level's list. Every tab click goes through
     * here.
     */
    public void setChoose(int choose) {
        setItemView(choose);
        initList(choose);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.choose_car_1_layout) {
            setChoose(1);
        } else if (vId == R.id.choose_car_2_layout) {
            setChoose(2);
        } else if (vId == R.id.choose_car_3_layout) {
            setChoose(3);
        } else if (vId == R.id.choose_car_4_layout) {
            setChoose(4);
        } else if (vId == R.id.keyun_choose_car_back) {// 返回
            finish();
        } else if (vId == R.id.keyun_choose_car_call_telephone) {// 电话客服
            // Cancel only closes the dialog. Confirm opens the dialer with a fixed number;
            // ACTION_DIAL pre-fills it without placing the call. Confirm also closes the dialog.
            final AlertDialog.Builder builder = new AlertDialog.Builder(ChooseCarActivity.this);
            View dialogView = View.inflate(ChooseCarActivity.this, R.layout.dialog_call_telephone, null);
            final AlertDialog alertDialog = builder.setView(dialogView).create();
            dialogView.findViewById(R.id.dialog_call_telephone_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            dialogView.findViewById(R.id.dialog_call_telephone_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                    telIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(telIntent);
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }
}
