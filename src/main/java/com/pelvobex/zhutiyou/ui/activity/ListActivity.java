/*
 * Shows a list of travel entries under a bar of four filter tabs, where each tab opens a dropdown
 * panel inside pllContainer over a dimming vBg view. onCreate binds the views, then initData loads
 * cities from the xUtils database, sorted by the first pinyin letter, and fills the main list with
 * ten sample rows; initEvent makes touches on vBg close the open panel. The field selected records
 * which panel is open, and every show method checks and updates it, so tapping the same tab again
 * closes its panel. Choices made in the panels are stored in startplace, endplace, stype and
 * linetype.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.adapter.CityAdapter;
import com.pelvobex.zhutiyou.adapter.ZhuTiYouAdapter;
import com.pelvobex.zhutiyou.base.BaseActivity;
import com.pelvobex.zhutiyou.entity.HLCity;
import com.pelvobex.zhutiyou.net.response.ZhuTiResponse;
import com.pelvobex.zhutiyou.ui.view.QuickIndexBar;
import com.pelvobex.zhutiyou.util.ToastUtil;
import com.pelvobex.zhutiyou.util.UIUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.quickindex.PinyinUtils;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Implements View.OnClickListener so that option views inflated into the panels can pass this
 * activity as their listener and reach onClick.
 */
public class ListActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ib_search)
    ImageButton ibSearch;
    @BindView(R.id.prl_01)
    PercentRelativeLayout prl01;
    @BindView(R.id.prl_02)
    PercentRelativeLayout prl02;
    @BindView(R.id.prl_03)
    PercentRelativeLayout prl03;
    @BindView(R.id.prl_04)
    PercentRelativeLayout prl04;
    @BindView(R.id.tv_01)
    TextView tv01;
    @BindView(R.id.tv_02)
    TextView tv02;
    @BindView(R.id.tv_03)
    TextView tv03;
    @BindView(R.id.tv_04)
    TextView tv04;
    @BindView(R.id.iv_01)
    ImageView iv_01;
    @BindView(R.id.iv_02)
    ImageView iv_02;
    @BindView(R.id.iv_03)
    ImageView iv_03;
    @BindView(R.id.iv_04)
    ImageView iv_04;
    @BindView(R.id.lv_list)
    ListView lvList;
    @BindView(R.id.v_bg)
    View vBg;
    private PopupWindow popupWindow;
    private List<ZhuTiResponse.DataBean.DataListBean> listData = new ArrayList<>();
    /**
     * Filled in initData; showPlace reads index 0 as the screen width in pixels when it sizes the
     * city labels.
     */
    private int[] phoneWidthAndHeight;
    private DbManager dbManager;
    /**
     * Sorted once in initData and then shared by position: CityAdapter, the index-bar search, the
     * floating-letter update and the item click all index into this same list, so its order must
     * not change while a place panel is open.
     */
    private List<HLCity> mAllCities = new ArrayList<>();
    /**
     * letter, cityAdapter and listView are reassigned each time showPlace builds a new place
     * panel, and they point into the panel that is currently shown.
     */
    private TextView letter;
    private CityAdapter cityAdapter;
    private ListView listView;
    private boolean isOpen = false;
    @BindView(R.id.title_map)
    RelativeLayout titleMap;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.pll_container)
    PercentLinearLayout pllContainer;
    @BindView(R.id.pll_other)
    PercentRelativeLayout pll_other;
    @BindView(R.id.pll_tag)
    PercentLinearLayout pll_tag;
    /**
     * -1 means no panel is open, 0 the start-place panel, 1 the destination panel, 2 the
     * travel-type panel and 3 the line-type panel; each show method compares it with its own value
     * to decide between opening and closing.
     */
    private int selected = -1;
    /**
     * Holds the city name picked in the start-place panel; endplace is set the same way by the
     * destination panel.
     */
    private String startplace;
    private String endplace;
    /**
     * stype and linetype stay null until an option in the matching panel is tapped in onClick.
     */
    private String stype;
    private String linetype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because ButterKnife binds lvList and the other views that
        // initData and initEvent use.
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        phoneWidthAndHeight = UIUtils.getPhoneWidthAndHeight(this);
        // Opens the database from the shared DaoConfig and reads every HLCity row.
        dbManager = x.getDb(Utils.getDaoConfig());
        try {
            mAllCities = dbManager.selector(HLCity.class).findAll();
            // A null result is replaced with an empty list, so the later size() and get() calls on
            // mAllCities do not throw.
            if (mAllCities == null) {
                mAllCities = new ArrayList<>();
            }
            if (mAllCities != null && mAllCities.size() > 0) {
                Collections.sort(mAllCities, new HLCityComparator());
            }
        } catch (DbException e) {
            // If the query throws, the assignment never happens and mAllCities keeps its initial
            // empty list, so the city panel shows no rows.
            e.printStackTrace();
            LogUtils.d("数据库", e.getMessage());
        }
        // Adds ten placeholder rows with prices 100 through 109, all with the same tour-way label.
        for (int i = 0; i < 10; i++) {
            ZhuTiResponse.DataBean.DataListBean data = new ZhuTiResponse.DataBean.DataListBean();
            data.setThemeTitle("描述描述描述描述描述描述描述描述描述描述" + i);
            data.setPrice(100 + i);
            data.setTourWayName("自由行");
            listData.add(data);
        }
        ZhuTiYouAdapter adapter = new ZhuTiYouAdapter(this, listData, lvList);
        lvList.setAdapter(adapter);
    }

    private void initView() {
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
    }

    /**
     * Builds a focusable, full-width popup anchored just below pll_tag. The touch interceptor
     * returns false, so touches are never intercepted and go on to the popup's normal handling.
     */
    private void showPopupWindow(View view) {
        popupWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true); // 设置PopupWindow可触摸
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 设置PopupWindow点击其他地方消失
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow_bg));
        popupWindow.showAsDropDown(pll_tag);
    }

    /**
     * Both place tabs highlight first and then open the panel, while the type and line tabs do it
     * the other way round; the order does not matter because changeSelectedText touches only the
     * tab views. The search button case does nothing.
     */
    @OnClick({R.id.ib_back, R.id.ib_search, R.id.prl_01, R.id.prl_02, R.id.prl_03, R.id.prl_04})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.prl_01://出发地
                changeSelectedText(0);
                showPlace(pll_tag, 0);
                ToastUtil.show(this, "出发地");
                break;
            case R.id.prl_02://目的地
                changeSelectedText(1);
                showPlace(pll_tag, 1);
                ToastUtil.show(this, "目的地");
                break;
            case R.id.prl_03:
                showType(pll_tag);
                changeSelectedText(2);
                ToastUtil.show(this, "出行方式");
                break;
            case R.id.prl_04:
                showLineType(pll_tag);
                changeSelectedText(3);
                ToastUtil.show(this, "出行线路");
                break;
            case R.id.ib_search:
                break;
        }
    }

    /**
     * Colours the chosen tab #23b991 with the slicecopy icon and resets the other three to #666666
     * with slicecopy2; a type outside 0..3 changes nothing. The highlight stays even when the same
     * tap closes the panel.
     */
    private void changeSelectedText(int type) {
        switch (type) {
            case 0:
                tv01.setTextColor(Color.parseColor("#23b991"));
                iv_01.setImageResource(R.drawable.slicecopy);
                tv02.setTextColor(Color.parseColor("#666666"));
                iv_02.setImageResource(R.drawable.slicecopy2);
                tv03.setTextColor(Color.parseColor("#666666"));
                iv_03.setImageResource(R.drawable.slicecopy2);
                tv04.setTextColor(Color.parseColor("#666666"));
                iv_04.setImageResource(R.drawable.slicecopy2);
                break;
            case 1:
                tv02.setTextColor(Color.parseColor("#23b991"));
                iv_02.setImageResource(R.drawable.slicecopy);

                tv01.setTextColor(Color.parseColor("#666666"));
                iv_01.setImageResource(R.drawable.slicecopy2);
                tv03.setTextColor(Color.parseColor("#666666"));
                iv_03.setImageResource(R.drawable.slicecopy2);
                tv04.setTextColor(Color.parseColor("#666666"));
                iv_04.setImageResource(R.drawable.slicecopy2);
                break;
            case 2:
                tv03.setTextColor(Color.parseColor("#23b991"));
                iv_03.setImageResource(R.drawable.slicecopy);

                tv02.setTextColor(Color.parseColor("#666666"));
                iv_02.setImageResource(R.drawable.slicecopy2);
                tv01.setTextColor(Color.parseColor("#666666"));
                iv_01.setImageResource(R.drawable.slicecopy2);
                tv04.setTextColor(Color.parseColor("#666666"));
                iv_04.setImageResource(R.drawable.slicecopy2);
                break;
            case 3:
                tv04.setTextColor(Color.parseColor("#23b991"));
                iv_04.setImageResource(R.drawable.slicecopy);

                tv02.setTextColor(Color.parseColor("#666666"));
                iv_02.setImageResource(R.drawable.slicecopy2);
                tv03.setTextColor(Color.parseColor("#666666"));
                iv_03.setImageResource(R.drawable.slicecopy2);
                tv01.setTextColor(Color.parseColor("#666666"));
                iv_01.setImageResource(R.drawable.slicecopy2);
                break;
        }
    }

    private void initEvent() {
        // ib_back and prl_01..04 keep the listeners bound by ButterKnife (onViewClicked)
        vBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (selected != -1) {
                    vBg.setVisibility(View.GONE);
                    pllContainer.removeAllViews();
                    selected = -1;
                }
                return false;
            }
        });
    }

    /**
     * The container is cleared before the selected check, so a closing tap also removes the old
     * panel. Like showLineType, the panel opens in pllContainer.
     */
    private void showType(View v) {
        pllContainer.removeAllViews();
        if (selected == 2) {
            vBg.setVisibility(View.GONE);
            selected = -1;
        } else {
            vBg.setVisibility(View.VISIBLE);
            selected = 2;
            // The three option views use this activity as their listener, so a tap lands in
            // onClick and sets stype.
            View contentView = UIUtils.inflate(R.layout.view_stype);
            TextView tv01 = contentView.findViewById(R.id.tv_stype_01);
            TextView tv02 = contentView.findViewById(R.id.tv_stype_02);
            TextView tv03 = contentView.findViewById(R.id.tv_stype_03);
            tv01.setOnClickListener(this);
            tv02.setOnClickListener(this);
            tv03.setOnClickListener(this);
            pllContainer.addView(contentView);
        }
    }

    /**
     * Works like showType, with value 3 and four options that set linetype in onClick.
     */
    private void showLineType(View v) {
        pllContainer.removeAllViews();
        if (selected == 3) {
            vBg.setVisibility(View.GONE);
            selected = -1;
        } else {
            vBg.setVisibility(View.VISIBLE);
            selected = 3;
            View contentView = UIUtils.inflate(R.layout.view_linestype);
            TextView tv01 = contentView.findViewById(R.id.tv_ltype_01);
            TextView tv02 = contentView.findViewById(R.id.tv_ltype_02);
            TextView tv03 = contentView.findViewById(R.id.tv_ltype_03);
            TextView tv04 = contentView.findViewById(R.id.tv_ltype_04);
            tv01.setOnClickListener(this);
            tv02.setOnClickListener(this);
            tv03.setOnClickListener(this);
            tv04.setOnClickListener(this);
            pllContainer.addView(contentView);
        }
    }

    /**
     * type 0 picks the start place and 1 the destination; both use the same layout. Because
     * selected is compared with type, switching from one place tab to the other rebuilds the panel
     * instead of closing it.
     */
    public void showPlace(View v, final int type) {
        pllContainer.removeAllViews();
        if (selected == type) {
            selected = -1;
            vBg.setVisibility(View.GONE);
        } else {
            selected = type;
            vBg.setVisibility(View.VISIBLE);
            View contentView = UIUtils.inflate(R.layout.view_selected_place);
            PercentLinearLayout pll0 = contentView.findViewById(R.id.ll_container_0);
            PercentLinearLayout pll1 = contentView.findViewById(R.id.ll_container_1);
            TextView tvLocation = contentView.findViewById(R.id.tv_location);
            TextView tv0 = contentView.findViewById(R.id.tv_0);
            TextView tv1 = contentView.findViewById(R.id.tv_1);
            letter = contentView.findViewById(R.id.textLetter);
            listView = contentView.findViewById(R.id.lv_city);
            // tv_0 and tv_1 close the panel through onClick.
            tv0.setOnClickListener(this);
            tv1.setOnClickListener(this);
            QuickIndexBar quickIndexBar = contentView.findViewById(R.id.quickIndexBar);
            List<String> list = new ArrayList<>();
            // Seven fixed sample labels stand in for the row of popular cities.
            for (int i = 0; i < 7; i++) {
                String s = "杭州" + i;
                list.add(s);
            }
            if (list != null) {
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // Indices 0 to 3 fill the first row and 4 to 7 the second row, which is
                        // made visible only when needed; any entry from index 8 on is dropped.
                        // With seven items the rows get four and three labels.
                        if (i < 4) {
                            View view = UIUtils.inflate(R.layout.view_text_city);
                            TextView textView = (TextView) view.findViewById(R.id.tv_city);
                            textView.setText(list.get(i));
                            LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) textView.getLayoutParams();
                            // Four labels share 92% of the screen width minus 30dp. For example,
                            // with a 1080 px width and dip2px(30) = 90, the result is (993.6 − 90)
                            // / 4 = 225.9, truncated to 225 px, plus a 10dp right margin each.
                            par.width = (int) ((phoneWidthAndHeight[0] * 0.92 - UIUtils.dip2px(30)) / 4);
                            par.setMargins(0, 0, UIUtils.dip2px(10), 0);
                            textView.setLayoutParams(par);
                            pll0.addView(view);
                        } else if (i < 8) {
                            pll1.setVisibility(View.VISIBLE);
                            View view = UIUtils.inflate(R.layout.view_text_city);
                            TextView textView = (TextView) view.findViewById(R.id.tv_city);
                            textView.setText(list.get(i));
                            LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) textView.getLayoutParams();
                            par.width = (int) ((phoneWidthAndHeight[0] * 0.92 - UIUtils.dip2px(30)) / 4);
                            par.setMargins(0, 0, UIUtils.dip2px(10), 0);
                            textView.setLayoutParams(par);
                            pll1.addView(view);
                        }
                    }
                } else {
                    // With an empty list both rows are hidden, so only the city list remains.
                    pll0.setVisibility(View.GONE);
                    pll1.setVisibility(View.GONE);
                }
            }
            pllContainer.addView(contentView);
            // A new adapter is built over mAllCities each time the panel opens, and it is kept in
            // cityAdapter for the scroll and index-bar handlers.
            cityAdapter = new CityAdapter(this, mAllCities, listView);
            listView.setAdapter(cityAdapter);
            quickIndexBar.setOnLetterSelectedListener(new QuickIndexBar.OnLetterSelectedListener() {
                @Override
                public void onLetterSelected(String letterStr) {
                    // Scans from the top for the first city whose pinyin starts with the tapped
                    // letter, in either case, skipping cities without pinyin. If nothing matches,
                    // the list stays where it is.
                    for (int i = 0; i < mAllCities.size(); i++) {
                        HLCity bean = mAllCities.get(i);
                        if (bean.getPinyin() == null) {
                            continue;
                        }
                        if (letterStr.toUpperCase().equals(PinyinUtils.getFirstLetter(bean.getPinyin().trim())) || letterStr.toLowerCase().equals(PinyinUtils.getFirstLetter(bean.getPinyin().trim()))) {
                            if (cityAdapter != null) {
                                // The adapter is set again before setSelection jumps to index i.
                                listView.setAdapter(cityAdapter);
                            }
                            listView.setSelection(i);// 选中指定位置
                            break;
                        }
                    }
                }
            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // At position 0 the floating letter is hidden. Otherwise it shows the first
                    // letter of the city one position before the first visible row; for example,
                    // firstVisibleItem 5 reads mAllCities.get(4).
                    if (firstVisibleItem == 0) {
                        letter.setVisibility(View.GONE);
                    } else {
                        HLCity bean = mAllCities.get(firstVisibleItem - 1);
                        if (firstVisibleItem == 1) {
                            letter.setVisibility(View.VISIBLE);
                        }
                        if (firstVisibleItem > 1 && cityAdapter != null) {
                            // From the third row on, the section tag of the row at
                            // firstVisibleItem is hidden if the adapter can still return that
                            // row's view.
                            View view1 = cityAdapter.getItemView(firstVisibleItem);
                            if (view1 != null) {
                                TextView tvTag = (TextView) view1.findViewById(R.id.tvTag);
                                tvTag.setVisibility(View.GONE);
                            }
                        }
                        // The floating letter is rewritten only when the upper-cased first letter
                        // differs from the text already shown.
                        if (!PinyinUtils.getFirstLetter(bean.getPinyin().trim()).toUpperCase().equals(letter.getText().toString())) {
                            letter.setText(PinyinUtils.getFirstLetter(bean.getPinyin().trim()).toUpperCase());// 设置悬浮框显示文本
                        }
                    }
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked position indexes mAllCities directly. type is captured from the
                    // showPlace call that built this panel: 0 sets startplace and any other value
                    // sets endplace.
                    HLCity hlCity = mAllCities.get(position);
                    if (type == 0) {
                        startplace = hlCity.getCityName();
                        ToastUtil.show(ListActivity.this, "出发地 ：" + startplace);
                    } else {
                        endplace = hlCity.getCityName();
                        ToastUtil.show(ListActivity.this, "目的地 ：" + endplace);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping either label closes the place panel in the same way as a touch on vBg.
            case R.id.tv_0:
            case R.id.tv_1:
                if (selected != -1) {
                    vBg.setVisibility(View.GONE);
                    pllContainer.removeAllViews();
                    selected = -1;
                }
                break;
            // Option taps only record the choice; the type and line panels stay open until their
            // tab or vBg is touched.
            case R.id.tv_stype_01:
                stype = "自由行";
                break;
            case R.id.tv_stype_02:
                stype = "包车游";
                break;
            case R.id.tv_stype_03:
                stype = "跟团游";
                break;
            case R.id.tv_ltype_01:
                linetype = "经典深度行";
                break;
            case R.id.tv_ltype_02:
                linetype = "文化体验行";
                break;
            case R.id.tv_ltype_03:
                linetype = "家庭欢乐行";
                break;
            case R.id.tv_ltype_04:
                linetype = "青春动感行";
                break;
        }
        // Runs after every click handled here, including the closing taps, and shows the current
        // travel type followed by the current line type.
        ToastUtil.show(this, stype + linetype);
    }

    /**
     * Compares only the first character of each pinyin. A city with null or empty pinyin sorts
     * before every city that has pinyin.
     */
    private class HLCityComparator implements Comparator<HLCity> {
        @Override
        public int compare(HLCity lhs, HLCity rhs) {
            String str_lhs = "";
            String str_rhs = "";
            if (lhs.getPinyin() != null && lhs.getPinyin().length() > 0) {
                str_lhs = lhs.getPinyin().substring(0, 1);
            }
            if (rhs.getPinyin() != null && rhs.getPinyin().length() > 0) {
                str_rhs = rhs.getPinyin().substring(0, 1);
            }
            if (TextUtils.isEmpty(str_lhs) && TextUtils.isEmpty(str_rhs))
                return 0;
            // These branches run when only one city has pinyin; the city without it sorts first.
            if (TextUtils.isEmpty(str_lhs))
                return -1;
            else if (TextUtils.isEmpty(str_rhs))
                return 1;
            // String.compareTo orders by UTF-16 value, so an upper-case first letter sorts before
            // any lower-case one; for example "B" comes before "a". Cities with the same first
            // letter keep their database order, because Collections.sort is stable.
            return str_lhs.compareTo(str_rhs);
        }
    }
}
