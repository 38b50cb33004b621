/*
 * Pages through member cards in a carousel whose list is padded at both ends. The de-duplicated
 * members sit in an insertion-ordered set, and allDatas holds the last three, then all of them,
 * then the first three again, so the pager can wrap. addDatas merges a later batch and rebuilds
 * the padding only when the set grew, while remove drops one member and rebuilds it. The
 * needRefresh flag records whether the last batch was large enough to ask for more, and
 * POSITION_NONE makes every page rebuild on each change.
 */
package com.pelvobex.smallo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.pelvobex.smallo.ui.activity.SmallOAdvanceActivity;
import com.pelvobex.smallo.ui.customview.FriendCardView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class HaveFriendsViewPagerAdapter extends PagerAdapter {

    private SmallOAdvanceActivity context;
    private LinkedHashSet<SmallOResponse.Data.SuperMemberListBean> source;
    private ArrayList<SmallOResponse.Data.SuperMemberListBean> allDatas = new ArrayList<>();

    private boolean needRefresh = true;

    public HaveFriendsViewPagerAdapter(SmallOAdvanceActivity context, List<SmallOResponse.Data.SuperMemberListBean> superMemberList) {
        this.context = context;
        source = new LinkedHashSet<>();
        setDatas(superMemberList);
    }

    private void setDatas(List<SmallOResponse.Data.SuperMemberListBean> superMemberList) {
        if (superMemberList != null) {
            source.addAll(superMemberList);
            // For members A to F this gives D E F A B C D E F A B C, twelve pages; fewer than
            // three members makes subList throw.
            allDatas.addAll(superMemberList.subList(superMemberList.size() - 3, superMemberList.size()));
            allDatas.addAll(source);
            allDatas.addAll(superMemberList.subList(0, 3));
            // A batch of twelve or more sets the flag, and eleven or fewer clears it.
            needRefresh = superMemberList.size() < 12 ? false : true;
        } else {
            needRefresh = true;
        }
    }

    @Override public int getCount() {
        return allDatas == null || allDatas.size() == 0 ? 0 : allDatas.size();
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        // Each card gets its padded position, and the activity receives its no-interest callbacks.
        FriendCardView friendCardView = new FriendCardView(context,position);
        friendCardView.setNoInterestListener(context);
        friendCardView.setSuperMemberListBean(allDatas.get(position));
        container.addView(friendCardView);
        return friendCardView;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void addDatas(List<SmallOResponse.Data.SuperMemberListBean> superMemberList) {
        if (source == null) {
            source = new LinkedHashSet<>();
        }

        if (superMemberList != null) {

            // Size before merging; an unchanged size means every incoming member was already in
            // the set.
            int size = source.size();

            source.addAll(superMemberList);

            if (size != source.size()) {

                allDatas.clear();

                source.addAll(superMemberList);
                List<SmallOResponse.Data.SuperMemberListBean> temp = new ArrayList<>(source);
                // The leading copies come from the set's last three, and the trailing
                // copies come from the set's first three. The set must hold at least three
                // members.
                allDatas.addAll(temp.subList(temp.size() - 3, temp.size()));
                allDatas.addAll(source);
                allDatas.addAll(temp.subList(0, 3));

                needRefresh = superMemberList.size() < 12 ? false : true;
                // Pages redraw whenever the padded list changes.
                notifyDataSetChanged();
            } else {
                // Nothing new arrived, so the flag is cleared.
                needRefresh = false;
            }
        } else {
            needRefresh = true;
        }
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public LinkedHashSet<SmallOResponse.Data.SuperMemberListBean> getSource() {
        return source;
    }

    /**
     * After removal the set must still hold at least three members, or the padding slice throws.
     */
    public void remove(Object object) {
        source.remove(object);
        allDatas.clear();
        List<SmallOResponse.Data.SuperMemberListBean> temp = new ArrayList<>(source);
        allDatas.addAll(temp.subList(source.size() - 3, source.size()));
        allDatas.addAll(source);
        allDatas.addAll(temp.subList(0, 3));
        notifyDataSetChanged();
    }

    /**
     * Reports every page as gone, so notifyDataSetChanged rebuilds all cards rather than reusing
     * stale ones.
     */
    @Override public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
