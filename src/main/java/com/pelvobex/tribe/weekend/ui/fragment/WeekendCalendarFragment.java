/*
 * Shows one month of a calendar in a grid. The host passes a year-month string and a day list
 * through setData before the view is built; when the view is inflated, the string is split on "-"
 * to make the grid's adapter, which is also added to the host activity's adapter list.
 */
package com.pelvobex.tribe.weekend.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.adapter.WeekendCalendarAdapter;
import com.pelvobex.tribe.weekend.bean.WeekendDayPriceList;
import com.pelvobex.tribe.weekend.ui.activity.WeekendCalendarActivity;
import com.pelvobex.tribe.weekend.ui.widget.MyGridView;

import java.util.List;

public class WeekendCalendarFragment extends Fragment {


    MyGridView mGridView;

    String yearAndMonth;
    List<WeekendDayPriceList.DayVo> dayList;

    WeekendCalendarAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekend_calendar, null);
        initViews(view);
        return view;
    }

    private void initViews(View v ){
        mGridView = (MyGridView) v.findViewById( R.id.gv_calendar );
        // setData must run before onCreateView; if the string is empty or the list is null, the
        // grid is left without an adapter.
        if( !TextUtils.isEmpty( yearAndMonth ) && dayList != null ){
            String[] arr = yearAndMonth.split("-");
            // A string with no "-" gives one part, so no adapter is made; otherwise the first two
            // parts are passed as year and month.
            if( arr.length > 1 ) {
                // The adapter is added to calendarAdapterList by casting the host, so the fragment
                // must sit in a WeekendCalendarActivity.
                mAdapter = new WeekendCalendarAdapter(getContext(), arr[0], arr[1], dayList);
                mGridView.setAdapter(mAdapter);
                ((WeekendCalendarActivity)getActivity()).calendarAdapterList.add(mAdapter);
            }
        }
    }

    public void setData(String yearAndMonth, List<WeekendDayPriceList.DayVo> list) {
        this.yearAndMonth = yearAndMonth;
        dayList  = list;
    }

}
