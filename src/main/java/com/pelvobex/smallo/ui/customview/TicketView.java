/*
 * Ticket row for the shop list: it shows the image, title, minimum price and a five-star rating
 * from a ticket bean, and reports the recId as product id with product type "ticket". initChild
 * captures each star's starting drawable. setDatas restores those before lighting stars for the
 * bean's level, so a reused view shows only the current bean's rating.
 */
package com.pelvobex.smallo.ui.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.jalredex.chat.utils.Utils;

import org.xutils.x;

public class TicketView extends ShopView<SmallOResponse.Data.ProductsBean.TicketListBean> {
    private ImageView page;
    private TextView title;
    private TextView price;
    /**
     * Set to the bean's recId in setDatas, so getProductId returns "-1" before any data. This
     * initializer runs after ShopView's constructor has called initChild, which does not touch
     * this field.
     */
    private int id = -1;
    private ImageView stars5;
    private ImageView stars4;
    private ImageView stars3;
    private ImageView stars2;
    private ImageView stars1;
    /**
     * Starting star drawables as inflated, in the order stars5 to stars1; resetStars relies on
     * this order matching its own array.
     */
    private Drawable[] unlitStars;

    public TicketView(Context context) {
        super(context);
    }

    public TicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TicketView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getBgID() {
        return R.mipmap.tickets_view_bg;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.ticket_view;
    }

    @Override
    protected String getProductType() {
        return "ticket";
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
        this.stars5 = (ImageView) root.findViewById(R.id.iv_star_5);
        this.stars4 = (ImageView) root.findViewById(R.id.iv_star_4);
        this.stars3 = (ImageView) root.findViewById(R.id.iv_star_3);
        this.stars2 = (ImageView) root.findViewById(R.id.iv_star_2);
        this.stars1 = (ImageView) root.findViewById(R.id.iv_star_1);
        // Captured once here, before setDatas can change any star image; these fields have no
        // initializer, so the values survive construction.
        this.unlitStars = new Drawable[]{stars5.getDrawable(), stars4.getDrawable(),
                stars3.getDrawable(), stars2.getDrawable(), stars1.getDrawable()};
    }

    private void resetStars() {
        // Same order as unlitStars, so each star gets back its own starting drawable and becomes
        // visible again after a level-0 bean hid it.
        ImageView[] stars = {stars5, stars4, stars3, stars2, stars1};
        for (int i = 0; i < stars.length; i++) {
            stars[i].setVisibility(View.VISIBLE);
            stars[i].setImageDrawable(unlitStars[i]);
        }
    }


    @Override
    public void setDatas(SmallOResponse.Data.ProductsBean.TicketListBean shopBean) {
        super.setDatas(shopBean);
        x.image().bind(page, shopBean.getBackImgUrl(), Utils.getXimageOptionCenterCropWithDefault());
        title.setText(shopBean.getTitle());
        // Shown as "¥ " followed by the minimum price exactly as the bean gives it.
        price.setText("¥ " + shopBean.getMinPrice());
        id = shopBean.getRecId();
        // Level n lights 5 - n stars, starting from stars5: level 1 lights four and level 4 lights
        // one. Level 0 hides all five, and any other level leaves all five unlit. All five are first
        // made visible and unlit, so a reused view does not keep what an earlier bean set.
        resetStars();
        switch (shopBean.getLevel()) {
            case 0:
                stars5.setVisibility(View.GONE);
                stars4.setVisibility(View.GONE);
                stars3.setVisibility(View.GONE);
                stars2.setVisibility(View.GONE);
                stars1.setVisibility(View.GONE);
                break;
            case 1:
                stars5.setImageResource(R.mipmap.stars_light);
                stars4.setImageResource(R.mipmap.stars_light);
                stars3.setImageResource(R.mipmap.stars_light);
                stars2.setImageResource(R.mipmap.stars_light);
                break;
            case 2:
                stars5.setImageResource(R.mipmap.stars_light);
                stars4.setImageResource(R.mipmap.stars_light);
                stars3.setImageResource(R.mipmap.stars_light);
                break;
            case 3:
                stars5.setImageResource(R.mipmap.stars_light);
                stars4.setImageResource(R.mipmap.stars_light);
                break;
            case 4:
                stars5.setImageResource(R.mipmap.stars_light);
                break;
        }
    }
}
