/*
 * Feeds a ranking list in which every row is a YourGroupRankItemView. Position 0 is given null
 * data to act as the header, and each later position n shows entry n-1 of the ranking list.
 */
package com.pelvobex.traveler2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvobex.traveler2.bean.GroupRankBean;
import com.pelvobex.traveler2.widget.YourGroupRankItemView;

import java.util.List;

public class YourGroupRankItemViewAdapter extends BaseAdapter {

    private List<GroupRankBean.DataBean.GroupRankingVosBean> groupRankingVosBeans;
    private Context context;

    public YourGroupRankItemViewAdapter(Context context, List<GroupRankBean.DataBean.GroupRankingVosBean> groupRankingVosBeans) {
        this.context = context;
        this.groupRankingVosBeans = groupRankingVosBeans;
    }

    /**
     * Cannot be called from outside, so the adapter always receives its context and list through
     * the other constructor.
     */
    private YourGroupRankItemViewAdapter() {
    }

    // one extra row at position 0 for the header
    @Override
    public int getCount() {
        // A null list gives no rows at all, not even the header, while an empty list gives only
        // the header.
        return (groupRankingVosBeans == null) ? 0 : groupRankingVosBeans.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call builds a new view.
        YourGroupRankItemView yourGroupRankItemView = new YourGroupRankItemView(context, null);
        yourGroupRankItemView.setDatas(position, position == 0 ? null : groupRankingVosBeans.get(position - 1));
        return yourGroupRankItemView;
    }
}
