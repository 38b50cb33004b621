/*
 * Product card for a weekend activity: returns to ShopView its layout, background, the product
 * type "week" and the activity id, and fills a cover image, a title, a price prefixed with "¥ "
 * and tag labels. setDatas splits the bean's comma-separated tag string into a list and passes it
 * to addTag, which hides all three tag views and then shows one per entry at list positions 0 and
 * 1.
 */
package com.pelvobex.smallo.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentLinearLayout;

import java.util.Arrays;
import java.util.List;

import org.xutils.x;

public class WeekendView extends ShopView<SmallOResponse.Data.ProductsBean.WeekListBean> {

    private TextView title, price;
    private TextView tag1, tag2, tag3;
    private ImageView page;
    private int id = -1;
    private PercentLinearLayout tagView;

    public WeekendView(Context context) {
        super(context);
    }

    public WeekendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeekendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getBgID() {
        return R.mipmap.theme_traveler_bg;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.weekend_view;
    }

    @Override
    protected String getProductType() {
        return "week";
    }

    @Override
    protected String getProductId() {
        return id + "";
    }

    @Override
    protected void initChild(Context context, AttributeSet attrs, int defStyle) {
        page = (ImageView) root.findViewById(R.id.iv_ticket_img);
        title = (TextView) root.findViewById(R.id.tv_ticket_title);
        price = (TextView) root.findViewById(R.id.tv_ticket_price);
        tagView = (PercentLinearLayout) root.findViewById(R.id.pll_weekend_tag);
        tag1 = (TextView) root.findViewById(R.id.tv_weekend_tag1);
        tag2 = (TextView) root.findViewById(R.id.tv_weekend_tag2);
        tag3 = (TextView) root.findViewById(R.id.tv_weekend_tag3);
    }

    @Override
    public void setDatas(SmallOResponse.Data.ProductsBean.WeekListBean shopBean) {
        super.setDatas(shopBean);

        // xUtils binds the thumbnail URL into page using the shared center-crop options with a
        // default image.
        x.image().bind(page, shopBean.getThumb(), Utils.getXimageOptionCenterCropWithDefault());
        title.setText(shopBean.getTitle());
        price.setText("¥ " + shopBean.getMinPrice());
        // Example: "a,b" gives ["a","b"]; an empty string splits to [""], one blank entry, so the
        // tag row stays visible with an empty first tag, and a null tag string would throw.
        addTag(Arrays.asList(shopBean.getTagIds().split(",")));
        id = shopBean.getActivityId();
    }

    public void addTag(List<String> tags) {
        // Only a null or empty list hides the row, and INVISIBLE keeps its space in the layout.
        if (tags != null && tags.size() > 0) {
            tagView.setVisibility(VISIBLE);
            // Every tag is hidden first so a view reused with fewer tags does not keep labels from
            // earlier data.
            tag1.setVisibility(GONE);
            tag2.setVisibility(GONE);
            tag3.setVisibility(GONE);
            // Entries at index 2 and beyond match no case and are not shown.
            for (int i = 0; i < tags.size(); i++) {
                switch (i) {
                    case 0:
                        tag1.setText(tags.get(i));
                        tag1.setVisibility(VISIBLE);
                        break;
                    case 1:
                        tag2.setText(tags.get(i));
                        tag2.setVisibility(VISIBLE);
                        break;

                }
            }
        } else {
            tagView.setVisibility(INVISIBLE);
        }
    }
}
