/*
 * Shows one row per friend in a city, with the friend's tag as the name and a portrait loaded from
 * portraitUri. getView inflates the shared contacts row layout only when no recycled view is
 * given. It caches the row's name and icon widgets in a ViewHolder kept as the view's tag, and
 * hides the row's index, label and ico_layout views.
 */
package com.pelvobex.aiyou.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.jalredex.chat.bean.FriendInfo;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

/****
 * 游友地图-城市好友列表adapter
 */
public class FriendCityAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<FriendInfo> mDataList;

    /**
     * The list is stored by reference, so later changes to it show once the adapter is notified.
     * It must not be null, because getCount calls size() on it.
     */
    public FriendCityAdapter(Activity activity, ArrayList<FriendInfo> datalist) {
        this.mActivity = activity;
        this.mDataList = datalist;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled row, inflate one and build its holder once. Otherwise the holder stored
        // as the tag by the earlier call is reused.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.fragment_aiyou_contacts_1_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FriendInfo friendInfo = mDataList.get(position);
        holder.name.setText(Utils.setText(friendInfo.tag));
        // xUtils loads the image asynchronously into the recycled ImageView, replacing whatever
        // image the row showed for its previous position.
        x.image().bind(holder.ico, friendInfo.portraitUri, Utils.getXimageOption2());
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        ImageView ico;

        public ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.aiyou_contact_1_name);
            ico = (ImageView) convertView.findViewById(R.id.aiyou_contact_1_ico);
            // These views are hidden once per inflation, and recycled rows keep that state, so
            // getView never has to hide them again.
            convertView.findViewById(R.id.aiyou_contact_1_index).setVisibility(View.GONE);
            convertView.findViewById(R.id.aiyou_contact_1_label).setVisibility(View.GONE);
            convertView.findViewById(R.id.aiyou_contact_1_ico_layout).setVisibility(View.GONE);
        }
    }
}
