/*
 * Product card for a visa item: returns to the ShopView base its layout, background image, the
 * product type "visa" and the current visa id, and fills a title, a price and a short feature line
 * from the bean. id stays -1 until setDatas runs, so getProductId returns "-1" before then.
 */
package com.pelvobex.smallo.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;

public class VisaView extends ShopView<SmallOResponse.Data.ProductsBean.VisaListBean> {

    private TextView title,price;
    private TextView des;
    /**
     * Visa id from the last setDatas call; -1 means no data has been set yet.
     */
    private int id = -1;

    public VisaView(Context context) {
        super(context);
    }

    public VisaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisaView(Context context, AttributeSet attrs, int defStyle) {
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
        return "visa";
    }

    @Override
    protected String getProductId() {
        // Concatenation turns the int into its decimal string, e.g. 305 becomes "305".
        return id + "";
    }

    @Override
    protected void initChild(Context context, AttributeSet attrs, int defStyle) {
        title = (TextView) root.findViewById(R.id.tv_ticket_title);
        price = (TextView) root.findViewById(R.id.tv_high_speed_rail_price);
        des = (TextView) root.findViewById(R.id.tv_high_speed_rail_des);
    }

    @Override
    public void setDatas(SmallOResponse.Data.ProductsBean.VisaListBean shopBean) {
        super.setDatas(shopBean);
        title.setText(shopBean.getVisaName());
        price.setText(shopBean.getPrice() + "");
        id = shopBean.getVisaId();

        StringBuilder stringBuilder = new StringBuilder();
        // "PAPER" in any letter case gives 纸质, and every other value gives 电子签; a null material
        // would throw here.
        stringBuilder.append(shopBean.getMaterialTexture().equalsIgnoreCase("PAPER") ? "纸质" : "电子签");
        // Each flag equal to 1 appends two spaces and its label, e.g. paper with both flags set
        // gives "纸质  含保险  可加急".
        if (shopBean.getIsContainInsure() == 1) {
            stringBuilder.append("  ");
            stringBuilder.append("含保险");
        }
        if (shopBean.getIsCanQuick() == 1) {
            stringBuilder.append("  ");
            stringBuilder.append("可加急");
        }

        des.setText(stringBuilder.toString());


    }
}
