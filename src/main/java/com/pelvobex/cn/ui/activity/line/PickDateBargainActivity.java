/*
 * Lets the user pick a travel date range on a calendar and returns it to the calling screen as two
 * yyyy-MM-dd strings. The calendar view calls back into getType to label each date with its
 * holidays, and into onDateRangeSelected when a range is chosen. That callback stores start and
 * end, rebuilds the list of special-holiday tips for the range and, when no fixed day count was
 * requested, shows the range length. Tips join the shared holiday map in BaseDataModel with
 * scenery rows from the local database. Tapping a tip fetches that holiday's details from the
 * server and shows them in a dialog.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.calendarlistview.bargain.DatePickerController;
import com.andexert.calendarlistview.bargain.DayPickerView;
import com.andexert.calendarlistview.bargain.SimpleMonthAdapter;
import com.andexert.calendarlistview.bargain.getHolidayTypeListener;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLScenery;
import com.pelvobex.cn.model.BaseDataModel;
import com.pelvobex.cn.model.BaseModel.FindHolidayModel;
import com.pelvobex.cn.model.biz.IBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.BaseBizImpl;
import com.pelvobex.cn.model.entity.base.DestHoliday;
import com.pelvobex.cn.model.entity.base.Holiday;
import com.pelvobex.cn.model.entity.base.HolidayDestination;
import com.pelvobex.cn.model.entity.base.HolidayTime;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.dialog.SceneryHolidayDialog;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.MyDateUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Acts as both the calendar's controller and its holiday-label source, so dayPickerView calls back
 * into this instance for range selections and for per-day labels.
 */
public class PickDateBargainActivity extends BaseActivity implements DatePickerController,getHolidayTypeListener {
    private DayPickerView dayPickerView;
    private Button confirm;
    /**
     * Range ends in yyyy-MM-dd form, set by onDateRangeSelected and null until a range is picked;
     * onClick returns them only when both are non-empty.
     */
    private String start;
    private String end;
    /**
     * Number of days the range must span, read from the dateCount extra and 3 when that extra is
     * absent; 0 means any length, and then the label is recomputed from each selected range.
     */
    private int days; //需要选择天数
    private TextView dateCount; //天数显示
    private IBaseBiz baseBiz;
    private SceneryHolidayDialog holidayDialog;
    private LinearLayout llHolidayTips;
    private LinearLayout llHolidayTipsWP;

    /**
     * Tips for the current range, cleared and rebuilt on every range selection; Tip.equals lets
     * duplicates be dropped before they are added.
     */
    private List<Tip> tipList = new ArrayList<Tip>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_bargain_date);
        dayPickerView = (DayPickerView) findViewById(R.id.pickerView);
        confirm = (Button) findViewById(R.id.bt_confirm_pick_date);
        confirm.setOnClickListener(this);
        days = getIntent().getIntExtra("dateCount",3);
        baseBiz = new BaseBizImpl(this);
        dateCount = (TextView) findViewById(R.id.tv_date_count);
        dateCount.setText(days + "");
        dayPickerView.setDayCount(days);
        dayPickerView.setController(this);
        dayPickerView.setGetHolidayTypeListener(this);
        // back and title are inherited from BaseActivity; wiring back to this listener sends its
        // taps to the finish branch of onClick.
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("出游日期");
        // One dialog is created up front and reused for every tip tap in findHoliday.
        holidayDialog = new SceneryHolidayDialog(this);

        llHolidayTips = (LinearLayout) findViewById(R.id.ll_holiday_tips);
        llHolidayTipsWP = (LinearLayout) findViewById(R.id.ll_holiday_tips_wp);
    }

    @Override
    public int getMaxYear() {
        // Reports next year as the latest year, so the picker's upper bound moves with the device
        // clock.
        return Calendar.getInstance().get(Calendar.YEAR) + 1;
    }

    @Override
    public void onDayOfMonthSelected(int day, int month, int year) {
        // Single-day taps are only logged; what the screen returns depends solely on the range
        // callback.
        Log.e("Day Selected",  day + " / " + month + " / " + year);
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        start = sdf.format(selectedDays.getFirst().getDate());
        end = sdf.format(selectedDays.getLast().getDate());
        PelvoBexLog.d("Date range selected"+start + " -->   " + end);

        // Tips are refreshed before the day count, so they change even when a fixed length is set.
        SearchHoliday(start,end);

        if(days == 0){
            //如果不限制天数，则能够计算日期段，
            try {
                // daysOfTwo parses the two strings and may throw ParseException, in which case the
                // label keeps its previous value.
                int seleteDayNum = MyDateUtils.daysOfTwo(start,end);
                // One is added so both end days count: if daysOfTwo returns 2 for a range, the
                // label shows 3.
                seleteDayNum ++;
                dateCount.setText(seleteDayNum + "");
                PelvoBexLog.d("选择天数：" + seleteDayNum);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.bt_confirm_pick_date:
                // Without a complete range no result is set, so the caller gets the default
                // cancelled result while the screen still closes.
                if(!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)){
                    Intent data = new Intent();
                    data.putExtra("startDate",start);
                    data.putExtra("endDate",end);
                    setResult(RESULT_OK,data);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 在选择的时候做判断，获取节日信息（名称、类型）
     */
    @Override
    public List<String> getType(String date) {
        // Each returned string is a type code, a dash and the holiday name: SPECIAL gives 3-name
        // and LEGAL gives 2-name. Any other type is skipped, and a date absent from the holiday
        // map yields an empty list.
        List<String> types = new ArrayList<>();
        // The shared map is keyed by date string, so labels appear only when the string the picker
        // passes matches a key exactly.
        DestHoliday holiday =  BaseDataModel.getInstance().getHolidayMap().get(date);
        if(holiday != null){
            PelvoBexLog.d(holiday.toString());
            for (int i = 0; i < holiday.getHolidayList().size(); i++) {
                Holiday h = holiday.getHolidayList().get(i);
                switch (h.getHolidayType()){
                    case "SPECIAL":
                        types.add("3-" + h.getHolidayName());
                        break;
                    case "LEGAL":
                        types.add("2-" + h.getHolidayName());
                        break;
                }
            }
        }
        return types;
    }

    /**
     * 在选择日期范围的时候，搜索时间范围内的目的地枢纽节日
     */
    private void SearchHoliday(String startDate, String endDate){
        // A ParseException while expanding the range skips AddHolidayTips, so the rows already on
        // screen stay even though tipList has just been cleared.
        try {
            tipList.clear();
            // getDatesInTow expands the range into the individual date strings that serve as keys
            // into the holiday map.
            String[] dates = MyDateUtils.getDatesInTow(startDate,endDate);
            for (String date :dates) {
                DestHoliday holiday =  BaseDataModel.getInstance().getHolidayMap().get(date);
                if(holiday != null && holiday.getHolidayList() != null){

                    for (Holiday h :holiday.getHolidayList() ) {
                        // Only SPECIAL holidays that carry both a time list and a destination list
                        // produce tips; LEGAL holidays appear only as calendar labels through
                        // getType.
                        if(h.getHolidayType().equals("SPECIAL") && h.getHolidayTimeList() != null && h.getHolidayDestinationList() != null){
                            for (HolidayDestination d:h.getHolidayDestinationList()) {
                                if(h.getHolidayTimeList() != null){
                                    // One tip is attempted for each pairing of a destination with
                                    // a holiday time, so a holiday with 2 destinations and 2
                                    // periods can add up to 4 tips.
                                    for (HolidayTime t:h.getHolidayTimeList()) {
                                        try {
                                            // The scenery row matching the destination id supplies
                                            // the province-city-sight text; a destination with no
                                            // local row gives no tip.
                                            HLScenery scenery = x.getDb(PelvoBexApplication.getDaoConfig())
                                                    .selector(HLScenery.class)
                                                    .where("sightId", "=", d.getDestinationId())
                                                    .findFirst();
                                            if( scenery != null){
                                                // The date text joins the start and end times after
                                                // getFromDate shortens each, e.g. A-B-C and D-E-F
                                                // give B/C - E/F.
                                                Tip tip = new Tip(getFromDate(t.getStartTime()) + " - " + getFromDate(t.getEndTime()),
                                                        scenery.getProvinceName() + "-" + scenery.getCityName() + "-" + scenery.getSightName(),
                                                        h.getHolidayName(),
                                                        h.getHolidayId());
                                                // A SPECIAL holiday covering several days of the
                                                // range is met once per day, so an equal tip already
                                                // in the list is not added again.
                                                if(!tipList.contains(tip)){
                                                    tipList.add(tip);
                                                }
                                            }
                                        } catch (DbException e) {
                                            // A database error loses only this destination and
                                            // time pair; the loops go on with the rest.
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
            AddHolidayTips();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加提示信息
     */
    private void AddHolidayTips(){
        // Old rows are removed first so the container shows exactly the entries of tipList.
        llHolidayTips.removeAllViews();
        for (final Tip t:tipList) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_holiday_tips,null);
            TextView date = (TextView) view.findViewById(R.id.tv_holiday_tip_date);
            TextView city = (TextView) view.findViewById(R.id.tv_holiday_tip_city);
            TextView type = (TextView) view.findViewById(R.id.tv_holiday_tip_type);
            date.setText(t.date);
            city.setText(t.city);
            type.setText(t.type);

            // Each row's listener captures its own tip, so a tap requests that holiday and passes
            // the tip's date range text on to the dialog.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findHoliday(t.id,t.date);
                }
            });
            llHolidayTips.addView(view);
        }

        // The wrapper is 40dp high for one tip and 60dp for more. With no tips its height is left
        // as the previous call or the layout set it.
        if(!tipList.isEmpty()){
            if(tipList.size() == 1){
                llHolidayTipsWP.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseUtils.dp2px(this,40)));
            }else {
                llHolidayTipsWP.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseUtils.dp2px(this,60)));
            }
        }
    }

    private void findHoliday(String holidayId, final String date){
        // Both the success and the failure callback dismiss the loading dialog shown here.
        showLoadingDialog();
        baseBiz.findHoliday(holidayId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                // The model is read from the second callback argument; the dialog opens only when
                // the response holds nested data with a holiday object.
                FindHolidayModel result = (FindHolidayModel) obj[1];
                if(result != null && result.getData() != null && result.getData().getHoliday() != null){
                    holidayDialog.setHoliday(result.getData().getHoliday());
                    holidayDialog.setDateStr(date);
                    holidayDialog.show();
                }
            }

            @Override
            public void onFailed(int errorId, String msg) {
                dismissLoadingDialog();
            }
        });
    }

    private String getFromDate(String startTime){
        // A value with exactly three dash-separated parts keeps the last two joined by a slash, so
        // A-B-C becomes B/C; any other value is returned unchanged.
        String[] strings = startTime.split("-");
        if(strings.length == 3){
            return strings[1] + "/" + strings[2];
        }
        return startTime;
    }

    /**
     * One tip row: the date range text, the location text, the holiday name shown as its type, and
     * the holiday id that findHoliday sends.
     */
    private class Tip{
        private String date;
        private String city;
        private String type;
        private String id;

        public Tip(String date, String city, String type, String id) {
            this.date = date;
            this.city = city;
            this.type = type;
            this.id = id;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * tipList.contains relies on this null-safe equality over all four fields to drop repeated
         * tips; hashCode uses the same fields, so equal tips also hash alike.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Tip tip = (Tip) o;

            if (date != null ? !date.equals(tip.date) : tip.date != null) return false;
            if (city != null ? !city.equals(tip.city) : tip.city != null) return false;
            if (type != null ? !type.equals(tip.type) : tip.type != null) return false;
            return id != null ? id.equals(tip.id) : tip.id == null;
        }

        @Override
        public int hashCode() {
            // Fields are combined with the usual multiplier of 31, and a null field counts as 0.
            int result = date != null ? date.hashCode() : 0;
            result = 31 * result + (city != null ? city.hashCode() : 0);
            result = 31 * result + (type != null ? type.hashCode() : 0);
            result = 31 * result + (id != null ? id.hashCode() : 0);
            return result;
        }
    }
}
