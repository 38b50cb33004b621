/*
 * Shows five intro pages in a ViewPager under a horizontal tab strip driven by FreedomTypeAdapter.
 * Tapping a tab moves the pager, and scrolling the pager scrolls and highlights the matching tab.
 * The static startActivity passes the page to open first as the "position" extra, which initData
 * reads.
 */
package com.pelvobex.cn.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.adapter.FreedomTypeAdapter;
import com.pelvobex.cn.ui.fragment.freedom.FreedomTypeFive;
import com.pelvobex.cn.ui.fragment.freedom.FreedomTypeFour;
import com.pelvobex.cn.ui.fragment.freedom.FreedomTypeOne;
import com.pelvobex.cn.ui.fragment.freedom.FreedomTypeThree;
import com.pelvobex.cn.ui.fragment.freedom.FreedomTypeTwo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StarFreedomIntroActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    private List<Fragment> fragments;
    private MyAdapter adapter;

    @BindView(R.id.rv_freedomType)
    RecyclerView rv_freedomType;
    FreedomTypeAdapter typeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_freedom_intro);
        ButterKnife.bind(this);

        // The tab adapter is built first because the pager listener added in initData only updates
        // tabs when typeAdapter is set, and the initial setCurrentItem there should move the tab
        // highlight too.
        initRecyclerView();
        initData();
    }

    // position: 初始显示的页面下标
    public static void startActivity(Context context, int position) {
        Intent intent = new Intent(context, StarFreedomIntroActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    private void initRecyclerView(){
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_freedomType.setLayoutManager(linearLayoutManager);
        // Five labels in the same order as the five fragments added in initData, so a tab index
        // equals a page index.
        typeAdapter=new FreedomTypeAdapter(this, Arrays.asList("优惠大礼包","自动匹配游友","周四抢一票","星球特卖会","全球直升机救援"),0);
        rv_freedomType.setAdapter(typeAdapter);
        typeAdapter.setmOnItemClickListener(new FreedomTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // Smooth-scrolls the pager; the page listener then follows with the tab highlight.
                if(mViewPager != null){
                    mViewPager.setCurrentItem(position,true);
                }
            }
        });

    }

    @OnClick({R.id.prl_back})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.prl_back:
                finish();
                break;
        }
    }

    private void initData(){
        fragments = new ArrayList<>();
        fragments.add(new FreedomTypeOne());
        fragments.add(new FreedomTypeTwo());
        fragments.add(new FreedomTypeThree());
        fragments.add(new FreedomTypeFour());
        fragments.add(new FreedomTypeFive());

        adapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called many times while a drag or animation runs, with position being the
                // leftmost visible page; while swiping from page 1 to page 2 it stays 1 until page
                // 2 fully settles, so the highlight switches only at the end.
                if (typeAdapter!=null){
                    rv_freedomType.smoothScrollToPosition(position);
                    typeAdapter.setCurrentPosition(position);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The start page comes from the launch extra, default 0; ViewPager clamps an out-of-range
        // index to the valid page range, and the smooth flag animates the move from the first
        // page.
        mViewPager.setCurrentItem(getIntent().getIntExtra("position", 0),true);
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            // Called only when the FragmentManager has no fragment for this position yet;
            // otherwise its stored one is reused.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
