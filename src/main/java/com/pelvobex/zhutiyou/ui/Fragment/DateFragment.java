/*
 * Shows a calendar grid for the month given in the "showDate" argument, hosted by a
 * SelectedDateAndNumActivity. onAttach stores the host before onCreateView runs. onCreateView
 * reads the date and the serialized price bean from the arguments. initData turns the date into
 * year and month offsets, builds a CalendarAdapter2 from them, gives the grid and adapter to the
 * host, and sets the adapter on the grid.
 */
package com.pelvobex.zhutiyou.ui.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.adapter.DateAdapter;
import com.pelvobex.zhutiyou.net.response.PriceDateResponse;
import com.pelvobex.zhutiyou.ui.activity.SelectedDateAndNumActivity;
import com.pelvobex.zhutiyou.ui.view.date.CalendarAdapter2;
import com.pelvobex.zhutiyou.util.UIUtils;
import com.jalredex.chat.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DateFragment extends Fragment {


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
    private PriceDateResponse.DataBean.PriceVersionVoListBean priceVersionVoListBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = UIUtils.inflate(R.layout.fragment_theme_date);

        gv_theme_date = (GridView) view.findViewById(R.id.gv_theme_date);

        String date = null;
        Bundle bundle = getArguments();
        // Without arguments the date stays null, so initData builds no adapter and the grid stays
        // empty.
        if(bundle!=null) {
            date = bundle.getString("showDate");
            priceVersionVoListBean  = (PriceDateResponse.DataBean.PriceVersionVoListBean)bundle.getSerializable("pricedate");
        }else{
            LogUtils.d("发布"," kong  kong");
        }
        initData(date);
        return view;
    }


    public void initData(String date) {
        int deltaMonth = 0;
        int deltaYear = 0;
        int year = 2017;
        // The date is expected as year-month-day. With any other number of parts the offsets stay
        // zero, but the adapter is still built. Traced: "2018-03-05" gives deltaYear 2018 - 2017 =
        // 1 and deltaMonth 3 - 1 = 2. A non-numeric year or month makes parseInt throw
        // NumberFormatException.
        if(!TextUtils.isEmpty(date)){
            String dateStrs [] = date.split("-");
            if(dateStrs!=null&&dateStrs.length==3){
                if(dateStrs[0]!=null){
                    deltaYear = Integer.parseInt(dateStrs[0]) - year ;
                }
                // A leading zero is dropped by keeping only the second character, so "03" becomes
                // "3". Two-digit months such as "11" pass unchanged.
                if(dateStrs[1]!=null&&dateStrs[1].startsWith("0")){
                    dateStrs[1] =   dateStrs[1].substring(1,2);
                }
                deltaMonth = (Integer.parseInt(dateStrs[1])-1);
            }
              CalendarAdapter2 calV = new CalendarAdapter2(priceVersionVoListBean,selectedDateAndNumActivity, selectedDateAndNumActivity==null? this.getResources():selectedDateAndNumActivity.getResources(),  deltaMonth, deltaYear,2017,1,1);
              selectedDateAndNumActivity.setGridView(gv_theme_date, calV);
              gv_theme_date.setAdapter(calV);
        }
    }

    /**
     * Returns count + 1 entries, with i running from 0 to count, each shaped
     * "i#year#year_c#month_c#day_c". The year is (tadaymounth + i - 1) / 12 in integer division,
     * so with tadaymounth at 0 it is 0 for i from 0 to 12 and becomes 1 at i = 13.
     */
    public List<String> getDateData(int count) {
        List<String> list = new ArrayList<String>();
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
        // The cast throws ClassCastException unless the host is a SelectedDateAndNumActivity.
        // onAttach runs before onCreateView, so initData finds the reference set.
        selectedDateAndNumActivity = (SelectedDateAndNumActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
