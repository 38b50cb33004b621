/*
 * Product card for a wifi or phone-card item that reuses the visa_view layout and its views:
 * returns to ShopView its layout, background, the product type "wifi" and the product id, and
 * fills a title, a price and a line describing booking lead time and delivery options.
 * getProductType returns "wifi" whatever isPhone holds.
 */
package com.pelvobex.smallo.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;

public class WIFICarView extends ShopView<SmallOResponse.Data.ProductsBean.WifiListBean> {

    private TextView title,price;
    private TextView des;
    /**
     * True when the bean's product type equals "PHONECARD" ignoring case; set on each setDatas
     * call.
     */
    private boolean isPhone;
    private int id = -1;

    public WIFICarView(Context context) {
        super(context);
    }

    public WIFICarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WIFICarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getBgID() {
        return R.mipmap.high_speed_rail;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.visa_view;
    }

    @Override
    protected String getProductType() {
        if (isPhone) {
        }
        return "wifi";
    }

    @Override
    protected String getProductId() {
        return id + "";
    }

    @Override
    protected void initChild(Context context, AttributeSet attrs, int defStyle) {
        title = (TextView) root.findViewById(R.id.tv_ticket_title);
        price = (TextView) root.findViewById(R.id.tv_high_speed_rail_price);
        des = (TextView) root.findViewById(R.id.tv_high_speed_rail_des);
    }

    @Override
    public void setDatas(SmallOResponse.Data.ProductsBean.WifiListBean shopBean) {
        super.setDatas(shopBean);

        isPhone = shopBean.getProductType().equalsIgnoreCase("PHONECARD");
        id = shopBean.getProductId();
        title.setText(shopBean.getProductName());
        price.setText(shopBean.getPrice() + "");

        StringBuilder stringBuilder = new StringBuilder();
        // Zero or negative lead days read as bookable today, 1 as tomorrow, and larger values as
        // "提前N天预订", e.g. 3 gives 提前3天预订.
        if (shopBean.getBookBeforeDay() <= 0) {
            stringBuilder.append("可预订今天");
        } else if (shopBean.getBookBeforeDay() == 1) {
            stringBuilder.append("可预订明天");
        } else {
            stringBuilder.append("提前").append(shopBean.getBookBeforeDay()).append("天预订");
        }

        // The opening " ( " is added when either delivery flag is 1, and exactly one branch below
        // then closes it, so the parentheses always pair.
        if (shopBean.getIsPickup() == 1 || shopBean.getIsPost() == 1) {
            stringBuilder.append(" ( ");
        }
        // Example: pickup 1, post 0 and 2 lead days yield "提前2天预订 (  自取 )", with two spaces from
        // the joined pieces.
        if (shopBean.getIsPickup() == 1 && shopBean.getIsPost() == 1) {
            stringBuilder.append(" 自取 / 邮寄 )");
        } else if (shopBean.getIsPickup() == 1) {
            stringBuilder.append(" 自取 )");
        } else if (shopBean.getIsPost() == 1) {
            stringBuilder.append(" 邮寄 )");
        }

        des.setText(stringBuilder.toString());
    }
}
