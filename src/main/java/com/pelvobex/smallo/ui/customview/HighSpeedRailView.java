/*
 * Shows a high-speed rail ticket as a ShopView specialisation. It supplies ShopView with the
 * high_speed_rail background, the high_speed_rail_view layout, the product type "high" and the
 * ticket id as a string. initChild looks up the title, price and description views from root.
 * setDatas first passes the bean to ShopView, then fills those views and records the ticket id.
 */
package com.pelvobex.smallo.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;

public class HighSpeedRailView extends ShopView<SmallOResponse.Data.ProductsBean.HighListBean> {

    private TextView title;
    private TextView price;
    private TextView des;
    /**
     * Stays -1 until setDatas runs, so getProductId returns "-1" for a view that has no data yet.
     */
    private int id=-1;

    public HighSpeedRailView(Context context) {
        super(context);
    }

    public HighSpeedRailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighSpeedRailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getBgID() {
        return R.mipmap.high_speed_rail;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.high_speed_rail_view;
    }

    @Override
    protected String getProductType() {
        return "high";
    }

    @Override
    protected String getProductId() {
        return id+"";
    }

    @Override
    protected void initChild(Context context, AttributeSet attrs, int defStyle) {
        title=(TextView)root.findViewById(R.id.tv_ticket_title);
        price=(TextView)root.findViewById(R.id.tv_high_speed_rail_price);
        des=(TextView)root.findViewById(R.id.tv_high_speed_rail_des);
    }

    @Override
    public void setDatas(SmallOResponse.Data.ProductsBean.HighListBean shopBean) {
        super.setDatas(shopBean);
        title.setText(shopBean.getTicketTypeName());
        // Shows the adult price after a yen sign with no space, e.g. "¥120".
        price.setText("¥"+shopBean.getAdultPrice());
        des.setText(shopBean.getTicketName());
        // Stored last so getProductId reports the id of the ticket now shown.
        id=shopBean.getHighTicketId();
    }


}
