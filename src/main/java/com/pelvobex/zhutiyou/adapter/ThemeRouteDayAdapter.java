/*
 * Lists the stops of one itinerary day. Each row shows a start time, a name, an introduction
 * rendered from HTML and up to four pictures, and only the first row shows the day heading.
 * initImages inflates a layout matched to the picture count and tags each ImageView with its index
 * and the row's full URL list. One shared click listener reads those tags to open
 * ZoomImageActivity at the tapped picture.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.entity.ThemePicVo;
import com.pelvobex.zhutiyou.entity.ThemeVo;
import com.jalredex.chat.utils.UtilsException;
import com.jalredex.chat.widget.gesture.ZoomImageActivity;
import com.jalredex.percent.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ThemeRouteDayAdapter extends BaseAdapter {
    /**
     * Appended as given to the DAY heading text.
     */
    String dayIndex;
    Context mContext;
    List<ThemeVo.RouteDetailVo> mData;
    LayoutInflater inflater;


    public ThemeRouteDayAdapter(Context context, List<ThemeVo.RouteDetailVo> data, String dayIndex) {
        this.mContext = context;
        this.mData = data;
        this.dayIndex = dayIndex;
        inflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_theme_route_day, null);
            holder.tvDay = (TextView) view.findViewById(R.id.tv_day);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
            holder.pllImages = (PercentLinearLayout) view.findViewById(R.id.pll_images);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ThemeVo.RouteDetailVo item = mData.get(position);
        // The heading is visible only on the first stop, so the day label appears once above the
        // list.
        holder.tvDay.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.tvDay.setText("DAY" + dayIndex);

        holder.tvTime.setText(item.startTime);
        holder.tvTitle.setText(item.routeName);
        // introduce is treated as HTML and converted by UtilsException.fromHtml before display.
        holder.tvContent.setText(UtilsException.fromHtml(item.introduce));

        initImages(item.routePic, holder.pllImages);

        return view;
    }

    private class ViewHolder {
        private TextView tvDay;
        private TextView tvTime;
        private TextView tvTitle;
        private TextView tvContent;
        private PercentLinearLayout pllImages;
    }

    /**
     * Fills root with a layout chosen by picture count, from 1 to 4, and hides root when the list
     * is empty. root is emptied first because rows are recycled and may still hold the previous
     * row's pictures. With five or more pictures no branch matches, so root stays visible but
     * empty. Inflating with root as parent attaches the layout, which is why findViewById on root
     * then finds the image views.
     */
    private void initImages(List<ThemePicVo> picVoList, PercentLinearLayout root) {
        if (picVoList.size() == 0) {
            root.setVisibility(View.GONE);
        } else {
            root.setVisibility(View.VISIBLE);
            root.removeAllViews();
            // Shared by every image in this row, so a tap opens the zoom screen with all of them
            // available.
            ArrayList<String> mImageList = new ArrayList<String>();
            for (int i = 0; i < picVoList.size(); i++) {
                mImageList.add(picVoList.get(i).picUrl);
            }
            if (picVoList.size() == 1) {
                inflater.inflate(R.layout.item_image_1, root);
                ImageView iv_01 = (ImageView) root.findViewById(R.id.iv_01);
                x.image().bind(iv_01, picVoList.get(0).picUrl);
                // The index and list travel in view tags so that the single mOnclickListener can
                // serve every image.
                iv_01.setTag(R.id.tag_index, 0);
                iv_01.setTag(R.id.tag_list, mImageList);
                iv_01.setOnClickListener(mOnclickListener);
            } else if (picVoList.size() == 2) {
                inflater.inflate(R.layout.item_image_2, root);
                ImageView iv_01 = (ImageView) root.findViewById(R.id.iv_01);
                x.image().bind(iv_01, picVoList.get(0).picUrl);
                ImageView iv_02 = (ImageView) root.findViewById(R.id.iv_02);
                x.image().bind(iv_02, picVoList.get(1).picUrl);

                iv_01.setTag(R.id.tag_index, 0);
                iv_01.setTag(R.id.tag_list, mImageList);
                iv_02.setTag(R.id.tag_index, 1);
                iv_02.setTag(R.id.tag_list, mImageList);
                iv_01.setOnClickListener(mOnclickListener);
                iv_02.setOnClickListener(mOnclickListener);
            } else if (picVoList.size() == 3) {
                inflater.inflate(R.layout.item_image_3, root);
                ImageView iv_01 = (ImageView) root.findViewById(R.id.iv_01);
                x.image().bind(iv_01, picVoList.get(0).picUrl);
                ImageView iv_02 = (ImageView) root.findViewById(R.id.iv_02);
                x.image().bind(iv_02, picVoList.get(1).picUrl);
                ImageView iv_03 = (ImageView) root.findViewById(R.id.iv_03);
                x.image().bind(iv_03, picVoList.get(2).picUrl);
                iv_01.setTag(R.id.tag_index, 0);
                iv_01.setTag(R.id.tag_list, mImageList);
                iv_02.setTag(R.id.tag_index, 1);
                iv_02.setTag(R.id.tag_list, mImageList);
                iv_03.setTag(R.id.tag_index, 2);
                iv_03.setTag(R.id.tag_list, mImageList);
                iv_01.setOnClickListener(mOnclickListener);
                iv_02.setOnClickListener(mOnclickListener);
                iv_03.setOnClickListener(mOnclickListener);
            } else if (picVoList.size() == 4) {
                inflater.inflate(R.layout.item_image_4, root);
                ImageView iv_01 = (ImageView) root.findViewById(R.id.iv_01);
                x.image().bind(iv_01, picVoList.get(0).picUrl);
                ImageView iv_02 = (ImageView) root.findViewById(R.id.iv_02);
                x.image().bind(iv_02, picVoList.get(1).picUrl);
                ImageView iv_03 = (ImageView) root.findViewById(R.id.iv_03);
                x.image().bind(iv_03, picVoList.get(2).picUrl);
                ImageView iv_04 = (ImageView) root.findViewById(R.id.iv_04);
                x.image().bind(iv_04, picVoList.get(3).picUrl);
                iv_01.setTag(R.id.tag_index, 0);
                iv_01.setTag(R.id.tag_list, mImageList);
                iv_02.setTag(R.id.tag_index, 1);
                iv_02.setTag(R.id.tag_list, mImageList);
                iv_03.setTag(R.id.tag_index, 2);
                iv_03.setTag(R.id.tag_list, mImageList);
                iv_04.setTag(R.id.tag_index, 3);
                iv_04.setTag(R.id.tag_list, mImageList);
                iv_01.setOnClickListener(mOnclickListener);
                iv_02.setOnClickListener(mOnclickListener);
                iv_03.setOnClickListener(mOnclickListener);
                iv_04.setOnClickListener(mOnclickListener);
            }
        }
    }

    /**
     * Opens ZoomImageActivity at the tapped image, reading the index and URL list from the view's
     * tags. Views with no list, or an empty one, are ignored. The index cast unboxes the Integer
     * stored by initImages.
     */
    View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = (int) view.getTag(R.id.tag_index);
            @SuppressWarnings("unchecked")
            ArrayList<String> mImageList = (ArrayList<String>) view.getTag(R.id.tag_list);
            if (mImageList == null || mImageList.isEmpty()) {
                return;
            }
            Intent intent = new Intent(mContext, ZoomImageActivity.class);
            intent.putStringArrayListExtra("ImageList", mImageList);
            intent.putExtra("position", index);
            mContext.startActivity(intent);
        }
    };
}
