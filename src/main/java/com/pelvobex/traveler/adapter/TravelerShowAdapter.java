/*
 * Shows AiYouShowInfo.DataList entries as traveler_show_listview_item rows with a description, a
 * formatted creation date, a check box and up to four pictures. getView recycles rows through a
 * ViewHolder tag and writes the text fields. initImage then splits the comma-separated imageUrl
 * into a list, and setImage turns that list's size into one of four image layouts. Each layout has
 * its own ImageViews and xUtils size options, and only the layout matching the count stays
 * visible.
 */
package com.pelvobex.traveler.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler.bean.AiYouShowInfo;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.SmoothCheckBox;

import java.util.ArrayList;

import org.xutils.x;

public class TravelerShowAdapter extends BaseAdapter{
    private ArrayList<AiYouShowInfo.DataList> mDataList;
    private Activity mActivity;

    public TravelerShowAdapter(Activity activity, ArrayList<AiYouShowInfo.DataList> dataList) {
        this.mActivity = activity;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView only runs against a non-null list.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its ViewHolder attached with setTag; a recycled row returns
        // that holder, so every field below must be set again on each bind.
        if(convertView  == null) {
            convertView = View.inflate(mActivity, R.layout.traveler_show_listview_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The description goes in as is, the creation time is formatted by Utils.getSimpleDate,
        // and the check box follows travelerChoose, so a reused row takes on the current item's
        // state.
        holder.text.setText(mDataList.get(position).description);

        // 日期：创建日期
        holder.date.setText(Utils.getSimpleDate(mDataList.get(position).createTime));

        // 勾选
        holder.checkBox.setChecked(mDataList.get(position).travelerChoose);

        // 初始化图片
        initImage(position, holder);

        return convertView;
    }


    /**
     * 初始化图片
     */
    public void initImage(int position, ViewHolder holder) {
        ArrayList<String> imageList = new ArrayList<>();
        String imageUrl = mDataList.get(position).imageUrl;
        // A null imageUrl leaves the list empty, so setImage hides all four layouts of a reused row.
        if(imageUrl != null) {
            // Split on commas: "a.jpg,b.jpg,c.jpg" yields three URLs and later the three-picture
            // layout.
            String[] split = imageUrl.split(",");
            for (int i = 0; i < split.length; i++) {
                imageList.add(split[i]);
            }
        }
        setImage(holder, imageList);

    }


    /**
     * 设置布局
     */
    private void setImage(ViewHolder holder, ArrayList<String> imageList) {
        // 普通图片，最多显示4张
        if(imageList != null) {
            int size = imageList.size();

            // More than four URLs are capped at four; six URLs show the four-picture layout with
            // the first four, and the rest are dropped.
            if(size > 4) {
                size = 4;
            }

            // Exactly one of the four layouts is visible for a count of 1 to 4, and all are GONE
            // for 0, so a reused row never keeps another item's layout.
            holder.imageLayout1.setVisibility(size == 1 ? View.VISIBLE : View.GONE);
            holder.imageLayout2.setVisibility(size == 2 ? View.VISIBLE : View.GONE);
            holder.imageLayout3.setVisibility(size == 3 ? View.VISIBLE : View.GONE);
            holder.imageLayout4.setVisibility(size == 4 ? View.VISIBLE : View.GONE);

            // The switch binds only the ImageViews of the visible layout; a count of 0 matches no
            // case and loads nothing.
            switch(size) {
                case 1:
                    x.image().bind(holder.imageLayout1_1, imageList.get(0), Utils.getXimageOptionWidthXHeight(300,300));
                    break;
                case 2:
                    // Two pictures use 300 by 150 options each, half the height of the single 300
                    // by 300 picture.
                    x.image().bind(holder.imageLayout2_1, imageList.get(0), Utils.getXimageOptionWidthXHeight(300,150));
                    x.image().bind(holder.imageLayout2_2, imageList.get(1), Utils.getXimageOptionWidthXHeight(300,150));
                    break;
                case 3:
                    // Three pictures use one at 300 by 150, then two at 150 by 150.
                    x.image().bind(holder.imageLayout3_1, imageList.get(0), Utils.getXimageOptionWidthXHeight(300,150));
                    x.image().bind(holder.imageLayout3_2, imageList.get(1), Utils.getXimageOptionWidthXHeight(150,150));
                    x.image().bind(holder.imageLayout3_3, imageList.get(2), Utils.getXimageOptionWidthXHeight(150,150));
                    break;
                case 4:
                    // All four pictures use 150 by 150.
                    x.image().bind(holder.imageLayout4_1, imageList.get(0), Utils.getXimageOptionWidthXHeight(150,150));
                    x.image().bind(holder.imageLayout4_2, imageList.get(1), Utils.getXimageOptionWidthXHeight(150,150));
                    x.image().bind(holder.imageLayout4_3, imageList.get(2), Utils.getXimageOptionWidthXHeight(150,150));
                    x.image().bind(holder.imageLayout4_4, imageList.get(3), Utils.getXimageOptionWidthXHeight(150,150));
                    break;
            }
        }
    }



    /**
     * Holds the row's text views, the check box, the four layout containers and the ImageViews
     * inside each, looked up once when the row is inflated.
     */
    private static class ViewHolder {

        private TextView date, text;
        private View line;
        private SmoothCheckBox checkBox;
        /**
         * Containers toggled by setImage; the numbered ImageViews below sit inside them, and the
         * first index in each name gives the picture count.
         */
        private View imageLayout1,imageLayout2,  imageLayout3,imageLayout4;
        // 1张
        private ImageView imageLayout1_1;
        // 2张
        private ImageView imageLayout2_1, imageLayout2_2;
        // 3张
        private ImageView imageLayout3_1, imageLayout3_2, imageLayout3_3;
        // 4张
        private ImageView imageLayout4_1, imageLayout4_2, imageLayout4_3, imageLayout4_4;

        public ViewHolder(View view) {
            date = (TextView) view.findViewById(R.id.travler_show_item_date);
            text = (TextView) view.findViewById(R.id.travler_show_item_text);
            line = view.findViewById(R.id.travler_show_item_line);
            checkBox = (SmoothCheckBox) view.findViewById(R.id.travler_show_item_checkbox);

            imageLayout1 = view.findViewById(R.id.travler_show_item_imagelayout1);
            imageLayout2 = view.findViewById(R.id.travler_show_item_imagelayout2);
            imageLayout3 = view.findViewById(R.id.travler_show_item_imagelayout3);
            imageLayout4 = view.findViewById(R.id.travler_show_item_imagelayout4);

            imageLayout1_1 = (ImageView) view.findViewById(R.id.travler_show_item_imagelayout1_image1);
            imageLayout2_1 = (ImageView) view.findViewById(R.id.travler_show_item_imagelayout2_image1);
            imageLayout2_2 = (ImageView) view.findViewById(R.id.travler_show_item_imagelayout2_image2);
            imageLayout3_1 = (ImageView) view.findViewById(R.id.travler_show_item_imagelayout3_image1);
            imageLayout3_2 = (ImageView) view.findViewById(R.id.travler_show_item_imagelayout3_image2);
            imageLayout3_3 = (ImageView) view.findViewById(R.id.travler_show_item_imagelayout3_image3);
            imageLayout4_1 = (ImageView) view.findViewById(R.id.travler_show_item_imagelayout4_image1);
            imageLayout4_2 = (ImageView) view.findViewById(R.id.travler_show_item_imagelayout4_image2);
            imageLayout4_3 = (ImageView) view.findViewById(R.id.travler_show_item_imagelayout4_image3);
            imageLayout4_4 = (ImageView) view.findViewById(R.id.travler_show_item_imagelayout4_image4);
        }
    }

}
