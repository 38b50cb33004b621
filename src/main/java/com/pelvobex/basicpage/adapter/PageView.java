/*
 * Builds a card that shows help posts in a two-page ViewPager, with a tab bar and a sliding
 * underline above it. PageView inflates the card and wires the tab titles and underline to the
 * pager. getConvertViewAndSetData passes the info's help list to the inner HelpPageAdapter. The
 * adapter shows at most two pages and caches each page's view and HolderPage in mPageViewItems by
 * position. Each page fills two post blocks through setData. Clicks open one of three targets: a
 * list web page built from the selected tab and the current location, a poster's profile, or a
 * post's detail page.
 */
package com.pelvobex.basicpage.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.basicpage.R;
import com.pelvobex.basicpage.bean.TribeInfo;
import com.pelvobex.basicpage.bean.TribeInfoHelp;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

/**
 * Owns one card view and one shared adapter, and acts as the click listener for the card's "all"
 * button.
 */
public class PageView implements View.OnClickListener {

    /**
     * Root of the inflated card; it is rebuilt on demand if it is null.
     */
    private View mConvertView;
    private HelpPageAdapter mPageAdapter;
    /**
     * Last page chosen by the user; onClick maps it to the mutualType query value.
     */
    private int mPagePosition;
    /**
     * Width of the underline view, read lazily. While it is still 0, onPageScrolled leaves the
     * underline at translation 0.
     */
    private int mLineWidth;
    private Activity mActivity;
    /**
     * Cache slots indexed by page position. The constructor adds exactly two, matching the cap of
     * 2 in getCount, so getPageView finds a slot for position 0 or 1.
     */
    private ArrayList<PageViewItem> mPageViewItems;


    public PageView(Activity activity){
        this.mActivity = activity;
        this.mConvertView = getView();

        this.mPageViewItems = new ArrayList<PageViewItem>();
        this.mPageViewItems.add(new PageViewItem());
        this.mPageViewItems.add(new PageViewItem());
    }

    /**
     * setList runs before setData. setList stores the list and notifies the pager, so missing
     * pages get created. setData then refreshes any pages whose holders already exist. A null info
     * returns the view unchanged.
     */
    public View getConvertViewAndSetData(TribeInfo.List info){
        if (mConvertView==null){
            mConvertView = getView();
        }
        if (info!=null){
            mPageAdapter.setList(info.help);
            mPageAdapter.setData(info.help);
        }

        return mConvertView;
    }

    /**
     * The adapter is created only on the first call, so a re-inflated card reuses the same adapter
     * and its cached pages.
     */
    private View getView(){
        View convertView = View.inflate(mActivity, R.layout.basic_fragment_tribe_item_help, null);
        final HolderHelp holder = new HolderHelp(convertView);
        holder.allBtn.setOnClickListener(this);
        if (mPageAdapter==null){
            mPageAdapter = new HelpPageAdapter(mActivity);
        }
        holder.viewPager.setAdapter(mPageAdapter);
        holder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The underline follows the finger. For example, with mLineWidth 200, position 0
                // and offset 0.5, the translation is 100 px.
                holder.line1.setTranslationX(mLineWidth * position + mLineWidth * positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mPagePosition = position;
                setHelpTitle(holder, position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The width is read here rather than at inflation, because a view's width is 0
                // until it has been laid out.
                if (mLineWidth == 0) {
                    mLineWidth = holder.line1.getWidth();
                }
            }
        });

        // Tapping a tab title jumps to its page with a smooth scroll, which fires the same
        // page-change callbacks.
        holder.title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.viewPager.setCurrentItem(0, true);
            }
        });
        holder.title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.viewPager.setCurrentItem(1, true);
            }
        });
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tribe_item_help_allBtn) {
            String url;
            // Page 0 gives mutualType 1, and any other page gives 0.
            int mutualType = mPagePosition==0?1:0;
            // When a location is known, its city, longitude and latitude are appended to the query
            // string.
            if (ContentUrl.aMapLocation!=null){
                url = "https://helpdesk.example:18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-index.html?appFrom=android&mutualType="+mutualType+
                        "&serviceCity="+ContentUrl.aMapLocation.getCity()+
                        "&destLng="+ContentUrl.aMapLocation.getLongitude()+
                        "&destLat="+ContentUrl.aMapLocation.getLatitude();
            }else {
                // no location available: fall back to a fixed default city
                url = "https://helpdesk.example:18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-index.html?appFrom=android&mutualType="+mutualType+
                        "&serviceCity=广州市"+
                        "&destLng=113.280637"+
                        "&destLat=23.125178";
            }

            // The assembled list URL is opened through AiyouUtils.
            AiyouUtils.openHuZhu(mActivity,url);
        }
    }


    /**
     * Click handler bound to a poster's avatar; it opens that user's profile by id.
     */
    class IcoClick implements View.OnClickListener{
        private String mUserId;
        public IcoClick(String userId){
            this.mUserId = userId;
        }

        @Override
        public void onClick(View v) {
            AiyouUtils.openMeInfo(mActivity, ""+mUserId);
        }
    }

    /**
     * Makes a label visible, since setData hides all three labels before filling any of them.
     */
    private void setLabel(TextView textView, String label){
        textView.setVisibility(View.VISIBLE);
        textView.setText(label);
    }

    /**
     * currentItem is 1-based. With an underline width of 200, currentItem 2 gives a translation of
     * 200 px. The selected tab's title turns green and the other turns gray.
     */
    private void setHelpTitle(HolderHelp holder, int currentItem){
        holder.line1.setTranslationX(holder.line1.getWidth()*(currentItem-1));
        holder.title1.setTextColor(currentItem==1? ContextCompat.getColor(mActivity, R.color.aiyou_green):ContextCompat.getColor(mActivity, R.color.aiyou_text_color_gray));
        holder.title2.setTextColor(currentItem==2? ContextCompat.getColor(mActivity, R.color.aiyou_green):ContextCompat.getColor(mActivity, R.color.aiyou_text_color_gray));
    }

    /**
     * Pager adapter for up to two pages; the page views live in the outer mPageViewItems, not in
     * the adapter.
     */
    class HelpPageAdapter extends PagerAdapter {

        private Activity mActivity;
        private ArrayList<TribeInfo.PageList> mList;

        public HelpPageAdapter(Activity activity) {
            this.mActivity = activity;
        }

        /**
         * Refreshes pages that already have holders. A one-item list fills page 0, and two or more
         * items fill pages 0 and 1. A null or empty list, or pages not yet created, change nothing
         * here; instantiateItem fills those pages when they are created.
         */
        public void setData(ArrayList<TribeInfo.PageList> list){
            if (list!=null && list.size()==1 && mPageViewItems.size()>0 && mPageViewItems.get(0).holderPage!=null){
                setPageItem(list.get(0), mPageViewItems.get(0).holderPage);
            }else if (list!=null && list.size()>1 && mPageViewItems.size()>1  && mPageViewItems.get(1).holderPage!=null  && mPageViewItems.get(0).holderPage!=null){
                setPageItem(list.get(0), mPageViewItems.get(0).holderPage);
                setPageItem(list.get(1), mPageViewItems.get(1).holderPage);

            }
        }

        public void setList(ArrayList<TribeInfo.PageList> list){
            this.mList = list;
            // Notifying makes the ViewPager call getCount again and create or drop pages to match.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The count is capped at two. For example, null gives 0, one item gives 1, and five
            // items give 2.
            return mList==null?0:mList.size()>2?2:mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getPageView(position);
            LogUtils.d("instantiateItem:"+view);
            container.addView(view);
            return view;
        }

        /**
         * Inflates a page and its holder the first time its position is used, then reuses them.
         * The item at the same position in mList is bound to the page on every call.
         */
        private View getPageView(int position){

            PageViewItem pageViewItem = mPageViewItems.get(position);
            if ( pageViewItem==null || pageViewItem.holderPage == null || pageViewItem.view==null){
                pageViewItem.view = View.inflate(mActivity, R.layout.basic_fragment_tribe_item_help_viewpage,null);
                pageViewItem.holderPage = new HolderPage(pageViewItem.view);
            }
            TribeInfo.PageList info = mList.get(position);

            setPageItem(info, pageViewItem.holderPage);

            return pageViewItem.view;
        }

        /**
         * Each page shows two posts: help0 goes into the first set of views and help1 into the
         * "_b" set.
         */
        public void setPageItem(TribeInfo.PageList info, HolderPage holder){
            setData(holder.title, holder.image, holder.ico, holder.sex, holder.description
                    , holder.label1, holder.label2, holder.label3, holder.time, holder.name, holder.see
                    , holder.priase, holder.layout, info.help0);
            setData(holder.title_b, holder.image_b, holder.ico_b, holder.sex_b, holder.description_b
                    , holder.label1_b, holder.label2_b, holder.label3_b, holder.time_b, holder.name_b, holder.see_b
                    , holder.priase_b, holder.layout_b, info.help1);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view from the pager only; it stays cached in mPageViewItems for
            // getPageView to reuse.
            container.removeView((View)object);
        }

        /**
         * Fills one post block from a DataList entry and sets its click targets.
         */
        private void setData(TextView title, ImageView image, ImageView ico, ImageView sex
                , TextView description, TextView label1, TextView label2, TextView label3, TextView time, TextView name
                , TextView see, TextView priase, View layout, final TribeInfoHelp.DataList help){
            title.setText(help.mutualTitle);
            description.setText(help.outLine);
            // All three labels are hidden first, so labels left from an earlier binding of a
            // reused view do not linger.
            TextView[] tv = {label1, label2, label3};
            for (int i = 0; i < tv.length; i++) {
                tv[i].setVisibility(View.GONE);
            }
            if (help.label!=null) {
                // Labels are comma-separated, and only the first three are shown. For example,
                // "a,b,c,d" shows a, b and c, while "a" shows only label1.
                String[] split = help.label.split(",");
                if (split != null) {
                    for (int i = 0; i < split.length; i++) {
                        if (i<3) {
                            setLabel(tv[i], split[i]);
                        }
                    }
                }
            }
            time.setText(help.createTime);
            name.setText(help.creator);
            // The counts are turned into strings because TextView.setText(int) would treat an int
            // as a resource id.
            see.setText(""+help.readCount);
            priase.setText(""+help.thumbUpcount);
            // The avatar loads through xUtils with circular display options.
            x.image().bind(ico, help.creatorUrl, Utils.getXimageOptionCircular());
            // Only the first picture is shown, at 200x200; when there are no pictures, a default
            // icon is shown instead.
            if (help.mutualPicVoList!=null && help.mutualPicVoList.size()>0){
                x.image().bind(image, help.mutualPicVoList.get(0).url, Utils.getXimageOptionWidthXHeight(200, 200));
            }else {
                image.setImageResource(R.mipmap.chat_default_ico);
            }
            // creatorSex 0 shows the woman icon, and every other value shows the man icon.
            sex.setImageResource(help.creatorSex==0?R.mipmap.traveler_detail_woman:R.mipmap.traveler_detail_man);
            ico.setOnClickListener(new IcoClick(""+help.createId));
            // Tapping the post block opens its detail page, identified by recId.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiyouUtils.openWebUrl(mActivity, "https://helpdesk.example:18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&recId="+help.recId);
                }
            });
        }
    }


    /**
     * Looks up the card's tab titles, underline, button and pager once per inflation.
     */
    private static class HolderHelp{
        TextView allBtn;
        ViewPager viewPager;
        View line0, line1, line2;
        TextView title1, title2;
        View title0, titleLayout;
        public HolderHelp(View convertView){
            title1 = (TextView) convertView.findViewById(R.id.tribe_item_help_title_1);
            title2 = (TextView) convertView.findViewById(R.id.tribe_item_help_title_2);
            line1 = convertView.findViewById(R.id.tribe_item_help_title_line_1);
            line2 = convertView.findViewById(R.id.tribe_item_help_title_line_2);
            allBtn = (TextView) convertView.findViewById(R.id.tribe_item_help_allBtn);
            line0 = convertView.findViewById(R.id.tribe_item_help_title_line_0);
            titleLayout = convertView.findViewById(R.id.tribe_item_help_title_layout);
            title0 = convertView.findViewById(R.id.tribe_item_help_title0);
            viewPager = (ViewPager) convertView.findViewById(R.id.tribe_item_help_viewpager);
        }
    }


    /**
     * Holds two parallel sets of views, one per post block on a page; the "_b" fields belong to
     * the second post.
     */
    private static class HolderPage{
        ImageView image, ico, sex, ico_b, sex_b, image_b;
        TextView title, description, label1, label2, label3, time, name, see, priase;
        TextView title_b, description_b, label1_b, label2_b, label3_b, time_b, name_b, see_b, priase_b;
        View layout, layout_b;
        public HolderPage(View converView){
            image = (ImageView) converView.findViewById(R.id.tribe_item_help_image);
            title = (TextView) converView.findViewById(R.id.tribe_item_help_title);
            description = (TextView) converView.findViewById(R.id.tribe_item_help_description);
            label1 = (TextView) converView.findViewById(R.id.tribe_item_help_label1);
            label2 = (TextView) converView.findViewById(R.id.tribe_item_help_label2);
            label3 = (TextView) converView.findViewById(R.id.tribe_item_help_label3);
            time = (TextView) converView.findViewById(R.id.tribe_item_help_time);
            ico = (ImageView) converView.findViewById(R.id.tribe_item_help_ico);
            sex = (ImageView) converView.findViewById(R.id.tribe_item_help_sex);
            name = (TextView) converView.findViewById(R.id.tribe_item_help_name);
            see = (TextView) converView.findViewById(R.id.tribe_item_help_see);
            priase = (TextView) converView.findViewById(R.id.tribe_item_help_priase);
            layout = converView.findViewById(R.id.tribe_item_help_layout);

            layout_b = converView.findViewById(R.id.tribe_item_help_layout_b);
            image_b = (ImageView) converView.findViewById(R.id.tribe_item_help_image_b);
            title_b = (TextView) converView.findViewById(R.id.tribe_item_help_title_b);
            description_b = (TextView) converView.findViewById(R.id.tribe_item_help_description_b);
            label1_b = (TextView) converView.findViewById(R.id.tribe_item_help_label1_b);
            label2_b = (TextView) converView.findViewById(R.id.tribe_item_help_label2_b);
            label3_b = (TextView) converView.findViewById(R.id.tribe_item_help_label3_b);
            time_b = (TextView) converView.findViewById(R.id.tribe_item_help_time_b);
            ico_b = (ImageView) converView.findViewById(R.id.tribe_item_help_ico_b);
            sex_b = (ImageView) converView.findViewById(R.id.tribe_item_help_sex_b);
            name_b = (TextView) converView.findViewById(R.id.tribe_item_help_name_b);
            see_b = (TextView) converView.findViewById(R.id.tribe_item_help_see_b);
            priase_b = (TextView) converView.findViewById(R.id.tribe_item_help_priase_b);
        }
    }

    /**
     * Cache slot pairing a page view with its holder; both stay null until getPageView inflates
     * them.
     */
    class PageViewItem{
        public View view;
        public HolderPage holderPage;
    }
}
