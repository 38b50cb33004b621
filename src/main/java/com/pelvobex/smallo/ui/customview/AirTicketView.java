/*
 * An air-ticket card built on the generic ShopView. It supplies its background, layout, product
 * type and id through the overridden hooks, and fills its price label and nested info view from an
 * air list bean.
 */
package com.pelvobex.smallo.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;

public class AirTicketView extends ShopView<SmallOResponse.Data.ProductsBean.AirListBean> {

    private TextView price;
    private AirTicketInfoView ticketInfo;
    /**
     * The product id reported to the base class. It stays -1 until setDatas stores the flight line
     * id, so getProductId yields "-1" before any data arrives.
     */
    private int id = -1;
    public AirTicketView(Context context) {
        super(context);
    }

    public AirTicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AirTicketView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getBgID() {
        return R.mipmap.air_ticket_bg;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.air_ticket_view;
    }

    @Override
    protected String getProductType() {
        return "air";
    }

    @Override
    protected String getProductId() {
        return id +"";
    }

    @Override
    protected void initChild(Context context, AttributeSet attrs, int defStyle) {
        price = (TextView) root.findViewById(R.id.tv_air_ticket_price);
        ticketInfo = (AirTicketInfoView) root.findViewById(R.id.ativ_air_ticket_info);
    }

    @Override
    public void setDatas(SmallOResponse.Data.ProductsBean.AirListBean shopBean) {
        // The base class receives the bean first; after that, the price label, the info view and
        // the stored id are updated from it.
        super.setDatas(shopBean);
        price.setText(shopBean.getAdultSalePrice()+"");
        ticketInfo.setDatas(shopBean);
        id = shopBean.getDptFlightLineApiId();
    }
}
