/*
 * Lets the user browse sights by province, by a "hot" list and by a full list, and shows the
 * destinations already chosen as removable chips. On creation a worker thread reads provinces and
 * sights from the local xUtils database into maps keyed by province id, sorts them by pinyin, and
 * posts to a main-thread Handler, which hands the lists to the three pager fragments and fills the
 * count labels. Picking a province rebuilds the hot and full lists for that province with a
 * placeholder entry at the head. Selections live in the LineDataModel singleton, which this
 * activity reads and edits and which the fragments are told to refresh against. The next button
 * checks that at least one destination is chosen, records whether they include "台湾", and moves on
 * to BasicRequirementActivity.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLHotProvince;
import com.pelvobex.cn.entity.HLHotScenery;
import com.pelvobex.cn.entity.HLProvince;
import com.pelvobex.cn.entity.HLScenery;
import com.pelvobex.cn.entity.ProvinceViewModel;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.adapter.BasePagerAdpter;
import com.pelvobex.cn.ui.fragment.AllSceneryFragment;
import com.pelvobex.cn.ui.fragment.HotSceneryFragment;
import com.pelvobex.cn.ui.fragment.ProvinceFragment;
import com.jalredex.chat.widget.AutoLineView;
import com.pelvobex.cn.ui.widget.ScrollView.MaxHeightScrollView;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Acts as the listener for the pager, for clicks, and for the three fragments' selection
 * callbacks, so every selection change in a fragment comes back here to redraw the chip bar and
 * refresh the other pages.
 */
public class SelectSceneryActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ProvinceFragment.OnProvinceSelectListener, HotSceneryFragment.OnHotSelectListener, AllSceneryFragment.OnScenerySelectListener {

    /**
     * Holds three pages in a fixed order: index 0 provinces, 1 hot sights, 2 all sights; setColor,
     * onClick and onProvinceSelect all rely on these indices.
     */
    private ViewPager viewPager;

    /**
     * Tab labels; the two *Num views show the counts for the hot and full pages.
     */
    private TextView tvProvince, tvHot, tvHotNum, tvAll, tvAllNum;
    private ImageView ivProvinceDown;
    private LinearLayout llProvince, llHot, llAll;
    /**
     * Filled in initView in pager order and passed to the pager adapter, so the order of the add
     * calls decides the page indices.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private ProvinceFragment provinceFragment;
    private TextView mTitleLine;
    /**
     * Stays null until the first scroll-state change measures the indicator, and onPageScrolled
     * does nothing while it is null.
     */
    private LinearLayout.LayoutParams mLayoutParams = null;
    /**
     * Width in pixels of the sliding indicator, read once; each page is assumed to be one
     * indicator width wide when computing its left margin.
     */
    private int mLineViewWidth;
    private boolean isGetWidth = false;
    private HotSceneryFragment hotSceneryFragment;
    /**
     * Filled on the worker thread by initScenery with one entry per province that has sights, then
     * handed to the province page by the Handler.
     */
    private List<ProvinceViewModel> provinces = new ArrayList<>();
    private DbManager dbManager;
    /**
     * Province id to that province's hot sights, already converted to HLScenery and sorted by
     * first pinyin letter; written on the worker thread, read in onProvinceSelect.
     */
    private HashMap<Integer, List<HLScenery>> hotSceneryListMap = new HashMap<>();
    /**
     * Static, so it is shared by every instance of this activity and keeps its entries between
     * launches; initScenery overwrites entries by province id.
     */
    private static Map<Integer, List<HLScenery>> sceneryListMap = new HashMap<>();
    /**
     * Every hot sight across all provinces, with repeats dropped, sorted by full pinyin; shown on
     * the hot page before any province is picked.
     */
    private List<HLScenery> hotScenerys = new ArrayList<>();
    private List<HLProvince> provinceList = new ArrayList<>();
    private LinearLayout linearLayout;
    private LinearLayout llSelected;
    private AutoLineView autoLineView;
    private ImageButton ibSearch, ibMap;
    /**
     * True shows the chips in the wrapping AutoLineView, false in the single-row
     * HorizontalScrollView; the switch button toggles it.
     */
    private boolean isAuto = false;
    /**
     * Built when the activity is instantiated, so it runs on the main thread; the worker thread
     * posts here because views and fragments may only be touched on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs after the worker has filled provinces, hotScenerys and allScenerys, so the
            // fragments get complete lists.
            provinceFragment.setProvinceList(provinces);

            // The count label shows whatever the fragment's setter returns, turned into text by
            // appending an empty string.
            tvHotNum.setText(hotSceneryFragment.setHotList(hotScenerys) +
                    "");
            tvAllNum.setText(allSceneryFragment.setSceneryList(allScenerys) +
                    "");
            // Goes back to the province page once loading finishes, then closes the dialog opened
            // in onCreate.
            viewPager.setCurrentItem(0);
            dismissLoadingDialog();
        }
    };

    /**
     * Loads all data off the main thread. It must start only after dbManager is set and the
     * fragments exist, which is why onCreate starts it after initView.
     */
    private Thread thread = new Thread() {
        @Override
        public void run() {
            super.run();
            initHotScenery();
            // The map may list one sight under more than one province; contains relies on
            // HLScenery equality to keep just the first copy.
            hotScenerys.clear();
            for (List<HLScenery> o : hotSceneryListMap.values()) {
                for (HLScenery hlHotScenery : o) {
                    if (!hotScenerys.contains(hlHotScenery)) {
                        hotScenerys.add(hlHotScenery);
                    }
                }
            }
            // Each province's list was sorted by first letter only; this re-sorts the merged list
            // by full, case-blind pinyin.
            Collections.sort(hotScenerys, new HLSceneryComparator());
            initScenery();
            allScenerys.clear();
            // All sights are appended with no repeat check, unlike the hot list.
            for (List<HLScenery> list : sceneryListMap.values()) {
                allScenerys.addAll(list);
            }
            Collections.sort(allScenerys,new HLSceneryComparator());
            // The message body is empty; the Handler only needs the signal that the lists are
            // ready.
            handler.sendEmptyMessage(0);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the database handle is needed by the worker, the model must be cleared
        // before initView draws the chips, and initView must build the fragments the Handler will
        // later use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_scenery);
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
        // A true "clearLineId" extra wipes the shared LineDataModel through its Null method, so
        // the chip bar starts empty.
        isClearLineId = getIntent().getBooleanExtra("clearLineId", false);
        if (isClearLineId) {
            LineDataModel.getInstance().Null();
        }
        initView();
        // The dialog is closed by the Handler once the worker has posted its result.
        showLoadingDialog();
        thread.start();
        // Copied into LineDataModel so later screens in the flow can read it.
        isBargain = getIntent().getBooleanExtra("isBargain", false);
        LineDataModel.getInstance().setBargain(isBargain);
        // When option3 of the app config is 0, a guide screen is opened on top of this one.
        if (PelvoBexApplication.getConfig().getOption3() == 0) {
            startActivity(new Intent(this, SceneryListGuideActivity.class));
        }
    }

    /**
     * Set when the search screen is launched, so selections made there are shown when the user
     * comes back.
     */
    private boolean isHaveToRefresh;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Redraws once and clears the flag, so ordinary resumes do not rebuild the chips.
        if (isHaveToRefresh) {
            refresh();
            AddScenery();
            isHaveToRefresh = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Left margin is width times (position plus offset). Example: width 120, position 1,
        // offset 0.5 gives 120 * 0.5 + 120 * 1 = 180 px, halfway between the second and third
        // tabs.
        if (mLayoutParams != null) {
            if (positionOffset != 0) {
                mLayoutParams.leftMargin = (int) (mLineViewWidth * positionOffset + mLineViewWidth * position);
                mTitleLine.setLayoutParams(mLayoutParams);
            } else {
                // At rest the indicator sits exactly under the current tab, for example 240 px for
                // page 2 with width 120.
                mLayoutParams.leftMargin = mLineViewWidth * position;
                mTitleLine.setLayoutParams(mLayoutParams);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        setColor(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 滑块的宽高
        if (!isGetWidth) {
            // Measured on the first scroll-state change rather than in onCreate, because a view
            // reports zero size until it has been laid out.
            mLineViewWidth = mTitleLine.getWidth();
            int height = mTitleLine.getHeight();
            // New params with the measured size; from here on onPageScrolled only changes their
            // left margin.
            mLayoutParams = new LinearLayout.LayoutParams(mLineViewWidth, height);
            isGetWidth = true;
        }
    }

    /**
     * Rebuilds the hot and full pages for one province and jumps to the hot page.
     */
    @Override
    public void onProvinceSelect(String pName, int pId) {
        tvProvince.setText(pName);
        List<HLScenery> hotTempList = new ArrayList<>();
        // Copies into new lists so inserting the placeholder never changes the cached lists in the
        // maps.
        if (hotSceneryListMap.get(pId) != null) {
            hotTempList.addAll(hotSceneryListMap.get(pId));
        }
        List<HLScenery> allTempList = new ArrayList<>();
        if (sceneryListMap.get(pId) != null) {
            allTempList.addAll(sceneryListMap.get(pId));
        }
        HLProvince hlProvince = new HLProvince();
        try {
            // If the province row is missing, the method returns here and the pages and labels
            // keep their previous content; only the tab title has changed.
            hlProvince = dbManager.findById(HLProvince.class, pId);
            if (hlProvince == null) {
                return;
            }
            // A "帮我推荐" entry whose sight id equals the province id, marked with destination type
            // "BWTJ" and shared by both lists.
            HLScenery hlScenery = new HLScenery();
            hlScenery.setSightName("帮我推荐");
            hlScenery.setPinyin("bangwotuijian");
            hlScenery.setSightId(hlProvince.getId());
            hlScenery.setProvinceId(hlProvince.getId());
            hlScenery.setProvinceName(hlProvince.getName());
            hlScenery.setDestinationType("BWTJ");
            // Placed at index 0 so it comes first on both pages, ahead of the sorted sights.
            hotTempList.add(0, hlScenery);
            allTempList.add(0, hlScenery);
        } catch (DbException e) {
            e.printStackTrace();
        }
        int hotNum = hotSceneryFragment.setHotList(hotTempList);
        int allNum = allSceneryFragment.setSceneryList(allTempList);

        // Takes one off each count to leave out the placeholder; a 0 stays 0. Example: a setter
        // result of 6 shows "5".
        tvHotNum.setText(hotNum == 0 ? 0 + "" : hotNum - 1 + "");
        tvAllNum.setText(allNum == 0 ? 0 + "" : allNum - 1 + "");
        // Jumps to the hot page for the chosen province.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onHotSelect(HLScenery sightsEntity) {
        // A pick on the hot page asks the other two pages to refresh, then redraws the chip bar
        // from the model.
        provinceFragment.refresh();
        allSceneryFragment.refresh();
        AddScenery();
    }

    @Override
    public void onSelect(HLScenery sightsEntity) {
        // Same as onHotSelect, but for a pick on the full page; the province and hot pages are
        // refreshed.
        provinceFragment.refresh();
        hotSceneryFragment.refresh();
        AddScenery();
    }

    private List<HLScenery> allScenerys = new ArrayList<>();
    private AllSceneryFragment allSceneryFragment;
    private MaxHeightScrollView mhsvScenerys;
    private TextView tvSwitch;
    private HorizontalScrollView hslScenery;
    private boolean isPickDisLike;

    /**
     * Each case ends in break except the last tab case, which falls into default and stops there.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back: {
                finish();
            }
            break;
            case R.id.ib_search: {
               // Selections made on the search screen go into the shared model; the flag makes
               // onResume redraw them.
               startActivity(new Intent(this, SearchToSelectSceneryActivity.class));
                isHaveToRefresh = true;
            }
            break;
            // Moves on only when at least one destination is chosen; a null list and an empty list
            // get the same toast.
            case R.id.bt_next_gdmap: {
                String provinceName;
                if (LineDataModel.getInstance().getVoRequireDestinations() == null) {
                    Toast.makeText(this, "请选择你想去的景点", Toast.LENGTH_LONG).show();
                } else if (LineDataModel.getInstance().getVoRequireDestinations().size() == 0) {
                    Toast.makeText(this, "请选择你想去的景点", Toast.LENGTH_LONG).show();
                } else {
                    PelvoBexLog.d(LineDataModel.getInstance().getVoRequireDestinations().toString());
                    // Reset first so a flag left from an earlier pass cannot carry over.
                    LineDataModel.getInstance().isContainTaiWan = false;
                    // Stays true only if every destination's province name contains "台湾"; one
                    // other province makes it false.
                    boolean isOnly = true;
                    for (VoRequireDestination destination : LineDataModel.getInstance().getVoRequireDestinations()) {
                        provinceName = destination.getProvinceName();
                        Log.d("nnnnn","&&&&  "+destination.toString());
                        // An empty or null province name counts as not containing "台湾", so it also
                        // clears isOnly.
                        if (!TextUtils.isEmpty(provinceName) && provinceName.contains("台湾")) {
                            isContainTaiwan = true;
                            LineDataModel.getInstance().isContainTaiWan = true;
                        } else {
                            isOnly = false;
                        }
                    }
                    // With a non-empty list, isOnly is true exactly when every destination passed
                    // the check above.
                    LineDataModel.getInstance().isOnlyContainTaiWan = isOnly;
                    Intent intent = new Intent(this, BasicRequirementActivity.class);
                    // The extra is added only when true; the field is never set back to false in
                    // this class.
                    if (isContainTaiwan) {
                        intent.putExtra("isContainTaiwan", true);
                    }
                    startActivity(intent);
                    // Closes this screen so going back from the next step skips it.
                    finish();
                }
            }
            break;
            case R.id.ib_map: {
                // Opens the map picker and closes this screen; choices made there are not redrawn
                // here, since this activity is finished.
                startActivity(new Intent(this, GDMapActivity.class));
                finish();
            }
            break;
            case R.id.tv_switch: {
                // Flips between the wrapping chip view and the one-row scroll view, sets the
                // button text to match, and redraws the chips into the chosen container.
                isAuto = !isAuto;
                if (isAuto) {
                    tvSwitch.setText("收起");
                } else {
                    tvSwitch.setText("展开");
                }
                AddScenery();
            }
            break;
            // The three tab areas just switch the pager; onPageSelected then recolors the tabs.
            case R.id.ll_province: {
                viewPager.setCurrentItem(0);
            }
            break;
            case R.id.ll_hot_scenery: {
                viewPager.setCurrentItem(1);
            }
            break;
            case R.id.ll_all_scenery: {
                viewPager.setCurrentItem(2);
            }
            default:
                break;
        }
    }

    /**
     * Binds the views, builds the three fragments and the pager, and draws the initial chips. It
     * runs before the worker thread starts, so the fragments exist by the time the Handler uses
     * them.
     */
    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_scenery);
        mTitleLine = (TextView) findViewById(R.id.tv_scenery_viewpager_indicator);
        llProvince = (LinearLayout) findViewById(R.id.ll_province);
        llProvince.setOnClickListener(this);
        llHot = (LinearLayout) findViewById(R.id.ll_hot_scenery);
        llHot.setOnClickListener(this);
        llAll = (LinearLayout) findViewById(R.id.ll_all_scenery);
        llAll.setOnClickListener(this);
        tvProvince = (TextView) findViewById(R.id.tv_province);
        ivProvinceDown = (ImageView) findViewById(R.id.iv_province_down);
        tvHot = (TextView) findViewById(R.id.tv_hot_scenery);
        tvHotNum = (TextView) findViewById(R.id.tv_hot_scenery_num);
        tvAll = (TextView) findViewById(R.id.tv_all_scenery);
        tvAllNum = (TextView) findViewById(R.id.tv_all_scenery_num);
        provinceFragment = new ProvinceFragment();
        provinceFragment.setOnProvinceSelectListener(this);
        // provinces is still empty here; the Handler passes it again once the worker has filled
        // it.
        provinceFragment.setProvinceList(provinces);

        hotSceneryFragment = new HotSceneryFragment();
        hotSceneryFragment.setOnHotSelectListener(this);
        allSceneryFragment = new AllSceneryFragment();

        allSceneryFragment.setOnScenerySelectListener(this);

        fragments.add(provinceFragment);
        fragments.add(hotSceneryFragment);
        fragments.add(allSceneryFragment);

        viewPager.addOnPageChangeListener(this);
        // Keeps all three pages in memory, so setting a list on a page that is off screen still
        // reaches a live fragment.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new BasePagerAdpter(getSupportFragmentManager(), fragments));
        linearLayout = (LinearLayout) findViewById(R.id.ll_scenery_select);
        llSelected = (LinearLayout) findViewById(R.id.ll_scenerys);
        autoLineView = (AutoLineView) findViewById(R.id.alv_scenerys);
        hslScenery = (HorizontalScrollView) findViewById(R.id.hsl_scenerys);
        tvSwitch = (TextView) findViewById(R.id.tv_switch);
        mhsvScenerys = (MaxHeightScrollView) findViewById(R.id.mhsv_scenerys);
        tvSwitch.setOnClickListener(this);
        // back and next are not declared in this class, so they come from BaseActivity.
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        ibSearch = (ImageButton) findViewById(R.id.ib_search);
        ibSearch.setOnClickListener(this);
        ibMap = (ImageButton) findViewById(R.id.ib_map);
        ibMap.setOnClickListener(this);
        next = (Button) findViewById(R.id.bt_next_gdmap);
        next.setOnClickListener(this);
        // isAuto is false on first creation, so the button starts as "展开".
        if (isAuto) {
            tvSwitch.setText("收起");
        } else {
            tvSwitch.setText("展开");
        }
        // Draws chips for any destinations already in LineDataModel, for example ones kept from an
        // earlier screen.
        AddScenery();
    }

    private boolean isBargain = false;
    /**
     * Set to true by the next button when any destination is in a "台湾" province and read right
     * after to add the intent extra.
     */
    private boolean isContainTaiwan = false;

    /**
     * Marks the tab at the given page index green and the others gray; any index other than 0, 1
     * or 2 leaves the colors unchanged.
     */
    private void setColor(int position) {
        switch (position) {
            case 0: {
                tvProvince.setTextColor(getResources().getColor(R.color.green));
                // The province tab also has a down arrow, swapped between green and gray versions
                // along with its text.
                ivProvinceDown.setImageResource(R.mipmap.down_green);
                tvHot.setTextColor(getResources().getColor(R.color.gray));
                tvHotNum.setTextColor(getResources().getColor(R.color.gray));
                tvAll.setTextColor(getResources().getColor(R.color.gray));
                tvAllNum.setTextColor(getResources().getColor(R.color.gray));
            }
            break;
            case 1: {
                tvProvince.setTextColor(getResources().getColor(R.color.gray));
                ivProvinceDown.setImageResource(R.mipmap.down_gray2);
                tvHot.setTextColor(getResources().getColor(R.color.green));
                tvHotNum.setTextColor(getResources().getColor(R.color.green));
                tvAll.setTextColor(getResources().getColor(R.color.gray));
                tvAllNum.setTextColor(getResources().getColor(R.color.gray));
            }
            break;
            case 2: {
                tvProvince.setTextColor(getResources().getColor(R.color.gray));
                ivProvinceDown.setImageResource(R.mipmap.down_gray2);
                tvHot.setTextColor(getResources().getColor(R.color.gray));
                tvHotNum.setTextColor(getResources().getColor(R.color.gray));
                tvAll.setTextColor(getResources().getColor(R.color.green));
                tvAllNum.setTextColor(getResources().getColor(R.color.green));
            }
            break;
        }
    }

    // 刷新
    private void refresh() {
        // Asks all three pages to refresh against the current selections, for example after a chip
        // is deleted or after returning from search.
        provinceFragment.refresh();
        hotSceneryFragment.refresh();
        allSceneryFragment.refresh();
    }

    // 选中的景点
    private void AddScenery() {
        // Rebuilds the chip bar from LineDataModel: it picks the container by isAuto, reads the
        // disliked list when isPickDisLike is set and the required list otherwise, and hides the
        // whole bar when that list is null or empty.
        PelvoBexLog.d("AddScenery");
        if (isAuto) {
            hslScenery.setVisibility(View.GONE);
            autoLineView.setVisibility(View.VISIBLE);
        } else {
            hslScenery.setVisibility(View.VISIBLE);
            autoLineView.setVisibility(View.GONE);
        }

        // The disliked-list branch clears both containers before filling one.
        if (isPickDisLike){
            if (LineDataModel.getInstance().getDisListDestinations() == null) {
                linearLayout.setVisibility(View.GONE);
            }else {
                if (LineDataModel.getInstance().getDisListDestinations().isEmpty()){
                    linearLayout.setVisibility(View.GONE);
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                }
                // Views are cleared even when the list is empty, so stale chips go away while the
                // bar is hidden.
                llSelected.removeAllViews();
                autoLineView.removeAllViews();
                for (final VoRequireDestination destination:LineDataModel.getInstance().getDisListDestinations()){
                    View view = LayoutInflater.from(this).inflate(R.layout.item_search_scenery, null);
                    TextView name = (TextView) view.findViewById(R.id.tv_name_gd_scenery);
                    // An entry with isAuto equal to 1 shows its province name, other entries their
                    // sight name; the "帮我推荐" placeholder built in onProvinceSelect sets the
                    // province name for this.
                    if (destination.getIsAuto() == 1) {
                        name.setText(destination.getProvinceName());
                    } else {
                        name.setText(destination.getSightName());
                    }
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_delete_gd_scenery);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing by object from the shared model and then redrawing keeps
                            // the bar and the pages in step with the model.
                            LineDataModel.getInstance().getDisListDestinations().remove(destination);
                            AddScenery();
                            refresh();
                        }
                    });
                    if (isAuto) {
                        autoLineView.addView(view);
                    } else {
                        llSelected.addView(view);
                    }
                }
            }
        }else {
            // The required-list branch; it clears only the container that isAuto selects before
            // filling it.
            if (LineDataModel.getInstance().getVoRequireDestinations() == null) {
                linearLayout.setVisibility(View.GONE);
            }else{
                if (LineDataModel.getInstance().getVoRequireDestinations().isEmpty()){
                    linearLayout.setVisibility(View.GONE);
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                }

                if (isAuto) {
                    autoLineView.removeAllViews();
                } else {
                    llSelected.removeAllViews();
                }

                // One chip is inflated for each chosen destination, in list order.
                for (final VoRequireDestination destination:LineDataModel.getInstance().getVoRequireDestinations()){
                    View view = LayoutInflater.from(this).inflate(R.layout.item_search_scenery, null);
                    TextView name = (TextView) view.findViewById(R.id.tv_name_gd_scenery);
                    if (destination.getIsAuto() == 1) {
                        name.setText(destination.getProvinceName());
                    } else {
                        name.setText(destination.getSightName());
                    }
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_delete_gd_scenery);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each delete handler captures its own destination, so it removes that
                            // entry even after the list has changed.
                            LineDataModel.getInstance().getVoRequireDestinations().remove(destination);
                            AddScenery();
                            refresh();
                        }
                    });
                    if (isAuto) {
                        autoLineView.addView(view);
                    } else {
                        llSelected.addView(view);
                    }
                }
            }
        }
    }


    /**
     * Runs on the worker thread and fills hotSceneryListMap. Province ids come from the
     * HLHotProvince table; when findAll returns null, a fixed list of ids is queried one by one
     * instead.
     */
    private void initHotScenery() {
        List<HLHotScenery> hlHotSceneryList;
        // A list with one null, used with removeAll to strip every null row from a query result.
        List<HLHotScenery> empty = new ArrayList<>();
        empty.add(null);
        try {
            // A DbException anywhere jumps to the catch, so provinces after the failing one get no
            // entry while earlier ones stay in the map.
            List<HLHotProvince> hlHotProvinceList = dbManager.findAll(HLHotProvince.class);
            if (hlHotProvinceList != null) {
                for (HLHotProvince hlHotProvince : hlHotProvinceList) {
                    // Each province's hot rows are cleaned of nulls, sorted by first pinyin letter
                    // and converted to HLScenery before going into the map.
                    hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", hlHotProvince.getProvinceId()).findAll();
                    if (hlHotSceneryList != null) {
                        hlHotSceneryList.removeAll(empty);
                        Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                        hotSceneryListMap.put(hlHotProvince.getProvinceId(), Hot2Scenery(hlHotSceneryList));
                    }
                }
            } else {
                // Fallback path: the same steps for each hard-coded province id; a null query
                // result leaves that id out of the map.
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 510000).findAll();
                if (hlHotSceneryList != null) {
                    hlHotSceneryList.removeAll(empty);
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hotSceneryListMap.put(510000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 620000).findAll();
                if (hlHotSceneryList != null) {
                    hlHotSceneryList.removeAll(empty);
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hotSceneryListMap.put(620000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 500000).findAll();
                if (hlHotSceneryList != null) {
                    hlHotSceneryList.removeAll(empty);
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hotSceneryListMap.put(500000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 520000).findAll();
                if (hlHotSceneryList != null) {
                    hlHotSceneryList.removeAll(empty);
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hotSceneryListMap.put(520000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 640000).findAll();
                if (hlHotSceneryList != null) {
                    hlHotSceneryList.removeAll(empty);
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hotSceneryListMap.put(640000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 630000).findAll();
                if (hlHotSceneryList != null) {
                    hlHotSceneryList.removeAll(empty);
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hotSceneryListMap.put(630000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 610000).findAll();
                if (hlHotSceneryList != null) {
                    hlHotSceneryList.removeAll(empty);
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hotSceneryListMap.put(610000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 530000).findAll();
                if (hlHotSceneryList != null) {
                    hlHotSceneryList.removeAll(empty);
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hotSceneryListMap.put(530000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 540000).findAll();
                if (hlHotSceneryList != null) {
                    hlHotSceneryList.removeAll(empty);
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hotSceneryListMap.put(540000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 650000).findAll();
                if (hlHotSceneryList != null) {
                    hlHotSceneryList.removeAll(empty);
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hotSceneryListMap.put(650000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 450000).findAll();
                if (hlHotSceneryList != null) {
                    // Here the sort runs before the null strip; the comparator treats a null as an
                    // empty pinyin, so the sort works either way and the nulls are removed before
                    // Hot2Scenery.
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hlHotSceneryList.removeAll(empty);
                    hotSceneryListMap.put(450000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 710000).findAll();
                if (hlHotSceneryList != null) {
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hlHotSceneryList.removeAll(empty);
                    hotSceneryListMap.put(710000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 220000).findAll();
                if (hlHotSceneryList != null) {
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hlHotSceneryList.removeAll(empty);
                    hotSceneryListMap.put(220000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 230000).findAll();
                if (hlHotSceneryList != null) {
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hlHotSceneryList.removeAll(empty);
                    hotSceneryListMap.put(230000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 310000).findAll();
                if (hlHotSceneryList != null) {
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hlHotSceneryList.removeAll(empty);
                    hotSceneryListMap.put(310000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 320000).findAll();
                if (hlHotSceneryList != null) {
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hlHotSceneryList.removeAll(empty);
                    hotSceneryListMap.put(320000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 340000).findAll();
                if (hlHotSceneryList != null) {
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hlHotSceneryList.removeAll(empty);
                    hotSceneryListMap.put(340000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 360000).findAll();
                if (hlHotSceneryList != null) {
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hlHotSceneryList.removeAll(empty);
                    hotSceneryListMap.put(360000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 370000).findAll();
                if (hlHotSceneryList != null) {
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hlHotSceneryList.removeAll(empty);
                    hotSceneryListMap.put(370000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 410000).findAll();
                if (hlHotSceneryList != null) {
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hlHotSceneryList.removeAll(empty);
                    hotSceneryListMap.put(410000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 420000).findAll();
                if (hlHotSceneryList != null) {
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hlHotSceneryList.removeAll(empty);
                    hotSceneryListMap.put(420000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 430000).findAll();
                if (hlHotSceneryList != null) {
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hlHotSceneryList.removeAll(empty);
                    hotSceneryListMap.put(430000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 810000).findAll();
                if (hlHotSceneryList != null) {
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hlHotSceneryList.removeAll(empty);
                    hotSceneryListMap.put(810000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 820000).findAll();
                if (hlHotSceneryList != null) {
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hlHotSceneryList.removeAll(empty);
                    hotSceneryListMap.put(820000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 900000).findAll();
                if (hlHotSceneryList != null) {
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hlHotSceneryList.removeAll(empty);
                    hotSceneryListMap.put(900000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 120000).findAll();
                if (hlHotSceneryList != null) {
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hlHotSceneryList.removeAll(empty);
                    hotSceneryListMap.put(120000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 130000).findAll();
                if (hlHotSceneryList != null) {
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hlHotSceneryList.removeAll(empty);
                    hotSceneryListMap.put(130000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 140000).findAll();
                if (hlHotSceneryList != null) {
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hlHotSceneryList.removeAll(empty);
                    hotSceneryListMap.put(140000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 150000).findAll();
                if (hlHotSceneryList != null) {
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hlHotSceneryList.removeAll(empty);
                    hotSceneryListMap.put(150000, Hot2Scenery(hlHotSceneryList));
                }
                hlHotSceneryList = new ArrayList<>();
                hlHotSceneryList = dbManager.selector(HLHotScenery.class).where("provinceId", "=", 210000).findAll();
                if (hlHotSceneryList != null) {
                    Collections.sort(hlHotSceneryList, new HLHotSceneryComparator());
                    hlHotSceneryList.removeAll(empty);
                    hotSceneryListMap.put(210000, Hot2Scenery(hlHotSceneryList));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Province names tried in this order when the HLHotProvince table returns null; the order of
     * the matches becomes the order of the province page.
     */
    private String[] provinceStrs = {"四川", "甘肃", "重庆", "贵州", "宁夏", "青海", "陕西", "云南", "西藏", "新疆", "广西", "台湾", "吉林"
            , "黑龙江", "上海", "江苏", "安徽", "江西", "山东", "河南", "河北", "湖北", "湖南", "香港", "澳门", "钓鱼岛", "天津", "山西",
            "辽宁", "内蒙古"};


    /**
     * Runs on the worker thread, after initHotScenery, and fills sceneryListMap and provinces from
     * the same HLHotProvince source, falling back to the name list above when that table returns
     * null.
     */
    private void initScenery() {
        try {
            // The map is created at declaration, so this check only matters if it is ever set to
            // null.
            if (sceneryListMap == null) {
                sceneryListMap = new HashMap<>();
            }
            List<HLHotProvince> hlHotProvinceList = dbManager.findAll(HLHotProvince.class);
            if (hlHotProvinceList != null) {
                for (HLHotProvince hlHotProvince : hlHotProvinceList) {
                    List<HLScenery> scenerys = dbManager.selector(HLScenery.class).where("provinceId", "=", hlHotProvince.getProvinceId()).findAll();
                    // In this branch a province with no sights gets neither a map entry nor a row
                    // on the province page.
                    if (scenerys != null && scenerys.size() > 0) {
                        Collections.sort(scenerys, new HLSceneryComparator());
                        sceneryListMap.put(hlHotProvince.getProvinceId(), scenerys);
                        // Each row holds the province id, its name and its sight count; the last
                        // argument is always 0 here.
                        provinces.add(new ProvinceViewModel(hlHotProvince.getProvinceId(), hlHotProvince.getName(), scenerys.size(), 0));
                    }
                }
            } else {
                // Names with no HLProvince row are skipped, so provinceList holds only provinces
                // found in the database.
                for (String name : provinceStrs) {
                    HLProvince hlProvince = dbManager.selector(HLProvince.class).where("name", "=", name).findFirst();
                    if (hlProvince != null) {
                        provinceList.add(hlProvince);
                    }
                }
                if (sceneryListMap == null) {
                    sceneryListMap = new HashMap<>();
                }
                List<HLScenery> scenerys;
                for (HLProvince hlProvince : provinceList) {
                    scenerys = new ArrayList<>();
                    scenerys = dbManager.selector(HLScenery.class).where("provinceId", "=", hlProvince.getId()).findAll();
                    // Unlike the first branch, an empty result still adds the province, with a
                    // count of 0.
                    if (scenerys != null) {
                        Collections.sort(scenerys, new HLSceneryComparator());
                        sceneryListMap.put(hlProvince.getId(), scenerys);
                        provinces.add(new ProvinceViewModel(hlProvince.getId(), hlProvince.getName(), scenerys.size(), 0));
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Read from the "clearLineId" extra in onCreate.
     */
    private boolean isClearLineId;


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call so the analytics SDK can time this screen.
        MobclickAgent.onPause(this);
    }

    /**
     * Compares only the first letter of the pinyin. For example, "bai" and "bo" are equal, and
     * Collections.sort is stable, so they keep their query order. A null side or an empty pinyin
     * sorts before any letter.
     */
    private class HLHotSceneryComparator implements Comparator<HLHotScenery> {

        @Override
        public int compare(HLHotScenery o1, HLHotScenery o2) {
            String str1 = o1 != null && !TextUtils.isEmpty(o1.getPinyin()) ? o1.getPinyin().substring(0, 1) : "";
            String str2 = o2 != null && !TextUtils.isEmpty(o2.getPinyin()) ? o2.getPinyin().substring(0, 1) : "";
            return str1.compareTo(str2);
        }
    }

    /**
     * Compares the full pinyin without case. For example, "Abc" sorts before "abd". A null side
     * or an empty pinyin sorts before any pinyin.
     */
    private class HLSceneryComparator implements Comparator<HLScenery> {

        @Override
        public int compare(HLScenery o1, HLScenery o2) {
            String str1 = o1 != null && !TextUtils.isEmpty(o1.getPinyin()) ? o1.getPinyin().toLowerCase() : "";
            String str2 = o2 != null && !TextUtils.isEmpty(o2.getPinyin()) ? o2.getPinyin().toLowerCase() : "";
            return str1.compareTo(str2);
        }
    }

    /**
     * Copies the listed fields of each hot sight into a new HLScenery so both pages can use one
     * type; fields not copied keep the new object's defaults. Elements must not be null, which is
     * why callers strip nulls first.
     */
    private List<HLScenery> Hot2Scenery(List<HLHotScenery> list) {
        List<HLScenery> result = new ArrayList<>();
        // The result keeps the input order, so the first-letter sort done before this call carries
        // over.
        for (HLHotScenery hotScenery : list) {
            HLScenery hlScenery = new HLScenery();
            hlScenery.setDestinationType(hotScenery.getDestinationType());
            hlScenery.setCityId(hotScenery.getCityId());
            hlScenery.setCityName(hotScenery.getCityName());
            hlScenery.setFreeTime(hotScenery.getFreeTime());
            hlScenery.setLatitude(hotScenery.getLatitude());
            hlScenery.setLongitude(hotScenery.getLongitude());
            hlScenery.setPicUrl(hotScenery.getPicUrl());
            hlScenery.setPinyin(hotScenery.getPinyin());
            hlScenery.setProvinceId(hotScenery.getProvinceId());
            hlScenery.setProvinceName(hotScenery.getProvinceName());
            hlScenery.setShortName(hotScenery.getShortName());
            hlScenery.setSightId(hotScenery.getSightId());
            hlScenery.setSightName(hotScenery.getSightName());
            hlScenery.setSightType(hotScenery.getSightType());
            result.add(hlScenery);
        }
        return result;
    }

}
