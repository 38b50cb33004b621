/*
 * Builds up to four pager pages, one per shop type taken in the set's insertion order, each a
 * vertical list showing one or two ShopView cards drawn from that type's entries. With two or more
 * entries a random start index picks the pair, so pages differ each time they are built, and
 * POSITION_NONE rebuilds all pages on notifyDataSetChanged. The setters only swap references, so
 * callers redraw the pager afterwards, and the item-click listener must be set before pages are
 * created to reach them.
 */
package com.pelvobex.smallo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.ShopBean;
import com.pelvobex.smallo.implement.OnItemClickLikeListListener;
import com.pelvobex.smallo.ui.activity.SmallOAdvanceActivity;
import com.pelvobex.smallo.ui.customview.LinearLayoutLikeListView;
import com.pelvobex.smallo.ui.customview.ShopView;
import com.pelvobex.smallo.utils.DisplayUtils;
import com.pelvobex.smallo.utils.FactoryUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Random;

public class SmallOShoppingAdapter extends PagerAdapter {

    private HashMap<String, LinkedHashSet<ShopBean>> datas;
    private LinkedHashSet<String> types;

    private SmallOAdvanceActivity smallOAdvanceActivity;

    private OnItemClickLikeListListener onItemClickLikeListListener;

    private Random random = new Random();

    public SmallOShoppingAdapter(SmallOAdvanceActivity smallOAdvanceActivity, HashMap<String, LinkedHashSet<ShopBean>> datas, LinkedHashSet<String> types) {
        this.datas = datas;
        this.types = types;
        this.smallOAdvanceActivity = smallOAdvanceActivity;
    }

    @Override public int getCount() {
        // Caps the page count: six types give four pages, three types give three, and null gives
        // none.
        return types == null ? 0 : types.size() < 4 ? types.size() : 4;
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        // Copies the set to an array to reach the type at this position; every type must have an
        // entry in datas.
        String type = types.toArray(new String[types.size()])[position];
        LinkedHashSet<ShopBean> list = datas.get(type);

        ShopBean[] shopBeen = list.toArray(new ShopBean[list.size()]);

        LinearLayoutLikeListView linearLayoutLikeListView = new LinearLayoutLikeListView(smallOAdvanceActivity);

        if (onItemClickLikeListListener != null) {
            linearLayoutLikeListView.setOnItemClickLikeListListener(onItemClickLikeListListener);
        }

        linearLayoutLikeListView.setOrientation(LinearLayout.VERTICAL);

        int size = list.size();
        // An empty entry set adds no card, leaving a blank page.
        if (size == 1) {
            ShopView productsView = FactoryUtils.getProductsView(type, smallOAdvanceActivity);
            productsView.setNoInterestListener(smallOAdvanceActivity);
            productsView.setDatas(shopBeen[0]);
            linearLayoutLikeListView.bindView(productsView);
        } else if (size > 1) {
            // Start index from 0 to size-1; FactoryUtils.getIndex turns it and an offset of 0 or 1
            // into the array slots of the two cards.
            int index = random.nextInt(list.size());

            ShopView productsView = FactoryUtils.getProductsView(type, smallOAdvanceActivity);
            productsView.setNoInterestListener(smallOAdvanceActivity);
            productsView.setDatas(shopBeen[FactoryUtils.getIndex(index, 0, size)]);
            // The tags keep the raw start index and start plus one, not the values getIndex
            // returned.
            productsView.setTag(index);
            // Each card gets a transparent divider 15 dp tall, converted to pixels for the screen.
            linearLayoutLikeListView.bindViewWithDivider(productsView, R.color.transparent,
                    DisplayUtils.dpToPx(15, smallOAdvanceActivity.getResources()));

            ShopView productsView2 = FactoryUtils.getProductsView(type, smallOAdvanceActivity);
            productsView2.setNoInterestListener(smallOAdvanceActivity);
            productsView2.setDatas(shopBeen[FactoryUtils.getIndex(index, 1, size)]);
            productsView2.setTag(index + 1);
            linearLayoutLikeListView.bindViewWithDivider(productsView2, R.color.transparent,
                    DisplayUtils.dpToPx(15, smallOAdvanceActivity.getResources()));
        }

        container.addView(linearLayoutLikeListView);
        return linearLayoutLikeListView;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setDatas(HashMap<String, LinkedHashSet<ShopBean>> datas) {
        this.datas = datas;
    }

    public void setTypes(LinkedHashSet<String> types) {
        this.types = types;
    }

    @Override public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public HashMap<String, LinkedHashSet<ShopBean>> getDatas() {
        return datas;
    }

    /**
     * Pages already built keep the listener they got, or none.
     */
    public void setOnItemClickLikeListListener(OnItemClickLikeListListener onItemClickLikeListListener) {
        this.onItemClickLikeListListener = onItemClickLikeListListener;
    }
}
