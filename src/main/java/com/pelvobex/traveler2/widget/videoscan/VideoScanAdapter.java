/*
 * Binds the activity's video list to grid cells showing a thumbnail and a duration, and reports
 * taps to one listener. The activity and the adapter share the same list object, so the activity
 * refills it and calls notifyDataSetChanged to redraw.
 */
package com.pelvobex.traveler2.widget.videoscan;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.jalredex.chat.utils.Utils;

import java.util.List;

import org.xutils.x;

public class VideoScanAdapter extends RecyclerView.Adapter<VideoScanAdapter.ViewHolder> {
    private Activity mActivity;
    /**
     * This is the activity's own list, not a copy. getItemCount reads it on every call.
     */
    private List<VideoScanActivity.EntityVideo> mDataList;
    public OnItemClickListener mListener;

    public VideoScanAdapter(Activity activity, List<VideoScanActivity.EntityVideo> dataList) {
        mActivity = activity;
        mDataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(mActivity, R.layout.video_scan_item, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A new listener is set on each bind and captures the position at that moment. Taps are
        // ignored until setOnItemClickListener has been called.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(holder.view, position);
                }
            }
        });
        VideoScanActivity.EntityVideo ev = mDataList.get(position);
        x.image().bind(holder.image, ev.getThumbPath());
        // MediaStore durations are in milliseconds, so they are divided by 1000 before formatting.
        // For example, 65000 becomes 65 seconds.
        holder.duration.setText(Utils.getSecondToSimpleTime(ev.getDuration() / 1000));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView duration;
        View view;
        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.video_scan_item_image);
            duration = (TextView) itemView.findViewById(R.id.video_scan_item_duration);
            this.view = itemView;
        }
    }
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view,int position);
    }
}
