/*
 * Supplies a RecyclerView with one row per TravelerGiveDetail from the list given to the
 * constructor. Each row shows that entry's picImg as a circular image loaded through xUtils.
 * onCreateViewHolder inflates the row, and onBindViewHolder fills the holder's single image for
 * the entry at that position.
 */
package com.pelvobex.traveler.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler.bean.TravelerGiveInfo;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

public class GiveRecyclerAdapter extends RecyclerView.Adapter<GiveRecyclerAdapter.ViewHolder>{
    private Activity mActivity;
    /**
     * Held by reference, not copied, so the adapter shows the caller's list as it stands whenever
     * RecyclerView asks for rows. A null list yields zero rows.
     */
    private ArrayList<TravelerGiveInfo.TravelerGiveDetail> mDateList;

    public GiveRecyclerAdapter(Activity activity, ArrayList<TravelerGiveInfo.TravelerGiveDetail> giveList) {
        mActivity = activity;
        mDateList = giveList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mActivity,R.layout.traveler_detail_listview_item_give_recycler_item,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TravelerGiveInfo.TravelerGiveDetail tgd = mDateList.get(position);

        x.image().bind(holder.ico,tgd.picImg, Utils.getXimageOptionCircular());
    }

    @Override
    public int getItemCount() {
        return mDateList == null ? 0 : mDateList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ico;

        public ViewHolder(View view) {
            super(view);
            ico = (ImageView) view.findViewById(R.id.traveler_detail_listview_item_recycler_item_image);
        }
    }
}
