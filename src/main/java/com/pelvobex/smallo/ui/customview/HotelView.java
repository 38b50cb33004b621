/*
 * Shows a hotel as a ShopView specialisation. It supplies ShopView with the theme_traveler_bg
 * background, the hotel_view layout, the product type "hotel" and the hotel id as a string.
 * initChild finds the image, title, price and star-level views in root. setDatas first hands the
 * bean to ShopView, then loads the image through xUtils with a centre-crop default, fills the
 * texts and records the hotel id.
 */
package com.pelvobex.smallo.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.jalredex.chat.utils.Utils;

import org.xutils.x;

public class HotelView extends ShopView<SmallOResponse.Data.ProductsBean.HotelListBean> {
    private ImageView page;
    private TextView title,price,starsLevel;
    /**
     * Stays -1 until setDatas runs, so getProductId returns "-1" for a view without data.
     */
    private int id=-1;
    public HotelView(Context context) {
        super(context);
    }

    public HotelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getBgID() {
        return R.mipmap.theme_traveler_bg;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.hotel_view;
    }

    @Override
    protected String getProductType() {
        return "hotel";
    }

    @Override
    protected String getProductId() {
        return id+"";
    }

    @Override
    protected void initChild(Context context, AttributeSet attrs, int defStyle) {
        page=(ImageView)root.findViewById(R.id.iv_ticket_img);
        title=(TextView)root.findViewById(R.id.tv_ticket_title);
        price=(TextView)root.findViewById(R.id.tv_ticket_price);
        starsLevel=(TextView)root.findViewById(R.id.tv_stars_level);
    }

    @Override
    public void setDatas(SmallOResponse.Data.ProductsBean.HotelListBean shopBean) {
        super.setDatas(shopBean);
        x.image().bind(page,shopBean.getImageUrl(), Utils.getXimageOptionCenterCropWithDefault());
        title.setText(shopBean.getHotelName());
        // Unlike the rail view, the price text has a space after the yen sign, e.g. "¥ 350".
        price.setText("¥ "+shopBean.getMinPrice());
        starsLevel.setText("星级 :"+shopBean.getStarName());
        // Stored last so getProductId reports the id of the hotel now shown.
        id=shopBean.getHotelId();
    }
}
