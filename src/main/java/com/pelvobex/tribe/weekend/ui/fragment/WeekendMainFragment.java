/*
 * Drives a screen listing weekend activities for one chosen city, with a paged main list, a
 * category panel, a recommendation panel and a city picker. On creation it requests the city list
 * and the category list. The city response picks the current city, stores it in the shared
 * WeekendDataModel and starts the first page of the main list. Every request goes through one
 * HttpListener, and the whatType codes tell its onSucceed which response arrived. Paging state and
 * the recommendation pages live in fields, and a city change resets them before the list is
 * fetched again.
 */
package com.pelvobex.tribe.weekend.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.adapter.WeekendAdapter;
import com.pelvobex.tribe.weekend.adapter.WeekendMiniAdapter;
import com.pelvobex.tribe.weekend.adapter.WeekendTypeAdapter;
import com.pelvobex.tribe.weekend.bean.WeekendCity;
import com.pelvobex.tribe.weekend.bean.WeekendDataModel;
import com.pelvobex.tribe.weekend.bean.WeekendList;
import com.pelvobex.tribe.weekend.bean.WeekendTypeList;
import com.pelvobex.tribe.weekend.http.ToNetWeekend;
import com.pelvobex.tribe.weekend.ui.activity.WeekendMainActivity;
import com.pelvobex.tribe.weekend.ui.activity.WeekendSearchActivity;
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

public class WeekendMainFragment extends Fragment {

    @BindView(R.id.tv_city)
    TextView tvCityText;
    @BindView(R.id.v_main)
    View vMain;
    @BindView(R.id.lv_main_list)
    MyRefreshListView lvMainList;
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;
    @BindView(R.id.iv_blur)
    ImageView ivBlur;
    @BindView(R.id.v_mask)
    View vMask;
    @BindView(R.id.tv_change)
    View tvChange;
    @BindView(R.id.gv_type)
    GridView gvType;
    @BindView(R.id.v_type)
    View vType;
    @BindView(R.id.v_recommend)
    View vRecommend;
    @BindView(R.id.v_close_mask)
    View vCloseMask;
    @BindView(R.id.tv_title_map)
    View vTitleMap;
    @BindView(R.id.v_search_empty)
    View vSearchEmpty;



    /**
     * Shows weekendList; the response handler fills that list and then notifies this adapter.
     */
    WeekendAdapter mWeekendAdapter;
    WeekendTypeAdapter mTypeAdapter;
    /**
     * Added once a main-list page comes back shorter than pageSize; it is removed whenever paging
     * restarts from page 1.
     */
    View noDataFooter;

    /**
     * Every city button built in the picker, kept so that choosing a city can restyle all of them;
     * each button's tag holds its CityVo.
     */
    List<TextView> cites = new ArrayList<>();

    List<WeekendList.WeekendListVo> weekendList = new ArrayList<>();
    /**
     * The up to four recommendations on screen, a slice of allRecommendList.
     */
    List<WeekendList.WeekendListVo> recommendList = new ArrayList<>();
    /**
     * Every recommendation fetched for the current city; while it is empty the recommend button
     * fetches again, which is why a city change replaces it.
     */
    List<WeekendList.WeekendListVo> allRecommendList = new ArrayList<>();
    List<WeekendTypeList.WeekendTypeVo> typeList = new ArrayList<>();
    List<WeekendCity.CityVo> cityList = new ArrayList<>();

    /**
     * Items per main-list page; a shorter reply means there are no more pages.
     */
    final int pageSize = 5;
    /**
     * Next main-list page to request; it grows by one only after a non-empty page is appended.
     */
    int pageNo = 1;
    /**
     * True until the first page after startup or a city change is shown, so that page skips the
     * pull-to-refresh completion.
     */
    boolean firstLoad = true;
    /**
     * Set while the category panel waits for the category request; tells the Type response to
     * finish opening the panel.
     */
    boolean typeLoading = false;
    int rcmPageNo = 1;
    /**
     * Number of four-item recommendation pages, computed as ceil(size / 4); stays 0 until
     * recommendations arrive.
     */
    double rcmMaxPage = 0;

    /**
     * Request codes sent with each call and handed back as what, so one listener can tell the
     * responses apart.
     */
    interface whatType{
        int City = 1;
        int MainList = 2;
        int Type = 3;
        int Recommend = 4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and bound before initViews, which relies on every @BindView
        // field being set.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_weekend_main,null);
        ButterKnife.bind(this, view);
        // Adapters exist before initData sends any request, so responses always find them.
        initViews();
        initData();
        return view;
    }

    /**
     * Starts WeekendMainActivity from any Context; no fragment state is used.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, WeekendMainActivity.class));
    }

    private void initViews() {
        // Inflated once and reused, so removeFooterView gets the same instance that was added
        // after a short page.
        noDataFooter = LayoutInflater.from(getContext()).inflate(R.layout.view_week_no_data, null);

        mWeekendAdapter = new WeekendAdapter(getActivity(), weekendList);
        lvMainList.setAdapter(mWeekendAdapter);
        lvMainList.setOnRefreshListener(mOnRefreshListener);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mWkMiniAdapter = new WeekendMiniAdapter(getActivity(), recommendList);
        rvRecommend.setLayoutManager(gridLayoutManager);
        rvRecommend.setAdapter(mWkMiniAdapter);

        mTypeAdapter = new WeekendTypeAdapter(getActivity(), typeList);
        // Choosing a category hides the whole mask at once, without the slide-out that closeMask
        // runs.
        mTypeAdapter.setOnItemClickListener(new WeekendTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked() {
                vMask.setVisibility(View.GONE);
            }
        });
        gvType.setAdapter(mTypeAdapter);
    }

    private void initData() {
        // The dialog stays up through the city request and the first main-list request, which the
        // city response sends without a dialog of its own; the MainList response closes it.
        showLoadingDialog();
        // The city and type requests run side by side, so their responses can arrive in either
        // order.
        ToNetWeekend.getInstance().queryCityList(getActivity(), whatType.City, mHttpListener);
        ToNetWeekend.getInstance().queryAttrValueList(getActivity(), whatType.Type, mHttpListener);
    }

    WeekendMiniAdapter mWkMiniAdapter;
    /**
     * Fetches every recommendation for the current city in one request for page 1 with up to 100
     * items and flag true, where queryWeekendList passes false; the Recommend response splits them
     * into pages of four and opens the panel.
     */
    private void getRecommendList() {
        String userId = Utils.getChatActivityId(getActivity());
        // A missing or non-numeric id leaves 0, which also makes the request fall back from device
        // location to a city coordinate.
        int intUserId = 0;
        if (!TextUtils.isEmpty(userId) && FormatUtils.isNumeric(userId)) {
            intUserId = Integer.parseInt(userId);
        }
        String latLong = "";
        // Device location, as "lat,long", is used only for a non-zero user id; otherwise the
        // current city's coordinate, or an empty string with no current city.
        if (intUserId != 0 && ContentUrl.aMapLocation != null) {
            latLong = ContentUrl.aMapLocation.getLatitude() + "," + ContentUrl.aMapLocation.getLongitude();
        } else if (WeekendDataModel.getInstance().currentCity != null) {
            latLong = WeekendDataModel.getInstance().currentCity.coordinate;
        }
        try {
            showLoadingDialog();
            ToNetWeekend.getInstance().queryWeekListByPage(getActivity(),
                    WeekendDataModel.getInstance().currentCity.cityId,
                    "", true,
                    latLong, intUserId, whatType.Recommend, 1, 100, mHttpListener);
        } catch (Exception e) {
            // Any exception while sending closes the dialog and shows the network-error toast.
            dismissLoadingDialog();
            LogUtils.d("testlog", e.getMessage());
            onError(true);
        }
    }

    @OnClick({R.id.tv_title_map, R.id.tv_change, R.id.ib_back, R.id.v_close_mask, R.id.v_close_mask_top, R.id.v_mask, R.id.tv_all_type, R.id.tv_recommend, R.id.tv_city, R.id.prl_search })
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.tv_all_type) {
            showMask(id);

        } else if (id == R.id.tv_recommend) {
            // The first press fetches, and the response opens the panel; later presses reuse
            // allRecommendList until a city change empties it.
            if (allRecommendList.isEmpty()) {
                getRecommendList();
            } else {
                showMask(id);
            }

        } else if (id == R.id.ib_back) {

        } else if (id == R.id.v_close_mask || id == R.id.v_close_mask_top) {
            // maskId records which panel showMask opened, so the matching close runs.
            closeMask(maskId);

        } else if (id == R.id.v_mask) {

        } else if (id == R.id.tv_change) {
            // With one page or none, pressing change only shows a toast.
            if (rcmMaxPage <= 1) {
                showToast("没有更多内容啦");
            } else {
                // Disabled until the 800 ms flip ends, so repeated presses can't stack page
                // changes during the animation.
                tvChange.setClickable(false);
                getNextPage();
                AnimateUtils.startHalfFlipAnimation(rvRecommend, 800, new AnimateUtils.MyAnimateListener() {
                    @Override
                    public void onFinish() {
                        tvChange.setClickable(true);
                    }
                    @Override
                    public void onMid() {
                    }
                });
            }

        } else if (id == R.id.tv_city) {
            // The picker is built on first use and reused afterwards.
            showPopupWindow();

        } else if (id == R.id.prl_search) {
            WeekendSearchActivity.startActivity(getActivity());
        }
    }

    /**
     * Id of the button whose panel is open; written by showMask, read by closeMask.
     */
    int maskId;
    private void showMask(int id) {
        maskId = id;

        if (id == R.id.tv_all_type) {
            vType.setVisibility(View.VISIBLE);
            vRecommend.setVisibility(View.GONE);

            // Types come from the request started in initData. While none are loaded, the request
            // is sent again, the mask opens behind a loading dialog, and typeLoading tells the Type
            // response handler to finish the job.
            if (typeList.isEmpty()) {
                showLoadingDialog();
                typeLoading = true;
                ToNetWeekend.getInstance().queryAttrValueList(getActivity(), whatType.Type, mHttpListener);
            } else {
                showTypeList();
            }

        } else if (id == R.id.tv_recommend) {
            vType.setVisibility(View.GONE);
            vRecommend.setVisibility(View.VISIBLE);
        }

        // Both panels share the close area, the blurred backdrop and the mask.
        vCloseMask.setVisibility(View.VISIBLE);
        blur(vMain, ivBlur);
        vMask.setVisibility(View.VISIBLE);
    }

    private void showTypeList() {
        // Clears the wait flag, then slides the category panel up from 70% of the screen height to
        // its laid-out y while fading it in over 1000 ms.
        typeLoading = false;
        AnimateUtils.moveAndAlpha(vType, 0f, 0f, Utils.getScreenHeight(getActivity()) * 0.7f, vType.getY(), 0f, 1f, 1000, null);
    }

    /**
     * Moves to the next four-item slice of allRecommendList and wraps after the last. With 10
     * items rcmMaxPage is 3: page 2 takes indices 4 to 8, page 3 takes 8 to 10, and the next press
     * turns rcmPageNo 4 back into 1, taking 0 to 4.
     */
    private void getNextPage() {
        rcmPageNo++;
        if (rcmPageNo > rcmMaxPage) {
            rcmPageNo = 1;
        }

        recommendList.clear();
        mWkMiniAdapter.notifyDataSetChanged();
        int start = (rcmPageNo-1) * 4;
        // The last page ends at the list size, since it may hold fewer than four; earlier pages
        // always hold four.
        int end = rcmPageNo == rcmMaxPage ? allRecommendList.size() : start + 4;
        recommendList.addAll(allRecommendList.subList(start, end));
        mWkMiniAdapter.notifyDataSetChanged();
    }

    private void closeMask(int id) {
        if (id == R.id.tv_all_type) {
            vCloseMask.setVisibility(View.GONE);
            // The close area hides at once; the panel slides back down to 70% of the screen height
            // and fades out over 1000 ms, and the mask hides only when that ends.
            AnimateUtils.moveAndAlpha(vType, 0f, 0f, vType.getY(), Utils.getScreenHeight(getActivity()) * 0.7f, 1f, 0f, 1000, new AnimateUtils.MyAnimateListener() {
                @Override
                public void onFinish() {
                    vMask.setVisibility(View.GONE);
                }
                @Override
                public void onMid() {
                }
            });
        } else if (id == R.id.tv_recommend) {
            // The recommendation panel closes with no animation.
            vMask.setVisibility(View.GONE);
        }

    }

    /**
     * Built on first open and reused; its city buttons come from cityList as it stood then, so
     * later changes to cityList don't reach the picker.
     */
    PopupWindow chooseCityWindow;
    private void showPopupWindow() {
        if (null == chooseCityWindow) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_index_choose_city, null);
            // Full-screen and focusable, so the popup takes all touches while shown.
            chooseCityWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            iv_pop_blur = (ImageView) contentView.findViewById(R.id.iv_pop_blur);
            // Taps on either empty area close the picker.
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
                    // Opens a fixed web page, then closes the picker.
                    AiyouUtils.openWebUrl(getActivity(), "https://consult.example:18811/web_app/webApp/view/myIO/messageConsultation.html");
                    chooseCityWindow.dismiss();
                }
            });

            FlowLayout flCities = (FlowLayout) contentView.findViewById(R.id.fl_cities);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < cityList.size(); i++) {
                View vCity = inflater.inflate(R.layout.item_weekend_city, null);
                TextView tvCity = (TextView) vCity.findViewById(R.id.tv_city);
                tvCity.setTag(cityList.get(i));
                tvCity.setText(cityList.get(i).cityName);

                // With no current city, no button is marked as selected.
                if (WeekendDataModel.getInstance().currentCity != null && WeekendDataModel.getInstance().currentCity.cityId == cityList.get(i).cityId) {
                    // Only the current city's button gets the selected styling; the rest get the
                    // plain one.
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
                        // Tapping the current city again only closes the picker; a different city
                        // becomes current, and the state below is reset.
                        if (WeekendDataModel.getInstance().currentCity == null || WeekendDataModel.getInstance().currentCity.cityId != tagCity.cityId) {
                            WeekendDataModel.getInstance().currentCity = tagCity;
                            // 修改城市的选中状态
                            for (int j = 0; j < cites.size(); j++) {
                                // Restyles every button, so only the new current city looks
                                // selected.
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
                            // Paging restarts at page 1 without the no-data footer; firstLoad
                            // makes that first page skip the refresh completion.
                            pageNo = 1;
                            lvMainList.removeFooterView(noDataFooter);
                            firstLoad = true;
                            // A new empty list, so the next recommend press fetches for the new
                            // city, starting from page 1.
                            allRecommendList = new ArrayList<>();
                            rcmPageNo = 1;
                            // Shows its own dialog, since no other request keeps one up here.
                            queryWeekendList(true);
                        }
                        chooseCityWindow.dismiss();
                    }
                });
                cites.add(tvCity);
                flCities.addView(vCity);
            }
        }

        // iv_pop_blur is set only when the popup is built; each show takes a new snapshot, so the
        // backdrop matches the current screen.
        if (null != iv_pop_blur) {
            blur(vMain, iv_pop_blur);
        }
        // The anchor only supplies the window; NO_GRAVITY at 0,0 puts the full-screen popup at the
        // top-left.
        chooseCityWindow.showAtLocation(vTitleMap, Gravity.NO_GRAVITY, 0, 0);
    }

    ImageView iv_pop_blur;
    /**
     * First sends a synthetic cancel to the list, ending any drag or press in progress under the
     * panel. Then renders viewFrom to its drawing cache, blurs that with FastBlurUtil and shows it
     * in viewTo; if no bitmap is built, viewTo keeps its old image.
     */
    private void blur(View viewFrom, ImageView viewTo){
        // 取消列表当前的触摸事件
        lvMainList.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));

        viewFrom.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        viewFrom.buildDrawingCache();
        Bitmap bkg = viewFrom.getDrawingCache();
        if (bkg != null) {
            Bitmap overlay = FastBlurUtil.toBlur(bkg, 4);
            //接收背景的view
            viewTo.setImageBitmap(overlay);
        }

        // 重置绘图缓存
        viewFrom.setDrawingCacheEnabled(false);
        // Disabling destroys the cached bitmap, so the next blur takes a fresh snapshot and
        // doesn't reuse this one.
        viewFrom.setDrawingCacheEnabled(true);
    }

    /**
     * Returns the first city whose name contains cityName as a substring, skipping empty names, or
     * null when none matches; searching "Shan" would match a listed "Foshan". cityName must not be
     * null, since String.contains throws on null.
     */
    private WeekendCity.CityVo getCityByName(List<WeekendCity.CityVo> cityList, String cityName) {
        for (int i = 0; i < cityList.size(); i++) {
            if (!TextUtils.isEmpty(cityList.get(i).cityName) && cityList.get(i).cityName.contains(cityName)) {
                return cityList.get(i);
            }
        }
        return null;
    }

    /**
     * 获取列表
     * @param showLoading 是否显示加载框
     */
    private void queryWeekendList(boolean showLoading) {
        // With no current city nothing is sent, no dialog is shown and no response will come.
        if (WeekendDataModel.getInstance().currentCity == null) {
            return;
        }

        if (showLoading) {
            showLoadingDialog();
        }

        // Same id and location rule as getRecommendList; here a current city is certain, so its
        // coordinate is always the fallback.
        String userId = Utils.getChatActivityId(getActivity());
        int intUserId = 0;
        if (!TextUtils.isEmpty(userId) && FormatUtils.isNumeric(userId)) {
            intUserId = Integer.parseInt(userId);
        }
        String latLong = "";
        if (intUserId != 0 && ContentUrl.aMapLocation != null) {
            latLong = ContentUrl.aMapLocation.getLatitude() + "," + ContentUrl.aMapLocation.getLongitude();
        } else {
            latLong = WeekendDataModel.getInstance().currentCity.coordinate;
        }

        try {
            // Asks for page pageNo of pageSize items with flag false; pageNo changes only in the
            // MainList response, so a failed request repeats the same page next time.
            ToNetWeekend.getInstance().queryWeekListByPage(getActivity(),
                    WeekendDataModel.getInstance().currentCity.cityId,
                    "", false,
                    latLong, intUserId, whatType.MainList, pageNo, pageSize, mHttpListener);
        } catch (Exception e) {
            LogUtils.d("testlog", e.getMessage());
            onError(true);
        }
    }

    /**
     * One listener for all four request kinds; any exception while parsing or applying a response
     * closes the dialog and shows the network-error toast.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            try {
                if (whatType.City == what) {
                    WeekendCity weekendCity = GsonUtils.fromJson(response.get(), WeekendCity.class);
                    if (weekendCity != null && weekendCity.dataList != null && !weekendCity.dataList.isEmpty()) {
                        cityList.clear();
                        cityList.addAll(weekendCity.dataList);
                        // The located city's name is matched against the list; with no location or
                        // no match, the city matching a fixed name is used instead.
                        if (null != ContentUrl.aMapLocation) {
                            String aMapCityName = ContentUrl.aMapLocation.getCity();
                            WeekendCity.CityVo tempCity = getCityByName(cityList, aMapCityName);
                            if (null != tempCity) {
                                WeekendDataModel.getInstance().currentCity = tempCity;
                            } else {
                                WeekendDataModel.getInstance().currentCity = getCityByName(cityList,"广州");
                            }
                        } else {
                            WeekendDataModel.getInstance().currentCity = getCityByName(cityList,"广州");
                        }
                        tvCityText.setText(WeekendDataModel.getInstance().currentCity.cityName);
                        // No second dialog: the one from initData is still showing, and the
                        // MainList response closes it.
                        queryWeekendList(false);
                    } else {
                        // An empty or unparsable city list ends the startup load with the error
                        // toast.
                        dismissLoadingDialog();
                        onError(true);
                    }

                } else if (whatType.MainList == what) {
                    dismissLoadingDialog();
                    WeekendList weekendList = GsonUtils.fromJson(response.get(), WeekendList.class);
                    if (weekendList != null && weekendList.dataList != null) {
                        // Page 1 replaces the list, and outside a first load it also finishes the
                        // pull-to-refresh header; later pages finish the load-more footer instead.
                        if (pageNo == 1) {
                            WeekendMainFragment.this.weekendList.clear();
                            if (!firstLoad) {
                                lvMainList.completeRefreshShowToast();
                            }
                        } else {
                            lvMainList.completeFootView();
                        }

                        // An empty first page shows the empty view over a cleared list and leaves
                        // pageNo at 1; an empty later page takes the short-page path below.
                        if (weekendList.dataList.isEmpty() && pageNo == 1) {
                            mWeekendAdapter.notifyDataSetChanged();
                            vSearchEmpty.setVisibility(View.VISIBLE);
                        } else {
                            vSearchEmpty.setVisibility(View.GONE);
                            // A short page, say 3 of 5, marks the end: the footer text turns off
                            // and the no-data footer is added. A full page keeps load-more active.
                            if (weekendList.dataList.size() < pageSize) {
                                lvMainList.setFooterTextState(false);
                                lvMainList.addFooterView(noDataFooter);
                            } else {
                                lvMainList.setFooterTextState(true);
                            }

                            firstLoad = false;

                            // The parsed local weekendList shadows the field, hence the explicit
                            // WeekendMainFragment.this.
                            WeekendMainFragment.this.weekendList.addAll(weekendList.dataList);
                            mWeekendAdapter.notifyDataSetChanged();
                            if (pageNo == 1) {
                                lvMainList.setSelection(0);
                            }
                            // After a full page 1, pageNo is 2, so onLoadingMore asks for page 2
                            // next.
                            pageNo ++;
                        }
                    } else {
                        onError(true);
                    }
                } else if (whatType.Type == what) {
                    WeekendTypeList typeList = GsonUtils.fromJson(response.get(), WeekendTypeList.class);
                    if (typeList != null && typeList.attrValueList != null && !typeList.attrValueList.isEmpty()) {
                        WeekendDataModel.getInstance().weekendTypeList = typeList.attrValueList;
                        WeekendMainFragment.this.typeList.clear();
                        mTypeAdapter.notifyDataSetChanged();
                        WeekendMainFragment.this.typeList.addAll(typeList.attrValueList);
                        mTypeAdapter.notifyDataSetChanged();
                        // Only a waiting panel makes this response close the dialog and animate
                        // the panel in; at startup it just fills the adapter.
                        if (typeLoading) {
                            dismissLoadingDialog();
                            showTypeList();
                        }
                    } else if (typeLoading) {
                        // An empty reply while waiting clears the flag and closes the dialog,
                        // leaving the panel open without categories.
                        typeLoading = false;
                        dismissLoadingDialog();
                    }
                } else if (whatType.Recommend == what) {
                    WeekendList  recommendList = GsonUtils.fromJson(response.get(), WeekendList.class);
                    if (recommendList.dataList != null && !recommendList.dataList.isEmpty()) {
                        // The whole reply is kept and split into pages of four: 6 items give
                        // rcmMaxPage = ceil(1.5) = 2 and a first page of indices 0 to 4.
                        allRecommendList = recommendList.dataList;
                        rcmMaxPage = Math.ceil(allRecommendList.size() / 4f);
                        WeekendMainFragment.this.recommendList.clear();
                        mWkMiniAdapter.notifyDataSetChanged();
                        int end = allRecommendList.size() > 4 ? 4 : allRecommendList.size();
                        WeekendMainFragment.this.recommendList.addAll(allRecommendList.subList(0, end));
                        mWkMiniAdapter.notifyDataSetChanged();
                        dismissLoadingDialog();
                        // The panel opens only once data arrives; an empty reply shows a toast and
                        // leaves it closed.
                        showMask(R.id.tv_recommend);
                    } else {
                        dismissLoadingDialog();
                        showToast("暂无推荐活动");
                    }
                }
            } catch (Exception e) {
                dismissLoadingDialog();
                LogUtils.d("testlog", e.getMessage());
                onError(true);
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // A failed request of any kind closes the dialog and shows the network-error toast.
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
        }
    };

    MyRefreshListView.OnRefreshListener mOnRefreshListener = new MyRefreshListView.OnRefreshListener() {
        @Override
        public void onPullRefresh() {
            // Restarts at page 1 without a dialog; firstLoad false makes the page-1 response
            // finish the refresh header.
            pageNo = 1;
            firstLoad = false;
            lvMainList.removeFooterView(noDataFooter);
            queryWeekendList(false);
        }

        @Override
        public void onLoadingMore() {
            // Asks for pageNo, which the last appended page has already advanced.
            queryWeekendList(false);
        }
    };


    /**
     * Shows the fixed network-error toast; isFinish is not read.
     */
    public void onError(boolean isFinish) {
        showToast("网络异常，请稍后再试");
    }

    public void onError(boolean isFinish, String tips) {
        // Null or empty tips fall back to the network-error text.
        showToast(TextUtils.isEmpty(tips) ? "网络异常，请稍后再试" : tips);
    }


    LoadingDialogRios mLoadingDialog;
    public void showLoadingDialog() {
        // Shown only while isActive; dismissLoadingDialog works at any time.
        if (isActive) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialogRios(getActivity());
            }
            mLoadingDialog.setTitle("查询中...");
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Utils.toast(getContext(), msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isActive stays true from onResume until onStop.
        isActive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActive = false;
    }

    /**
     * Starts true, so the dialogs shown from onCreateView's requests appear before the first
     * onResume.
     */
    private boolean isActive = true;
}
