/*
 * Shows a city's weekend activities as a paged pull-to-refresh list, plus two overlay panels (an
 * activity-type grid and a recommended-activity grid) and a city picker popup. Startup fetches the
 * city list and type list. The city response picks the current city and then triggers the first
 * page of the main list. Every request goes through one shared HttpListener, and each response is
 * routed by its whatType request code. Paging counters, cached lists and flags such as firstLoad
 * and typeLoading are fields shared between the click handlers, the refresh listener and that
 * callback. A blurred snapshot of the main view is taken each time an overlay opens, so it sits
 * behind the overlay.
 */
package com.pelvobex.tribe.weekend.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.adapter.WeekendAdapter;
import com.pelvobex.tribe.weekend.adapter.WeekendMiniAdapter;
import com.pelvobex.tribe.weekend.adapter.WeekendTypeAdapter;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.bean.WeekendCity;
import com.pelvobex.tribe.weekend.bean.WeekendDataModel;
import com.pelvobex.tribe.weekend.bean.WeekendList;
import com.pelvobex.tribe.weekend.bean.WeekendTypeList;
import com.pelvobex.tribe.weekend.http.ToNetWeekend;
import com.pelvobex.tribe.weekend.ui.view.FlowLayout;
import com.pelvobex.tribe.weekend.ui.widget.MyRefreshListView;
import com.pelvobex.tribe.weekend.util.AnimateUtils;
import com.pelvobex.tribe.weekend.util.FastBlurUtil;
import com.pelvobex.tribe.weekend.util.FormatUtils;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Activity hosting the weekend home screen; the current city lives in the WeekendDataModel
 * singleton rather than in this class, so other screens can read it.
 */
public class WeekendMainActivity extends BaseActivity {

    @BindView(R.id.lv_main_list)
    MyRefreshListView lvMainList;
    @BindView(R.id.gv_type)
    GridView gvType;
    @BindView(R.id.tv_change)
    View tvChange;
    @BindView(R.id.v_type)
    View vType;
    @BindView(R.color.dim_foreground_material_light)
    View vTitleMap;
    @BindView(2131559579)
    TextView tvCityText;
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;
    ImageView iv_pop_blur;
    @BindView(R.id.iv_blur)
    ImageView ivBlur;
    @BindView(R.id.v_close_mask)
    View vCloseMask;
    @BindView(R.id.v_main)
    View vMain;
    /**
     * Which overlay button opened the mask; closeMask uses it to pick the matching close
     * animation.
     */
    int maskId;
    /**
     * Built lazily on first open and reused, so its city views reflect cityList as it was at that
     * moment.
     */
    PopupWindow chooseCityWindow;
    @BindView(R.id.v_mask)
    View vMask;
    @BindView(R.id.v_recommend)
    View vRecommend;
    @BindView(R.id.v_search_empty)
    View vSearchEmpty;

    WeekendTypeAdapter mTypeAdapter;
    WeekendAdapter mWeekendAdapter;
    WeekendMiniAdapter mWkMiniAdapter;


    /**
     * City TextViews inside the popup, kept so a selection can recolour every entry, not just the
     * tapped one.
     */
    List<TextView> cites = new ArrayList<>();
    List<WeekendList.WeekendListVo> weekendList = new ArrayList<>();
    List<WeekendList.WeekendListVo> recommendList = new ArrayList<>();
    /**
     * Full recommendation result, sliced four at a time into recommendList; emptying it forces the
     * next recommend click to refetch.
     */
    List<WeekendList.WeekendListVo> allRecommendList = new ArrayList<>();
    List<WeekendTypeList.WeekendTypeVo> typeList = new ArrayList<>();
    List<WeekendCity.CityVo> cityList = new ArrayList<>();

    /**
     * A page shorter than this marks the end of the main list.
     */
    final int pageSize = 5;
    /**
     * Next page to request; it starts at 1 and is incremented only after a successful non-empty
     * response.
     */
    int pageNo = 1;
    /**
     * While true, a page-1 response does not show the pull-refresh completion toast; it is true on
     * initial load and after a city change.
     */
    boolean firstLoad = true;
    View noDataFooter;
    /**
     * Set when the type panel is opened before type data exists, so the Type response knows to
     * finish the deferred opening.
     */
    boolean typeLoading = false;
    int rcmPageNo = 1;
    /**
     * Number of four-item recommendation pages, e.g. 10 items gives ceil(2.5) = 3; kept as a
     * double because it comes from Math.ceil.
     */
    double rcmMaxPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekend_main);
        // Binding must precede initViews, which dereferences the bound views.
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    /**
     * Convenience launcher so callers need not build the Intent themselves.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, WeekendMainActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        // Inflated once and added or removed as the list footer whenever paging reaches or leaves
        // the end.
        noDataFooter = LayoutInflater.from(getContext()).inflate(R.layout.view_week_no_data, null);
        mWeekendAdapter = new WeekendAdapter(this, weekendList);
        lvMainList.setAdapter(mWeekendAdapter);
        lvMainList.setOnRefreshListener(mOnRefreshListener);

        //推荐活动列表
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mWkMiniAdapter = new WeekendMiniAdapter(this, recommendList);
        rvRecommend.setLayoutManager(gridLayoutManager);
        rvRecommend.setAdapter(mWkMiniAdapter);

        //选项adapter
        mTypeAdapter = new WeekendTypeAdapter(this, typeList);
        // Picking a type only hides the mask; the type panel itself is not animated out here.
        mTypeAdapter.setOnItemClickListener(new WeekendTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked() {
                vMask.setVisibility(View.GONE);
            }
        });
        gvType.setAdapter(mTypeAdapter);
    }

    private void initData() {
        showLoadingDialog();
        // Both requests share mHttpListener and are told apart by their what codes; the main list
        // is requested only after the City response sets a current city.
        ToNetWeekend.getInstance().queryCityList(this, whatType.City, mHttpListener);
        ToNetWeekend.getInstance().queryAttrValueList(this, whatType.Type, mHttpListener);
    }

    /**
     * Fetches recommendations for the current city in one request (page 1, up to 100 items); the
     * response handler slices them into pages of four and opens the panel.
     */
    private void getRecommendList() {
        String chatActivityId = Utils.getChatActivityId(this);
        int userId = 0;
        String userCoordinate = "";

        // A non-numeric or empty id leaves userId at 0, which is treated as no user.
        if (!TextUtils.isEmpty(chatActivityId) && FormatUtils.isNumeric(chatActivityId)) {
            userId = Integer.parseInt(chatActivityId);
        }
        // The device location is used only for a non-zero user with a known location; otherwise
        // the current city's stored coordinate is used, or an empty string when no city is set
        // yet.
        if (userId == 0 || ContentUrl.aMapLocation == null) {
            if (WeekendDataModel.getInstance().currentCity != null) {
                userCoordinate = WeekendDataModel.getInstance().currentCity.coordinate;
            }
        } else {
            userCoordinate = ContentUrl.aMapLocation.getLatitude() + "," + ContentUrl.aMapLocation.getLongitude();
        }

        try {
            showLoadingDialog();
            ToNetWeekend.getInstance().queryWeekListByPage(
                    this,
                    WeekendDataModel.getInstance().currentCity.cityId,
                    "",
                    true,
                    userCoordinate,
                    userId,
                    whatType.Recommend,
                    1,
                    100,
                    mHttpListener);
        } catch (Exception e) {
            // The request never started, so the dialog shown above is closed here.
            dismissLoadingDialog();
            LogUtils.d("testlog", e.getMessage());
            onError(true);
        }
    }

    @OnClick({R.id.tv_all_type, R.id.tv_recommend, R.id.ib_back, R.id.v_close_mask, R.id.v_close_mask_top, R.id.tv_change, R.id.v_mask, R.id.tv_city, R.id.prl_search})
    public void onViewClicked(View v) {
        int id = v.getId();

        if (id == R.id.tv_all_type) {
            showMask(id);

        } else if (id == R.id.tv_recommend) {
            // The first tap fetches, and the Recommend response opens the panel; later taps reuse
            // the cached list until a city change clears it.
            if (allRecommendList.isEmpty()) {
                getRecommendList();
            } else {
                showMask(id);
            }

        } else if (id == R.id.ib_back) {
            finish();

        } else if (id == R.id.v_close_mask || id == R.id.v_close_mask_top) {
            // Both close targets share the close logic and rely on maskId to know which panel is
            // showing.
            closeMask(maskId);

        } else if (id == R.id.v_mask) {
            // clicks on the mask itself are consumed without action

        } else if (id == R.id.tv_change) {
            // With one page or none there is nothing to rotate to.
            if (rcmMaxPage <= 1) {
                showToast("没有更多内容啦");
                return;
            }

            // The button stays disabled until the 800 ms flip finishes, so pages cannot be turned
            // mid-animation.
            tvChange.setClickable(false);
            getNextPage();
            AnimateUtils.startHalfFlipAnimation(rvRecommend, 800, new AnimateUtils.MyAnimateListener() {
                @Override
                public void onMid() {

                }

                @Override
                public void onFinish() {
                    tvChange.setClickable(true);
                }
            });

        } else if (id == R.id.tv_city) {
            showPopupWindow();

        } else if (id == R.id.prl_search) {
            WeekendSearchActivity.startActivity(this);

        }
    }

    /**
     * Records which panel is open, shows only that panel, then blurs a snapshot of vMain into
     * ivBlur before revealing the mask over it.
     */
    private void showMask(int id) {
        maskId = id;

        if (id == R.id.tv_all_type) {
            vType.setVisibility(View.VISIBLE);
            vRecommend.setVisibility(View.GONE);
            // The type list may not have arrived yet, so it is asked for again. typeLoading makes the
            // Type response dismiss the dialog and run the slide-in once the data lands.
            if (typeList.isEmpty()) {
                showLoadingDialog();
                typeLoading = true;
                ToNetWeekend.getInstance().queryAttrValueList(this, whatType.Type, mHttpListener);
            } else {
                // The panel slides up from 70% of the screen height to its laid-out Y position
                // while fading from 0 to 1 over 1000 ms.
                showTypeList();
            }

        } else if (id == R.id.tv_recommend) {
            vType.setVisibility(View.GONE);
            vRecommend.setVisibility(View.VISIBLE);

        }
        vCloseMask.setVisibility(View.VISIBLE);
        blur(vMain, ivBlur);
        vMask.setVisibility(View.VISIBLE);
    }

    private void showTypeList() {
        typeLoading = false;
        AnimateUtils.moveAndAlpha(vType, 0, 0, Utils.getScreenHeight(this) * 0.7f, vType.getY(), 0f, 1f, 1000, null);
    }

    /**
     * Advances to the next four-item page and wraps around after the last. With 10 items and
     * rcmMaxPage 3, page 3 covers indices 8 to 10, and the next call wraps to page 1, covering 0
     * to 4.
     */
    private void getNextPage() {
        rcmPageNo++;
        if (rcmPageNo > rcmMaxPage) {
            rcmPageNo = 1;
        }
        recommendList.clear();
        mWkMiniAdapter.notifyDataSetChanged();

        int start = (rcmPageNo - 1) * 4;
        int end;
        // Only the last page may hold fewer than four items, so its end is the list size rather
        // than start + 4.
        if (rcmPageNo == rcmMaxPage) {
            end = allRecommendList.size();
        } else {
            end = start + 4;
        }
        recommendList.addAll(allRecommendList.subList(start, end));
        mWkMiniAdapter.notifyDataSetChanged();

    }

    private void closeMask(int id) {
        if (id == R.id.tv_all_type) {
            vCloseMask.setVisibility(View.GONE);
            // Reverse of showTypeList; the mask is hidden only when the slide-out ends, so the
            // panel stays covered while it moves.
            AnimateUtils.moveAndAlpha(vType, 0, 0, vType.getY(), Utils.getScreenHeight(this) * 0.7f, 1f, 0f, 1000, new AnimateUtils.MyAnimateListener() {
                @Override
                public void onMid() {

                }

                @Override
                public void onFinish() {
                    vMask.setVisibility(View.GONE);
                }
            });

        } else if (id == R.id.tv_recommend) {
            // The recommend panel has no exit animation and closes at once.
            vMask.setVisibility(View.GONE);

        }
    }

    /**
     * Builds the full-screen city picker on first use, then refreshes its blurred background and
     * shows it at the top-left of the window on every open.
     */
    private void showPopupWindow() {
        if (chooseCityWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_index_choose_city, null);
            chooseCityWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            iv_pop_blur = (ImageView) contentView.findViewById(R.id.iv_pop_blur);

            // Tapping outside the city area (the top padding or the translucent backdrop) just
            // dismisses the popup.
            contentView.findViewById(R.id.v_padding_top).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseCityWindow.dismiss();
                }
            });
            contentView.findViewById(R.id.v_translucent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseCityWindow.dismiss();
                }
            });
            contentView.findViewById(R.id.tv_msg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiyouUtils.openWebUrl(getActivity(), "https://admin.travelapp.example:18811/web_app/webApp/view/myIO/messageConsultation.html");
                    chooseCityWindow.dismiss();
                }
            });
            FlowLayout flCities = (FlowLayout) contentView.findViewById(R.id.fl_cities);
            TextView tvCity;
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < cityList.size(); i++) {
                View vCity = inflater.inflate(R.layout.item_weekend_city, null);
                tvCity = (TextView) vCity.findViewById(R.id.tv_city);
                tvCity.setTag(cityList.get(i));
                tvCity.setText(cityList.get(i).cityName);

                // The entry for the current city is drawn green and the others grey; the same two
                // styles are reapplied to every entry after a selection.
                if (WeekendDataModel.getInstance().currentCity.cityId == cityList.get(i).cityId) {
                    tvCity.setBackgroundResource(R.drawable.green_shape_5dp_corners);
                    tvCity.setTextColor(Color.parseColor("#2eb779"));
                } else {
                    tvCity.setBackgroundResource(R.drawable.gray_shape_5dp_corners);
                    tvCity.setTextColor(Color.parseColor("#3F3A39"));
                }
                tvCity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeekendCity.CityVo tagCity = (WeekendCity.CityVo) v.getTag();
                        // Picking the city already selected only closes the popup; no reload
                        // happens.
                        if (WeekendDataModel.getInstance().currentCity.cityId != tagCity.cityId) {
                            WeekendDataModel.getInstance().currentCity = tagCity;
                            for (int j = 0; j < cites.size(); j++) {
                                TextView tvTemp = cites.get(j);
                                WeekendCity.CityVo tagCity2 = (WeekendCity.CityVo) tvTemp.getTag();
                                if (tagCity2.cityId == WeekendDataModel.getInstance().currentCity.cityId) {
                                    tvTemp.setBackgroundResource(R.drawable.green_shape_5dp_corners);
                                    tvTemp.setTextColor(Color.parseColor("#2eb779"));
                                } else {
                                    tvTemp.setBackgroundResource(R.drawable.gray_shape_5dp_corners);
                                    tvTemp.setTextColor(Color.parseColor("#3F3A39"));
                                }
                            }
                            tvCityText.setText(WeekendDataModel.getInstance().currentCity.cityName);

                            // A new city resets paging, removes the end-of-list footer, drops
                            // cached recommendations and reloads page 1 with the loading dialog;
                            // firstLoad = true suppresses the refresh toast for that load.
                            pageNo = 1;
                            lvMainList.removeFooterView(noDataFooter);
                            firstLoad = true;
                            allRecommendList = new ArrayList<>();
                            rcmPageNo = 1;
                            queryWeekendList(true);
                        }
                        chooseCityWindow.dismiss();

                    }
                });

                cites.add(tvCity);
                flCities.addView(vCity);
            }
        }
        if (iv_pop_blur != null) {
            blur(vMain, iv_pop_blur);
        }
        chooseCityWindow.showAtLocation(vTitleMap, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Snapshots fromView into a blurred bitmap for toView. If the drawing cache returns null, the
     * image is left unchanged.
     */
    private void blur(View fromView, ImageView toView) {
        // A synthetic ACTION_CANCEL ends any touch or scroll still in progress on the list before
        // the overlay takes over.
        lvMainList.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, 0, 0, 0));

        fromView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        fromView.buildDrawingCache();
        Bitmap bkg = fromView.getDrawingCache();
        if (null != bkg) {
            Bitmap overlay = FastBlurUtil.toBlur(bkg, 4);
            toView.setImageBitmap(overlay);
        }
        // Disabling the cache discards the bitmap just read, so the next blur takes a fresh
        // snapshot instead of a stale one.
        fromView.setDrawingCacheEnabled(false);
        fromView.setDrawingCacheEnabled(true);
    }

    /**
     * Returns the first city whose name contains cityName as a substring, skipping empty names;
     * returns null when none match.
     */
    private WeekendCity.CityVo getCityByName(List<WeekendCity.CityVo> cityList, String cityName) {
        WeekendCity.CityVo cityVoTemp = null;
        for (int i = 0; i < cityList.size(); i++) {
            if (!TextUtils.isEmpty(cityList.get(i).cityName) && cityList.get(i).cityName.contains(cityName)) {
                cityVoTemp = cityList.get(i);
                break;
            }
        }
        return cityVoTemp;
    }

    /**
     * Requests page pageNo of the main list for the current city, and does nothing if no city is
     * set. Callers choose whether a loading dialog appears; pull-to-refresh and load-more pass
     * false because the list shows its own indicator.
     */
    private void queryWeekendList(boolean showLoading) {
        if (WeekendDataModel.getInstance().currentCity != null) {
            if (showLoading) {
                showLoadingDialog();
            }

            String chatActivityId = Utils.getChatActivityId(this);
            int userId = 0;
            String userCoordinate;

            if (!TextUtils.isEmpty(chatActivityId) && FormatUtils.isNumeric(chatActivityId)) {
                userId = Integer.parseInt(chatActivityId);
            }

            if (userId == 0 || ContentUrl.aMapLocation == null) {
                userCoordinate = WeekendDataModel.getInstance().currentCity.coordinate;
            } else {
                userCoordinate = ContentUrl.aMapLocation.getLatitude() + "," + ContentUrl.aMapLocation.getLongitude();
            }

            try {
                ToNetWeekend.getInstance().queryWeekListByPage(
                        this,
                        WeekendDataModel.getInstance().currentCity.cityId,
                        "",
                        false,
                        userCoordinate,
                        userId,
                        whatType.MainList,
                        pageNo,
                        pageSize,
                        mHttpListener);
            } catch (Exception e) {
                LogUtils.d("testlog", e.getMessage());
                onError(true);
            }
        }
    }

    /**
     * 数据请求监听
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            try {
                // A City response sets the current city from the located city name, falling back
                // to a fixed city name when there is no location or no match, and then loads the
                // first main-list page.
                if (whatType.City == what) {
                    WeekendCity weekendCity = GsonUtils.fromJson(response.get(), WeekendCity.class);
                    if (weekendCity == null || weekendCity.dataList == null || weekendCity.dataList.isEmpty()) {
                        onError(true);
                    } else {
                        cityList.clear();
                        cityList.addAll(weekendCity.dataList);

                        if (ContentUrl.aMapLocation != null) {
                            String aMapCityName = ContentUrl.aMapLocation.getCity();
                            WeekendCity.CityVo tempCity;
                            tempCity = getCityByName(cityList, aMapCityName);
                            if (tempCity != null) {
                                WeekendDataModel.getInstance().currentCity = tempCity;
                            } else {
                                WeekendDataModel.getInstance().currentCity = getCityByName(cityList, "广州");
                            }
                        } else {
                            WeekendDataModel.getInstance().currentCity = getCityByName(cityList, "广州");
                        }
                        tvCityText.setText(WeekendDataModel.getInstance().currentCity.cityName);

                        queryWeekendList(false);
                    }

                } else if (whatType.MainList == what) {
                    dismissLoadingDialog();

                    WeekendList wkList = GsonUtils.fromJson(response.get(), WeekendList.class);
                    if (wkList == null || wkList.dataList == null) {
                        onError(true);

                    } else {
                        // Page 1 replaces the list and ends a pull refresh; any later page ends
                        // the load-more footer instead.
                        if (pageNo == 1) {
                            weekendList.clear();
                            mWeekendAdapter.notifyDataSetChanged();
                            if (!firstLoad) {
                                lvMainList.completeRefreshShowToast();
                            }
                        } else {
                            lvMainList.completeFootView();
                        }

                        // The empty view appears only for an empty first page; an empty later page
                        // falls through and adds the end footer, since 0 < pageSize.
                        if (wkList.dataList.isEmpty() && pageNo == 1) {
                            vSearchEmpty.setVisibility(View.VISIBLE);

                        } else {
                            vSearchEmpty.setVisibility(View.GONE);

                            //数据加载完毕时
                            if (wkList.dataList.size() < pageSize) {
                                lvMainList.setFooterTextState(false);
                                lvMainList.addFooterView(noDataFooter);

                            } else {
                                lvMainList.setFooterTextState(true);
                            }

                            firstLoad = false;
                            weekendList.addAll(wkList.dataList);
                            mWeekendAdapter.notifyDataSetChanged();

                            if (pageNo == 1) {
                                lvMainList.setSelection(0);
                            }
                            pageNo++;

                        }
                    }

                } else if (whatType.Type == what) {
                    WeekendTypeList wkTypeList = GsonUtils.fromJson(response.get(), WeekendTypeList.class);
                    if (null != wkTypeList && wkTypeList.attrValueList != null && !wkTypeList.attrValueList.isEmpty()) {
                        // The type list is also stored in the shared data model so other screens
                        // can read it.
                        WeekendDataModel.getInstance().weekendTypeList = wkTypeList.attrValueList;

                        typeList.clear();
                        mTypeAdapter.notifyDataSetChanged();

                        typeList.addAll(wkTypeList.attrValueList);
                        mTypeAdapter.notifyDataSetChanged();

                        // Only a deferred panel opening from showMask dismisses the dialog here;
                        // the startup request did not show one of its own.
                        if (typeLoading) {
                            dismissLoadingDialog();
                            showTypeList();
                        }
                    } else if (typeLoading) {
                        typeLoading = false;
                        dismissLoadingDialog();
                    }

                } else if (whatType.Recommend == what) {
                    WeekendList weekendList = GsonUtils.fromJson(response.get(), WeekendList.class);
                    if (weekendList.dataList != null && !weekendList.dataList.isEmpty()) {
                        allRecommendList = weekendList.dataList;
                        rcmMaxPage = Math.ceil(allRecommendList.size() / 4.0f);

                        recommendList.clear();
                        mWkMiniAdapter.notifyDataSetChanged();

                        // The first page holds up to four items; rotating to later pages is left
                        // to getNextPage, and rcmPageNo is not reset here.
                        int end = allRecommendList.size() <= 4 ? allRecommendList.size() : 4;
                        recommendList.addAll(allRecommendList.subList(0, end));
                        mWkMiniAdapter.notifyDataSetChanged();
                        dismissLoadingDialog();

                        showMask(R.id.tv_recommend);


                    } else {
                        dismissLoadingDialog();
                        showToast("暂无推荐活动");
                    }

                }

            } catch (Exception e) {
                LogUtils.d("testlog", e.getMessage());
                onError(true);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
        }
    };

    MyRefreshListView.OnRefreshListener mOnRefreshListener = new MyRefreshListView.OnRefreshListener() {
        @Override
        public void onPullRefresh() {
            pageNo = 1;
            firstLoad = false;
            lvMainList.removeFooterView(noDataFooter);
            queryWeekendList(false);
        }

        @Override
        public void onLoadingMore() {
            // Load-more reuses the current pageNo, which the previous successful response already
            // advanced.
            queryWeekendList(false);
        }
    };

    /**
     * Request codes passed as "what" to each query and switched on in mHttpListener to route the
     * response.
     */
    interface whatType {
        int City = 1;
        int MainList = 2;
        int Type = 3;
        int Recommend = 4;
    }
}
