/*
 * List adapter that renders one row per Order: product name, creation time, payable amount and
 * status name, plus an icon chosen by order type. Rows are recycled through a ViewHolder kept as
 * the view's tag, and a null list shows no rows.
 */
package com.pelvobex.huzhu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.huzhu.R;
import com.pelvobex.keyun.bean.Order;

import java.util.ArrayList;

public class OrderPayAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<Order> mOrders;

    /**
     * Keeps the list reference as given, so the adapter reads the caller's current contents on
     * each bind.
     */
    public OrderPayAdapter(Activity mePayOrderActivity, ArrayList<Order> orders) {
        mActivity = mePayOrderActivity;
        mOrders = orders;
    }

    @Override
    public int getCount() {
        return mOrders == null ? 0 : mOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.me_order_pay_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position is always below getCount, so the list is non-null whenever this runs.
        Order order = mOrders.get(position);

        holder.title.setText(order.productName);
        holder.date.setText("下单日期:  " + order.createTime);
        // payableAmount is concatenated as is, so its string form decides the shown format.
        holder.money.setText("  ¥" + order.payableAmount);
        holder.state.setText("订单状态:  " + order.orderStatusName);

        int orderIco;
        // orderType must be non-null, since equals is called on it; any code not listed gets the
        // same icon as INTELL.
        if (order.orderType.equals("INTELL")) {
            // 智能定制
            orderIco = R.mipmap.order_dingzhi;
        } else if (order.orderType.equals("VISA")) {
            // 签证
            orderIco = R.mipmap.order_qianzheng;
        } else if (order.orderType.equals("TRANSPORT")) {
            // 租车
            orderIco = R.mipmap.order_keyun;
        } else if (order.orderType.equals("HOTEL")) {
            // 酒店
            orderIco = R.mipmap.order_jiudian;
        } else if (order.orderType.equals("AIR")) {
            // 机票
            orderIco = R.mipmap.order_jipiao;
        } else if (order.orderType.equals("HIGH_TRAIN")) {
            // 高铁票
            orderIco = R.mipmap.order_gaotei;
        } else if (order.orderType.equals("TICKET")) {
            // 门票
            orderIco = R.mipmap.order_menpiao;
        } else if (order.orderType.equals("WEEKEND")) {
            // 周边游
            orderIco = R.mipmap.order_weeked;
        } else if (order.orderType.equals("TOGETHER")) {
            // 恰巧约
            orderIco = R.mipmap.order_together;
        } else {
            // 智能定制
            orderIco = R.mipmap.order_dingzhi;
        }
        // Set on every bind, because a recycled row would otherwise keep the previous order's
        // icon.
        holder.ico.setImageResource(orderIco);

        return convertView;
    }

    /**
     * Row views, looked up once when the row is inflated and reused on later binds.
     */
    private static class ViewHolder {
        TextView title;
        ImageView detail;
        ImageView ico;
        TextView date;
        TextView state;
        TextView money;

        public ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.order_list_item_title);
            ico = (ImageView) convertView.findViewById(R.id.order_list_item_ico);
            date = (TextView) convertView.findViewById(R.id.order_list_item_data_label);
            state = (TextView) convertView.findViewById(R.id.order_list_item_state_label);
            money = (TextView) convertView.findViewById(R.id.order_list_item_money);
        }
    }

}
