/*
 * Feeds a ListView with the user's traveler posts, where each row shows a title, a creation time
 * with an optional new-reads note, and a delete label. Rows are built in code the first time and
 * then reused through a ViewHolder stored as the view's tag. Tapping the delete label hands the
 * item's superId and row position to the DeleteListener given to setDeleteListener. Tapping
 * anywhere else on the row opens the detail screen for that superId. The adapter holds the
 * caller's list reference, so any removal must be made on that list and followed by
 * notifyDataSetChanged.
 */
package com.pelvobex.cn.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.traveler2.bean.Traveler2ListItem;
import com.jalredex.chat.utils.AiyouUtils;

import java.util.List;

/**
 * 我的旅咖：标题、时间，点开看详情，可删除
 */
public class MyTravelerAdapter extends BaseAdapter {

    /**
     * Called from the delete label; id is the item's superId and position is the row's index at
     * the time it was last bound.
     */
    public interface DeleteListener {
        void onDelete(int id, int position);

    }

    private Activity mContext;
    private List<Traveler2ListItem.Data.Traveler2ListVo> mData;
    private DeleteListener mDeleteListener;

    public MyTravelerAdapter(Activity context, List<Traveler2ListItem.Data.Traveler2ListVo> list) {
        mContext = context;
        mData = list;
    }

    public void setDeleteListener(DeleteListener listener) {
        mDeleteListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // 12 dp in pixels, truncated; at density 2.0 this is 24 px, used for the row padding
            // and for the gap before the delete label.
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(mContext);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            holder.title = new TextView(mContext);
            holder.title.setTextSize(15);
            holder.title.setTextColor(Color.BLACK);
            holder.sub = new TextView(mContext);
            holder.sub.setTextSize(12);
            holder.sub.setTextColor(Color.GRAY);
            texts.addView(holder.title);
            texts.addView(holder.sub);
            // Zero width with weight 1 gives the text column all space left after the delete
            // label, so a long title wraps instead of pushing the label off the row.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.delete = new TextView(mContext);
            holder.delete.setText("删除");
            holder.delete.setTextColor(Color.rgb(0xF0, 0x61, 0x3E));
            holder.delete.setPadding(padding, 0, 0, 0);
            row.addView(holder.delete);
            convertView = row;
            // The holder kept as the tag lets a recycled row skip rebuilding its views.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Traveler2ListItem.Data.Traveler2ListVo item = mData.get(position);
        holder.title.setText(item.title);
        // When createRead is 0 the note is appended after two spaces; any other value shows the
        // time alone.
        holder.sub.setText(item.createTime + (item.createRead == 0 ? "  有新的阅读" : ""));
        // Listeners are set on every bind, not only at creation, because a recycled row must act
        // on the item and position it shows now, not the ones it was built for.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteListener != null) {
                    mDeleteListener.onDelete(item.superId, position);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openTravelerDetail(mContext, String.valueOf(item.superId));
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView sub;
        TextView delete;
    }
}
