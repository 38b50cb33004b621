/*
 * Shows theme-type items as label rows in a RecyclerView, drawing the row whose typeId equals
 * currentSelectId with a green border and text and every other row in gray. A tap on a row that is
 * not the current one stores its typeId in currentSelectId and reports the id and row position to
 * the listener. The tap does not rebind any row, so the highlight moves only when outside code
 * calls setCurrentSelectId, which stores the id and rebinds every row.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.entity.ThemeTypeVo;

import java.util.List;

public class ThemeTypeRecyclerAdapter extends RecyclerView.Adapter<ThemeTypeRecyclerAdapter.ViewHolder> {
    Context mContext;
    List<ThemeTypeVo.ThemeTypeItem> mData;
    /**
     * Id of the highlighted type, compared with each item's typeId on bind; the constructor
     * replaces the empty default with the caller's typeId.
     */
    private String currentSelectId = "";
    public interface OnItemClickListener {
        void onItemClick(String position, int clickPosition);
    }

    public ThemeTypeRecyclerAdapter(Context context, List<ThemeTypeVo.ThemeTypeItem> data, String typeId, OnItemClickListener listener) {
        mContext = context;
        mData = data;
        currentSelectId = typeId;
        mClickListener = listener;
    }
    //由外部调用，更新选中项
    public void setCurrentSelectId(String currentSelectId) {
        this.currentSelectId = currentSelectId;
        // Every row is rebound, because both the old and the new selected row must change style.
        notifyDataSetChanged();
    }
    private OnItemClickListener mClickListener;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_theme_type, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ThemeTypeVo.ThemeTypeItem item = mData.get(position);
        holder.tvThemeType.setText(item.typeName);
        // For example, with currentSelectId "3", the item whose typeId is "3" gets
        // label_hollow_green and text #23b991, and all others get label_hollow_gray and #666666.
        boolean isSelected = item.typeId.equals(currentSelectId);
        holder.tvThemeType.setBackgroundResource(isSelected ? R.drawable.label_hollow_green : R.drawable.label_hollow_gray);
        holder.tvThemeType.setTextColor(Color.parseColor(isSelected ? "#23b991" : "#666666"));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentSelectId is updated by the tap itself, so a second tap on the same row
                // stops here even before any redraw has happened.
                if (!item.typeId.equals(currentSelectId)) {//防止反复点击，提早结束
                    currentSelectId = item.typeId;
                    if (mClickListener != null) {
                        // The first argument is the selected typeId, not a position; the second is
                        // the adapter position captured when this row was bound.
                        mClickListener.onItemClick(currentSelectId, position);
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvThemeType;
        View container;
        public ViewHolder(View view) {
            super(view);
            container = view;
            tvThemeType = (TextView) container.findViewById(R.id.tv_theme_type);
        }
    }
}
