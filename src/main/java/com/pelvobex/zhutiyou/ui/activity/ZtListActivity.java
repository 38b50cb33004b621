/*
 * Shows a paged list of themed tours that can be filtered by theme type, start city, destination
 * and tour way. Reference data (theme types, city lists, tour-way options) is cached in the
 * ThemeDataModel singleton and fetched only when absent. Each network reply comes back through the
 * one mHttpListener, keyed by a WhatType code. The first list load is started only once start-city
 * data is available, either from the cache or from its reply. Filter choices live in static fields
 * and are read by loadListData, which every filter change calls with a reset to page one.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.highttrain.ui.widget.MyRefreshListView;
import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.adapter.AllCityAdapter;
import com.pelvobex.zhutiyou.adapter.HotCityAdapter;
import com.pelvobex.zhutiyou.adapter.ThemeListAdapter;
import com.pelvobex.zhutiyou.adapter.ThemeTypeRecyclerAdapter;
import com.pelvobex.zhutiyou.adapter.TourwayAdapter;
import com.pelvobex.zhutiyou.base.BaseActivity;
import com.pelvobex.zhutiyou.entity.CityVo;
import com.pelvobex.zhutiyou.entity.ThemeDataModel;
import com.pelvobex.zhutiyou.entity.ThemeEnumVo;
import com.pelvobex.zhutiyou.entity.ThemeTypeVo;
import com.pelvobex.zhutiyou.entity.ZhuTiListModel;
import com.pelvobex.zhutiyou.entity.ZhuTiVo;
import com.pelvobex.zhutiyou.http.ToNetZhuTi;
import com.pelvobex.zhutiyou.ui.view.QuickIndexBar;
import com.pelvobex.zhutiyou.util.UIUtils;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.widget.quickindex.PinyinUtils;
import com.jalredex.percent.PercentLinearLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 主题游:列表页
 */
public class ZtListActivity extends BaseActivity {
    @BindView(R.id.zhuti_listview)
    MyRefreshListView zhutiListview;
    @BindView(R.id.pll_panel)
    PercentLinearLayout pllPanel;
    @BindView(R.id.rv_theme_type)
    RecyclerView rvThemeType;
    @BindView(R.id.div_line)
    View div_line;
    @BindView(R.id.title_map)
    View titleMap;
    @BindView(R.id.pll_tag)
    PercentLinearLayout pll_tag;
    @BindView(R.id.tv_01)
    TextView tv01;
    @BindView(R.id.tv_02)
    TextView tv02;
    @BindView(R.id.tv_03)
    TextView tv03;
    @BindView(R.id.iv_01)
    ImageView iv_01;
    @BindView(R.id.iv_02)
    ImageView iv_02;
    @BindView(R.id.iv_03)
    ImageView iv_03;
    @BindView(R.id.vThemeSearchEmpty)
    View vThemeSearchEmpty;
    /**
     * Index of the open filter tab: 0 start city, 1 destination, 2 tour way, -1 none open;
     * changeSelected(-1) greys all three tabs.
     */
    private int selected = -1;
    private PopupWindow popupWindow;
    /**
     * Vertical container reused as the popup's content; showPanel swaps its single child for the
     * chosen filter panel.
     */
    private LinearLayout mContentView;
    /**
     * City picker built once and shared by the start-city and destination tabs; getcontentView1
     * refills its adapters when the tab type changes.
     */
    private ViewGroup contentView1;
    /**
     * Tour-way panel, built lazily only once tour-way options exist in the cache.
     */
    private View contentView3;
    AllCityAdapter allCityAdapter;
    HotCityAdapter hotCityAdapter;
    ThemeTypeRecyclerAdapter themeTypeAdapter;
    ThemeListAdapter mAdapter;
    /**
     * Current filter values sent with every list request; static, so they outlive this instance
     * until getIntentData resets them.
     */
    public static String startAddress, destination, tourWay;
    /**
     * Start-city lists shown in the picker; replaced by the cached or fetched CityVo once its
     * arrays have been filtered by newArray.
     */
    public CityVo startAddressVo = new CityVo();
    public CityVo destinationVo = new CityVo();
    private GridView gridView;
    private ListView listView;
    /**
     * 1 while the picker serves start cities, 2 for destinations; the city click handlers read it
     * at click time to decide which filter to set.
     */
    public static int currentType = 0;
    /**
     * True for a filter-driven reload (shows the loading dialog); false for pull-to-refresh and
     * load-more, which let the list's own header and footer signal progress.
     */
    private boolean firstLoad = true;
    /**
     * pageNo is the next page to request and advances only after a non-empty page arrives.
     */
    private int pageNo = 1, pageSize = 10;
    TextView tvHotTYpe;
    /**
     * Backing list handed to ThemeListAdapter; pages are appended here and the adapter is
     * notified, so it must stay the same instance.
     */
    List<ZhuTiVo> themeList = new ArrayList<ZhuTiVo>();
    /**
     * Selected theme type id; comes from the intent, from a chip tap, or defaults to the first
     * cached type in loadListData.
     */
    private String themeTypeId;

    /**
     * initView runs first because it binds the views and reads the intent's typeId, and
     * initThemeTypeAdapter needs both before initData can trigger any list load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initView();
        initData();
        initEvent();
    }

    /**
     * Clears the static filters left by an earlier visit, then takes the theme type and
     * destination passed by the caller; either extra may be null.
     */
    private void getIntentData()
    {
        startAddress = "";
        destination = "";
        tourWay = "";

        themeTypeId = getIntent().getStringExtra("typeId");
        destination = getIntent().getStringExtra("destination");
    }

    /**
     * Each of the three reference sets is fetched only when the singleton lacks it; cached city
     * arrays are filtered again through newArray. Only the start-city branch starts the list load,
     * either directly through the handler or later from its network reply.
     */
    private void initData()
    {
        if (ThemeDataModel.getInstance().destination == null)
        {
            ToNetZhuTi.getInstance().getCitys(this, WhatType.ThemeDestination, "destination", 8,
                                              mHttpListener);
        }
        else
        {
            destinationVo = ThemeDataModel.getInstance().destination;

            destinationVo.allCitys = newArray(destinationVo.allCitys);
            destinationVo.hotCitys = newArray(destinationVo.hotCitys);
        }

        if (ThemeDataModel.getInstance().startAddress == null)
        {
            ToNetZhuTi.getInstance().getCitys(this, WhatType.ThemeStartAddress, "startAddress", 8,
                                              mHttpListener);
        }
        else
        {
            startAddressVo = ThemeDataModel.getInstance().startAddress;

            startAddressVo.allCitys = newArray(startAddressVo.allCitys);
            startAddressVo.hotCitys = newArray(startAddressVo.hotCitys);

            // Posting to the handler runs loadListData on a later pass of the main loop rather
            // than inside onCreate.
            loadListHandler.sendEmptyMessage(0);
        }

        // The enum is refetched when tourWay is missing, because the tour-way panel cannot be
        // built without it.
        if (ThemeDataModel.getInstance().themeEnum == null || ThemeDataModel.getInstance().themeEnum.tourWay == null)
        {
            ToNetZhuTi.getInstance().queryThemeEnum(this,
                                                    WhatType.ThemeEnum,
                                                    "'tourWay','playArea'",
                                                    mHttpListener);
        }
    }

    /**
     * The theme type strip scrolls horizontally. If types are cached its adapter is built now;
     * otherwise it is built when the ThemeType reply arrives.
     */
    private void initView()
    {
        setContentView(R.layout.activity_zt_list);
        ButterKnife.bind(this);

        getIntentData();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvThemeType.setLayoutManager(linearLayoutManager);

        if (ThemeDataModel.getInstance().themeType != null &&
                ThemeDataModel.getInstance().themeType.list != null)
        {
            initThemeTypeAdapter();
        }
        else
        {
            ToNetZhuTi.getInstance().getThemeType(this, WhatType.ThemeType, mHttpListener);
        }

        zhutiListview.setOnRefreshListener(mOnRefreshListener);
    }

    /**
     * With isFirstLoad the page resets to 1 and the loading dialog shows. The "" arguments are
     * parameters this screen does not filter on.
     */
    private void loadListData(boolean isFirstLoad)
    {
        firstLoad = isFirstLoad;
        if (firstLoad)
        {
            pageNo = 1;
            showLoadingDialog();
        }

        // With no type chosen, the first cached type becomes the filter, but only when the chip
        // strip exists, so that the highlighted chip and the request agree. Otherwise the request
        // goes out with an empty type id.
        if (TextUtils.isEmpty(themeTypeId))
        {
            if (ThemeDataModel.getInstance().themeType != null &&
                    ThemeDataModel.getInstance().themeType.list != null &&
                    !ThemeDataModel.getInstance().themeType.list.isEmpty())
            {
                if (themeTypeAdapter != null)
                {
                    themeTypeId = ThemeDataModel.getInstance().themeType.list.get(0).typeId;
                    themeTypeAdapter.setCurrentSelectId(themeTypeId);
                }
            }
        }

        ToNetZhuTi.getInstance().getZhuTiList(this,
                                              WhatType.ThemeList,
                                              "",
                                              startAddress,
                                              destination,
                                              "",
                                              themeTypeId,
                                              tourWay,
                                              pageNo,
                                              pageSize,
                                              mHttpListener);
    }

    /**
     * Builds the chip strip from the cached types, marking themeTypeId as selected. A chip tap
     * stores the new id, scrolls to it, redraws the highlight and reloads from page one.
     */
    private void initThemeTypeAdapter()
    {
        themeTypeAdapter = new ThemeTypeRecyclerAdapter(this,
                                                        ThemeDataModel.getInstance().themeType.list,
                                                        themeTypeId,
                                                        new ThemeTypeRecyclerAdapter.OnItemClickListener()
                                                        {
                                                            @Override
                                                            public void onItemClick(String typeId, int position)
                                                            {
                                                                themeTypeId = typeId;

                                                                // 滚动到指定位置
                                                                rvThemeType.scrollToPosition(position);
                                                                themeTypeAdapter.notifyDataSetChanged();

                                                                loadListData(true);
                                                            }
                                                        });
        rvThemeType.setAdapter(themeTypeAdapter);

        // Finds the preselected type so the strip can scroll it into view; -1 means no match and
        // no scroll, for example when themeTypeId is null.
        int position = -1; //查找下标
        for (int i = 0; i < ThemeDataModel.getInstance().themeType.list.size(); i++)
        {
            if (TextUtils.equals(ThemeDataModel.getInstance().themeType.list.get(i).typeId, themeTypeId))
            {
                position = i;
                break;
            }
        }
        if (position >= 0)
        {
            rvThemeType.smoothScrollToPosition(position); // 只要调用这个方法，recyclerview就会自动滚动到指定的item位置
        }
    }

    /**
     * Taps on the title area close any open filter popup.
     */
    private void initEvent()
    {
        titleMap.setOnClickListener(panelDismiss);
    }

    @OnClick(R.id.back_image)
    public void onBackClick(View view)
    {
        finish();
    }

    @OnClick(R.id.search_img)
    public void onSearchClick(View view)
    {
        startActivity(new Intent(this, SearchActivity.class));
    }

    /**
     * The three tab handlers differ only in index: highlight the tab, then open its panel.
     */
    @OnClick(R.id.prl01)
    public void onPrl1Click(View view)
    {
        selected = 0;
        changeSelected(selected);
        showPanel(selected);
    }

    @OnClick(R.id.prl02)
    public void onPrl2Click(View view)
    {
        selected = 1;
        changeSelected(selected);
        showPanel(selected);
    }

    @OnClick(R.id.prl03)
    public void onPrl3Click(View view)
    {
        selected = 2;
        changeSelected(selected);
        showPanel(selected);
    }

    /**
     * The selected tab gets green text and the slicecopy icon, the others grey text and
     * slicecopy2. Any index outside 0-2, such as -1, resets all three.
     */
    private void changeSelected(int index)
    {
        String color666 = "#666666";
        String colorGreen = "#23b991";

        tv01.setTextColor(Color.parseColor(index == 0 ? colorGreen : color666));
        iv_01.setImageResource(index == 0 ? R.drawable.slicecopy : R.drawable.slicecopy2);

        tv02.setTextColor(Color.parseColor(index == 1 ? colorGreen : color666));
        iv_02.setImageResource(index == 1 ? R.drawable.slicecopy : R.drawable.slicecopy2);

        tv03.setTextColor(Color.parseColor(index == 2 ? colorGreen : color666));
        iv_03.setImageResource(index == 2 ? R.drawable.slicecopy : R.drawable.slicecopy2);
    }

    /**
     * Tabs 0 and 1 share the city picker with types 1 and 2; tab 2 uses the tour-way panel. When
     * the builder returns null, the container keeps whatever child it last held and is still
     * shown.
     */
    private void showPanel(int index)
    {
        View contentView = null;
        if (mContentView == null)
        {
            mContentView = new LinearLayout(this, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                             ViewGroup.LayoutParams.WRAP_CONTENT);
            mContentView.setOrientation(LinearLayout.VERTICAL);
            mContentView.setLayoutParams(params);
        }
        switch (index)
        {
            case 0:
                contentView = getcontentView1(1);
                break;
            case 1:
                contentView = getcontentView1(2);
                break;
            case 2:
                contentView = getcontentView3();
                break;
        }
        if (contentView != null)
        {
            mContentView.removeAllViews();
            mContentView.addView(contentView);
        }
        showPopupWindow(mContentView);
    }

    /**
     * The popup is 65% of the screen height. It is created once as focusable with a dismiss hook;
     * later calls only swap its content.
     */
    private void showPopupWindow(View view)
    {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = (int) (dm.heightPixels * 0.65F);
        if (popupWindow == null)
        {
            // Width fills the screen; the WRAP_CONTENT height is replaced by the fixed height just
            // below.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setHeight(height);
            // Closing by any route, including outside touches or back, clears the tab highlight
            // and hides the panel overlay that showPopupWindow made visible.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    selected = -1;
                    changeSelected(selected);

                    pllPanel.setVisibility(View.GONE);
                }
            });
            // Returning false leaves every touch to the popup's normal handling.
            popupWindow.setTouchInterceptor(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    return false;
                }
            });
        }
        else
        {
            popupWindow.setContentView(view);
        }
        // The y offset puts the popup's bottom edge at div_line's top. For example, with a 2000 px
        // screen the height is 1300; if div_line sits at y 1500, the popup is drawn from y 200 to
        // 1500.
        int[] location = new int[2];
        div_line.getLocationOnScreen(location);

        // The panel overlay is shown while the popup is open and hidden again in the dismiss
        // listener.
        pllPanel.setVisibility(View.VISIBLE);
        popupWindow.showAtLocation(div_line, Gravity.NO_GRAVITY, 0, location[1] - height);
    }

    private View.OnClickListener panelDismiss = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            dismissPopupWindow();
        }
    };

    /**
     * Drops null or empty entries and any made only of ASCII letters and digits. For example,
     * {"北京", "A", "", "上海"} becomes {"北京", "上海"}. Null or empty input gives an empty array, never
     * null.
     */
    private String[] newArray(String[] arr)
    {
        String[] citys = new String[]{};
        if (arr != null && arr.length != 0)
        {
            List<String> cityArray = new ArrayList<String>();
            for (int i = 0; i < arr.length; i++)
            {
                String city = arr[i];
                if (!TextUtils.isEmpty(city))
                {
                    if (!city.matches("^[a-zA-Z0-9]+$"))
                    {
                        cityArray.add(city);
                    }
                }
            }

            citys = cityArray.toArray(new String[cityArray.size()]);
        }
        return citys;
    }

    /**
     * TYPE 1 shows start cities and 2 shows destinations. The view is inflated once. Later calls
     * swap the adapters' data only when the type differs from preType, and reset the scroll to the
     * top.
     */
    private View getcontentView1(int TYPE)
    {
        currentType = TYPE;

        if (contentView1 == null)
        {
            final CityVo cityVo;
            // Records which city set the new adapters were filled with, so the next call can
            // detect a switch.
            preType = currentType;

            if (currentType == 1)
            {
                cityVo = startAddressVo;
            }
            else
            {
                cityVo = destinationVo;
            }

            LayoutInflater mInflater = LayoutInflater.from(this);
            contentView1 = (ViewGroup) mInflater.inflate(R.layout.view_choose_city2, null);

            listView = (ListView) contentView1.findViewById(R.id.listview_all_city);
            TextView overlay = (TextView) contentView1.findViewById(R.id.tv_letter_overlay);

            // The hot-city grid is a list header, so it takes list position 0 and every city row
            // is shifted down by one.
            View header = mInflater.inflate(R.layout.layout_hot_cities, null);
            gridView = (GridView) header.findViewById(R.id.gv_hot_cities);
            tvHotTYpe = (TextView) header.findViewById(R.id.tv_hot_type);

            // Hot and full-list clicks do the same: set the filter for the current type, close the
            // popup and reload from page one.
            hotCityAdapter = new HotCityAdapter(this,
                                                cityVo.hotCitys,
                                                new HotCityAdapter.ItemClickListener()
                                                {
                                                    @Override
                                                    public void onItemClick(String city)
                                                    {
                                                        if (currentType == 1)
                                                        {
                                                            startAddress = city;
                                                        }
                                                        else
                                                        {
                                                            destination = city;
                                                        }

                                                        dismissPopupWindow();
                                                        loadListData(true);
                                                    }
                                                });
            gridView.setAdapter(hotCityAdapter);
            listView.addHeaderView(header);

            allCityAdapter = new AllCityAdapter(this,
                                                cityVo.allCitys,
                                                new AllCityAdapter.ItemClickListener()
                                                {
                                                    @Override
                                                    public void onItemClick(String city)
                                                    {
                                                        if (currentType == 1)
                                                        {
                                                            startAddress = city;
                                                        }
                                                        else
                                                        {
                                                            destination = city;
                                                        }

                                                        dismissPopupWindow();
                                                        loadListData(true);
                                                    }
                                                });
            listView.setAdapter(allCityAdapter);

            QuickIndexBar mLetterBar = (QuickIndexBar) contentView1.findViewById(R.id.side_letter_bar);
            mLetterBar.setTextView(overlay);
            mLetterBar.setOnLetterSelectedListener(new QuickIndexBar.OnLetterSelectedListener()
            {
                @Override
                public void onLetterSelected(String letterStr)
                {
                    // "☆" scrolls to the header. Any other letter jumps to the first city whose
                    // pinyin starts with it; if none matches, the list stays put.
                    if (!letterStr.toLowerCase().equals("☆"))
                    {
                        final CityVo cityVo;
                        if (currentType == 1)
                        {
                            cityVo = startAddressVo;
                        }
                        else
                        {
                            cityVo = destinationVo;
                        }

                        // Reads the array of the current type, since the shared picker may have
                        // been switched after this listener was created.
                        for (int i = 0; i < cityVo.allCitys.length; i++)
                        {
                            if (letterStr.toUpperCase().equals(PinyinUtils.getPinyinName(cityVo.allCitys[i].trim()).toUpperCase().substring(0, 1)))
                            {
                                // Adds one for the header. A match at index 3 selects list
                                // position 4.
                                listView.setSelection(i + 1);
                                return;
                            }
                        }
                    }
                    else
                    {
                        listView.setSelection(0);
                    }
                }
            });
        }
        else if (currentType != preType)
        {
            CityVo cityVo;
            if (currentType == 1)
            {
                cityVo = startAddressVo;
            }
            else
            {
                cityVo = destinationVo;
            }

            hotCityAdapter.setData(cityVo.hotCitys);
            allCityAdapter.setData(cityVo.allCitys);
            listView.setSelection(0);

            preType = currentType;
        }

        // The header caption follows the type on every call, including when the cached view is
        // reused.
        tvHotTYpe.setText(currentType == 1 ? "热门出发地" : "热门目的地");

        return contentView1;
    }

    /**
     * Built once from the cached tour-way options. If they are not loaded yet, this reports an
     * error, returns null, and tries again on the next tap.
     */
    private View getcontentView3()
    {
        if (contentView3 == null)
        {
            if (ThemeDataModel.getInstance().themeEnum != null &&
                    ThemeDataModel.getInstance().themeEnum.tourWay != null)
            {
                contentView3 = UIUtils.inflate(R.layout.layout_tourway);
                ListView lvTourWay = (ListView) contentView3.findViewById(R.id.tv_tourway);

                // Choosing a tour way stores its ids as the filter, closes the popup and reloads
                // from page one.
                TourwayAdapter tourwayAdapter = new TourwayAdapter(this,
                                                    ThemeDataModel.getInstance().themeEnum.tourWay,
                                                    new TourwayAdapter.ItemClickListener()
                                                    {
                                                        @Override
                                                        public void onItemClick(String ids)
                                                        {
                                                            tourWay = ids;

                                                            dismissPopupWindow();
                                                            loadListData(true);
                                                        }
                                                    });
                lvTourWay.setAdapter(tourwayAdapter);

                // The padding area under the list closes the popup when tapped.
                View vPad = contentView3.findViewById(R.id.v_pad);
                vPad.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dismissPopupWindow();
                    }
                });
            }
            else
            {
                onError(true);
            }
        }

        return contentView3;
    }

    /**
     * Clears the highlight before dismissing. The dismiss listener clears it again and also hides
     * the panel overlay.
     */
    private void dismissPopupWindow()
    {
        selected = -1;
        changeSelected(selected);

        if (popupWindow != null)
        {
            popupWindow.dismiss();
        }
    }

    /**
     * Pull-to-refresh restarts at page one without the loading dialog. Load-more requests the
     * current pageNo, which the last successful page already advanced.
     */
    MyRefreshListView.OnRefreshListener mOnRefreshListener = new MyRefreshListView.OnRefreshListener()
    {
        @Override
        public void onPullRefresh()
        {
            pageNo = 1;
            loadListData(false);
        }

        @Override
        public void onLoadingMore()
        {
            loadListData(false);
        }
    };

    /**
     * Defers loadListData(true) to a later main-loop pass. The message contents are ignored.
     */
    Handler loadListHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            loadListData(true);
        }
    };

    /**
     * Routes every request's reply by its WhatType code. Parse failures and missing fields report
     * through onError, and the loading dialog is dismissed for every reply.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>()
    {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException
        {
            dismissLoadingDialog();
            LogUtils.d("请求结果:", response.get());

            switch (what)
            {
                case WhatType.ThemeEnum: //业务枚举
                    try
                    {
                        ThemeDataModel.getInstance().themeEnum = GsonUtils.fromJson(response.get(), ThemeEnumVo.class);
                    }
                    catch (Exception e)
                    {
                        onError(true);
                        e.printStackTrace();
                    }

                    // A null result also counts as failure, whether or not parsing threw.
                    if (ThemeDataModel.getInstance().themeEnum == null)
                    {
                        onError(true);
                    }
                    break;

                case WhatType.ThemeList: //业务列表
                    ZhuTiListModel model = null;
                    try
                    {
                        model = GsonUtils.fromJson(response.get(), ZhuTiListModel.class);
                    }
                    catch (Exception e)
                    {
                        onError(true);
                        e.printStackTrace();
                    }

                    // A page-one reply clears the old rows. A pull-to-refresh also shows the
                    // refresh toast, while a later page closes the footer loader.
                    if (model != null && model.list != null)
                    {
                        if (pageNo == 1)
                        {
                            themeList.clear();
                            if (!firstLoad)
                            {
                                themeList.clear();
                                zhutiListview.completeRefreshShowToast();
                            }
                        }
                        else
                        {
                            zhutiListview.completeFootView();
                        }

                        // An empty first page hides the list and shows the empty view. An empty
                        // later page changes nothing visible and leaves pageNo unchanged.
                        if (model.list.isEmpty() && pageNo == 1)
                        {
                            zhutiListview.setVisibility(View.GONE);
                            vThemeSearchEmpty.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            vThemeSearchEmpty.setVisibility(View.GONE);
                            zhutiListview.setVisibility(View.VISIBLE);

                            // A page shorter than pageSize sets the footer to its no-more state.
                            // For example, 7 rows against 10 means no further page; exactly 10
                            // keeps loading possible.
                            if (model.list.size() != pageSize)
                            {
                                zhutiListview.setFooterTextState(false);
                            }
                            else
                            {
                                zhutiListview.setFooterTextState(true);
                            }
                            // Advances to the next page and marks later loads as paging, so they
                            // skip the loading dialog.
                            pageNo++;
                            firstLoad = false;

                            themeList.addAll(model.list);
                            // The adapter is created on the first non-empty page and only notified
                            // afterwards, because it holds themeList itself.
                            if (mAdapter == null)
                            {
                                mAdapter = new ThemeListAdapter(ZtListActivity.this, themeList, false);
                                zhutiListview.setAdapter(mAdapter);
                            }
                            else
                            {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    else
                    {
                        onError(true);
                    }
                    break;

                case WhatType.ThemeType: //业务分类
                    try
                    {
                        ThemeDataModel.getInstance().themeType = GsonUtils.fromJson(response.get(), ThemeTypeVo.class);
                    }
                    catch (Exception e)
                    {
                        onError(true);
                        e.printStackTrace();
                    }

                    // A missing list also clears the cached type, so the check in initView fetches
                    // it again next time.
                    if (ThemeDataModel.getInstance().themeType != null &&
                            ThemeDataModel.getInstance().themeType.list != null)
                    {
                        initThemeTypeAdapter();
                    }
                    else
                    {
                        ThemeDataModel.getInstance().themeType = null;
                        onError(true);
                    }

                    break;
                case WhatType.ThemeStartAddress: //出发地
                    try
                    {
                        ThemeDataModel.getInstance().startAddress = GsonUtils.fromJson(response.get(), CityVo.class);
                    }
                    catch (Exception e)
                    {
                        onError(true);
                        e.printStackTrace();
                    }

                    // Both arrays must be present before they are filtered and cached. Only then
                    // does the first list load start.
                    if (ThemeDataModel.getInstance().startAddress != null &&
                            ThemeDataModel.getInstance().startAddress.allCitys != null &&
                            ThemeDataModel.getInstance().startAddress.hotCitys != null)
                    {
                        startAddressVo = ThemeDataModel.getInstance().startAddress;

                        startAddressVo.allCitys = newArray(startAddressVo.allCitys);
                        startAddressVo.hotCitys = newArray(startAddressVo.hotCitys);

                        loadListHandler.sendEmptyMessage(0);
                    }
                    else
                    {
                        onError(true);
                    }

                    break;
                case WhatType.ThemeDestination: //目的地
                    try
                    {
                        ThemeDataModel.getInstance().destination = GsonUtils.fromJson(response.get(), CityVo.class);
                    }
                    catch (Exception e)
                    {
                        onError(true);
                        e.printStackTrace();
                    }

                    // Same as the start-city case, except no list load is started here.
                    if (ThemeDataModel.getInstance().destination != null &&
                            ThemeDataModel.getInstance().destination.allCitys != null &&
                            ThemeDataModel.getInstance().destination.hotCitys != null)
                    {
                        destinationVo = ThemeDataModel.getInstance().destination;

                        destinationVo.allCitys = newArray(destinationVo.allCitys);
                        destinationVo.hotCitys = newArray(destinationVo.hotCitys);
                    }
                    else
                    {
                        onError(true);
                    }

                    break;
            }
        }

        // Any failed request, whichever WhatType it had, closes the loading dialog and reports the
        // error.
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis)
        {
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());

            onError(true);
        }
    };
    /**
     * Type (1 or 2) the city picker's adapters currently hold; compared with currentType in
     * getcontentView1 to decide whether to swap data.
     */
    private int preType = 0;

    /**
     * Request codes sent with each ToNetZhuTi call and matched in mHttpListener.onSucceed. They
     * must stay distinct.
     */
    private interface WhatType
    {
        int ThemeEnum = 1; //业务枚举
        int ThemeList = 2; //业务列表
        int ThemeType = 3; //业务分类

        int ThemeStartAddress = 4; //出发地
        int ThemeDestination = 5; //目的地
    }
}
