/*
 * Shows visa material descriptions in a ViewPager, one page per inner list of DatumList entries.
 * Each page renders the HTML content of its list's first entry into the TextView of an inflated
 * layout. instantiateItem adds the page view to the container and returns that view as the page
 * key; isViewFromObject compares keys by identity, and destroyItem removes the view.
 */
package com.pelvobex.visa.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.keyun.R;
import com.pelvobex.visa.bean.VisaDetailInfo;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.utils.UtilsException;

import java.util.ArrayList;

public class VisaDetailPageAdapter extends PagerAdapter {
    private ArrayList<ArrayList<VisaDetailInfo.DatumList>> mPageList;
    private Activity mActivity;
    private final int padding;
    public VisaDetailPageAdapter(Activity activity, ArrayList<ArrayList<VisaDetailInfo.DatumList>> pageList) {
        mActivity = activity;
        mPageList = pageList;
        // Four percent of the screen width, truncated, so a width of 1080 pixels gives 43.
        padding = (int)(Utils.getScreenWidth(mActivity) * 0.04);
    }
    @Override
    public int getCount() {
        return mPageList == null ? 0 : mPageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout root = (LinearLayout) View.inflate(mActivity, R.layout.visa_detail_viewpager_item, null);
        // The layout's first child must be a TextView, or this cast throws.
        TextView textView = (TextView) root.getChildAt(0);
        if(mPageList.size() > position){
            ArrayList<VisaDetailInfo.DatumList> list = mPageList.get(position);
            // A null or empty page list leaves the TextView showing the layout's own text.
            if(list != null && list.size() > 0){
                String text = list.get(0).content;
                Spanned spanned = UtilsException.fromHtml(text);
                textView.setText(spanned);
            }
        }
        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
