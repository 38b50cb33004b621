/*
 * Lists TravelerSeeMorData items, each row showing a title and a picture. getView inflates the row
 * layout only when no recycled view is given. It keeps the text and image widgets in a ViewHolder
 * stored as the view's tag, then sets the title and loads imgUrl with the 100 by 100 image option.
 */
package com.pelvobex.aiyou.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.traveler.bean.TravelerSeeMoreInfo;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

/****
 * 选择旅咖说adapter: 标题和图片
 */
public class TravelerChooseAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<TravelerSeeMoreInfo.TravelerSeeMorData> mDataList;

    /**
     * The list is stored by reference and must be non-null, because getCount calls size() on it.
     */
    public TravelerChooseAdapter(Activity activity, ArrayList<TravelerSeeMoreInfo.TravelerSeeMorData> dataList) {
        this.mActivity = activity;
        this.mDataList = dataList;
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
        // The row id is the position, not anything taken from the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row and holder are made only when there is no recycled view; otherwise the holder
        // is taken from the tag.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler_seemore_item2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TravelerSeeMoreInfo.TravelerSeeMorData data = mDataList.get(position);
        // The title is passed to setText directly, unlike the other adapters, which first pass
        // their text through Utils.setText.
        holder.text.setText(data.title);
        // The image is loaded asynchronously into the row's ImageView with a 100 by 100 option,
        // replacing any image left from the row's earlier use.
        x.image().bind(holder.image, data.imgUrl, Utils.getXimageOptionWidthXHeight(100, 100));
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
