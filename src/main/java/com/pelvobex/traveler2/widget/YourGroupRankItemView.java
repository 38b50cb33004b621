/*
 * Shows one row of a group-ranking table as four text cells laid out side by side. The constructor
 * inflates the row layout into this view and keeps its four TextViews. setDatas then fills them
 * either with fixed header labels or with one ranking entry, and picks a single text colour for
 * all four cells from the type code.
 */
package com.pelvobex.traveler2.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.GroupRankBean;
import com.jalredex.percent.PercentLinearLayout;

public class YourGroupRankItemView extends PercentLinearLayout {
    /**
     * The cells in order: rank, score category name, score value and rank change. They are
     * assigned only in initView, which the constructor runs, so setDatas can rely on them.
     */
    private TextView tag1, tag2, tag3, tag4;

    public YourGroupRankItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.TRANSPARENT);
        // Passing this with attachToRoot true adds the layout's children straight into this view,
        // so the returned view is this layout and findViewById searches those new children.
        View view = LayoutInflater.from(context).inflate(R.layout.your_group_rank_item_view, this, true);
        tag1 = (TextView) view.findViewById(R.id.tv_tag_1);
        tag2 = (TextView) view.findViewById(R.id.tv_tag_2);
        tag3 = (TextView) view.findViewById(R.id.tv_tag_3);
        tag4 = (TextView) view.findViewById(R.id.tv_tag_4);
    }

    /**
     * Type 0 writes the header labels and never reads the bean, so a null bean is accepted there.
     * Every other type reads the bean. Types 1, 6 and any other value show the same text and
     * differ only in colour: type 1 gets one colour, type 6 another, and the rest white.
     */
    public void setDatas(int type, GroupRankBean.DataBean.GroupRankingVosBean groupRankingVosBean) {
        switch (type) {
            case 0:
                tag1.setText("排名");
                tag2.setText("榜类");
                tag3.setText("积分");
                tag4.setText("升降");
                tag1.setTextColor(Color.parseColor("#686b80"));
                tag2.setTextColor(Color.parseColor("#686b80"));
                tag3.setTextColor(Color.parseColor("#686b80"));
                tag4.setTextColor(Color.parseColor("#686b80"));
                break;

            case 1:
                // Converting to a String keeps setText from taking a numeric value as a string
                // resource id.
                tag1.setText(String.valueOf(groupRankingVosBean.getRanking()));
                tag2.setText(groupRankingVosBean.getScoreTypeName());
                tag3.setText(String.valueOf(groupRankingVosBean.getScoreValue()));
                // A null change shows "--". Any other value is turned into text by string
                // concatenation, so a change of -2 shows "-2".
                tag4.setText(groupRankingVosBean.getRankingChange() == null ? "--" : (groupRankingVosBean.getRankingChange() + ""));
                tag1.setTextColor(Color.parseColor("#feba3f"));
                tag2.setTextColor(Color.parseColor("#feba3f"));
                tag3.setTextColor(Color.parseColor("#feba3f"));
                tag4.setTextColor(Color.parseColor("#feba3f"));
                break;

            case 6:
                tag1.setText(String.valueOf(groupRankingVosBean.getRanking()));
                tag2.setText(groupRankingVosBean.getScoreTypeName());
                tag3.setText(String.valueOf(groupRankingVosBean.getScoreValue()));
                tag4.setText(groupRankingVosBean.getRankingChange() == null ? "--" : (groupRankingVosBean.getRankingChange() + ""));
                tag1.setTextColor(Color.parseColor("#7a82ac"));
                tag2.setTextColor(Color.parseColor("#7a82ac"));
                tag3.setTextColor(Color.parseColor("#7a82ac"));
                tag4.setTextColor(Color.parseColor("#7a82ac"));
                break;

            default:
                tag1.setText(String.valueOf(groupRankingVosBean.getRanking()));
                tag2.setText(groupRankingVosBean.getScoreTypeName());
                tag3.setText(String.valueOf(groupRankingVosBean.getScoreValue()));
                tag4.setText(groupRankingVosBean.getRankingChange() == null ? "--" : (groupRankingVosBean.getRankingChange() + ""));
                tag1.setTextColor(Color.parseColor("#ffffff"));
                tag2.setTextColor(Color.parseColor("#ffffff"));
                tag3.setTextColor(Color.parseColor("#ffffff"));
                tag4.setTextColor(Color.parseColor("#ffffff"));
                break;
        }
    }
}
