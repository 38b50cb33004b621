/*
 * Airport pick-up and drop-off row built on ShopView: it fills title, price, description and a
 * service label from its bean, using the rail background and the receive_send_people_view layout.
 * Product type and id are both null, so no-interest requests from this row carry neither.
 */
package com.pelvobex.smallo.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.ReceiveSendPeopleBean;

public class ReceiveSendPeopleView extends ShopView<ReceiveSendPeopleBean> {
    private TextView title;
    private TextView price;
    private TextView des;
    private TextView type;

    public ReceiveSendPeopleView(Context context) {
        super(context);
    }

    public ReceiveSendPeopleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReceiveSendPeopleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getBgID() {
        return R.mipmap.high_speed_rail;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.receive_send_people_view;
    }

    @Override
    protected String getProductType() {
        return null;
    }

    @Override
    protected String getProductId() {
        return null;
    }

    @Override
    protected void initChild(Context context, AttributeSet attrs, int defStyle) {
        this.title = (TextView) root.findViewById(R.id.tv_ticket_title);
        this.price = (TextView) root.findViewById(R.id.tv_high_speed_rail_price);
        this.des = (TextView) root.findViewById(R.id.tv_high_speed_rail_des);
        // Only this row adds tv_receive_type; the other three ids are the same ones PhoneView
        // looks up.
        this.type = (TextView) root.findViewById(R.id.tv_receive_type);
    }


    @Override
    public void setDatas(ReceiveSendPeopleBean shopBean) {
        super.setDatas(shopBean);
        title.setText(shopBean.title);
        price.setText(shopBean.price);
        des.setText(shopBean.des);
        // A shopType of 10 selects the pick-up label; every other value, including 0, shows the
        // drop-off label.
        type.setText(shopBean.shopType == 10 ? "接机" : "送机");
    }

}
