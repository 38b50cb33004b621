/*
 * Grid of hot destination names for a RecyclerView; each cell is inflated from
 * item_hot_city_gridview, shows one name, and on click starts ZtListActivity with that name under
 * the destination extra.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.ui.activity.ZtListActivity;

/**
 * 首页的热门目的地，点一个城市打开该目的地的主题列表（ZtListActivity，extra destination）
 */
public class CityRecyclerAdapter extends RecyclerView.Adapter<CityRecyclerAdapter.ViewHolder> {
    private Context mContext;
    private String[] mCities;

    public CityRecyclerAdapter(Context context, String[] cities) {
        mContext = context;
        mCities = cities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hot_city_gridview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The name is captured as a final local, so the listener, replaced on every bind, always
        // sends the city of the row's current position rather than one left over from recycling.
        final String city = mCities[position];
        holder.tvCity.setText(city);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the adapter's own context, so that context needs to
                // be one that can start activities.
                Intent intent = new Intent(mContext, ZtListActivity.class);
                intent.putExtra("destination", city);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array counts as empty.
        return mCities == null ? 0 : mCities.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCity;

        ViewHolder(View view) {
            super(view);
            tvCity = (TextView) view.findViewById(R.id.tv_hot_city_name);
        }
    }
}
