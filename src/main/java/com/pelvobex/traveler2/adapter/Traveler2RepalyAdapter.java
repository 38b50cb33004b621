/*
 * Shows a comment's replies as rows of content and a formatted time, reusing each row's HolderList
 * through its tag.
 */
package com.pelvobex.traveler2.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.cn.utils.CommonDateUtil;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.CommentItem;
import com.jalredex.chat.utils.Utils;

import java.util.List;

public class Traveler2RepalyAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<CommentItem.Data.ReplyItem> mDataList;

    public Traveler2RepalyAdapter(Activity activity, List<CommentItem.Data.ReplyItem> mDataList) {
        this.mActivity = activity;
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderList holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.graphic_text_item_reply_listview_item, null);
            holder = new HolderList(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderList) convertView.getTag();
        }

        // The position comes from the list view, so it is always below getCount(). A null list
        // yields zero rows.
        CommentItem.Data.ReplyItem replyItem = mDataList.get(position);

        // Content goes through Utils.setText and the comment time through
        // CommonDateUtil.getTimeShowStr2 on every bind, so recycled rows never keep stale text.
        holder.vReplyContent.setText(Utils.setText(replyItem.content));
        holder.vReplyTime.setText(CommonDateUtil.getTimeShowStr2(replyItem.commentTime));

        return convertView;
    }

    /**
     * Holds the two text views, found once per inflated row.
     */
    private static class HolderList {
        private TextView vReplyContent;
        private TextView vReplyTime;

        public HolderList(View convertView) {
            this.vReplyContent = (TextView) convertView.findViewById(R.id.graphic_text_item_reply_tv_detail);
            this.vReplyTime = (TextView) convertView.findViewById(R.id.graphic_text_item_reply_tv_time);
        }
    }
}
