/*
 * Binds one theme list entry to a card showing its title, tour-way label and price. Views are
 * looked up once in onCreateView and refresh only sets their text; the card layout is the same one
 * ThemeHolder inflates for its inline cards.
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
import com.pelvobex.zhutiyou.ui.activity.ZhuTiActivity;
import com.pelvobex.zhutiyou.util.UIUtils;

public class ThemeItemHolder extends BaseHolder<ZhuTiResponse.DataBean.DataListBean> {


    private TextView tv_des, tv_price, tv_tag2, tv_ziyouxing;
    private ImageView iv_icon;
    private ZhuTiActivity activity;

    public ThemeItemHolder(Context context, ViewGroup parent, ListViewBaseAdapter<ZhuTiResponse.DataBean.DataListBean> adapter, int position, ZhuTiResponse.DataBean.DataListBean bean) {
        super(context, parent, adapter, position, bean);
        // The cast requires the context to be a ZhuTiActivity, or it throws ClassCastException.
        activity = (ZhuTiActivity) context;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, int position, ZhuTiResponse.DataBean.DataListBean bean) {
        View view = UIUtils.inflate(R.layout.view_item_theme_item);
        iv_icon = (ImageView) view.findViewById(R.id.iv_01);
        tv_des = (TextView) view.findViewById(R.id.tv_des);
        tv_ziyouxing = (TextView) view.findViewById(R.id.tv_ziyouxing);
        tv_price = (TextView) view.findViewById(R.id.tv_price);

        return view;
    }

    @Override
    protected void onRefreshView(ZhuTiResponse.DataBean.DataListBean bean, int position) {

        if (bean != null) {
            tv_des.setText(bean.getThemeTitle());

            // The tour-way label is written only when the name is non-empty, so otherwise it keeps
            // the text it already had.
            if (!TextUtils.isEmpty(bean.getTourWayName())) {
                tv_ziyouxing.setText(bean.getTourWayName());
            }
            // The price is shown after a "¥ " prefix, e.g. "¥ 88" for a price of 88.
            tv_price.setText("¥ " + bean.getPrice());
        }
    }
}
