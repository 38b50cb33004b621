/*
 * Lists description blocks, where each row shows either HTML-formatted text or an image loaded
 * with xUtils, depending on the item's type. Rows are recycled through a ViewHolder stored as the
 * view's tag. Tapping an image opens ZoomImageActivity with that single image.
 */
package com.pelvobex.tribe.weekend.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.bean.DescriptionItem;
import com.jalredex.chat.utils.UtilsException;
import com.jalredex.chat.widget.gesture.ZoomImageActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class DescriptionAdapter extends BaseAdapter {

    Context mContext;
    List<DescriptionItem> mData;

    public DescriptionAdapter(Context context, List<DescriptionItem> list) {
        mContext = context;
        mData = list;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the DescriptionItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is passed in. The holder is stored as
        // the tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_description, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DescriptionItem item = mData.get(position);
        // Each branch sets both visibilities because a recycled row may still show the other kind.
        // An item whose type is neither "text" nor "image" leaves the row as it was.
        if (TextUtils.equals(item.type, "text")) {
            holder.tvIntro.setVisibility(View.VISIBLE);
            holder.ivIntro.setVisibility(View.GONE);
            holder.tvIntro.setText(UtilsException.fromHtml(item.content));
        } else if (TextUtils.equals(item.type, "image")) {
            holder.tvIntro.setVisibility(View.GONE);
            holder.ivIntro.setVisibility(View.VISIBLE);
            // Here item.content is the image source passed to xUtils, while in the text branch it
            // is parsed as HTML.
            x.image().bind(holder.ivIntro, item.content);
            holder.ivIntro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras carry a one-element list and start index 0, so the zoom screen
                    // opens on this image alone. The item is final so this listener can read it.
                    Intent intent = new Intent(mContext, ZoomImageActivity.class);
                    ArrayList<String> imgList = new ArrayList<String>();
                    imgList.add(item.content);
                    intent.putStringArrayListExtra("ImageList", imgList);
                    intent.putExtra("position", 0);
                    mContext.startActivity(intent);
                }
            });
        }


        return convertView;
    }

    public class ViewHolder {
        TextView tvIntro;
        ImageView ivIntro;

        public ViewHolder(View convertView) {
            tvIntro = (TextView) convertView.findViewById(R.id.tv_intro);
            ivIntro = (ImageView) convertView.findViewById(R.id.iv_intro);
        }
    }

}
