/*
 * Builds pager pages of traveler cards, one page per type, where the page count is the number of
 * types whose flag is true in the types map. Each page asks SmallOTravelerUIUtils for the type
 * name at its position, looks up that type's entries in datas and shows one card, or two cards
 * from a random start index. Pages are rebuilt on every notifyDataSetChanged because of
 * POSITION_NONE; setTypes recounts the pages while setDatas only swaps the map, and neither
 * notifies the pager.
 */
package com.pelvobex.smallo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.net.response.TogetherListBean;
import com.pelvobex.smallo.implement.OnItemClickLikeListListener;
import com.pelvobex.smallo.ui.activity.SmallOAdvanceActivity;
import com.pelvobex.smallo.ui.customview.LinearLayoutLikeListView;
import com.pelvobex.smallo.ui.customview.TravelerWithFriendsItemView;
import com.pelvobex.smallo.utils.DisplayUtils;
import com.pelvobex.smallo.utils.FactoryUtils;
import com.pelvobex.smallo.utils.SmallOTravelerUIUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Random;

public class SmallOTravelerAdapter extends PagerAdapter {

    private HashMap<String, LinkedHashSet<TogetherListBean>> datas;
    private HashMap<String, Boolean> types;
    private SmallOAdvanceActivity smallOAdvanceActivity;

    private OnItemClickLikeListListener onItemClickLikeListListener;
    /**
     * Cached page count, valid only after calCount has run against the current types map.
     */
    private int count = 0;

    public SmallOTravelerAdapter(SmallOAdvanceActivity smallOAdvanceActivity, HashMap<String,LinkedHashSet<TogetherListBean>> datas, HashMap<String, Boolean> types) {
        this.datas = datas;
        this.types = types;
        this.smallOAdvanceActivity = smallOAdvanceActivity;

        calCount();
    }

    @Override public int getCount() {
        return count;
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        String type = SmallOTravelerUIUtils.getInstance().getTravelerType(position);

        // The type returned here must have an entry in datas, or the next line fails on a null
        // set.
        LinkedHashSet<TogetherListBean> travelerBeen = datas.get(type);

        TogetherListBean[] list = travelerBeen.toArray(new TogetherListBean[travelerBeen.size()]);

        LinearLayoutLikeListView linearLayoutLikeListView = new LinearLayoutLikeListView(smallOAdvanceActivity);
        if (onItemClickLikeListListener != null) {
            linearLayoutLikeListView.setOnItemClickLikeListListener(onItemClickLikeListListener);
        }

        linearLayoutLikeListView.setOrientation(LinearLayout.VERTICAL);
        int size = list.length;
        // An empty set adds no card and leaves the page blank.
        if (size == 1) {
            TravelerWithFriendsItemView travelerWithFriendsItemView = new TravelerWithFriendsItemView(smallOAdvanceActivity);
            travelerWithFriendsItemView.setNoInterestListener(smallOAdvanceActivity);
            travelerWithFriendsItemView.setDatas(list[0], type);

            linearLayoutLikeListView.bindView(travelerWithFriendsItemView);
        } else if (size > 1) {
            // A new generator per page; with three entries the start index is 0, 1 or 2.
            Random random = new Random();
            int index = random.nextInt(size);

            TravelerWithFriendsItemView travelerWithFriendsItemView = new TravelerWithFriendsItemView(smallOAdvanceActivity);
            travelerWithFriendsItemView.setNoInterestListener(smallOAdvanceActivity);
            travelerWithFriendsItemView.setDatas(list[FactoryUtils.getIndex(index, 0, size)], type);
            // Tags hold the raw start index and start plus one, before getIndex maps them onto
            // slots.
            travelerWithFriendsItemView.setTag(index);
            // Dividers here are 18 dp tall, converted to pixels for the screen.
            linearLayoutLikeListView.bindViewWithDivider(travelerWithFriendsItemView, R.color.transparent,
                    DisplayUtils.dpToPx(18, smallOAdvanceActivity.getResources()));

            TravelerWithFriendsItemView travelerWithFriendsItemView2 = new TravelerWithFriendsItemView(smallOAdvanceActivity);
            travelerWithFriendsItemView2.setNoInterestListener(smallOAdvanceActivity);
            travelerWithFriendsItemView2.setDatas(list[FactoryUtils.getIndex(index, 1, size)], type);
            travelerWithFriendsItemView2.setTag(index + 1);
            linearLayoutLikeListView.bindViewWithDivider(travelerWithFriendsItemView2, R.color.transparent,
                    DisplayUtils.dpToPx(18, smallOAdvanceActivity.getResources()));
        }
        container.addView(linearLayoutLikeListView);
        return linearLayoutLikeListView;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Takes effect only for pages built later; the page count is not recomputed here.
     */
    public void setDatas(HashMap<String, LinkedHashSet<TogetherListBean>> datas) {
        this.datas = datas;
    }

    public void setTypes(HashMap<String, Boolean> types) {
        this.types = types;
        calCount();
    }

    private void calCount() {
        int temp = 0;
        if (types != null){
            // Checks the first types.size() names of travelerTypesString, so that array needs at
            // least that many names, and each looked-up name must map to a non-null flag or
            // unboxing throws.
            for (int i=0;i<types.size();i++){
                if (types.get(SmallOTravelerUIUtils.getInstance().travelerTypesString[i]))
                    temp++;
            }
        }
        // Example: flags true, false, true for the first three names give a count of two.
        count = temp;
    }

    @Override public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setOnItemClickLikeListListener(OnItemClickLikeListListener onItemClickLikeListListener) {
        this.onItemClickLikeListListener = onItemClickLikeListListener;
    }
}
