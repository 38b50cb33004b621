/*
 * Feeds a list of group search results and colours every occurrence of the current search term in
 * each group name and each "by."-prefixed leader name. Results build up through addDatas, which
 * refreshes the list, and getView reuses row views through a ViewHold kept in each view's tag.
 * setSearchName must be given a non-null term before any row is drawn, because both highlight
 * methods split on it.
 */
package com.pelvobex.traveler2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.SearchGroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class GroupSearchListAdapter extends BaseAdapter {

    private Context context;

    private List<SearchGroupBean.DataBean.DataListBean> dataListBeans = new ArrayList<>();

    private String searchName;

    private GroupSearchListAdapter() {
    }

    public GroupSearchListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataListBeans==null ? 0:dataListBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        // A row is inflated only when there is no view to recycle; otherwise the holder saved in
        // its tag spares repeated findViewById calls.
        if (view==null){
            viewHold =new ViewHold();
            view = LayoutInflater.from(context).inflate(R.layout.search_group_info, null, false);
            viewHold.groupName = (TextView) view.findViewById(R.id.tv_group_name);
            viewHold.leaderName = (TextView) view.findViewById(R.id.tv_leader_name);
            view.setTag(viewHold);
        }else {
            viewHold = (ViewHold) view.getTag();
        }
        viewHold.groupName.setText(getGroupName(i));
        viewHold.leaderName.setText(getLeaderName(i));
        return view;
    }

    private SpannableString getLeaderName(int position) {
        // The prefix is part of the searched text, so a term that matches inside "by." is
        // highlighted too.
        String leaderName = "by."+dataListBeans.get(position).getLeaderName();
        // Pattern.quote makes the term match literally, and limit -1 keeps trailing empty pieces,
        // so a match at the very end is still counted.
        String[] split = leaderName.split(Pattern.quote(searchName), -1);
        int num = split.length;
        SpannableString spannableString = new SpannableString(leaderName);
        if (num>1){
            int start = 0;
            // Each piece but the last is followed by one match: the span starts after the piece,
            // runs for the term's length, and then start moves past both. For "abcab" and the term
            // "ab", the pieces are "", "c" and "", which gives spans 0 to 2 and 3 to 5.
            for (int i = 0; i < num; i++) {
                if (i!=num-1){
                    spannableString.setSpan(getForegroundColorSpan(),split[i].length()+start,split[i].length()+start+searchName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = start + split[i].length()+searchName.length();
                }
            }
        }
        return spannableString;
    }

    private SpannableString getGroupName(int position) {
        String groupName = dataListBeans.get(position).getGroupName();
        String[] split = groupName.split(Pattern.quote(searchName), -1);
        int num = split.length;
        SpannableString spannableString = new SpannableString(groupName);
        if (num>1){
            int start = 0;
            // Same highlighting as in getLeaderName, applied to the bare group name.
            for (int i = 0; i < num; i++) {
                if (i!=num-1){
                    spannableString.setSpan(getForegroundColorSpan(),split[i].length()+start,split[i].length()+start+searchName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = start + split[i].length()+searchName.length();
                }
            }
        }
        return spannableString;
    }

    @NonNull
    private ForegroundColorSpan getForegroundColorSpan() {
        // A new span is made for each match, since one span object can mark only one range of a
        // Spannable.
        return new ForegroundColorSpan(Color.parseColor("#6c6fff"));
    }

    public void addDatas(List<SearchGroupBean.DataBean.DataListBean> dataList) {
        if (dataListBeans == null) {
            dataListBeans = new ArrayList<>();
        }
        // Returns without adding or refreshing when every incoming bean is already held, by the
        // beans' equals. If even one is new, the whole list is appended, including beans already
        // held.
        if (dataList == null || dataListBeans.containsAll(dataList)) {
            return;
        }
        dataListBeans.addAll(dataList);
        this.notifyDataSetChanged();
    }


    public List<SearchGroupBean.DataBean.DataListBean> getDataListBeans() {
        return dataListBeans;
    }

    public void setSearchName(String toString) {
        this.searchName = toString;
    }

    private class ViewHold {

        TextView groupName;
        TextView leaderName;

    }
}
