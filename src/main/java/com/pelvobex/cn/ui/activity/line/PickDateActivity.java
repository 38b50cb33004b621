/*
 * Shows a calendar for choosing a travel date range and returns the chosen start and end dates to
 * the calling activity as "yyyy-MM-dd" strings. The day picker calls back into this activity for
 * the selected range, for per-day holiday labels from the shared holiday map, and for the bargain
 * flag. Each new range is expanded into its individual days, and every SPECIAL holiday whose time
 * span overlaps the range becomes a tappable tip row. Tapping a tip fetches that holiday's details
 * through the business layer and shows them in a dialog. The confirm button sets a result only
 * once a range has been chosen.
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

import com.andexert.calendarlistview.line.DatePickerController;
import com.andexert.calendarlistview.line.DayPickerView;
import com.andexert.calendarlistview.line.SimpleMonthAdapter;
import com.andexert.calendarlistview.line.getHolidayTypeListener;
import com.andexert.calendarlistview.line.getIsBargainListener;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.BaseDataModel;
import com.pelvobex.cn.model.BaseModel.FindHolidayModel;
import com.pelvobex.cn.model.LineDataModel;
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

public class PickDateActivity extends BaseActivity implements DatePickerController, getHolidayTypeListener, getIsBargainListener
{

    private DayPickerView dayPickerView;
    private TextView tvBargainTips;
    private Button confirm;
    /**
     * Both stay null until onDateRangeSelected runs, which is how the confirm button tells whether
     * a range exists.
     */
    private String start, end;
    private boolean isContainTaiwan = false;
    /**
     * Day count from the "dateCount" extra, 3 if absent; 0 makes onDateRangeSelected show the size
     * of the chosen range instead.
     */
    private int days;
    private TextView dateCount;
    private IBaseBiz baseBiz;
    private SceneryHolidayDialog holidayDialog;

    //    提示LL
    private LinearLayout llHolidayTips;
    /**
     * Wrapper around llHolidayTips; AddHolidayTips hides it or sets its height from the number of
     * tips, while the rows go into llHolidayTips.
     */
    private LinearLayout llHolidayTipsWP;

    /**
     * Filled by SearchHoliday and read by AddHolidayTips; Tip.equals keeps it free of duplicates.
     */
    private List<Tip> tipList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_date);
        // The holiday map is initialised before the picker is wired up, because getType and
        // SearchHoliday read it.
        BaseDataModel.getInstance().initHolidayMap();

        dayPickerView = (DayPickerView) findViewById(R.id.pickerView);
        confirm = (Button) findViewById(R.id.bt_confirm_pick_date);
        confirm.setOnClickListener(this);
        // isBargain is a static field, so this value is shared by every instance and is what
        // isBargain() later hands to the picker.
        isBargain = getIntent().getBooleanExtra("isBargain", false);
        isContainTaiwan = getIntent().getBooleanExtra("isContainTaiwan", false);
        days = getIntent().getIntExtra("dateCount", 3);
        baseBiz = new BaseBizImpl(this);
        dateCount = (TextView) findViewById(R.id.tv_date_count);
        dateCount.setText(days + "");
        tvBargainTips = (TextView) findViewById(R.id.tv_bargain_tips);
        if (isBargain)//是否是特价
        {
            tvBargainTips.setVisibility(View.VISIBLE);
        } else
        {
            tvBargainTips.setVisibility(View.GONE);
        }

        // Checked after the bargain branch, so the Taiwan visa notice overrides it: the tip view
        // is made visible and its text replaced even when isBargain is false.
        if (isContainTaiwan || LineDataModel.getInstance().isContainTaiWan)
        {
            tvBargainTips.setVisibility(View.VISIBLE);
            tvBargainTips.setText("亲，游玩台湾需提前办理签证，如您尚未办理证件，建议预留至少一个月的办证时间。");
        }

        // The day count and the three callbacks go to the picker before it is used, since it asks
        // this activity for holiday types and the bargain flag.
        dayPickerView.setDayCount(days);
        dayPickerView.setController(this);
        dayPickerView.setGetHolidayTypeListener(this);
        dayPickerView.setGetIsBargainListener(this);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("出游日期");

        holidayDialog = new SceneryHolidayDialog(this);
        llHolidayTips = (LinearLayout) findViewById(R.id.ll_holiday_tips);
        llHolidayTipsWP = (LinearLayout) findViewById(R.id.ll_holiday_tips_wp);
    }

    @Override
    public int getMaxYear()
    {
        // Lets the calendar run through the end of next year, measured from the device clock.
        return Calendar.getInstance().get(Calendar.YEAR) + 1;
    }

    @Override
    public void onDayOfMonthSelected(int day, int month, int year)
    {
        Log.e("Day Selected", day + " / " + month + " / " + year);
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays)
    {
        SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");
        start = SDF.format(selectedDays.getFirst().getDate());
        end = SDF.format(selectedDays.getLast().getDate());
        PelvoBexLog.d("Date range selected " + start + " -->   " + end);

        // Runs for every new range, so the tips always reflect the latest selection.
        SearchHoliday(start, end);

        if (days == 0)
        {
            try
            {
                // When no fixed count was passed in, one is added to the value from daysOfTwo
                // before it is shown in the count label. A ParseException only leaves the label
                // unchanged.
                int seleteDayNum = MyDateUtils.daysOfTwo(start, end);
                seleteDayNum = seleteDayNum + 1;
                dateCount.setText(seleteDayNum + "");
                PelvoBexLog.d("选择天数：" + seleteDayNum);
            } catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ib_back:
                finish();
                break;
            case R.id.bt_confirm_pick_date:

                // With no range chosen the activity finishes without setResult, so the caller
                // receives Android's default RESULT_CANCELED and no dates.
                if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end))
                {
                    Intent data = new Intent();
                    data.putExtra("startDate", start);
                    data.putExtra("endDate", end);
                    setResult(RESULT_OK, data);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Analytics session calls are paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public List<String> getType(String date)
    {
        List<String> types = new ArrayList<>();
        DestHoliday destHoliday = BaseDataModel.getInstance().getHolidayMap().get(date);
        if (destHoliday != null)
        {
            String content = destHoliday.toString();
            PelvoBexLog.sout(content);
            for (int i = 0; i < destHoliday.getHolidayList().size(); i++)
            {
                Holiday holiday = destHoliday.getHolidayList().get(i);
                switch (holiday.getHolidayType())
                {
                    case "LEGAL": //法定
                        types.add("2-" + holiday.getHolidayName());
                        break;
                    case "SPECIAL": //主题|特色
                        types.add("3-" + holiday.getHolidayName());
                        break;
                    default:
                        break;
                }
            }
            switch (destHoliday.getWork())
            {
                case 1: //调休上班
                    types.add("1-1");
                    break;
                case 2: //调休休息
                    types.add("1-0");
                    break;
                default:
                    break;
            }
        }
        return types;
    }

    private void SearchHoliday(String selectStart, String selectEnd)
    {
        try
        {
            // Cleared first so the tips describe only the current range.
            tipList.clear();
            String[] dates = MyDateUtils.getDatesInTow(selectStart, selectEnd);
            for (String s : dates)
            {
                DestHoliday destHoliday = BaseDataModel.getInstance().getHolidayMap().get(s);
                if (destHoliday != null && destHoliday.getHolidayList() != null)
                {
                    for (Holiday holiday : destHoliday.getHolidayList())
                    {
                        if (holiday.getHolidayType().equals("SPECIAL") && holiday.getHolidayTimeList() != null && holiday.getHolidayDestinationList() != null)
                        {
                            for (HolidayDestination holidayDestination : holiday.getHolidayDestinationList())
                            {
                                if (holiday.getHolidayTimeList() != null)
                                {
                                    for (HolidayTime holidayTime : holiday.getHolidayTimeList())
                                    {

                                        //选择的日期与节日时间有交集
                                        if ((compareFullDate(selectStart, holidayTime.getStartTime()) != 1 && compareFullDate(holidayTime.getEndTime(), selectEnd) != 1)
                                                || (compareFullDate(holidayTime.getStartTime(), selectStart) != 1 && compareFullDate(selectStart, holidayTime.getEndTime()) != 1)
                                                || (compareFullDate(holidayTime.getStartTime(), selectEnd) != 1 && compareFullDate(selectEnd, holidayTime.getEndTime()) != 1)
                                                || (compareFullDate(holidayTime.getStartTime(), selectStart) != 1 && compareFullDate(selectEnd, holidayTime.getEndTime()) != 1))
                                        {
                                            PelvoBexLog.d("选择起始：" + getFromDate(selectStart) + "  " + getFromDate(selectEnd));
                                            PelvoBexLog.d("节日起始：" + holidayTime.getStartTime() + "  " + holidayTime.getEndTime());
                                            String d;
                                            // A one-day holiday shows one "MM/dd"; a longer one
                                            // shows "MM/dd - MM/dd".
                                            if (getFromDate(holidayTime.getStartTime()).equals(getFromDate(holidayTime.getEndTime())))
                                            {
                                                d = getFromDate(holidayTime.getStartTime());
                                            } else
                                            {
                                                d = getFromDate(holidayTime.getStartTime()) + " - " + getFromDate(holidayTime.getEndTime());
                                            }
                                            Tip tip = new Tip(d, holidayDestination.getDestinationName(), holiday.getHolidayName(), holiday.getHolidayId());
                                            if (!tipList.contains(tip))
                                            {
                                                tipList.add(tip);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only if every date parsed; a ParseException skips the redraw.
            AddHolidayTips();
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
    }

    private void AddHolidayTips()
    {
        llHolidayTips.removeAllViews();
        for (Tip tip : tipList)
        {
            View view = LayoutInflater.from(this).inflate(R.layout.item_holiday_tips, null);
            TextView date = (TextView) view.findViewById(R.id.tv_holiday_tip_date);
            TextView city = (TextView) view.findViewById(R.id.tv_holiday_tip_city);
            TextView type = (TextView) view.findViewById(R.id.tv_holiday_tip_type);
            date.setText(tip.date);
            city.setText(tip.city);
            type.setText(tip.type);
            // Each row keeps its own tip, so a tap looks up that tip's holiday id and passes along
            // its displayed date.
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    findHoliday(tip.id, tip.date);
                }
            });
            llHolidayTips.addView(view);
        }

        // The wrapper is hidden for no tips. Otherwise its height grows from 60dp for one tip, by
        // 40dp per tip up to 140dp for three, and stays at 160dp for four or more.
        if (tipList.isEmpty())
        {
            llHolidayTipsWP.setVisibility(View.GONE);
        } else
        {
            llHolidayTipsWP.setVisibility(View.VISIBLE);
            if (tipList.size() == 1)
            {
                llHolidayTipsWP.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseUtils.dp2px(this, 60)));
            } else if (tipList.size() == 2)
            {
                llHolidayTipsWP.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseUtils.dp2px(this, 100)));
            } else if (tipList.size() == 3)
            {
                llHolidayTipsWP.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseUtils.dp2px(this, 140)));
            } else
            {
                llHolidayTipsWP.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseUtils.dp2px(this, 160)));
            }
        }
    }

    /**
     * One tip row: displayed date text, destination name, holiday name and holiday id.
     */
    private class Tip
    {
        private String date;
        private String city;
        private String type;
        private String id;

        public Tip(String date, String city, String type, String id)
        {
            this.date = date;
            this.city = city;
            this.type = type;
            this.id = id;
        }

        public String getDate()
        {
            return date;
        }

        public void setDate(String date)
        {
            this.date = date;
        }

        public String getCity()
        {
            return city;
        }

        public void setCity(String city)
        {
            this.city = city;
        }

        public String getType()
        {
            return type;
        }

        public void setType(String type)
        {
            this.type = type;
        }

        public String getId()
        {
            return id;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        @Override
        public boolean equals(Object o)
        {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Tip tip = (Tip) o;

            if (date != null ? !date.equals(tip.date) : tip.date != null) return false;
            if (city != null ? !city.equals(tip.city) : tip.city != null) return false;
            if (type != null ? !type.equals(tip.type) : tip.type != null) return false;
            return id != null ? id.equals(tip.id) : tip.id == null;

        }

        @Override
        public int hashCode()
        {
            int result = date != null ? date.hashCode() : 0;
            result = 31 * result + (city != null ? city.hashCode() : 0);
            result = 31 * result + (type != null ? type.hashCode() : 0);
            result = 31 * result + (id != null ? id.hashCode() : 0);
            return result;
        }
    }

    private static boolean isBargain;

    @Override
    public boolean isBargain()
    {
        return isBargain;
    }

    private void findHoliday(String id, final String date)
    {
        showLoadingDialog();
        baseBiz.findHoliday(id, new OnBizListener()
        {
            @Override
            public void onSuccess(Object... obj)
            {
                dismissLoadingDialog();
                // The model is read from the second callback argument; the dialog is shown only
                // when the model, its data and its holiday are all non-null, otherwise the tap
                // simply ends.
                FindHolidayModel model = (FindHolidayModel) obj[1];
                if (model != null && model.getData() != null && model.getData().getHoliday() != null)
                {
                    holidayDialog.setHoliday(model.getData().getHoliday());
                    holidayDialog.setDateStr(date);
                    holidayDialog.show();
                }
            }

            @Override
            public void onFailed(int resultCode, String message)
            {
                dismissLoadingDialog();
            }
        });
    }

    private String getFromDate(String date)
    {
        String[] strings = date.split("-");
        if (strings.length == 3)
        {
            return strings[1] + "/" + strings[2];
        } else
        {
            return date;
        }
    }

    /**
     * Compares two "yyyy-MM-dd" dates with their year: -1, 0 or 1.
     */
    private int compareFullDate(String a, String b) throws ParseException
    {
        // parse reads from the start of each string and ignores trailing text, so a value with
        // more after the date still compares by its date. A string that does not begin with a date
        // throws ParseException, which both callers catch.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.parse(a).compareTo(sdf.parse(b));
    }
}
