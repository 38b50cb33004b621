/*
 * Shows a bottom-anchored list of cities and reports the tapped one to a listener. The constructor
 * copies the given cities, and onCreate builds the list and its adapter from that copy. onCreate
 * finds the close icon and the list by child position and caps the list's height when there are
 * many entries. A tap on a row looks the city up in the same copy, passes it to the listener, and
 * dismisses the dialog.
 */
package com.pelvobex.highttrain.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelvobex.highttrain.adapter.SelectCityAdapter;
import com.pelvobex.highttrain.bean.CityBean;
import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.util.UIUtils;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectCityDialog extends Dialog {
    private SelectCityAdapter aelectAdapter ;
    private SelectedListener listener;
    private Activity context;
    /**
     * The dialog's own ArrayList. The constructor fills it with the caller's entries, so the
     * adapter and the click lookup share this list rather than the caller's list object.
     */
    private List<CityBean> cities = new ArrayList<>();


    public SelectCityDialog(Activity context, List<CityBean> cities) {
        super(context, R.style.quick_option_dialog);
        this.cities.clear();
        this.cities.addAll(cities);
        this.context  = context;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PercentLinearLayout view = (PercentLinearLayout) UIUtils.inflate(R.layout.view_select_city);
        setContentView(view);

        // Views are found by child position, so the layout must keep the title row first, with the
        // close icon as that row's second child, and the list as the root's second child.
        PercentRelativeLayout titleLayout = (PercentRelativeLayout) view.getChildAt(0);

        ImageView close = (ImageView) titleLayout.getChildAt(1);
        final ListView  list = (ListView) view.getChildAt(1);

        // Limit the list height for long city lists
        if(cities!= null && cities.size()>6){
            int[] phoneWidthAndHeight = UIUtils.getPhoneWidthAndHeight(context);
            float scaleHeight = phoneWidthAndHeight[0] * 0.48f;
            int height = (int) (scaleHeight + 0.5f);
            LinearLayout.LayoutParams pars = (LinearLayout.LayoutParams) list.getLayoutParams();
            pars.height = height;
            list.setLayoutParams(pars);
        }

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height =ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        // The adapter gets the same list that the click handler indexes, so row positions match
        // entries in cities.
        aelectAdapter = new SelectCityAdapter(context,cities,list);
        list.setAdapter(aelectAdapter);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

         list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 // The position is checked against the list size before lookup. If no listener is
                 // set, the tap does nothing and the dialog stays open.
                 if(cities.size()>position) {
                     if(listener != null){
                         CityBean cityBean = cities.get(position);

                         listener.operator(cityBean);

                         dismiss();
                     }


                 }
             }
        });
    }

    public void setOnSelectedListener(SelectedListener listener) {
        this.listener = listener;
    }

    public  interface  SelectedListener{
        void operator(CityBean listBean);
    }
}
