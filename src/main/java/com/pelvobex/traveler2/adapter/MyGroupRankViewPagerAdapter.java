package com.pelvobex.traveler2.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelvobex.traveler2.bean.MyGroupInfo;
import com.pelvobex.traveler2.widget.YourGroupItemView;

import java.util.List;

/**
 * One page per tribe of the signed-in user, each a YourGroupItemView.
 */
public class MyGroupRankViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<MyGroupInfo.DataBean.DatasBean> datas;

    public MyGroupRankViewPagerAdapter(Context context, List<MyGroupInfo.DataBean.DatasBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        YourGroupItemView itemView = new YourGroupItemView(context);
        itemView.setDatas(datas.get(position));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
