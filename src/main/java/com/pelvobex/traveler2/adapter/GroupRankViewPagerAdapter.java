/*
 * Splits one flat list of tribe ranking entries into six fixed ranking pages keyed by score type,
 * and shows each page as a scrolling stack of rank rows. readyDatas groups the entries, and
 * instantiateItem builds a page from its group on demand. Tapping a row opens the tribe detail
 * screen with that row's groupInfoId. The adapter registers itself as the row click listener,
 * which is how its views report taps back to it.
 */
package com.pelvobex.traveler2.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pelvobex.traveler2.bean.GroupRankBean;
import com.pelvobex.traveler2.util.DisplayUtils;
import com.pelvobex.traveler2.widget.GroupRankListItemView;
import com.pelvobex.traveler2.widget.LinearLayoutLikeListView;
import com.pelvobex.traveler2.widget.OnItemClickLikeListListener;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 部落排行ViewPager适配器
 */
public class GroupRankViewPagerAdapter extends PagerAdapter implements OnItemClickLikeListListener {

    /**
     * Entries grouped by score type; a type with no entries has no key, and instantiateItem treats
     * that as an empty page.
     */
    private HashMap<String, List<GroupRankBean.DataBean.GroupRankingVosBean>> datas = new HashMap<>();
    /**
     * Page order and page count come from this array, so position 0 is COMPOSITE and position 5 is
     * VITALITY.
     */
    private String[] types = {
            "COMPOSITE",
            "CULTURE",
            "SURGE",
            "TREASURE",
            "POPULARITY",
            "VITALITY",
    };

    private Context context;

    public GroupRankViewPagerAdapter(Context context, List<GroupRankBean.DataBean.GroupRankingVosBean> datasCount) {
        this.context = context;
        readyDatas(datasCount);
    }

    /**
     * Clears the map first, so a repeat call replaces the groups instead of adding to them.
     * Matching ignores case, so "culture" lands on the CULTURE page. Entries with a type not in
     * the array are dropped, and order within a type follows the input list.
     */
    public void readyDatas(List<GroupRankBean.DataBean.GroupRankingVosBean> datasCount) {
        datas.clear();
        for (GroupRankBean.DataBean.GroupRankingVosBean bean : datasCount) {
            for (String type : types) {
                if (bean.getScoreType().equalsIgnoreCase(type)) {
                    List<GroupRankBean.DataBean.GroupRankingVosBean> groupRankingVosBeen = datas.get(type);
                    if (groupRankingVosBeen == null) {
                        groupRankingVosBeen = new ArrayList<>();
                    }
                    groupRankingVosBeen.add(bean);
                    datas.put(type,groupRankingVosBeen);
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return types.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ScrollView scrollView = new ScrollView(context);
        LinearLayoutLikeListView linearLayoutLikeListView = new LinearLayoutLikeListView(context);
        linearLayoutLikeListView.setOnItemClickLikeListListener(this);
        linearLayoutLikeListView.setOrientation(LinearLayout.VERTICAL);
        List<GroupRankBean.DataBean.GroupRankingVosBean> groupRankingVosBeen = datas.get(types[position]);
        if (groupRankingVosBeen != null && groupRankingVosBeen.size() > 0) {
            int size = groupRankingVosBeen.size();
            // Only the first 10 entries of a type are shown, even if the server sent more.
            if (size >= 10) size = 10;
            for (int i = 0 ; i < size ; i++){
                GroupRankBean.DataBean.GroupRankingVosBean vosBean = groupRankingVosBeen.get(i);
                GroupRankListItemView groupRankListItemView = new GroupRankListItemView(context);
                groupRankListItemView.setDatasWithRank(vosBean, false);
                linearLayoutLikeListView.bindView(groupRankListItemView, i);
            }
            // A 50dp filler row in the page background colour is appended after the ranks, so the
            // last row is not flush with the bottom edge; empty pages get no filler.
            View view = new View(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(50, context.getResources()));
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(Color.parseColor("#282a37"));
            linearLayoutLikeListView.bindView(view);
        }

        scrollView.addView(linearLayoutLikeListView);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(layoutParams);
        container.addView(scrollView);
        return scrollView;
    }

    @Override
    public void onItemClickListener(int position, View view) {
        // Only rank rows carry data; the filler view and any other child are ignored by the type
        // check.
        if (view instanceof GroupRankListItemView){
            GroupRankBean.DataBean.GroupRankingVosBean groupRankingVosBean = ((GroupRankListItemView) view).getGroupRankingVosBean();
            if (groupRankingVosBean != null){
                //跳转部落信息
                Intent intent = new Intent(context, EthnicDetailActivity.class);
                intent.putExtra("groupInfoId", groupRankingVosBean.getGroupInfoId());
                context.startActivity(intent);
            }
        }
    }
}
