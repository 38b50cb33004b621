/*
 * Shows one theme travel entry in a list row: its title, an optional tour-way label and a "¥
 * "-prefixed price. Views are looked up once in onCreateView and refresh only rewrites their text,
 * so a null bean leaves the row showing what it showed before.
 */
package com.pelvobex.zhutiyou.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.base.BaseHolder;
import com.pelvobex.zhutiyou.base.ListViewBaseAdapter;
import com.pelvobex.zhutiyou.net.response.ZhuTiResponse;
import com.pelvobex.zhutiyou.util.UIUtils;

public class ZhuTiYouHolder extends BaseHolder<ZhuTiResponse.DataBean.DataListBean> {
    private TextView tv_des, tv_price, tv_tag2, tv_ziyouxing;
    private ImageView iv_icon;


    public ZhuTiYouHolder(Context context, ViewGroup parent, ListViewBaseAdapter<ZhuTiResponse.DataBean.DataListBean> adapter, int position, ZhuTiResponse.DataBean.DataListBean bean) {
        super(context, parent, adapter, position, bean);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, int position, ZhuTiResponse.DataBean.DataListBean bean) {
        // Uses view_item_zhutiyou rather than the theme card layout inflated by ThemeItemHolder.
        View view = UIUtils.inflate(R.layout.view_item_zhutiyou);
        iv_icon = (ImageView) view.findViewById(R.id.iv_01);
        tv_des = (TextView) view.findViewById(R.id.tv_des);
        tv_ziyouxing = (TextView) view.findViewById(R.id.tv_ziyouxing);
        tv_tag2 = (TextView) view.findViewById(R.id.tv_tag2);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        return view;
    }

    @Override
    protected void onRefreshView(ZhuTiResponse.DataBean.DataListBean bean, int position) {
        if (bean != null) {
            tv_des.setText(bean.getThemeTitle());
            // The label keeps its earlier or layout text when the tour-way name is null or empty,
            // since TextUtils.isEmpty treats both as empty.
            if (!TextUtils.isEmpty(bean.getTourWayName())) {
                tv_ziyouxing.setText(bean.getTourWayName());
            }
            // String concatenation turns a price of 120 into "¥ 120".
            tv_price.setText("¥ " + bean.getPrice());
        }
    }
}
