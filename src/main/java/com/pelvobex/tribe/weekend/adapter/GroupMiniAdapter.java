package com.pelvobex.tribe.weekend.adapter;

import android.content.Context;

import com.pelvobex.tribe.weekend.bean.GroupList;

import java.util.List;

/**
 * 组队 Adapter（活动详情页）：the same tiles as GroupAdapter, for the detail page's short grid.
 */
public class GroupMiniAdapter extends GroupAdapter {

    public GroupMiniAdapter(Context mContext, List<GroupList.GroupVo> mData) {
        super(mContext, mData);
    }
}
