/*
 * Fills a grid with round avatars of the users in a Praise list. Each cell uses the shared grid
 * image layout with its delete button hidden. The ImageView is stored as the view's tag and
 * reused, and every call binds portraitUri with the circular image option.
 */
package com.pelvobex.aiyou.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvobex.aiyou.R;
import com.pelvobex.traveler.bean.Praise;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

/****
 * 图片秀详情-点赞的人头像adapter
 */
public class ShowHeartAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<Praise> mDataList;

    /**
     * The list is held by reference; a null list would fail in getCount.
     */
    public ShowHeartAdapter(Activity activity, ArrayList<Praise> datalist) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView ico;
        if (convertView == null) {
            // A new cell is built only when none is recycled; its delete button is hidden right
            // away and stays hidden on reuse.
            convertView = View.inflate(mActivity, R.layout.aiyou_grid_image_item, null);
            convertView.findViewById(R.id.huzhu_grid_item_del).setVisibility(View.GONE);
            ico = (ImageView) convertView.findViewById(R.id.huzhu_grid_item_ico);
            // The ImageView itself is the tag, and the else branch reads it back with a cast.
            convertView.setTag(ico);
        } else {
            ico = (ImageView) convertView.getTag();
        }
        // The circular option rounds the avatar, and rebinding on every call keeps recycled cells
        // showing the current user.
        x.image().bind(ico, mDataList.get(position).portraitUri, Utils.getXimageOptionCircular());
        return convertView;
    }
}
