/*
 * Shows a two-page list of WIFI and phone card products and lets the user filter it by area,
 * pickup/post mode and how far ahead a booking can be made. onCreate binds the views and builds
 * the loading dialog, the HTTP helper and the pager adapter, then fetches the area list. When the
 * areas arrive, the filter state is reset and initList sends two list requests. HttpResult routes
 * each reply by its what code into one of the adapter's two pages. Header buttons fill a pop-up
 * option row from the area, style or book array, and onItem turns the picked position into new
 * filter fields and reloads both lists.
 */
package com.pelvobex.wifi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.keyun.R;
import com.pelvobex.wifi.adapter.WifiHomePageAdapter;
import com.pelvobex.wifi.bean.WifiAreaInfo;
import com.pelvobex.wifi.bean.WifiHomeInfo;
import com.pelvobex.wifi.bean.WifiHomeJson;
import com.pelvobex.wifi.http.WifiHttp;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.widget.AutoLinearVisa;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;

public class WifiActivity extends Activity {

    @BindView(R.id.wifi_act_title)
    TextView vTitle;
    @BindView(R.id.wifi_home_head_line)
    TextView vHeadLine;
    @BindView(R.id.wifi_act_ViewPager)
    ViewPager vViewPager;
    @BindView(R.id.wifi_home_head_area_text)
    TextView vAreaText;
    @BindView(R.id.wifi_home_head_style_text)
    TextView vStyleText;
    @BindView(R.id.wifi_home_head_book_text)
    TextView vBookText;
    @BindView(R.id.wifi_act_autoLine_backgroud)
    TextView vAutoLineBackgroud;
    @BindView(R.id.wifi_act_autoLine)
    AutoLinearVisa vAutoLine;
    /**
     * Holds both pager pages: page 0 is filled from WIFI results through setData0 and page 1 from
     * phone card results through setData1.
     */
    private WifiHomePageAdapter mPageAdapter;
    private ArrayList<WifiHomeInfo.DataList> mDataList;
    public WifiHttp mWifiHttp;
    private LoadingDialogRios mLoading;
    /**
     * Counts the two first list replies as a two-step latch. The first reply only sets it, and the
     * second reply closes the dialog.
     */
    private boolean mCloseLoading;
    private int mRed;
    private int mGray;
    public ArrayList<WifiAreaInfo.AttrValueList> mChooseAllArea;//存储所有可点击的地区信息
    public ArrayList<WifiAreaInfo.AttrValueList> mChooseArea;//存储选择的地区信息
    /**
     * Null means no booking-time limit, and null is sent as is in the request.
     */
    public Integer mChooseBeforeDay;
    /**
     * Both pickup and post use "0" to mean no filter; initList sends "0" as null.
     */
    public String mChooseIsPickup;
    public String mChooseIsPost;
    private LinearLayout.LayoutParams mParams;
    /**
     * The option array now shown in the pop-up row. onItem compares it by reference to area, style
     * or book to learn which filter was picked.
     */
    private String[] mCurrentTexts;
    //WIFI自取/邮寄可提前预定时间不限预定时间
    String[] area = {"全部地区"};
    /**
     * Option positions map directly to filter values in onItem, so reordering these entries
     * changes what each choice sends.
     */
    String[] style = {"自取/邮寄", "自取", "邮寄"};
    String[] book = {"不限预订时间", "可预订今日", "可预订明日", "提前2天预订", "提前3天预订", "提前4天预订"};


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_act_main);
        ButterKnife.bind(this);
        initView();
        // initView must run first, because initArea uses mLoading and mWifiHttp, which initView
        // creates.
        initArea();
    }

    private void initArea() {
        mLoading.show();
        // Resets the latch so the dialog stays up until both list requests from initList have
        // answered.
        mCloseLoading = false;
        mWifiHttp.getWifiArea(this, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getWifiArea:" + json);
                WifiAreaInfo info = GsonUtils.fromJson(json, WifiAreaInfo.class);
                // On an empty or unparsable reply no lists are requested, so the dialog is
                // dismissed directly instead of through dismissLoading.
                if (info != null && info.data != null && info.data.attrValueList != null) {
                    mChooseAllArea = new ArrayList<>();
                    mChooseAllArea.addAll(info.data.attrValueList);
                    mChooseArea = new ArrayList<>();
                    // Starts with every area selected, which matches the "全部地区" label shown by
                    // default.
                    mChooseArea.addAll(info.data.attrValueList);
                    mChooseBeforeDay = null;
                    mChooseIsPickup = "0";
                    mChooseIsPost = "0";
                    setArea();
                    initList();
                } else {
                    mLoading.dismiss();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoading.dismiss();
            }
        });
    }


    /**
     * Rebuilds the area option array with "全部地区" fixed at index 0 and the fetched area names after
     * it. For example, with 3 areas the array has 4 entries, and option k refers to
     * mChooseAllArea.get(k - 1).
     */
    private void setArea() {
        if (mChooseAllArea != null && mChooseAllArea.size() > 0) {
            area = new String[mChooseAllArea.size() + 1];
            area[0] = "全部地区";
            for (int i = 0; i < mChooseAllArea.size(); i++) {
                area[i + 1] = mChooseAllArea.get(i).attrName;
            }
        }
    }

    /**
     * Sends one query built from the current filter fields twice, changing only productType, and
     * tags the WIFI request with what 0 and the PHONECARD request with what 1.
     */
    private void initList() {
        if (mChooseArea == null) {
            return;
        }
        WifiHomeJson home = new WifiHomeJson();
        home.areaIdList = new ArrayList<>();
        for (int i = 0; i < mChooseArea.size(); i++) {
            // Every area id in the current selection goes into the request, so selecting "all"
            // sends the whole list rather than an empty one.
            home.areaIdList.add(Integer.valueOf(mChooseArea.get(i).attrValue));
        }
        home.bookBeforeDay = mChooseBeforeDay;
        home.channel = "PERSONAL";
        home.isPickup = TextUtils.equals("0", mChooseIsPickup) ? null : mChooseIsPickup;
        home.isPost = TextUtils.equals("0", mChooseIsPost) ? null : mChooseIsPost;
        home.currentPage = 1;
        home.pageSize = 10;
        home.productType = "WIFI";

        // json0 must be serialized before productType is overwritten, because both JSON strings
        // come from the same home object.
        String json0 = GsonUtils.toJson(home);
        LogUtils.d("WifiHomeJson:json0:" + json0);
        home.productType = "PHONECARD";
        String json1 = GsonUtils.toJson(home);
        LogUtils.d("WifiHomeJson:json1:" + json1);
        mWifiHttp.getWifiList(WifiActivity.this, 0, json0, new HttpResult());
        mWifiHttp.getWifiList(WifiActivity.this, 1, json1, new HttpResult());
    }

    /**
     * Receives both list replies. Each reply and each failure counts toward closing the first-load
     * dialog, so a failed request does not leave the dialog open.
     */
    class HttpResult implements HttpListener<String> {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            dismissLoading();
            String json = response.get();
            LogUtils.d("getWifiList:" + json);
            WifiHomeInfo wifiHomeInfo = GsonUtils.fromJson(json, WifiHomeInfo.class);
            if (what == 0) {
                setListWifi(wifiHomeInfo);
            } else if (what == 1) {
                setListCard(wifiHomeInfo);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoading();
        }

    }

    /**
     * Does nothing unless the dialog is showing. Reloads started from onItem therefore pass
     * through without touching the latch.
     */
    private void dismissLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            if (mCloseLoading) {
                mLoading.dismiss();
            } else {
                mCloseLoading = true;
            }
        }
    }


    private void setListWifi(WifiHomeInfo info) {
        if (info != null && info.data != null && info.data.dataList != null) {
            mPageAdapter.setData0(info.data.dataList);
        }
    }

    private void setListCard(WifiHomeInfo info) {
        if (info != null && info.data != null && info.data.dataList != null) {
            mPageAdapter.setData1(info.data.dataList);
        }
    }

    private void setList(WifiHomeInfo info) {
        if (info != null && info.data != null && info.data.dataList != null) {
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
            mDataList.clear();
            mDataList.addAll(info.data.dataList);
        }
    }

    private void initView() {
        // Created here before initArea runs, since onCreate calls initArea right after this
        // method.
        mLoading = new LoadingDialogRios(this);
        mWifiHttp = new WifiHttp();
        vTitle.setText("WIFI & 电话卡");

        mPageAdapter = new WifiHomePageAdapter(this);
        vAutoLine.setVisibility(View.GONE);
        vAutoLineBackgroud.setVisibility(View.GONE);


        vViewPager.setAdapter(mPageAdapter);
        mRed = ContextCompat.getColor(this, R.color.aiyou_red_keyun);
        mGray = ContextCompat.getColor(this, R.color.aiyou_text_color_gray);
        vViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the underline on every scroll frame, so it follows the finger and does not
                // just jump when a page settles.
                setHeadLine(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Places the underline at (position + offset) tab widths from the left. For example, with a
     * width of 200, position 0 and offset 0.5, leftMargin is 100.
     */
    private void setHeadLine(int position, float offset) {
        if (mParams == null) {
            // The size is captured once, from the underline's size on the first scroll call, and
            // is reused for every later call.
            mParams = new LinearLayout.LayoutParams(vHeadLine.getWidth(), vHeadLine.getHeight());
        }
        mParams.leftMargin = (int) (mParams.width * offset + mParams.width * position);
        vHeadLine.setLayoutParams(mParams);
    }


    @OnClick(R.id.wifi_act_back)
    public void onViewClicked() {
        finish();
    }

    @OnClick({R.id.wifi_home_head_page1, R.id.wifi_home_head_page2, R.id.wifi_act_autoLine_backgroud, R.id.wifi_act_image})
    public void onClickedPage(View view) {
        int id = view.getId();
        if (id == R.id.wifi_home_head_page1) {
            vViewPager.setCurrentItem(0, true);
        } else if (id == R.id.wifi_home_head_page2) {
            vViewPager.setCurrentItem(1, true);
        } else if (id == R.id.wifi_act_autoLine_backgroud || id == R.id.wifi_act_image) {
            vAutoLine.setVisibility(View.GONE);
            vAutoLineBackgroud.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.wifi_home_head_area, R.id.wifi_home_head_style, R.id.wifi_home_head_book})
    public void onClickedHeadBtn(View view) {
        int id = view.getId();
        // Toggles visibility first. Tapping any header button while the row is open hides it, even
        // though its contents are still refilled.
        setAutoLineVisiable();
        if (id == R.id.wifi_home_head_area) {
            setAutoLinearView(area);
        } else if (id == R.id.wifi_home_head_style) {
            setAutoLinearView(style);
        } else if (id == R.id.wifi_home_head_book) {
            setAutoLinearView(book);
        }
    }

    /**
     * Inflates one option view per text, replacing the previous contents, and records which array
     * is now shown so onItem can decode the position.
     */
    private void setAutoLinearView(String[] texts) {
        vAutoLine.removeAllViews();
        mCurrentTexts = texts;
        for (int i = 0; i < texts.length; i++) {
            TextView tv = (TextView) View.inflate(this, R.layout.wifi_home_option_item, null);
            tv.setText(texts[i]);
            vAutoLine.addView(tv);
        }
        vAutoLine.setOnItemClickListener(new AutoLinearVisa.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String text) {
                onItem(view, position, text);
            }
        });
    }

    private void setAutoLineVisiable() {
        if (vAutoLine.getVisibility() == View.VISIBLE) {
            vAutoLine.setVisibility(View.GONE);
            vAutoLineBackgroud.setVisibility(View.GONE);
        } else {
            vAutoLine.setVisibility(View.VISIBLE);
            vAutoLineBackgroud.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the picked position to filter state, updates the header label, which is gray for the
     * default choice and red otherwise, reloads the lists, and hides the pop-up row.
     */
    public void onItem(View view, int position, String text) {
        LogUtils.d("onItem::" + position + "  mChooseAllArea:" + GsonUtils.toJson(mChooseAllArea));
        if (mCurrentTexts != null) {
            if (mCurrentTexts == area) {//地区
                vAreaText.setText(text);
                vAreaText.setTextColor(TextUtils.equals(text, "全部地区") ? mGray : mRed);
                // Option 0 is "全部地区", so area options are shifted by one against mChooseAllArea.
                // The size check keeps position - 1 inside the list.
                if (mChooseArea != null && mChooseAllArea != null && mChooseAllArea.size() > position - 1) {
                    if (position == 0) {//选择所有地区
                        mChooseArea.clear();
                        mChooseArea.addAll(mChooseAllArea);
                    } else {//有选择地区
                        mChooseArea.clear();
                        mChooseArea.add(mChooseAllArea.get(position - 1));
                    }
                    initList();
                }
            } else if (mCurrentTexts == style) {//自取模式
                vStyleText.setText(text);
                vStyleText.setTextColor(TextUtils.equals(text, "自取/邮寄") ? mGray : mRed);
                // Position 0 (both) leaves both flags at "0", position 1 sets pickup only, and
                // position 2 sets post only.
                mChooseIsPickup = position == 1 ? "1" : "0";
                mChooseIsPost = position == 2 ? "1" : "0";
                initList();
            } else if (mCurrentTexts == book) {//提前预定
                vBookText.setText(text);
                vBookText.setTextColor(TextUtils.equals(text, "不限预订时间") ? mGray : mRed);
                if (position == 0) {
                    mChooseBeforeDay = null;
                } else {
                    // Options 1 to 5 become 0 to 4 days. For example, "提前2天预订" at position 3 gives
                    // 2.
                    mChooseBeforeDay = position - 1;
                }
                initList();
            }
            vAutoLine.setVisibility(View.GONE);
            vAutoLineBackgroud.setVisibility(View.GONE);
        }
    }
}
