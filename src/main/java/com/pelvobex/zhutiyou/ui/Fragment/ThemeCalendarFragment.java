/*
 * Shows one month of a theme's price calendar. The host calls setData before the view is created.
 * initViews then splits the year-month string and builds a ThemeCalendarAdapter from the price
 * list, the price version id and the ThemeCalendarActivity's selection handler. It also adds the
 * adapter to that activity's static calendarAdapterList.
 */
package com.pelvobex.zhutiyou.ui.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.adapter.ThemeCalendarAdapter;
import com.pelvobex.zhutiyou.entity.PVpriceVo;
import com.pelvobex.zhutiyou.ui.activity.ThemeCalendarActivity;
import com.pelvobex.zhutiyou.ui.view.MyGridView;
import com.pelvobex.zhutiyou.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

public class ThemeCalendarFragment extends Fragment {

    MyGridView mGridView;
    String yearAndMonth;
    List<PVpriceVo> mList = new ArrayList<>();
    String priceVersionId;
    ThemeCalendarAdapter mAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_theme_calendar, null);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        mGridView = (MyGridView) v.findViewById(R.id.gv_calendar);
        // If setData was never called or was given an empty string, CheckUtil.onError is called
        // with a retry message and the grid gets no adapter. A non-empty string needs a year and a
        // month separated by a hyphen, since indexes 0 and 1 are both read.
        if (!TextUtils.isEmpty(yearAndMonth)){
            String[] yearMonthArr = yearAndMonth.split("-");
            ThemeCalendarActivity activity = (ThemeCalendarActivity) getActivity();
            mAdapter = new ThemeCalendarAdapter(getContext(),yearMonthArr[0],yearMonthArr[1],mList,priceVersionId,activity.onSelectedHandler);
            mGridView.setAdapter(mAdapter);
            // Each view creation adds one more adapter to this shared static list.
            ThemeCalendarActivity.calendarAdapterList.add(mAdapter);
        }else {
            CheckUtil.onError(true,"数据异常，请稍后再试",getActivity());
        }
    }

    /**
     * Stores the references it is given, to be read later by initViews. It must run before
     * onCreateView to take effect.
     */
    public void setData(String yearAndMonth, List<PVpriceVo> list,String priceVersionId) {
        this.yearAndMonth = yearAndMonth;
        this.mList = list;
        this.priceVersionId = priceVersionId;
    }
}
