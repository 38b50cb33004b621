/*
 * Theme row for the shop list: it binds the theme image, title and lowest price from a theme bean.
 * When the no-interest control is tapped, it reports the theme id as product id and "theme" as
 * product type.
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

public class ThemeTravelerView extends ShopView<SmallOResponse.Data.ProductsBean.ThemeListBean> {
    private ImageView page;
    private TextView title;
    private TextView price;
    /**
     * Holds the theme id from the last setDatas, so getProductId yields "-1" until then. Its
     * initializer runs after initChild, which leaves this field alone.
     */
    private int id = -1;

    public ThemeTravelerView(Context context) {
        super(context);
    }

    public ThemeTravelerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeTravelerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getBgID() {
        return R.mipmap.theme_traveler_bg;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.theme_traveler_view;
    }

    @Override
    protected String getProductType() {
        return "theme";
    }

    @Override
    protected String getProductId() {
        return id + "";
    }

    @Override
    protected void initChild(Context context, AttributeSet attrs, int defStyle) {
        this.page = (ImageView) root.findViewById(R.id.iv_ticket_img);
        this.title = (TextView) root.findViewById(R.id.tv_ticket_title);
        this.price = (TextView) root.findViewById(R.id.tv_ticket_price);
    }


    @Override
    public void setDatas(SmallOResponse.Data.ProductsBean.ThemeListBean shopBean) {
        super.setDatas(shopBean);
        // The image loads through xUtils with the shared center-crop options from Utils.
        x.image().bind(page, shopBean.getThemeImage(), Utils.getXimageOptionCenterCropWithDefault());
        title.setText(shopBean.getThemeTitle());
        // Shown as "¥ " followed by the lowest price exactly as the bean gives it.
        price.setText("¥ " + shopBean.getLowestPrice());
        id = shopBean.getThemeId();
    }

}
