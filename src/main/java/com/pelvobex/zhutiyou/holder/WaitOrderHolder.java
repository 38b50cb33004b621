/*
 * Fills an order row from a WaitOrderBean and picks its layout from the order-type text. A type
 * containing "退" (refund) shows the refund applicant counts instead of the travel dates. A type
 * containing "待付款" (awaiting payment) turns the action button into a red "立即支付" (pay now) button,
 * and every other type gets a green "查看订单" (view order) button. Tapping the button shows a toast
 * naming its label.
 */
package com.pelvobex.zhutiyou.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.base.BaseHolder;
import com.pelvobex.zhutiyou.base.ListViewBaseAdapter;
import com.pelvobex.zhutiyou.entity.WaitOrderBean;
import com.pelvobex.zhutiyou.ui.activity.WaitStartOrderActivity;
import com.pelvobex.zhutiyou.util.ToastUtil;
import com.pelvobex.zhutiyou.util.UIUtils;

public class WaitOrderHolder extends BaseHolder<WaitOrderBean> {


    private TextView tv_waititem_typename, tv_waititem_ordertype, tv_waititem_ordernum, tv_waititem_des, tv_waititem_personnum, tv_waititem_applynum,
            tv_waititem_date, tv_waititem_price, tv_waititem_but;

    private WaitStartOrderActivity activity;

    public WaitOrderHolder(Context context, ViewGroup parent, ListViewBaseAdapter<WaitOrderBean> adapter, int position, WaitOrderBean bean) {
        super(context, parent, adapter, position, bean);
        // The context must be a WaitStartOrderActivity; it is also the activity the button's
        // toasts are shown on.
        activity = (WaitStartOrderActivity) context;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, int position, WaitOrderBean bean) {
        View view = UIUtils.inflate(R.layout.view_item_waitorder);


        tv_waititem_typename = (TextView) view.findViewById(R.id.tv_waititem_typename);
        tv_waititem_ordertype = (TextView) view.findViewById(R.id.tv_waititem_ordertype);
        tv_waititem_ordernum = (TextView) view.findViewById(R.id.tv_waititem_ordernum);
        tv_waititem_des = (TextView) view.findViewById(R.id.tv_waititem_des);
        tv_waititem_personnum = (TextView) view.findViewById(R.id.tv_waititem_personnum);
        tv_waititem_applynum = (TextView) view.findViewById(R.id.tv_waititem_applynum);
        tv_waititem_date = (TextView) view.findViewById(R.id.tv_waititem_date);
        tv_waititem_price = (TextView) view.findViewById(R.id.tv_waititem_price);
        tv_waititem_but = (TextView) view.findViewById(R.id.tv_waititem_but);

        return view;
    }

    @Override
    protected void onRefreshView(WaitOrderBean bean, int position) {

        if (bean != null) {
            tv_waititem_typename.setText(bean.typename);
            tv_waititem_ordertype.setText(bean.ordertype);
            tv_waititem_ordernum.setText(bean.ordernum);
            tv_waititem_des.setText(bean.des);
            // Example: 2 adults and 1 child read "出游人数：2成人、1儿童".
            tv_waititem_personnum.setText("出游人数：" + bean.playAultNum + "成人、" + bean.playChildNum + "儿童");
            // The test reads back the text just set from bean.ordertype, so it is a substring
            // check on that value; afterwards exactly one of the date line and the refund-count
            // line is visible.
            if (tv_waititem_ordertype.getText().toString().contains("退")) {
                tv_waititem_date.setVisibility(View.GONE);
                tv_waititem_applynum.setVisibility(View.VISIBLE);
                tv_waititem_applynum.setText("申退人数：" + bean.applyAultNum + "成人、" + bean.applyChildNum + "儿童");
            } else {
                tv_waititem_applynum.setVisibility(View.GONE);
                tv_waititem_date.setVisibility(View.VISIBLE);
                tv_waititem_date.setText(bean.startDate + " 至 " + bean.endDate);
            }
            tv_waititem_price.setText("¥ " + bean.price);

            // This check is independent of the refund one, so a type containing both "退" and "待付款"
            // gets the refund line and the red pay button.
            if (tv_waititem_ordertype.getText().toString().contains("待付款")) {
                //待付款
                tv_waititem_but.setText("立即支付");
                tv_waititem_but.setBackgroundResource(R.drawable.text_red_selector);
            } else {
                tv_waititem_but.setText("查看订单");
                tv_waititem_but.setBackgroundResource(R.drawable.text_green_selector);
            }

            // A new listener replaces the previous one on each refresh, so a recycled row does not
            // keep an earlier order's handler.
            tv_waititem_but.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The label is read when the tap happens, not when the row is bound, so the
                    // toast follows whatever text the button shows at that moment.
                    if (tv_waititem_but.getText().toString().equals("立即支付")) {
                        ToastUtil.show(activity, "立即支付");
                    } else {
                        ToastUtil.show(activity, "查看订单");
                    }
                }
            });

        }
    }
}
