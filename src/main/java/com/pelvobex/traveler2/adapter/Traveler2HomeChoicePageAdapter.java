/*
 * Pages the home screen's featured themes. Each page shows a cover image, a title and video
 * controls set up by Traveler2VideoAdapter.setVideo, and tapping it opens the item's detail by
 * type and superId. Every page holder is recorded by position in a map and is also stored in the
 * page view's tag. The Handler given to the constructor is handed on to each holder.
 */
package com.pelvobex.traveler2.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.Traveler2ThemeInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.x;

/**
 * 首页精选viewpager
 */
public class Traveler2HomeChoicePageAdapter extends PagerAdapter {
    /**
     * Keeps the latest holder for each page position; a position built again replaces its entry.
     */
    private HashMap<Integer, Holder> mHashMap;
    private ArrayList<Traveler2ThemeInfo.DataList> mDataList;
    private Activity mActivity;
    /**
     * Copied into each Holder's mHandler when that holder is built.
     */
    private Handler mHandler0;

    public Traveler2HomeChoicePageAdapter(Activity mActivity, ArrayList<Traveler2ThemeInfo.DataList> themeList, Handler mHandler) {
        this.mActivity = mActivity;
        mDataList = themeList;
        mHandler0 = mHandler;
        mHashMap = new HashMap<Integer, Holder>();
    }


    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = View.inflate(mActivity, R.layout.traveler2_home_item_choice_item, null);
        final Holder holder = new Holder(inflate);
        // Captured as final so the click listener below opens the item this page was built for.
        final Traveler2ThemeInfo.DataList dataList = mDataList.get(position);
        x.image().bind(holder.vImage, dataList.imgUrl, Utils.getXimageOption_140());
        holder.vContent.setText(Utils.setText(dataList.title));
        Traveler2VideoAdapter.setVideo(mActivity, holder, dataList.type, dataList.videoTime, dataList.videoUrl, true);
        // The tag lets code that holds only the page view reach its holder.
        inflate.setTag(holder);
        container.addView(inflate);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AiyouUtils.openNewTravelerDetail(mActivity, dataList.type, dataList.superId);
            }
        });
        mHashMap.put(position, holder);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * A non-static inner class, so its constructor can read the adapter's mHandler0. It fills the
     * view fields it inherits from Traveler2VideoHolder, such as vPlay, vSeekBar and
     * vTextureViewLayout, from this page's layout.
     */
    class Holder extends Traveler2VideoHolder {

        private final ImageView vImage;
        private final TextView vContent;

        public Holder(View inflate) {
            vImage = (ImageView) inflate.findViewById(R.id.traveler2_home_item_choice_item_image);
            vPlay = (ImageView) inflate.findViewById(R.id.traveler2_home_item_choice_item_play);
            vContent = (TextView) inflate.findViewById(R.id.traveler2_home_item_choice_item_content);
            vDuration = (TextView) inflate.findViewById(R.id.traveler2_home_item_choice_item_duration);
            vDuration0 = (TextView) inflate.findViewById(R.id.traveler2_home_item_choice_item_duration_0);
            vDuration1 = (TextView) inflate.findViewById(R.id.traveler2_home_item_choice_item_duration_1);
            vSeekBar = (SeekBar) inflate.findViewById(R.id.traveler2_home_item_choice_item_seekBar);
            vSeekLayout = inflate.findViewById(R.id.traveler2_home_item_choice_item_seek_layout);
            vTextureViewLayout = (RelativeLayout) inflate.findViewById(R.id.traveler2_home_item_choice_TextureViewLayout);

            // The seek layout starts hidden on every new page.
            vSeekLayout.setVisibility(View.GONE);
            mHandler = mHandler0;
        }
    }

}
