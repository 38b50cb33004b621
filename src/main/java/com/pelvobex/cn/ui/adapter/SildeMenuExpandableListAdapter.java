/*
 * Supplies a fixed two-level side menu to an expandable list from two hard-coded arrays: the group
 * titles, and each group's child labels at the same index. Group views show only the title and
 * child views only the label. Both kinds of view are inflated fresh on every call, and convertView
 * is ignored. The last group has an empty child array, so expanding it shows nothing.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.cn.R;

/**
 * 类描述：侧边栏展开列表适配器
 */
public class SildeMenuExpandableListAdapter extends BaseExpandableListAdapter {
    private Context                                    mContext;
    /**
     * 组item和子item的id,初始化的时候都是-1
     */
    private int child_groupId= -1, child_childId = -1;
    private String[]                                   group_title_arry = { "我的订单",
            "我的财富", "我的旅友", "会员专区","账户设置" };

    /**
     * Row i holds the children of group_title_arry[i], so the two arrays must stay the same
     * length. The fifth row is empty, which gives that group zero children.
     */
    private String[][]                                 child_text_array = {{"全部订单","待付款订单"},
            {"我的旅游币","我的钱包"},{"旅友列表","邀请有奖"},{"会员福利","现金充值","尊享卡充值"},{}};

    //分别是关闭和展开的箭头
    int group_state_array[] = {R.mipmap.group_down, R.mipmap.group_up};

    /**
     * 构造器
     * @param context
     */
    public SildeMenuExpandableListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getGroupCount() {
        return group_title_arry.length;
    }

    @Override
    public String getGroup(int groupPosition) {
        return group_title_arry[groupPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns the inner array's length, so an empty inner array yields 0 and that group has
        // nothing to expand.
        return child_text_array[groupPosition].length;
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return child_text_array[groupPosition][childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which stay stable because the arrays never change; child ids
        // start again at 0 in each group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused, so the title is
        // the only state a group view carries.
        RelativeLayout  ll=(RelativeLayout) RelativeLayout.inflate(mContext, R.layout.silde_menu_list_group_layout, null);//将布局文件转换成View对象。

        RelativeLayout group_rlayout=(RelativeLayout)ll.findViewById(R.id.group_layout);
        TextView group_title=(TextView)ll.findViewById(R.id.group_title);
        group_title.setText(group_title_arry[groupPosition]);
        return ll;
    }

    /**
     *
     * provides the View for a child menu item;
     * groupPosition  Position of the group that contains the child
     * childPosition Position of this child within its group
     * */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        RelativeLayout ll= (RelativeLayout) RelativeLayout.inflate(mContext,R.layout.slide_menu_list_child, null);
        TextView child_text=(TextView) ll.findViewById(R.id.tv_child_list_item);
        child_text.setText(child_text_array[groupPosition][childPosition]);
        return ll;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child accepts clicks, so child-click listeners fire for all entries.
        return true;
    }
}
