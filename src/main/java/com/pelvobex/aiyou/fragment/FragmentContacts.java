/*
 * Shows four contact pages in a ViewPager, with four clickable titles and an indicator line that
 * slides beneath them. The page list is built first, then the pager and titles, and then the code
 * waits for a layout pass that gives the line a width. That width sets up the shared layout
 * params, opens the page from the launching intent and moves the line under it. Later scroll
 * callbacks move the line, and destroying the fragment posts a reload event.
 */
package com.pelvobex.aiyou.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.adapter.AiyouContactsPagerAdapter;
import com.jalredex.chat.bean.EventBusReLoadHuzhu;
import com.jalredex.chat.utils.LogUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FragmentContacts extends AiyouBaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Page order here is the pager index that onClick and the intent's "page" extra refer to.
     */
    private ArrayList<AiyouBaseFragment> mFragments;
    /**
     * Stays null until the line has been measured, so onPageScrolled ignores scrolls until then.
     */
    private LinearLayout.LayoutParams mLayoutParams = null;
    public ViewPager mViewPager;
    private TextView mTitleLine;
    /**
     * One line width is also the distance the line moves per page.
     */
    private int mLineViewWidth;
    private boolean isHasRun;          //如果单独的在onCreateView中或onActivityCreated中获取view的宽高，都是0；所以采用下面的方法，宽高正常
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aiyou_contacts, null);
        // Must run before initView, because the adapter is created from mFragments.
        initFragment();
        initView(view);
        initViewPager();
        return view;
    }

    private void initViewPager(){
        ViewTreeObserver vto = mTitleLine.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = mTitleLine.getWidth();
                // Layout passes can report width 0 and can repeat, so only the first pass with a
                // real width sets up the params and opens the page.
                if(!isHasRun && width > 0){
                    LogUtils.d("onPageScrollStateChanged:getViewTreeObserver:width:"+width);
                    isHasRun = true;
                    mLineViewWidth = width;
                    int height = mTitleLine.getHeight();
                    mLayoutParams = new LinearLayout.LayoutParams(mLineViewWidth, height);
                    initIntent();
                }

            }
        });

    }
    /**
     * Runs once, from the layout listener, after mLayoutParams exists.
     */
    private void initIntent(){
        // A missing extra gives -1; onPageScrolled maps -1 to 0, so the line starts under the
        // first title.
        int page = getActivity().getIntent().getIntExtra("page", -1);
        // No animation, so the first page is shown directly.
        mViewPager.setCurrentItem(page, false);
        onPageScrollStateChanged(0);
        onPageScrolled(page, 0, 0);
    }

    /**
     * The reload event is posted on the default EventBus after the fragment's own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new EventBusReLoadHuzhu());
    }

    public void initFragment(){
        mFragments = new ArrayList<>();
        mFragments.add(new FragmentContacts1());
        // Each FragmentContacts2 gets its own "type" int array in its arguments.
        mFragments.add(newPage(new int[]{1, 2, 3, 4}));
        mFragments.add(newPage(new int[]{5}));
        mFragments.add(newPage(new int[]{0}));
    }
    private FragmentContacts2 newPage(int[] ints){
        FragmentContacts2 page = new FragmentContacts2();
        Bundle bundle = new Bundle();
        bundle.putIntArray("type", ints);
        page.setArguments(bundle);
        return page;
    }

    private void initView(View view){
        mViewPager = (ViewPager) view.findViewById(R.id.aiyou_contacts_viewpager);
        AiyouContactsPagerAdapter aiyouContactsPagerAdapter = new AiyouContactsPagerAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(aiyouContactsPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        // With four pages, a limit of 3 keeps every page alive while any one is shown.
        mViewPager.setOffscreenPageLimit(3);

        TextView mTitle1 = (TextView) view.findViewById(R.id.aiyou_contacts_title_1);
        TextView mTitle2 = (TextView) view.findViewById(R.id.aiyou_contacts_title_2);
        TextView mTitle3 = (TextView) view.findViewById(R.id.aiyou_contacts_title_3);
        TextView mTitle4 = (TextView) view.findViewById(R.id.aiyou_contacts_title_4);
        mTitleLine = (TextView) view.findViewById(R.id.aiyou_contacts_title_line);
        mTitle1.setOnClickListener(this);
        mTitle2.setOnClickListener(this);
        mTitle3.setOnClickListener(this);
        mTitle4.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Before the line is measured there are no params, so scroll events change nothing.
        if (mLayoutParams != null) {
            if (position == -1) {
                position = 0;
            }
            if (positionOffset != 0) {
                // The margin is the line width times the page position plus the scroll fraction;
                // for example, width 200, position 1 and offset 0.5 give a left margin of 300.
                mLayoutParams.leftMargin = (int) (mLineViewWidth * positionOffset + mLineViewWidth * position);
                mTitleLine.setLayoutParams(mLayoutParams);
            } else {
                mLayoutParams.leftMargin = mLineViewWidth * position;
                mTitleLine.setLayoutParams(mLayoutParams);
            }
        }

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * If the line has not yet been measured, measures it now, so that onPageScrolled has params to
     * use.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (mLineViewWidth == 0) {
            mLineViewWidth = mTitleLine.getWidth();
            int height = mTitleLine.getHeight();
            mLayoutParams = new LinearLayout.LayoutParams(mLineViewWidth, height);
            LogUtils.d("onPageScrollStateChanged:mLineViewWidth:"+mLineViewWidth);
        }
    }

    /**
     * Each title opens its page with the pager's default smooth scroll.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.aiyou_contacts_title_1) {
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.aiyou_contacts_title_2) {
            mViewPager.setCurrentItem(1);
        } else if (id == R.id.aiyou_contacts_title_3) {
            mViewPager.setCurrentItem(2);
        } else if (id == R.id.aiyou_contacts_title_4) {
            mViewPager.setCurrentItem(3);
        }

    }
}
