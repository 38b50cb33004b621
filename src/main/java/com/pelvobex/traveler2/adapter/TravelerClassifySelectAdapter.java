/*
 * Shows six fixed trip categories as toggles and keeps the chosen category types in a list of
 * strings. Each item's icon and text colour depend on whether its type is in selectedList. A click
 * adds or removes the type, redraws that item and then notifies the optional listener, which can
 * read the result through getSelectedList.
 */
package com.pelvobex.traveler2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.Traveler2ClassifyAuxItem;

import java.util.ArrayList;
import java.util.List;

public class TravelerClassifySelectAdapter extends RecyclerView.Adapter<TravelerClassifySelectAdapter.ViewHolder> {
    /**
     * Filled once in the constructor with six entries and never emptied, so the item count is
     * always six.
     */
    List<Traveler2ClassifyAuxItem> mData = new ArrayList<>();
    Context mContext;
    List<String> selectedList;//所有选中的type
    ItemClickListener listener;

    public TravelerClassifySelectAdapter(Context mContext, List<String> selectedList) {
        this.mContext = mContext;
        // The caller's list is stored, not copied, so toggles change it directly. It must be
        // non-null and accept add and remove, or binding or clicking throws.
        this.selectedList = selectedList;
        initData();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }


    private void initData() {
        mData.add(new Traveler2ClassifyAuxItem("tourism", "如何游", R.mipmap.icon_classify_tour_s, R.mipmap.icon_classify_tour_u_s));
        mData.add(new Traveler2ClassifyAuxItem("eat", "吃什么", R.mipmap.icon_classify_eat_s, R.mipmap.icon_classify_eat_u_s));
        mData.add(new Traveler2ClassifyAuxItem("walk", "怎么走", R.mipmap.icon_classify_walk_s, R.mipmap.icon_classify_walk_u_s));
        mData.add(new Traveler2ClassifyAuxItem("buy", "买买买", R.mipmap.icon_classify_buy_s, R.mipmap.icon_classify_buy_u_s));
        mData.add(new Traveler2ClassifyAuxItem("reside", "住哪里", R.mipmap.icon_classify_reside_s, R.mipmap.icon_classify_reside_u_s));
        mData.add(new Traveler2ClassifyAuxItem("other", "其他", R.mipmap.icon_classify_other_s, R.mipmap.icon_classify_other_u_s));
    }

    public List<String> getSelectedList() {
        return selectedList;
    }

    /**
     * Replacing the list does not trigger a redraw, so visible items keep their old look until
     * they are rebound.
     */
    public void setSelectedList(List<String> selectedList) {
        this.selectedList = selectedList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_traveler_classify_select, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Traveler2ClassifyAuxItem item = mData.get(position);
        // For example, with selectedList ["eat"], the eat item shows its selectedRid and dark
        // text, while the other five show unSelectRid and grey text.
        holder.iv_pic.setImageResource(selectedList.contains(item.type) ? item.selectedRid : item.unSelectRid);
        holder.tv_name.setTextColor(selectedList.contains(item.type) ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        holder.tv_name.setText(item.name);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedList.contains(item.type)) {
                    // Clicking eat again removes "eat" and leaves the list empty. remove drops
                    // only one matching string, so a duplicated type would still read as selected.
                    selectedList.remove(item.type);
                } else {
                    selectedList.add(item.type);
                }
                // Only this item is rebound, and the listener runs after the list has already
                // changed.
                notifyItemChanged(position);
                if (listener != null) {
                    listener.onItemClicked();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;
        TextView tv_name;
        View container;

        public ViewHolder(View v) {
            super(v);
            container = v;
            iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
        }
    }

    public interface ItemClickListener{
        void onItemClicked();
    }
}
