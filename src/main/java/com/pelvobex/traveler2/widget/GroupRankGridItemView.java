/*
 * Renders one cell of a ranking grid: a title line, plus a label, icon and background chosen by
 * the cell's position. setDatas joins the bean's rankType and rankOrRankChange into the title and
 * calls getName. getName sets the icon and background as a side effect and returns the label text.
 */
package com.pelvobex.traveler2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.GroupRankBeanInfo;
import com.jalredex.percent.PercentRelativeLayout;

/**
 * <p>Description: 榜单GridView的item view</p>
 */

public class GroupRankGridItemView  extends PercentRelativeLayout {

    private TextView title,rankType;
    private ImageView operationType;

    public GroupRankGridItemView(Context context) {
        this(context,null);
    }

    public GroupRankGridItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GroupRankGridItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs,defStyleAttr);
    }

    private void initView(Context context,AttributeSet attrs,int defStyleAttr){
        View root = LayoutInflater.from(context).inflate(R.layout.group_rank_grid_item_view, this,true);
        title = ((TextView) root.findViewById(R.id.tv_title));
        rankType = ((TextView) root.findViewById(R.id.tv_ranK_des_name));
        operationType = ((ImageView) root.findViewById(R.id.iv_operation));
    }

    public void setDatas(int position,GroupRankBeanInfo groupRankBeanInfo){
        // A null bean leaves all of the cell's views unchanged.
        if(groupRankBeanInfo != null){
            // String concatenation writes a null field as the text "null".
            title.setText(groupRankBeanInfo.rankType+" "+groupRankBeanInfo.rankOrRankChange);
            rankType.setText(getName(position,groupRankBeanInfo.isUp));
        }

    }

    /**
     * Positions 0 and 1 have a fixed label, icon and background, and position 2 depends on isUp.
     * Position 3 always uses one variant, so position 2 with isUp false looks the same as position
     * 3. Any other position returns the default label and leaves the icon and background as they
     * were.
     */
    private String getName(int position,boolean isUp){
        String name = "排名最高";
        switch (position){
            case 0:
                name = "排名最高";
                operationType.setImageResource(R.mipmap.zp_icon_zuigao);
                setBackgroundResource(R.drawable.rank_first_bg);
                break;
            case 1:
                name = "排名最低";
                operationType.setImageResource(R.mipmap.zp_icon_zuidi);
                setBackgroundResource(R.drawable.rank_end_bg);
                break;
            case 2:
                name = isUp?"上升最多":"下降最多";
                operationType.setImageResource(isUp?R.mipmap.zp_icon_shangs:R.mipmap.zp_icon_xiajang);
                setBackgroundResource(isUp?R.drawable.rank_up_first_bg:R.drawable.rank_down_first_bg);
                break;
            case 3:
                name = "下降最多";
                operationType.setImageResource(R.mipmap.zp_icon_xiajang);
                setBackgroundResource(R.drawable.rank_down_first_bg);
                break;
        }

        return name;
    }


}
