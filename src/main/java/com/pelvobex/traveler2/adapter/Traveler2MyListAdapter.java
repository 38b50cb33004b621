/*
 * Shows a list of posts, binding each row to a cover image, title, publish date, read and comment
 * counts, sorted category labels and video controls. getView reuses rows through a HolderList
 * stored as the view's tag. HolderList fills the fields it inherits from Traveler2VideoHolder, so
 * Traveler2VideoAdapter.setVideo can set up the video part of the row. Tapping a row opens the
 * post's detail by its type and superId.
 */
package com.pelvobex.traveler2.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.Traveler2MyList;
import com.pelvobex.traveler2.bean.Traveler2HomeNewInfo;
import com.pelvobex.traveler2.bean.Traveler2MylistInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xutils.x;

public class Traveler2MyListAdapter extends BaseAdapter{
    /**
     * Owning screen. It is used to inflate rows and labels and is passed on to the video setup and
     * to detail navigation.
     */
    private Traveler2MyList mActivity;
    private ArrayList<Traveler2MylistInfo.DataList> mDataList;
    public Traveler2MyListAdapter(Traveler2MyList activity, ArrayList<Traveler2MylistInfo.DataList> list) {
        this.mActivity = activity;
        this.mDataList = list;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        HolderList holder;
        if (view == null) {
            view = View.inflate(mActivity, R.layout.traveler2_my_list_item, null);
            holder = new HolderList(view);
            view.setTag(holder);
        } else {
            holder = (HolderList) view.getTag();
        }
        final Traveler2MylistInfo.DataList dataList = mDataList.get(position);
        x.image().bind(holder.vImage, dataList.imgUrl, Utils.getXimageOption_180());
        holder.vContent.setText(dataList.title);
        String createTime = dataList.createTime;
        // Times longer than 10 characters are cut to their first 10, so a 19-character timestamp
        // keeps its leading 10. A null time is appended as the text null.
        if (createTime != null && createTime.length() > 10) {
            createTime = createTime.substring(0, 10);
        }
        holder.vTime.setText("发布时间:" + createTime);
        // Concatenating with an empty string turns each count into text before it is shown.
        holder.vRead.setText(dataList.readCount + "");
        holder.vCommnet.setText(dataList.leaveCount + "");
        // 添加分类
        addLabel(holder.vLabelLayout, dataList.classifys);
        // Hands the holder's inherited video views to the shared video setup, along with the item
        // type, video duration and URL, and a true flag.
        Traveler2VideoAdapter.setVideo(mActivity, holder, dataList.type, dataList.videoTime, dataList.videoUrl, true);
        // The whole row is the click target. The listener is replaced on each bind, so it opens
        // the current item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AiyouUtils.openNewTravelerDetail(mActivity, dataList.type, dataList.superId);
            }
        });
        return view;
    }

    /**
     * Rebuilds the label row. Old labels are cleared first because the row is recycled, then the
     * categories are sorted and one text view is added per category. A null list leaves the row
     * empty.
     */
    private void addLabel(LinearLayout vLabelLayout, ArrayList<Traveler2HomeNewInfo.Classifys> list) {
        vLabelLayout.removeAllViews();
        if (list == null) {
            return;
        }
        // Sorts the item's own list in place, so the new order persists afterwards. Known names
        // take ranks 0 to 5 and all others take rank 6, so 住, 游 and an unknown name end as 游, 住,
        // unknown. Collections.sort is stable, so names of equal rank keep their order, and ranks
        // this small cannot overflow the subtraction.
        Collections.sort(list, new Comparator<Traveler2HomeNewInfo.Classifys>() {
            @Override
            public int compare(Traveler2HomeNewInfo.Classifys classifys1, Traveler2HomeNewInfo.Classifys classifys2) {
                return getPostion(classifys1.name) - getPostion(classifys2.name);
            }
            private int getPostion(String s) {
                return TextUtils.equals("游", s) ? 0 : TextUtils.equals("吃", s) ? 1 :
                        TextUtils.equals("走", s) ? 2 : TextUtils.equals("买", s) ? 3 :
                                TextUtils.equals("住", s) ? 4 : TextUtils.equals("其它", s) ? 5 : 6;
            }
        });
        for (int i = 0; i < list.size(); i++) {
            Traveler2HomeNewInfo.Classifys classifys = list.get(i);
            // The container is passed as the root, so inflate attaches the new label to it and
            // returns the container itself. The last child is therefore the label just added.
            LinearLayout view = (LinearLayout) View.inflate(mActivity, R.layout.traveler2_home_item_new_item_textview, vLabelLayout);
            TextView textView = (TextView) view.getChildAt(view.getChildCount() - 1);
            textView.setText(Utils.setText(classifys.name));
        }
    }

    /**
     * Binds this layout's ids to its own fields and to the video fields inherited from
     * Traveler2VideoHolder.
     */
    class HolderList extends Traveler2VideoHolder {

        private ImageView vImage;
        private TextView vContent;
        private TextView vRead;
        private TextView vCommnet;
        private TextView vTime;

        public HolderList(View view) {
            vImage = (ImageView) view.findViewById(R.id.traveler2_my_list_item_image);
            vContent = (TextView) view.findViewById(R.id.traveler2_my_list_item_content);
            vRead = (TextView) view.findViewById(R.id.traveler2_my_list_item_read);
            vCommnet = (TextView) view.findViewById(R.id.traveler2_my_list_item_comment);
            vTime = (TextView) view.findViewById(R.id.traveler2_my_list_item_time);
            vLabelLayout = (LinearLayout) view.findViewById(R.id.traveler2_my_list_item_label_layout);
            vPlay = (ImageView) view.findViewById(R.id.traveler2_my_list_item_play);
            vSeekLayout = view.findViewById(R.id.traveler2_my_list_item_seek_layout);
            vSeekLayout.setVisibility(View.GONE);
            vTextureViewLayout = (RelativeLayout) view.findViewById(R.id.traveler2_my_list_item_SurfaceView);
            vDuration0 = (TextView) view.findViewById(R.id.traveler2_my_list_item_duration_0);
            vDuration1 = (TextView) view.findViewById(R.id.traveler2_my_list_item_duration_1);
            vDuration = (TextView) view.findViewById(R.id.traveler2_my_list_item_duration);
            vSeekBar = (SeekBar) view.findViewById(R.id.traveler2_my_list_item_seekBar);
        }
    }
}
