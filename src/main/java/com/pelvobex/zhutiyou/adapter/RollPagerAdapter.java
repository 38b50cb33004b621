/*
 * Supplies the pages of a rolling banner from a list of ads. Each page inflates a banner layout
 * and loads the ad's picture URL into it through the xUtils image loader. Tapping the picture
 * opens the ad's target URL through AiyouUtils, in one of two ways chosen by the ad's extra field.
 */
package com.pelvobex.zhutiyou.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.entity.AdVo;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jalredex.chat.utils.AiyouUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class RollPagerAdapter extends StaticPagerAdapter {
    private List<AdVo.Ad> ads = new ArrayList<>();
    Context mContext;

    public RollPagerAdapter(Context context, List<AdVo.Ad> adVo) {
        // The caller's list is kept by reference and replaces the empty default, so the page count
        // follows whatever that list holds when the pager asks.
        this.ads = adVo;
        this.mContext = context;
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_pic_banner, null);
        ImageView ivPic = (ImageView) view.findViewById(R.id.iv_pic);
        // The picture URL is trimmed first, so stray leading or trailing whitespace from the ad
        // data does not reach the loader.
        x.image().bind(ivPic, ads.get(position).picUrl.trim());
        ivPic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A click does nothing when targetUrl is null or empty. Otherwise extra picks the
                // call: "web" uses the two-argument openWebUrl, and "web_external" passes false as
                // a third argument. Any other extra value also does nothing.
                if (!TextUtils.isEmpty((CharSequence) RollPagerAdapter.this.ads.get(position).targetUrl)) {
                    if (!TextUtils.isEmpty((CharSequence) RollPagerAdapter.this.ads.get(position).extra) && RollPagerAdapter.this.ads.get(position).extra.equals("web")) {
                        // mContext is cast to Activity here, so the adapter must be built with an
                        // Activity context.
                        AiyouUtils.openWebUrl((Activity) RollPagerAdapter.this.mContext, RollPagerAdapter.this.ads.get(position).targetUrl);
                    }
                    if (!TextUtils.isEmpty((CharSequence) RollPagerAdapter.this.ads.get(position).extra) && RollPagerAdapter.this.ads.get(position).extra.equals("web_external")) {
                        AiyouUtils.openWebUrl((Activity) RollPagerAdapter.this.mContext, RollPagerAdapter.this.ads.get(position).targetUrl, false);
                    }
                }
            }
        });
        return view;
    }

    public int getCount() {
        return this.ads.size();
    }
}
