/*
 * Phone product row built on ShopView: it uses the phone_view layout with the high-speed rail
 * background and fills title, price and description text from a PhoneBean. It returns null for
 * both product type and id, so a no-interest request from this row carries neither.
 */
package com.pelvobex.smallo.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.PhoneBean;

public class PhoneView extends ShopView<PhoneBean> {
    private TextView title;
    private TextView price;
    private TextView des;

    public PhoneView(Context context) {
        super(context);
    }

    public PhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getBgID() {
        return R.mipmap.high_speed_rail;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.phone_view;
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
        // Reuses the rail ticket view ids, so phone_view must define all three for setDatas to
        // fill them.
        this.title = (TextView) root.findViewById(R.id.tv_ticket_title);
        this.price = (TextView) root.findViewById(R.id.tv_high_speed_rail_price);
        this.des = (TextView) root.findViewById(R.id.tv_high_speed_rail_des);

    }

    @Override
    public void setDatas(PhoneBean shopBean) {
        super.setDatas(shopBean);
        title.setText(shopBean.title);
        price.setText(shopBean.price);
        des.setText(shopBean.des);
    }

}
