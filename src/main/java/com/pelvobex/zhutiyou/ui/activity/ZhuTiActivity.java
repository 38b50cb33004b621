/*
 * Builds a themed-trip screen: a ListView with a header view holding a place tab strip (paged by
 * vp_null) and a type tab strip (paged by vp_null2), plus a second copy of the type strip
 * (pstsThemeTypeTitle) shown above the list while it scrolls. onCreate must run initView before
 * initData and initEvent, because the bound fields and header views they use are set up there.
 * Lists built in code fill the strips and the list rows. Scrolling highlights the tab that matches
 * the first visible row, and a search with text opens SelectedDateAndNumActivity.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.adapter.CrazyItemAdapter;
import com.pelvobex.zhutiyou.adapter.HotPlaceAdapter;
import com.pelvobex.zhutiyou.adapter.TabFragmentAdapter;
import com.pelvobex.zhutiyou.adapter.ThemeAdapter;
import com.pelvobex.zhutiyou.base.BaseActivity;
import com.pelvobex.zhutiyou.entity.CrazyItemBean;
import com.pelvobex.zhutiyou.entity.HotCity;
import com.pelvobex.zhutiyou.net.response.ThemeData;
import com.pelvobex.zhutiyou.net.response.ZhuTiResponse;
import com.pelvobex.zhutiyou.ui.Fragment.TabNullFragment;
import com.pelvobex.zhutiyou.ui.view.PagerSlidingTabStrip;
import com.pelvobex.zhutiyou.util.InputUtils;
import com.pelvobex.zhutiyou.util.ToastUtil;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ZhuTiActivity extends BaseActivity {

    @BindView(R.id.ib_search) ImageView ibSearch;
    @BindView(R.id.iv_clear) ImageView ivClear;
    @BindView(R.id.et_key) EditText etKey;
    @BindView(R.id.lv_homelist) ListView lvHomelist;
    @BindView(R.id.psts_theme_type_title) PagerSlidingTabStrip pstsThemeTypeTitle;
    @BindView(R.id.vp_theme_null) ViewPager vpThemeNull;
    private HotCity selectedCity;

    private TabFragmentAdapter tabadapter;
    private TabFragmentAdapter typeadapter;
    private TabFragmentAdapter typeadapter2;
    private HotPlaceAdapter placeAdapter;
    private ThemeAdapter themeAdapter;
    private CrazyItemAdapter crazyItemAdapter;

    /**
     * Gets 8 city entries and then 4 route entries in initData, so indexes 0-7 are cities and 8-11
     * are routes; both strip listeners read it by tab position.
     */
    private List<HotCity> hotplace = new ArrayList<>();
    private List<ZhuTiResponse.DataBean.DataListBean> listData0 = new ArrayList<>();
    private List<ZhuTiResponse.DataBean.DataListBean> listData1 = new ArrayList<>();
    private List<ZhuTiResponse.DataBean.DataListBean> listData2 = new ArrayList<>();
    private List<ZhuTiResponse.DataBean.DataListBean> listData3 = new ArrayList<>();

    /**
     * One ThemeData per list section (4 in initData), each with 3 rows; its size sets the range of
     * list positions for which onScroll shows the floating strip.
     */
    private List<ThemeData> data = new ArrayList<>();
    private PagerSlidingTabStrip psPlace;
    private List<View> placetabList = new ArrayList<>();

    private PagerSlidingTabStrip psts_type;
    private ViewPager vp_null;
    private ViewPager vp_null2;
    private List<CrazyItemBean> footList = new ArrayList<>();
    /**
     * Filled with 10 beans in initView and handed to ThemeAdapter along with data.
     */
    private List<CrazyItemBean> crazylistData = new ArrayList<>();

    /**
     * The order matters: initView binds views and inflates the header that initData and initEvent
     * then use.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
        initEvent();
    }

    private void initData() {
        for (int i = 0; i < 8; i++) {
            String name = "城市" + i;
            HotCity c = new HotCity();
            c.setCityName(name);
            hotplace.add(c);
        }
        // The last argument is the tab name's length, for example 3 for "城市0"; the type strips
        // below pass -1 instead.
        tabadapter = new TabFragmentAdapter(getSupportFragmentManager(), this);
        for (int i = 0; i < hotplace.size(); i++) {
            HotCity hotCity = hotplace.get(i);
            String cityName = hotCity.getCityName();
            int len = cityName.length();
            tabadapter.addClassAndTab(cityName, TabNullFragment.class, tabadapter.getBundle("index", i), psPlace, len);
        }
        vp_null.setAdapter(tabadapter);
        psPlace.setViewPager(vp_null);

        // These are appended after the place adapter has been built, so the place strip keeps 8
        // tabs while both type strips get all 12 entries.
        for (int i = 0; i < 4; i++) {
            String name = "线路" + i;
            HotCity c = new HotCity();
            c.setCityName(name);
            hotplace.add(c);
        }
        psts_type.setDisableViewPager(true);
        typeadapter = new TabFragmentAdapter(getSupportFragmentManager(), this);
        // Two adapters hold the same tabs: typeadapter drives the header's type strip and
        // typeadapter2 drives the floating strip over the list.
        typeadapter2 = new TabFragmentAdapter(getSupportFragmentManager(), this);
        for (int i = 0; i < hotplace.size(); i++) {
            HotCity hotCity = hotplace.get(i);
            String cityName = hotCity.getCityName();
            typeadapter.addClassAndTab(cityName, TabNullFragment.class, typeadapter.getBundle("index", i), psts_type, -1);
            typeadapter2.addClassAndTab(cityName, TabNullFragment.class, typeadapter2.getBundle("index", i), pstsThemeTypeTitle, -1);
        }
        vp_null2.setAdapter(typeadapter);
        psts_type.setViewPager(vp_null2);

        vpThemeNull.setAdapter(typeadapter2);
        pstsThemeTypeTitle.setViewPager(vpThemeNull);

        // 假数据
        for (int j = 0; j < 4; j++) {
            ThemeData data0 = new ThemeData();

            List<ZhuTiResponse.DataBean.DataListBean> da = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                ZhuTiResponse.DataBean.DataListBean data3 = new ZhuTiResponse.DataBean.DataListBean();
                data3.setTourWayName(j + "自由行" + i);
                data3.setPrice(i + 100);
                data3.setThemeTitle(j + "描述描述。。。。" + i);
                da.add(data3);
            }
            data0.setListData(da);
            data.add(data0);
        }
        themeAdapter = new ThemeAdapter(this, data, crazylistData, lvHomelist);
        lvHomelist.setAdapter(themeAdapter);

    }

    private void initView() {
        // The content view has to be set before ButterKnife.bind, because the binding looks views
        // up from the window's decor view.
        setContentView(R.layout.activity_main_train);

        ButterKnife.bind(this);

        // The header is inflated with no parent, so its strips and pagers are found on head rather
        // than through the activity.
        View head = View.inflate(this, R.layout.view_theme_head, null);
        psPlace = (PagerSlidingTabStrip) head.findViewById(R.id.psts_place);
        psts_type = (PagerSlidingTabStrip) head.findViewById(R.id.psts_type);
        vp_null = (ViewPager) head.findViewById(R.id.vp_null);
        vp_null2 = (ViewPager) head.findViewById(R.id.vp_null2);

        lvHomelist.setVerticalScrollBarEnabled(false);
        // The header is added before initData sets the adapter, and it takes list position 0, so
        // data rows start at position 1.
        lvHomelist.addHeaderView(head);
        for (int i = 0; i < 10; i++) {
            CrazyItemBean bean = new CrazyItemBean();
            bean.des = "测试测试测试测试测试测试**" + i;
            bean.line = "文化体验" + i;
            bean.price = i + 100;
            bean.type = "自由行" + i;
            crazylistData.add(bean);
        }
    }

    /**
     * Colours the tab at index with #23b991 and every other tab with #666666, hiding their
     * underlines. The selected tab's underline is made visible only when isShowLine is true;
     * otherwise its visibility is left as it was. Does nothing if index is not below the child
     * count, for example index 12 on a 12-tab strip.
     */
    private void changePlaceTab(PagerSlidingTabStrip psts, int index, boolean isShowLine) {
        ViewGroup tabsLayout = psts.getTabsLayout();
        if (tabsLayout != null && tabsLayout.getChildCount() > index) {
            for (int i = 0; i < tabsLayout.getChildCount(); i++) {
                View childAt = tabsLayout.getChildAt(i);
                // Each tab child is expected to contain tv_top_title and v_tabline views.
                TextView tv = (TextView) childAt.findViewById(R.id.tv_top_title);
                View line = childAt.findViewById(R.id.v_tabline);
                if (i == index) {
                    tv.setTextColor(Color.parseColor("#23b991"));
                    if (isShowLine) {
                        line.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv.setTextColor(Color.parseColor("#666666"));
                    line.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void initEvent() {
        psPlace.setOnPagerChangeListener(new PagerSlidingTabStrip.PagerChangeListener() {
            @Override public void selected(int pageindex) {
                changePlaceTab(psPlace, pageindex, false);
                // The place strip has tabs 0-7, so pageindex always lands on a city entry.
                HotCity hotCity = hotplace.get(pageindex);
                ToastUtil.show(ZhuTiActivity.this, "点击了 " + hotCity.getCityName());
            }
        });

        psts_type.setOnPagerChangeListener(new PagerSlidingTabStrip.PagerChangeListener() {

            @Override public void selected(int pageindex) {
                changePlaceTab(psts_type, pageindex, true);
                HotCity hotCity = hotplace.get(pageindex);
                // Jumps the list to the position equal to the tab index; position 0 is the header,
                // so tab 2 shows the second data row on top.
                lvHomelist.setSelection(pageindex);
                ToastUtil.show(ZhuTiActivity.this, "点击了 " + hotCity.getCityName());
            }
        });

        lvHomelist.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts the header as 0. For positions 1 to data.size() (1-4)
                // the floating strip is shown and its tab at that position is highlighted; for
                // example, position 3 highlights tab 3.
                if (firstVisibleItem > 0 && firstVisibleItem <= data.size()) {
                    pstsThemeTypeTitle.setVisibility(View.VISIBLE);
                    changePlaceTab(pstsThemeTypeTitle, firstVisibleItem, true);
                } else {
                    // With the header on top (position 0), or past the last section, the floating
                    // strip is hidden and the header's type strip is highlighted instead.
                    pstsThemeTypeTitle.setVisibility(View.GONE);
                    changePlaceTab(psts_type, firstVisibleItem, true);
                }
            }
        });

        InputUtils.setSearchEditeLisener(etKey, ibSearch, ivClear, new InputUtils.SearchInputListener() {

            @Override public void inputTextOperator(String key) {
                // 执行搜索事件
                Intent intent = new Intent(ZhuTiActivity.this, com.pelvobex.zhutiyou.ui.activity.SelectedDateAndNumActivity.class);
                startActivity(intent);
            }

            @Override public void inputEmptyOperator() {

            }
        });
    }

    /**
     * Bound to both ib_back and ib_search clicks through the binding class; it only shows a toast.
     */
    @OnClick({ R.id.ib_back, R.id.ib_search }) public void back() {
        Utils.toast(this, "OnClick");
    }
}
