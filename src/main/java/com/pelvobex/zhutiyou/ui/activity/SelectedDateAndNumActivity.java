/*
 * Shows a date-and-traveller picker. initData builds a price response holding two monthly price
 * lists and turns each list into a DateFragment tab in the ViewPager, which is tied to the sliding
 * tab strip. setGridView sets up a seven-column calendar grid whose click handler filters out
 * past, unpriced and sold-out days, works out the year, month and day, and toggles a highlighted
 * selection. The chosen date lives in the clicked* fields, selectedView and selectedDate, which
 * each click reads and rewrites before calling doAfterClick. The plus and minus views change the
 * adult and child counts through setNum.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.adapter.TabFragmentObjAdapter;
import com.pelvobex.zhutiyou.net.response.PriceDateResponse;
import com.pelvobex.zhutiyou.ui.Fragment.DateFragment;
import com.pelvobex.zhutiyou.ui.view.PagerSlidingTabStrip;
import com.pelvobex.zhutiyou.ui.view.date.CalendarAdapter2;
import com.pelvobex.zhutiyou.util.DateUtil;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectedDateAndNumActivity extends AppCompatActivity {
    @BindView(R.id.tv_single_add0)
    TextView tvSingleAdd0;
    @BindView(R.id.tv_single_delet0)
    TextView tvSingleDelet0;
    @BindView(R.id.tv_single_num0)
    TextView tvSingleNum0;
    @BindView(R.id.tv_single_delet1)
    TextView tvSingleDelet1;
    @BindView(R.id.tv_single_num1)
    TextView tvSingleNum1;
    @BindView(R.id.tv_single_add1)
    TextView tvSingleAdd1;
    @BindView(R.id.tv_orderMoney)
    TextView tvOrderMoney;
    @BindView(R.id.pll_allprice)
    PercentRelativeLayout pllAllprice;
    @BindView(R.id.tv_allprice)
    TextView tvAllprice;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.iv_selectedCity)
    ImageView ivSelectedCity;
    @BindView(R.id.tv_selectedCity)
    TextView tvSelectedCity;
    @BindView(R.id.pll_selectedCity)
    PercentRelativeLayout pllSelectedCity;
    @BindView(R.id.title_map)
    PercentRelativeLayout titleMap;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.textView5)
    TextView textView5;
    @BindView(R.id.pll_selectedPackageContainer)
    PercentLinearLayout pllSelectedPackageContainer;
    @BindView(R.id.prl_selectedpackagetype)
    PercentLinearLayout prlSelectedPackagetype;
    @BindView(R.id.vp_selectedDate)
    ViewPager vpSelectedDate;
    @BindView(R.id.pnstc_seleed_date)
    PagerSlidingTabStrip pstsSelectedDate;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    /**
     * Both counters start at 1, and the count views are refreshed from them only inside setNum.
     */
    private int personNum = 1, childNum = 1;
    private TabFragmentObjAdapter typeadapter;
    /**
     * 选择的年份
     */
    private int clickedyear;
    /**
     * 选择的月份
     */
    private int clickedmounth;
    /**
     * 选择的是几号
     */
    private int clickedday;
    /**
     * 选择的星期
     */
    private int clickedweekday;
    /**
     * Built as year-month-day without zero padding, e.g. 2017-9-5, and compared with selectedDate
     * to detect a repeat tap.
     */
    private String clickeddate;
    /**
     * 今天的时间
     */
    private String tadaydate;
    /**
     * 选中的那一天对应的星期
     */
    private String weekday = null;
    private String currentDate = "";
    /**
     * 点击的时间的位置
     */
    private int clickedPosition = -1;
    public String showDater;
    private List<String> dateList = new ArrayList<>();
    /**
     * 已选日期对应的item
     */
    private View selectedView = null;
    /**
     * Holds the highlighted date string in the same unpadded form as clickeddate; null means
     * nothing is selected.
     */
    private String selectedDate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData uses the ViewPager and tab strip that
        // ButterKnife binds in initView.
        initView();
        initData();
    }

    private void initData() {
        PriceDateResponse priceDateResponse=new PriceDateResponse();
        PriceDateResponse.DataBean dataBean=new PriceDateResponse.DataBean();
        List<PriceDateResponse.DataBean.PriceVersionVoListBean> priceVersionVoList=new ArrayList<>();
        PriceDateResponse.DataBean.PriceVersionVoListBean  be=new PriceDateResponse.DataBean.PriceVersionVoListBean();
        List<PriceDateResponse.DataBean.PriceVersionVoListBean.PriceVoListBean> priceVoList=new ArrayList<>();
        // Days 10 to 30 give 21 entries for August, each priced at day plus 120 (130 to 150) with
        // stock of day plus 80.
        for (int i = 10; i <=30; i++) {
            PriceDateResponse.DataBean.PriceVersionVoListBean.PriceVoListBean priceVoListBean=new PriceDateResponse.DataBean.PriceVersionVoListBean.PriceVoListBean();
            priceVoListBean.setPriceDate("2017-08-"+i);
            priceVoListBean.setPrice(i+120);
            priceVoListBean.setStock(i+80);
            priceVoList.add(priceVoListBean);
        }
        be.setPriceVoList(priceVoList);
        PriceDateResponse.DataBean.PriceVersionVoListBean  be2=new PriceDateResponse.DataBean.PriceVersionVoListBean();
        List<PriceDateResponse.DataBean.PriceVersionVoListBean.PriceVoListBean> priceVoList2=new ArrayList<>();
        for (int i = 10; i <=30; i++) {
            PriceDateResponse.DataBean.PriceVersionVoListBean.PriceVoListBean priceVoListBean=new PriceDateResponse.DataBean.PriceVersionVoListBean.PriceVoListBean();
            priceVoListBean.setPriceDate("2017-09-"+i);
            priceVoListBean.setPrice(i+120);
            priceVoListBean.setStock(i+80);
            priceVoList2.add(priceVoListBean);
            // The bean is already in the list, so changing it after add still shows in
            // priceVoList2: September days 16 to 30 end with price 0, and days 12 and 25 end with
            // stock 0.
            if(i>15) priceVoListBean.setPrice(0);
            if(i==12||i==25) priceVoListBean.setStock(0);
        }
        be2.setPriceVoList(priceVoList2);
        priceVersionVoList.add(be);
        priceVersionVoList.add(be2);
        dataBean.setPriceVersionVoList(priceVersionVoList);
        priceDateResponse.setData(dataBean);
        dateList.add("2017-08-24");
        dateList.add("2017-09-24");
        dateList.add("2017-11-24");
        typeadapter = new TabFragmentObjAdapter(this.getSupportFragmentManager(), this);
        if(priceDateResponse!=null){
            PriceDateResponse.DataBean data = priceDateResponse.getData();
            if(data!=null){
                List<PriceDateResponse.DataBean.PriceVersionVoListBean> priceVersionVoList1 = data.getPriceVersionVoList();
                if(priceVersionVoList1!=null&&priceVersionVoList1.size()>0){
                    int i=0;
                    for(PriceDateResponse.DataBean.PriceVersionVoListBean priceVersionVoListBean:priceVersionVoList1){
                        if(priceVersionVoListBean!=null){
                            String date1 = null;
                            List<PriceDateResponse.DataBean.PriceVersionVoListBean.PriceVoListBean> priceVoList1 = priceVersionVoListBean.getPriceVoList();
                            if(priceVoList1!=null){
                                // The first entry's date becomes both the tab title and the
                                // fragment's showDate, e.g. 2017-08-10 and 2017-09-10 for the two
                                // versions.
                                PriceDateResponse.DataBean.PriceVersionVoListBean.PriceVoListBean priceVoListBean = priceVoList1.get(0);
                                 date1 = priceVoListBean.getPriceDate();
                            }
                            DateFragment dateFragment2 = new DateFragment();
                            Bundle bundle = new Bundle();
                            // The whole version bean goes to the fragment as a Serializable, so
                            // the fragment receives every day's price and stock.
                            bundle.putSerializable("pricedate",priceVersionVoListBean);
                            bundle.putString("showDate", date1);
                            dateFragment2.setArguments(bundle);
                            // i counts only non-null versions, so the index bundles stay
                            // consecutive from 0 even when a null entry is skipped.
                            typeadapter.addClassAndTab(date1, dateFragment2, typeadapter.getBundle("index", i), pstsSelectedDate, 4, -1);
                            i++;

                            vpSelectedDate.setAdapter(typeadapter);
                        }
                    }
                }
            }
        }
        // Bound after the loop, once the pager holds the adapter with all tabs added.
        pstsSelectedDate.setViewPager(vpSelectedDate);
        //默认显示第一个时间
        vpSelectedDate.setCurrentItem(0);

    }

    private void initView() {
        setContentView(R.layout.activity_selected_date_and_num);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ib_back, R.id.pll_allprice, R.id.tv_order, R.id.tv_single_add0, R.id.tv_single_add1, R.id.tv_single_delet0, R.id.tv_single_delet1, R.id.pll_selectedCity})
    public void onViewClicked(View view) {
        // One handler serves all eight bound views, branching on the clicked view's id.
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.pll_allprice:
                showDetial();
                break;
            case R.id.tv_order:
                order();
                break;
                //加成人
            case R.id.tv_single_add0:
                setNum(0, 0);
                break;
                //加儿童
            case R.id.tv_single_add1:
                setNum(1, 0);
                break;
                //减成人
            case R.id.tv_single_delet0:
                setNum(0, 1);
                break;
                //减去儿童
            case R.id.tv_single_delet1:
                setNum(1, 1);
                break;
            case R.id.pll_selectedCity:
                selectedCity();
                break;
        }
    }

    private void order() {
    }

    /**
     * type 0 means adults and 1 children; addOrdelette 0 adds and 1 subtracts. Subtraction stops
     * at zero: with personNum 1, two minus taps give 0 and then 0 again. Any other addOrdelette
     * value changes nothing but still refreshes both labels.
     */
    private void setNum(int type, int addOrdelette) {
        if (type == 0) {
            if (addOrdelette == 0) {
                personNum = personNum + 1;
            } else if (addOrdelette == 1) {
                if (personNum > 0) {
                    personNum = personNum - 1;
                }
            }
        } else {
            if (addOrdelette == 0) {
                childNum = childNum + 1;
            } else if (addOrdelette == 1) {
                if (childNum > 0) {
                    childNum = childNum - 1;
                }
            }
        }
        tvSingleNum0.setText(personNum + "");
        tvSingleNum1.setText(childNum + "");
    }

    private void selectedCity() {

    }

    private void showDetial() {

    }

    /**
     * 设置日历gridView
     */
    public void setGridView(GridView gridView, final CalendarAdapter2 calV) {
        // Seven columns put one calendar week on each row.
        gridView.setNumColumns(7);
        gridView.setColumnWidth(40);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                PercentLinearLayout pll_price_date = (PercentLinearLayout) view.findViewById(R.id.pll_price_date);
                TextView textView = (TextView) view.findViewById(R.id.popupwindow_calendar_month);
                TextView tv_date_lastNum = (TextView) view.findViewById(R.id.tv_date_lastNum);
                TextView tv_date_price = (TextView) view.findViewById(R.id.tv_date_price);
                // 点击任何一个item，得到这个item的日期
                // 过去的日期不可选
                if (calV != null && calV.currentFlag > position) {
                    return;
                }
                // 没有价格
                if (TextUtils.isEmpty(tv_date_price.getText().toString())) {
                    return;
                }
                if (tv_date_price.getText().toString().contains("售完")) {
                    return;
                }
                calV.getStartPositon();
                calV.getEndPosition();
                // The day number is the part of the cell's date string before the first dot, e.g.
                // a string starting with "24." yields 24.
                String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0]; // 这一天是几号
                String scheduleYear = calV.getShowYear(); // 得到跳转到的年份
                String scheduleMonth = calV.getShowMonth(); // 得到跳转到的月份
                // parseInt throws NumberFormatException if any of these strings is not a plain
                // integer.
                clickedyear = Integer.parseInt(scheduleYear);
                clickedday = Integer.parseInt(scheduleDay);
                clickedmounth = Integer.parseInt(scheduleMonth);
                /**
                 * 如果选中的天是小于7 并且大于20号,就不跳转了
                 */
                if (position < 7 && clickedday > 20) {
                    return;
                } else if (position > 28) {
                    String nextMonthScheduleDay = calV.getDateByClickItem(position - 14).split("\\.")[0];
                    String nextMonthScheduleMonth = calV.getShowMonth(); // 得到跳转到的月份
                    int intnextMonthScheduleMonth = Integer.parseInt(nextMonthScheduleMonth);
                    if (clickedday < 14) {
                        clickedmounth = intnextMonthScheduleMonth % 12 + 1;
                        if (clickedmounth == 1) {
                            clickedyear = clickedyear + 1;
                        }
                        scheduleMonth = clickedmounth + "";
                    }
                }
                // 如果选中的是其他日的话把其他天日期的背景取消掉
                if (selectedView != null) {
                    PercentLinearLayout pll_price_date2 = (PercentLinearLayout) selectedView.findViewById(R.id.pll_price_date);
                    TextView textView2 = (TextView) selectedView.findViewById(R.id.popupwindow_calendar_month);
                    TextView tv_date_lastNum2 = (TextView) selectedView.findViewById(R.id.tv_date_lastNum);
                    TextView tv_date_price2 = (TextView) selectedView.findViewById(R.id.tv_date_price);
                    textView2.setTextColor(Color.parseColor("#666666"));
                    tv_date_lastNum2.setTextColor(Color.parseColor("#f36040"));
                    tv_date_price2.setTextColor(Color.parseColor("#666666"));
                    pll_price_date2.setBackgroundResource(0);
                    selectedView = null;

                }
                clickeddate = clickedyear + "-" + clickedmounth + "-" + clickedday;
                // 根据选中的天和月份和年份获得对应那天是星期几
                weekday = DateUtil.getWeekdayByDate(clickeddate);
                // 判断该对象的值是否相等
                if (clickeddate.equals(selectedDate)) {
                    selectedDate = null;
                } else {
                    // 设置新的模式
                    textView.setTextColor(Color.WHITE);
                    tv_date_lastNum.setTextColor(Color.WHITE);
                    tv_date_price.setTextColor(Color.WHITE);
                    pll_price_date.setBackgroundResource(R.drawable.privedate_green_bg);
                    selectedDate = clickeddate;
                    selectedView = view;
                }
                // Pads a single-digit month or day with a leading zero, e.g. 9 becomes 09.
                if ((scheduleMonth != null) && (scheduleMonth.length() == 1)) {
                    scheduleMonth = "0" + scheduleMonth;
                }
                if ((scheduleDay != null) && (scheduleDay.length() == 1)) {
                    scheduleDay = "0" + scheduleDay;
                }
                // The clicked* fields must be set before doAfterClick, which reads clickedyear,
                // clickedmounth and clickedday.
                clickedPosition = position;
                doAfterClick();
            }
        });
    }

    public void doAfterClick() {
        // The deprecated Date constructor takes years since 1900 and a zero-based month, so 2017,
        // 9, 24 becomes new Date(117, 8, 24), which is 24 September 2017.
        Date clickedDate = new Date(clickedyear - 1900, clickedmounth - 1, clickedday);
        String crrentDate = DateUtil.getCrrentDate();
        Date tadayDate = DateUtil.getDate(crrentDate);
        // Only a positive result from DateUtil.getGapCount between the clicked date and today
        // leads to a log entry; nothing else here depends on it.
        int i = DateUtil.getGapCount(clickedDate, tadayDate);
        if (i > 0) {
            Log.d("dddsss", "当前日期");
        }
    }
}
