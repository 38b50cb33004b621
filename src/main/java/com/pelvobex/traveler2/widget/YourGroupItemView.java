/*
 * Shows one group's ranking data: a title, a list of all ranking entries, and a grid of summary
 * cards derived from those entries. initView inflates the layout into this view and keeps
 * references to its parts. setDatas then fills the title and hands the raw list and the summary
 * from getGroupRankBeanInfo to two adapters.
 */
package com.pelvobex.traveler2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.YourGroupGridViewAdapter;
import com.pelvobex.traveler2.adapter.YourGroupRankItemViewAdapter;
import com.pelvobex.traveler2.bean.GroupRankBean;
import com.pelvobex.traveler2.bean.GroupRankBeanInfo;
import com.pelvobex.traveler2.bean.MyGroupInfo;
import com.jalredex.percent.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * describe：你的团点信息 单个团点 自定义view
 */

public class YourGroupItemView extends PercentRelativeLayout {

    private TextView groupName;
    private PercentRelativeLayout empty;
    private ListView datas;
    private GridView card;

    public YourGroupItemView(Context context) {
        this(context, null);
    }

    public YourGroupItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YourGroupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {

        // With attachToRoot set to true, the inflated layout is added as a child of this view, so
        // the lookups below search that content.
        View view = LayoutInflater.from(context).inflate(R.layout.your_group_item_view, this, true);
        groupName = (TextView) view.findViewById(R.id.tv_group_title);
        empty = (PercentRelativeLayout) view.findViewById(R.id.prl_no_point_data);
        datas = (ListView) view.findViewById(R.id.lv_group_datas);
        card = (GridView) view.findViewById(R.id.gv_group_rank_list);

        // The empty-state panel starts hidden and the list starts shown; nothing else in this
        // class changes them.
        empty.setVisibility(GONE);
        datas.setVisibility(VISIBLE);
    }

    public void setDatas(MyGroupInfo.DataBean.DatasBean datasBean) {

        // A null bean leaves the previous title and adapters in place.
        if (datasBean != null) {
            groupName.setText("《" + datasBean.getGroupName() + "》");

            datas.setAdapter(new YourGroupRankItemViewAdapter(getContext(), datasBean.getGroupRankingVos()));
            card.setAdapter(new YourGroupGridViewAdapter(getContext(), getGroupRankBeanInfo(datasBean)));
        }
    }

    /**
     * Returns an empty list unless there are at least three entries. Otherwise it returns two to
     * four cards: the first entry, the last entry, the biggest rise and the biggest drop.
     */
    private List<GroupRankBeanInfo> getGroupRankBeanInfo(MyGroupInfo.DataBean.DatasBean datasBean) {

        List<GroupRankBean.DataBean.GroupRankingVosBean> groupRankingVos = datasBean.getGroupRankingVos();
        List<GroupRankBeanInfo> list = new ArrayList<>();
        if (groupRankingVos != null && groupRankingVos.size() >= 3) {

            int size = groupRankingVos.size();
            GroupRankBeanInfo groupRankBeanInfo = new GroupRankBeanInfo();
            groupRankBeanInfo.rankType = datasBean.getGroupRankingVos().get(0).getScoreTypeName();
            groupRankBeanInfo.rankOrRankChange = "NO." + datasBean.getGroupRankingVos().get(0).getRanking();
            list.add(groupRankBeanInfo);
            GroupRankBeanInfo groupRankBeanInfo2 = new GroupRankBeanInfo();
            groupRankBeanInfo2.rankType = datasBean.getGroupRankingVos().get(size - 1).getScoreTypeName();
            groupRankBeanInfo2.rankOrRankChange = "NO." + datasBean.getGroupRankingVos().get(size - 1).getRanking();
            list.add(groupRankBeanInfo2);

            int maxRise = 0, maxDrop = 0, upIndex = -1, downIndex = -1;

            // Comparing strictly against starting values of zero means a zero or null change is
            // never picked, and ties keep the earliest index. For example, changes [2, null, -3,
            // 5, -3] give upIndex 3 and downIndex 2.
            for (int i = 0; i < size; i++) {

                Integer rankingChange = groupRankingVos.get(i).getRankingChange();
                if (rankingChange != null) {
                    if (rankingChange > maxRise) {
                        maxRise = rankingChange;
                        upIndex = i;
                    }
                    if (rankingChange < maxDrop) {
                        maxDrop = rankingChange;
                        downIndex = i;
                    }
                }
            }
            // If no entry has a positive change, no rise card is added; the same holds for the
            // drop card with negative changes.
            if (upIndex != -1) {
                GroupRankBeanInfo groupRankBeanInfo3 = new GroupRankBeanInfo();
                groupRankBeanInfo3.rankType = datasBean.getGroupRankingVos().get(upIndex).getScoreTypeName();
                // The rise and drop cards show the entry's ranking, not the size of its change;
                // isUp tells the two apart.
                groupRankBeanInfo3.rankOrRankChange = "NO." + datasBean.getGroupRankingVos().get(upIndex).getRanking();
                groupRankBeanInfo3.isUp = true;
                list.add(groupRankBeanInfo3);
            }
            if (downIndex != -1) {
                GroupRankBeanInfo groupRankBeanInfo4 = new GroupRankBeanInfo();
                groupRankBeanInfo4.rankType = datasBean.getGroupRankingVos().get(downIndex).getScoreTypeName();
                groupRankBeanInfo4.rankOrRankChange = "NO." + datasBean.getGroupRankingVos().get(downIndex).getRanking();
                groupRankBeanInfo4.isUp = false;
                list.add(groupRankBeanInfo4);
            }
        }
        return list;
    }
}
