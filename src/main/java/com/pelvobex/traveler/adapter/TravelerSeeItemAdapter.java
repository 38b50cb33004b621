/*
 * Binds TravelerSeeMorData entries, each as a traveler_seemore_item2 row that shows its title and
 * a picture loaded by xUtils with options built for 100 by 100. TravelerSeemoreAdapter creates one
 * of these per outer row for the entries after the first, and its item click handler reads the
 * same list by position.
 */
package com.pelvobex.traveler.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler.bean.TravelerSeeMoreInfo;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

public class TravelerSeeItemAdapter extends BaseAdapter {
    private ArrayList<TravelerSeeMoreInfo.TravelerSeeMorData> mDataList2;
    private Activity mActivity;

    public TravelerSeeItemAdapter(Activity activity, ArrayList<TravelerSeeMoreInfo.TravelerSeeMorData> dataList) {
        mActivity = activity;
        this.mDataList2 = dataList;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows.
        return mDataList2 == null ? 0 : mDataList2.size();
    }


    @Override
    public Object getItem(int position) {
        return mDataList2.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only when a row is first inflated; reused rows get them from
        // the ViewHolder tag.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler_seemore_item2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Title and image are both set on every bind, so a recycled row never keeps the previous
        // entry's content.
        TravelerSeeMoreInfo.TravelerSeeMorData data = mDataList2.get(position);

        // 设置标题
        holder.text.setText(data.title);

        // 初始化图片
        x.image().bind(holder.image, data.imgUrl, Utils.getXimageOptionWidthXHeight(100,100));

        return convertView;

    }


    private static class ViewHolder {
        private TextView text;
        private ImageView image;

        public ViewHolder(View view) {
            text = (TextView) view.findViewById(R.id.traveler_seemore_text2);
            image = (ImageView) view.findViewById(R.id.traveler_seemore_image2);
        }
    }

}
