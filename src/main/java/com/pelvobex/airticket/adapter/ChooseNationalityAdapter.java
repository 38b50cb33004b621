/*
 * Builds the rows of a nationality or issuing-place picker list. getView shows the Chinese and
 * English names on each row and decides whether a section header appears above it. Position 0 gets
 * a fixed header. Any later row whose pingyinHead starts with a different first character than the
 * row before it gets that letter as its header, and the row's position is recorded in
 * mLetterIndexes. getLetterPosition reads that map, so a letter can only be found after its first
 * row has been rendered. Setting isSearch to true turns every header off.
 */
package com.pelvobex.airticket.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.airticket.activity.ChooseNationalityActivity;
import com.pelvobex.airticket.bean.NationalityInfo;
import com.pelvobex.keyun.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseNationalityAdapter extends BaseAdapter {
    private ArrayList<NationalityInfo> mDataList;
    private ChooseNationalityActivity mActivity;
    /**
     * Maps the first character of pingyinHead, stored as it appears in the data, to the position
     * of the first row with that character. It is filled lazily from getView and never cleared, so
     * entries from an earlier list stay until they are overwritten.
     */
    public HashMap<String, Integer> mLetterIndexes;
    public boolean isSearch = false;

    public ChooseNationalityAdapter(ChooseNationalityActivity activity, ArrayList<NationalityInfo> list) {
        mActivity = activity;
        mDataList = list;
        mLetterIndexes = new HashMap<>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns -1 for an empty or null letter, or for a letter not yet recorded. The lookup key is
     * lower-cased first, so a call with "S" finds an entry stored under "s".
     */
    public int getLetterPosition(String letter) {
        int position = -1;
        if (!TextUtils.isEmpty(letter)) {
            Integer searchPosition = mLetterIndexes.get(letter.toLowerCase());
            if (searchPosition != null) {
                position = searchPosition;
            }
        }
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.choose_airport_item_1, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        NationalityInfo dataInfo = mDataList.get(position);
        // Null names are replaced in the data object itself, so later reads of this item also see
        // empty strings.
        if (dataInfo.nameCn == null) dataInfo.nameCn = "";
        if (dataInfo.nameEn == null) dataInfo.nameEn = "";
        holder.name.setText(dataInfo.nameCn + "  " + dataInfo.nameEn);

        String pingyin = dataInfo.pingyinHead;
        // Headers are drawn only outside search mode and only for rows that have a pingyinHead.
        // The length check repeats what isEmpty already covers.
        if (!TextUtils.isEmpty(pingyin) && pingyin.length() > 0 && !isSearch) {
            if (position == 0) {
                // The first row always gets the header for the top group of the list. Its text
                // depends on whether mActivity.mType equals "2".
                holder.title.setText(TextUtils.equals(mActivity.mType, "2") ? "热门签发地" : "热门国籍");
                holder.title.setVisibility(View.VISIBLE);
            } else {
                NationalityInfo oldDataInfo = mDataList.get(position - 1);
                String oldPingyin = oldDataInfo.pingyinHead;
                if (!TextUtils.isEmpty(oldPingyin) && oldPingyin.length() > 0) {
                    // Only the first character is compared. For example, a previous "beijing" and
                    // a current "shanghai" give "b" and "s", which differ, so this row shows "S"
                    // and records "s" at this position.
                    String currString = pingyin.substring(0, 1);
                    String preString = oldPingyin.substring(0, 1);
                    if (!TextUtils.equals(currString, preString) && currString != null) {
                        //与上一个不同，创建新的头标
                        holder.title.setText(currString.toUpperCase());
                        holder.title.setVisibility(View.VISIBLE);
                        // The map is written while rows are drawn. A letter whose first row has
                        // never been on screen has no entry yet.
                        mLetterIndexes.put(currString, position);
                    } else {
                        //同一头标内
                        holder.title.setVisibility(View.GONE);
                    }
                } else {
                    // A previous row without pingyinHead gives no letter to compare with, so no
                    // header is shown.
                    holder.title.setVisibility(View.GONE);
                }
            }
        } else {
            //搜索状态 隐藏 头标
            holder.title.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class Holder {
        TextView name, title;

        public Holder(View v) {
            title = (TextView) v.findViewById(R.id.choose_airport_item_title);
            name = (TextView) v.findViewById(R.id.choose_airport_item_name);
        }
    }
}
