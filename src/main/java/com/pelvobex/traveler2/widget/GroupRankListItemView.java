/*
 * Renders one row of a group ranking list, either as a grey column-header row or as a data row
 * filled from a bean. Two entry points share the same child views: setDatasWithRank shows a
 * group's name with its score or rank change, and setGroupRankInfo shows a ranking category with
 * its score, styled by list position with alternating backgrounds. Both styles format large
 * numbers through getPoint, and setDatasWithRank also shortens names through getName. The last
 * non-null bean passed to setDatasWithRank is kept so callers can read it back, for example from a
 * click handler.
 */
package com.pelvobex.traveler2.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.GroupRankBean;
import com.pelvobex.traveler2.bean.GroupVoList;
import com.pelvobex.traveler2.util.NumberUtils;
import com.jalredex.percent.PercentRelativeLayout;

public class GroupRankListItemView extends PercentRelativeLayout {
    /**
     * Used as a case label in setGroupRankInfo, so the row at position 6 gets the #7a82ac colour
     * instead of white.
     */
    private static final int max = 6;
    //大于等于10w => xx.xw
    private static final int limitLine = 100000;

    private PercentRelativeLayout root;

    private TextView tvRank;
    private ImageView ivRank1;
    private TextView groupName;
    private TextView isNew;
    private TextView point;
    private View line;

    public GroupRankListItemView(Context context) {
        this(context,null);
    }

    public GroupRankListItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GroupRankListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs,defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // With attachToRoot true, inflate returns this view itself, so root is this and
        // root.setBackgroundColor in setGroupRankInfo replaces the background set just below.
        root = (PercentRelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_group_rank_list_item,this,true);

        // Default background; setGroupRankInfo overwrites it per row parity.
        setBackgroundColor(Color.parseColor("#282A37"));

        tvRank = (TextView) root.findViewById(R.id.tv_group_rank);
        ivRank1 = (ImageView) root.findViewById(R.id.iv_group_rank_1);
        groupName = (TextView) root.findViewById(R.id.tv_group_name);
        isNew = (TextView) root.findViewById(R.id.tv_is_new);
        point = (TextView) root.findViewById(R.id.tv_count);
        line = root.findViewById(R.id.v_line);
    }

    /**
     * Set only by the non-null branch of setDatasWithRank; a header call leaves the previous bean
     * in place.
     */
    private GroupRankBean.DataBean.GroupRankingVosBean groupRankingVosBean;

    /**
     * A null bean draws the header row; otherwise the row shows one group, and isUp only affects
     * the header's points-column label.
     */
    public void setDatasWithRank(GroupRankBean.DataBean.GroupRankingVosBean groupRankingVosBean,boolean isUp) {
        if (groupRankingVosBean == null) {
            ivRank1.setVisibility(GONE);
            tvRank.setText("排名");
            tvRank.setTextColor(Color.parseColor("#686b80"));
            tvRank.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
            tvRank.setVisibility(VISIBLE);

            groupName.setText("族群名称");
            groupName.setTextColor(Color.parseColor("#686b80"));
            groupName.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);

            isNew.setVisibility(GONE);

            // Header label for the points column: "升降" (rise/fall) when isUp is true, "积分"
            // (points) otherwise.
            point.setText(isUp ? "升降" : "积分");
            point.setTextColor(Color.parseColor("#686b80"));
            point.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);

        }else {
            this.groupRankingVosBean = groupRankingVosBean;
            // When the score type name equals "飙升" (soaring), ignoring case, the points column
            // shows the ranking change instead of the score value. getScoreTypeName must not
            // return null here.
            boolean isUpDownRank = groupRankingVosBean.getScoreTypeName().equalsIgnoreCase("飙升");
            // Bold is applied to data rows only; the header branch does not set a typeface.
            groupName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            isNew.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            point.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvRank.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Rank 1 hides the number and shows the rank image, with the name and points in
            // #feba3f; every other rank shows its number, with all text in white.
            switch (groupRankingVosBean.getRanking()) {
                case 1:
                    ivRank1.setVisibility(VISIBLE);
                    tvRank.setVisibility(GONE);

                    groupName.setText(getName(groupRankingVosBean.getGroupName()));
                    groupName.setTextColor(Color.parseColor("#feba3f"));
                    groupName.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

                    // Only an isNew value of 1 shows the tag; any other value hides it.
                    isNew.setVisibility(groupRankingVosBean.getIsNew() == 1 ? VISIBLE : GONE);

                    point.setText(getPoint(isUpDownRank ? groupRankingVosBean.getRankingChange() : groupRankingVosBean.getScoreValue()));
                    point.setTextColor(Color.parseColor("#feba3f"));
                    point.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                    break;

                default:
                    ivRank1.setVisibility(GONE);
                    tvRank.setVisibility(VISIBLE);
                    tvRank.setTextColor(Color.parseColor("#ffffff"));
                    tvRank.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                    tvRank.setText(String.valueOf(groupRankingVosBean.getRanking()));

                    groupName.setText(getName(groupRankingVosBean.getGroupName()));
                    groupName.setTextColor(Color.parseColor("#ffffff"));
                    groupName.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

                    isNew.setVisibility(groupRankingVosBean.getIsNew() == 1 ? VISIBLE : GONE);

                    point.setText(getPoint(isUpDownRank ? groupRankingVosBean.getRankingChange() : groupRankingVosBean.getScoreValue()));
                    point.setTextColor(Color.parseColor("#ffffff"));
                    point.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                    break;
            }
        }
    }

    /**
     * Position 0 draws the header row; positions above 0 draw the bean's data. A negative
     * position, or a positive one with a null bean, leaves the view untouched.
     */
    public void setGroupRankInfo(int position, GroupVoList.DataBean.ListBean groupVosBean) {
        // Position 0 passes even with a null bean, because the header branch never reads it.
        if (position < 0 || (position > 0 && groupVosBean == null)) { }
        else {
            // The divider line is hidden for every row this method draws.
            line.setVisibility(GONE);
            // Alternating backgrounds: position 2 gets #282a37 and position 3 gets #242633.
            if (position % 2 == 0){
                root.setBackgroundColor(Color.parseColor("#282a37"));
            }else {
                root.setBackgroundColor(Color.parseColor("#242633"));
            }
            switch (position) {
                case 0:
                    ivRank1.setVisibility(GONE);
                    tvRank.setText("排名");
                    tvRank.setTextColor(Color.parseColor("#686b80"));
                    tvRank.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                    tvRank.setVisibility(VISIBLE);

                    groupName.setText("榜类");
                    groupName.setTextColor(Color.parseColor("#686b80"));
                    groupName.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

                    isNew.setVisibility(GONE);

                    point.setText("积分");
                    point.setTextColor(Color.parseColor("#686b80"));
                    point.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                    break;

                default:
                    groupName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    isNew.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    point.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvRank.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    // Position 1 is highlighted in #feba3f, position max (6) is drawn in #7a82ac,
                    // and all others are white. The rank text comes from the bean's ranking, not
                    // from the position.
                    switch (position) {
                        case 1:
                            ivRank1.setVisibility(GONE);
                            tvRank.setVisibility(VISIBLE);
                            tvRank.setTextColor(Color.parseColor("#feba3f"));
                            tvRank.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                            tvRank.setText(String.valueOf(groupVosBean.getRanking()));

                            // Here the name column shows the score type name, whereas
                            // setDatasWithRank shows the group name.
                            groupName.setText(groupVosBean.getScoreTypeName());
                            groupName.setTextColor(Color.parseColor("#feba3f"));
                            groupName.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

                            isNew.setVisibility(groupVosBean.getIsNew() == 1 ? VISIBLE : GONE);

                            point.setText(getPoint(groupVosBean.getScoreValue()));
                            point.setTextColor(Color.parseColor("#feba3f"));
                            point.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                            break;

                        case max:
                            ivRank1.setVisibility(GONE);
                            tvRank.setVisibility(VISIBLE);
                            tvRank.setTextColor(Color.parseColor("#7a82ac"));
                            tvRank.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                            tvRank.setText(String.valueOf(groupVosBean.getRanking()));

                            groupName.setText(groupVosBean.getScoreTypeName());
                            groupName.setTextColor(Color.parseColor("#7a82ac"));
                            groupName.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

                            isNew.setVisibility(groupVosBean.getIsNew() == 1 ? VISIBLE : GONE);

                            point.setText(getPoint(groupVosBean.getScoreValue()));
                            point.setTextColor(Color.parseColor("#7a82ac"));
                            point.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                            break;

                        default:
                            ivRank1.setVisibility(GONE);
                            tvRank.setVisibility(VISIBLE);
                            tvRank.setTextColor(Color.parseColor("#ffffff"));
                            tvRank.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                            tvRank.setText(String.valueOf(groupVosBean.getRanking()));

                            groupName.setText(groupVosBean.getScoreTypeName());
                            groupName.setTextColor(Color.parseColor("#ffffff"));
                            groupName.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

                            isNew.setVisibility(groupVosBean.getIsNew() == 1 ? VISIBLE : GONE);

                            point.setText(getPoint(groupVosBean.getScoreValue()));
                            point.setTextColor(Color.parseColor("#ffffff"));
                            point.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Values below limitLine print as-is, for example 99999 gives "99999". For 123456, the value
     * is scaled to 12.3456, formatted by NumberUtils.getNumberFormat, and "w" is appended.
     * Negative values always take the plain branch.
     */
    @NonNull
    private String getPoint(int scoreValue) {
        String num;
        if (scoreValue >= limitLine) {
            num = NumberUtils.getNumberFormat(scoreValue * 0.0001) + "w";
        } else {
            num = String.valueOf(scoreValue);
        }
        return num;
    }

    /**
     * Returns null until setDatasWithRank has been called with a non-null bean.
     */
    public GroupRankBean.DataBean.GroupRankingVosBean getGroupRankingVosBean() {
        return groupRankingVosBean;
    }

    /**
     * A 12-character name becomes its first 10 characters plus "...". A name of exactly 10
     * characters keeps all 10 and still gains "...". Shorter names are returned unchanged. The
     * name must not be null.
     */
    private String getName(String name) {
        String retuenName = name;
        if(name.length() >= 10){
            retuenName = name.substring(0, 10) + "...";
        }
        return retuenName;
    }
}
