/*
 * Renders one list row per traveler entry, showing a circular avatar, nickname, an optional
 * signature and a horizontal strip of that entry's articles. The strip gets a fresh
 * ListRecyclerAdapter on every bind. The "see more" link and the avatar both check login first and
 * open the login screen for signed-out users. Otherwise the link starts TravelerSeeMore with the
 * entry's userId, and the avatar opens the user's profile.
 */
package com.pelvobex.traveler.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler.activity.TravelerSeeMore;
import com.pelvobex.traveler.bean.TravelerPiazzaData;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.List;

import org.xutils.x;

/**
 * Adapter for a ListView of TravelerPiazzaData; the activity passed in is used for inflating rows
 * and for starting screens.
 */
public class TravelerPiazzaAdapter extends BaseAdapter {
    private Activity           mActivity;
    private List<TravelerPiazzaData> mDataList;

    public TravelerPiazzaAdapter(Activity activity, List<TravelerPiazzaData> list) {
        mActivity = activity;
        mDataList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data has arrived.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Standard view-holder reuse: the holder is created only when a row is first inflated and
        // is read back from the tag afterwards.
        if (view == null) {
            view = View.inflate(mActivity, R.layout.traveler_piazza_listview_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final TravelerPiazzaData tpd = mDataList.get(position);

        // A new layout manager and adapter are created on every bind, so a recycled row shows this
        // entry's articleList and not the one it held before.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        ListRecyclerAdapter mRecyclerAdapter = new ListRecyclerAdapter(mActivity, tpd.articleList);
        holder.recyclerView.setAdapter(mRecyclerAdapter);

        holder.seeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-out user only gets the login screen, and the tap is not repeated after
                // logging in.
                if (!AiyouUtils.isLogin()) {
                    AiyouUtils.openLogin(mActivity);
                }else{
                    Intent intent = new Intent(mActivity, TravelerSeeMore.class);
                    // The receiving screen reads the user under the "userId" extra key.
                    intent.putExtra("userId", tpd.userId);
                    mActivity.startActivity(intent);
                }


            }
        });

        holder.ico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AiyouUtils.isLogin()) {
                    AiyouUtils.openLogin(mActivity);
                }else{
                    // Appending "" turns userId into the String that openMeInfo takes.
                    AiyouUtils.openMeInfo(mActivity, tpd.userId + "");
                }

            }
        });

        x.image().bind(holder.ico, tpd.picImg, Utils.getXimageOptionCircular());
        holder.name.setText(tpd.nickname);
        holder.sign.setText(tpd.signature);
        // GONE rather than INVISIBLE, so a null or empty signature takes no space in the row.
        holder.sign.setVisibility(TextUtils.isEmpty(tpd.signature) ? View.GONE : View.VISIBLE);

        return view;
    }

    /**
     * Caches the row's child views, so findViewById runs once per inflated row.
     */
    private static class ViewHolder {
        TextView     name;
        TextView     sign;
        TextView     seeMore;
        ImageView    ico;
        RecyclerView recyclerView;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.traveler_piazza_listvist_item_name);
            sign = (TextView) view.findViewById(R.id.traveler_piazza_listvist_item_say);
            seeMore = (TextView) view.findViewById(R.id.traveler_piazza_listvist_item_more);
            ico = (ImageView) view.findViewById(R.id.traveler_piazza_listvist_item_ico);
            recyclerView = (RecyclerView) view.findViewById(R.id.traveler_piazza_listvist_item_recyclerview);
        }
    }


}
