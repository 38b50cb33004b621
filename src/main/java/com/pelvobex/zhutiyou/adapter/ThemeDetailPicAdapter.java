/*
 * Feeds a rolling banner pager with theme pictures. Each page inflates an image item, loads its
 * URL through xUtils, and opens ZoomImageActivity at that page's index when tapped. The list of
 * all picture URLs handed to the zoom screen is built once in the constructor.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.entity.ThemePicVo;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jalredex.chat.widget.gesture.ZoomImageActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ThemeDetailPicAdapter extends StaticPagerAdapter {

    List<ThemePicVo> mData;
    Context mContext;

    public ThemeDetailPicAdapter(Context context,List<ThemePicVo> data){
        mData = data;
        mContext = context;

        initImageList();
    }

    /**
     * URLs copied from mData at construction, so later changes to mData do not reach this list. As
     * a field initializer it is assigned before the constructor body runs, which lets
     * initImageList add to it.
     */
    ArrayList<String> imageList = new ArrayList<String>();

    private void initImageList(){
        if(mData!=null){
            for(int i=0;i<mData.size();i++){
                imageList.add(mData.get(i).picUrl);
            }
        }
    }

    @Override
    public View getView(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_pic_banner,null);
        ImageView ivPic = (ImageView)view.findViewById(R.id.iv_pic);

        x.image().bind(ivPic, mData.get(position).picUrl);

        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ZoomImageActivity.class);
                intent.putStringArrayListExtra("ImageList", imageList);
                // The pager position tells the zoom screen which image in imageList to open first.
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public int getCount() {
        return mData.size();
    }
}
