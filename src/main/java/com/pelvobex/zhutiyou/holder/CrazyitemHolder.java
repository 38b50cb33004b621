/*
 * Inflates a list row and fills its four text fields from a CrazyItemBean: type, line, price and
 * description, each copied straight from the bean's public fields. View lookups happen once when
 * the row is created, and each refresh only rewrites their text.
 */
package com.pelvobex.zhutiyou.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.base.BaseHolder;
import com.pelvobex.zhutiyou.base.ListViewBaseAdapter;
import com.pelvobex.zhutiyou.entity.CrazyItemBean;
import com.pelvobex.zhutiyou.ui.activity.ZhuTiActivity;
import com.pelvobex.zhutiyou.util.UIUtils;

public class CrazyitemHolder extends BaseHolder<CrazyItemBean> {
    private ImageView iv_icon;
    private TextView tv_foot_type, tv_foot_line, tv_foot_price, tv_des;
    private ZhuTiActivity activity;

    public CrazyitemHolder(Context context, ViewGroup parent, ListViewBaseAdapter<CrazyItemBean> adapter, int position, CrazyItemBean bean) {
        super(context, parent, adapter, position, bean);
        // The hosting context must be a ZhuTiActivity, or this cast throws ClassCastException
        // while the holder is being built.
        activity = (ZhuTiActivity) context;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, int position, CrazyItemBean bean) {
        View view = UIUtils.inflate(R.layout.view_foot_item);
        iv_icon = (ImageView) view.findViewById(R.id.iv_foot_title);
        tv_foot_type = (TextView) view.findViewById(R.id.tv_foot_type);
        tv_foot_line = (TextView) view.findViewById(R.id.tv_foot_line);
        tv_foot_price = (TextView) view.findViewById(R.id.tv_foot_price);
        tv_des = (TextView) view.findViewById(R.id.tv_foot_des);

        return view;
    }

    @Override
    protected void onRefreshView(CrazyItemBean bean, int position) {
        // The bean and all four labels must be present; if any is null the refresh changes nothing
        // and the row keeps its earlier text.
        if (bean != null && tv_foot_type != null && tv_foot_line != null && tv_foot_price != null && tv_des != null) {
            tv_foot_type.setText(bean.type);
            tv_foot_line.setText(bean.line);
            tv_foot_price.setText(bean.price);
            tv_des.setText(bean.des);
        }
    }
}
