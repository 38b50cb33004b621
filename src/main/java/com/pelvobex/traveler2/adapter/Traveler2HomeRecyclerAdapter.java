/*
 * Binds a list of theme entries to RecyclerView items. Each item shows a cover image, a title and
 * a play badge for video entries, and opens the entry's detail on click. The caller's list is kept
 * by reference, and a null list shows no items.
 */
package com.pelvobex.traveler2.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.Traveler2ThemeInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

public class Traveler2HomeRecyclerAdapter extends RecyclerView.Adapter<Traveler2HomeRecyclerAdapter.ViewHolder> {

    private Activity mActivity;
    private ArrayList<Traveler2ThemeInfo.DataList>  mDataList;

    public Traveler2HomeRecyclerAdapter(Activity activity, ArrayList<Traveler2ThemeInfo.DataList> themeList) {
        this.mActivity = activity;
        this.mDataList = themeList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with no parent, so the root's layout_ attributes from the XML are not applied
        // and the layout manager supplies default layout params.
        View view = View.inflate(mActivity, R.layout.traveler2_home_item_recycler_item, null);
        ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final Traveler2ThemeInfo.DataList dataList = mDataList.get(position);
        holder.vTitle.setText(Utils.setText(dataList.title));
        x.image().bind(holder.vImage, dataList.imgUrl, Utils.getXimageOption_80());
        // Set on every bind so a recycled holder opens the entry now bound to it, not the one it
        // showed before.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("dataList.superId:"+dataList.superId);
                AiyouUtils.openNewTravelerDetail(mActivity, dataList.type, dataList.superId);
            }
        });
        // Only the exact, case-sensitive type Video shows the play icon. Any other type, null
        // included, hides it, which also clears a badge left by an earlier bind.
        holder.vPlay.setVisibility(TextUtils.equals(dataList.type, "Video") ? View.VISIBLE : View.GONE);
    }



    @Override
    public int getItemCount() {
        return mDataList == null ? 0:mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView vImage;
        private final ImageView vPlay;
        private final TextView vTitle;
        private View view;

        public ViewHolder(View view) {
            super(view);
            vImage = (ImageView) view.findViewById(R.id.traveler2_home_item_recycler_item_image);
            vPlay = (ImageView) view.findViewById(R.id.traveler2_home_item_recycler_item_play);
            vTitle = (TextView) view.findViewById(R.id.traveler2_home_item_recycler_item_title);
            this.view = view;
        }
    }
}
