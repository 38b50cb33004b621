/*
 * Shows a calendar grid whose month and year offsets are fixed in code instead of read from
 * arguments, hosted by a SelectedDateAndNumActivity. onAttach stores the host and onCreateView
 * inflates the grid. initData then builds a CalendarAdapter2 without a price bean, registers the
 * grid and adapter with the host, and attaches the adapter.
 */
package com.pelvobex.zhutiyou.ui.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.adapter.DateAdapter;
import com.pelvobex.zhutiyou.ui.activity.SelectedDateAndNumActivity;
import com.pelvobex.zhutiyou.ui.view.date.CalendarAdapter2;
import com.pelvobex.zhutiyou.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class DateFragment2 extends Fragment {

    private GridView gv_theme_date;
    private DateAdapter da;
    private List<String> dateData;
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private int tadayyear;
    private int tadaymounth;
    private int tadayday;
    private String tadaydate;
    private String currentDate = "";

    private SelectedDateAndNumActivity selectedDateAndNumActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = UIUtils.inflate(R.layout.fragment_theme_date);
        gv_theme_date = (GridView) view.findViewById(R.id.gv_theme_date);
        initData();
        return view;
    }


    private void initData() {
        // Only initData sets tadaymounth, so what getDateData returns depends on whether the view
        // has already been created.
        tadaymounth = 7;
        int deltaMonth = 7;
        // (7 + 7 - 1) / 12 = 13 / 12 = 1 in integer division.
        int deltaYear = (tadaymounth + deltaMonth - 1) / 12;
         CalendarAdapter2 calV = new CalendarAdapter2(null,selectedDateAndNumActivity, selectedDateAndNumActivity.getResources(),  deltaMonth, deltaYear,2017,7,14);
        selectedDateAndNumActivity.setGridView(gv_theme_date, calV);
        gv_theme_date.setAdapter(calV);
    }

    public List<String> getDateData(int count) {
        List<String> list = new ArrayList<String>();
        // Gives count + 1 entries. With tadaymounth at 7 the year is 0 for i up to 5 and 1 from i
        // = 6, since (7 + 6 - 1) / 12 = 1.
        for (int i = 0; i <= count; i++) {
            int year = (tadaymounth + i - 1) / 12;
            String message = i + "#" + year + "#" + year_c + "#" + month_c + "#" + day_c;
            list.add(message);
        }
        return list;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws unless the host is a SelectedDateAndNumActivity.
        selectedDateAndNumActivity = (SelectedDateAndNumActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
