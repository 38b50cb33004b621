/*
 * Shows one city name per list row. The layout is inflated and its first child is kept as the text
 * view, then each refresh writes the bean's name into it.
 */
package com.pelvobex.highttrain.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.highttrain.base.BaseHolder;
import com.pelvobex.highttrain.base.ListViewBaseAdapter;
import com.pelvobex.highttrain.bean.CityBean;
import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.util.UIUtils;
import com.jalredex.percent.PercentRelativeLayout;

public class SelectCityHolder extends BaseHolder<CityBean> {
    private TextView city;

    public SelectCityHolder(Context context, ViewGroup parent, ListViewBaseAdapter<CityBean> adapter, int position, CityBean bean) {
        super(context, parent, adapter, position, bean);
    }

    /**
     * isfoot is ignored; this matches the other constructor.
     */
    public SelectCityHolder(Context context, ViewGroup parent, ListViewBaseAdapter<CityBean> adapter, int position, CityBean bean, boolean isfoot) {
        super(context, parent, adapter, position, bean);

    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, int position, CityBean bean) {
        // The root of item_city must be a PercentRelativeLayout or this cast fails.
        PercentRelativeLayout view = (PercentRelativeLayout) UIUtils.inflate(R.layout.item_city);
        // Assumes the city TextView is the root's first child, so reordering the layout's children
        // breaks this line.
        city = (TextView) view.getChildAt(0);
        return view;
    }


    @Override
    protected void onRefreshView(CityBean bean, int position) {
        // A null bean keeps the previous text.
        if (bean != null) {
            city.setText(bean.name);
        }


    }
}
