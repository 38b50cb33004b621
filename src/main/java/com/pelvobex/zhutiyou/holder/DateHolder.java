/*
 * Renders one month of a calendar in a grid, driven by a "#"-separated string of five integers.
 * The integers go to a new CalendarAdapter2, which is passed both to the
 * SelectedDateAndNumActivity through setGridView and to the grid itself. The title shows the year
 * and month derived from the same numbers.
 */
package com.pelvobex.zhutiyou.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.base.BaseHolder;
import com.pelvobex.zhutiyou.base.ListViewBaseAdapter;
import com.pelvobex.zhutiyou.ui.activity.SelectedDateAndNumActivity;
import com.pelvobex.zhutiyou.ui.view.date.CalendarAdapter2;
import com.pelvobex.zhutiyou.util.UIUtils;

public class DateHolder extends BaseHolder<String> {

    private View view;
    private Context context;
    private SelectedDateAndNumActivity selectedDateAndNumActivity;
    private GridView gridView;
    private TextView tvtitle;

    public DateHolder(Context context, ViewGroup parent, ListViewBaseAdapter<String> adapter, int position, String mess) {
        super(context, parent, adapter, position, mess);
        this.context = context;
        // The context must be a SelectedDateAndNumActivity, otherwise this cast throws
        // ClassCastException.
        selectedDateAndNumActivity = (SelectedDateAndNumActivity) context;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, int position, String mess) {
        view = UIUtils.inflate(R.layout.item_date_view);
        gridView = (GridView) view.findViewById(R.id.gv_date);
        tvtitle = (TextView) view.findViewById(R.id.tv_title);
        return view;
    }

    @Override
    protected void onRefreshView(String mess, int position) {
        if (mess != null) {
            Log.d("dddaaa00", "########    position =" + position + "  mess " + mess);
            String[] split = mess.split("#");
            // A string that does not split into exactly five parts leaves the grid and title
            // untouched.
            if (split != null && split.length == 5) {
                if (selectedDateAndNumActivity != null) {
                    int m;
                    // Only the first field's minus sign counts: it sets m to -1, which is then
                    // applied to all five numbers, while minus signs on fields 1 to 4 are simply
                    // stripped. So "-1#-2#3#4#5" yields -1, -2, -3, -4, -5.
                    if (split[0] != null && split[0].startsWith("-")) {
                        m = -1;
                        split[0] = split[0].substring(1, split[0].length());
                    } else {
                        m = 1;
                    }

                    if (split[1] != null && split[1].startsWith("-"))
                        split[1] = split[1].substring(1, split[1].length());

                    if (split[2] != null && split[2].startsWith("-"))
                        split[2] = split[2].substring(1, split[2].length());

                    if (split[3] != null && split[3].startsWith("-"))
                        split[3] = split[3].substring(1, split[3].length());

                    if (split[4] != null && split[4].startsWith("-")) {
                        split[4] = split[4].substring(1, split[4].length());

                    }
                    // Integer.parseInt throws NumberFormatException if any field, after stripping,
                    // is not a whole number.
                    int position0 = m * Integer.parseInt(split[0]);
                    int position1 = m * Integer.parseInt(split[1]);
                    int position2 = m * Integer.parseInt(split[2]);
                    int position3 = m * Integer.parseInt(split[3]);
                    int position4 = m * Integer.parseInt(split[4]);

                    final CalendarAdapter2 calV = new CalendarAdapter2(null, context, context.getResources(), position0, position1, position2, position3, position4);
                    selectedDateAndNumActivity.setGridView(gridView, calV);
                    gridView.setAdapter(calV);
                    // The year is field 2 plus field 1 and the month is field 0 plus field 3,
                    // wrapped below. Example "2#0#5#11#0": year 5 + 0 = 5, month 2 + 11 = 13, 13 %
                    // 12 = 1, giving the title "5年1月".
                    int showYear = position2 + position1;// 得到跳转到的年份
                    int currentMonth = position0 + position3;// 得到跳转到的月份
                    currentMonth = currentMonth % 12;
                    // A sum that is a multiple of 12 leaves remainder 0, which is shown as month
                    // 12; for example 6 + 6 gives 12, not 0.
                    if (currentMonth==0){
                        currentMonth =12;
                    }
                    String showMonth = currentMonth + "月";
                    String penalMonth = showYear + "年" + showMonth;
                    tvtitle.setText(penalMonth);
                }
            }
        }
    }
}
