/*
 * Lists recommended level-name sets, one row per set, each showing its attrName as it stands. Rows
 * are recycled through a ViewHolder kept in the view's tag. Each bind sets a fresh click listener
 * on the use button, which passes that row's item to the listener given at construction.
 */
package com.jalredex.race.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.race.bean.RaceMenberLevelRecommendListInfo;

import java.util.ArrayList;

/**
 * Recommended sets of level names. A row shows one set ("a/b/c/d/e/f") and its use button hands
 * the set to the listener, which fills and saves the six level names.
 */
public class RaceLevelRecommendAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * Not copied: the adapter shows whatever this list holds, so the owner must call
     * notifyDataSetChanged after changing it.
     */
    private ArrayList<RaceMenberLevelRecommendListInfo.Data.AttrValueListBean> mList;
    private OnRecommendLevelTagSaveClick mListener;

    public RaceLevelRecommendAdapter(Activity activity, ArrayList<RaceMenberLevelRecommendListInfo.Data.AttrValueListBean> list,
                                     OnRecommendLevelTagSaveClick listener) {
        this.mActivity = activity;
        this.mList = list;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before the data arrives.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mActivity, R.layout.adapter_race_level_recommend_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final RaceMenberLevelRecommendListInfo.Data.AttrValueListBean data = mList.get(i);
        holder.tvTag.setText(data.getAttrName());
        // Set again on every bind, because a recycled row would otherwise still hand over the item
        // it showed before.
        holder.tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button does nothing.
                if (mListener != null) {
                    mListener.OnRecommendLevelTagSave(data);
                }
            }
        });
        return view;
    }

    public interface OnRecommendLevelTagSaveClick {
        void OnRecommendLevelTagSave(RaceMenberLevelRecommendListInfo.Data.AttrValueListBean levelTag);
    }

    static class ViewHolder {
        private TextView tvTag;
        private TextView tvSave;

        ViewHolder(View view) {
            tvTag = (TextView) view.findViewById(R.id.tv_level_tag);
            tvSave = (TextView) view.findViewById(R.id.tv_level_tag_save);
        }
    }
}
