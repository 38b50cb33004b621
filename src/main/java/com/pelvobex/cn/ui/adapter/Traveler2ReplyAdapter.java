/*
 * Lists the author's replies under a comment as plain text rows, each prefixed with the
 * author-reply label. Each row is a single TextView created once with 4 dp vertical padding and 13
 * sp grey text, then reused for later positions.
 */
package com.pelvobex.cn.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.traveler2.bean.CommentItem;

import java.util.List;

/**
 * 评论下作者的回复列表
 */
public class Traveler2ReplyAdapter extends BaseAdapter {
    private Activity mContext;
    private List<CommentItem.Data.ReplyItem> mData;

    public Traveler2ReplyAdapter(Activity context, List<CommentItem.Data.ReplyItem> list) {
        mContext = context;
        mData = list;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The direct cast works because every view this adapter returns is a TextView; a null
        // convertView means a new row must be made.
        TextView reply = (TextView) convertView;
        if (reply == null) {
            reply = new TextView(mContext);
            int padding = (int) (4 * mContext.getResources().getDisplayMetrics().density);
            reply.setPadding(0, padding, 0, padding);
            reply.setTextSize(13);
            reply.setTextColor(Color.parseColor("#666666"));
        }
        CommentItem.Data.ReplyItem item = mData.get(position);
        reply.setText("作者回复：" + item.content);
        return reply;
    }
}
