/*
 * Shows the detail screen for one weekend activity. It reads the activity id from the launching
 * intent and sends detail, favorite, report and group-list requests, then binds each reply into
 * the layout. Every reply arrives through the single mHttpListener, which branches on the WhatType
 * request code to call bindData or initGroup, update the favorite star, or open a chat screen. The
 * static needRefresh flag ties onCreate, onResume, isLogin and the group-list reply together, so
 * groups and favorite state are fetched again when the screen comes back after a login. Scrolling
 * drives initGradual, which fades the title bar and swaps icon colours, and taps are routed
 * through onViewClicked.
 */
package com.pelvobex.tribe.weekend.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.cn.entitys.ShareWH;
import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.adapter.DescriptionAdapter;
import com.pelvobex.tribe.weekend.adapter.GroupMiniAdapter;
import com.pelvobex.tribe.weekend.adapter.PriceSetAdapter;
import com.pelvobex.tribe.weekend.adapter.WeekendMiniAdapter2;
import com.pelvobex.tribe.weekend.adapter.WkDetailTravelerAdapter;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.bean.DescriptionItem;
import com.pelvobex.tribe.weekend.bean.GroupList;
import com.pelvobex.tribe.weekend.bean.StockPriceVo;
import com.pelvobex.tribe.weekend.bean.WeekendDataModel;
import com.pelvobex.tribe.weekend.bean.WeekendModel;
import com.pelvobex.tribe.weekend.bean.WeekendVo;
import com.pelvobex.tribe.weekend.bean.WkTravelerItem;
import com.pelvobex.tribe.weekend.http.ToNetWeekend;
import com.pelvobex.tribe.weekend.ui.view.ConfrimOrCancelDialog;
import com.pelvobex.tribe.weekend.ui.view.FlowLayout;
import com.pelvobex.tribe.weekend.ui.widget.MyGridView;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.EventBusInvert;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.utils.UtilsException;
import com.yolanda.nohttp.rest.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Description:周末活动详情
 */

public class WeekendDetailActivity extends BaseActivity {
    /**
     * Static, so every instance of this screen shares it. onCreate and isLogin set it, and
     * onResume reads it to decide whether to fetch groups and favorite state again. Only a
     * successful group-list reply clears it.
     */
    public static boolean needRefresh = false;
    /**布局最顶部*/
    @BindView(R.id.iv_top)
    ImageView ivTop;
    /**左上角返回按钮*/
    @BindView(R.id.iv_back)
    ImageView ib_back;
    /**右上角分享按钮*/
    @BindView(R.id.iv_share)
    ImageView iv_share;
    /**标题栏，背景随滑动渐变*/
    @BindView(R.id.prl_title)
    View prl_title;
    /**顶部背景*/
    @BindView(R.id.prl_pic)
    View prl_pic;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.fl_tags)
    FlowLayout flTags;
    @BindView(R.id.tv_place)
    TextView tvPlace;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.lv_price_set)
    ListView lvPriceSet;
    @BindView(R.id.tv_pirce)
    TextView tvPirce;
    @BindView(R.id.tv_price_plus)
    TextView tvPricePlus;
    @BindView(R.id.tv_scheduling)
    TextView tvScheduling;
    @BindView(R.id.tv_set_include)
    TextView tvSetInclude;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_refund)
    TextView tvRefund;
    @BindView(R.id.gv_guess_u_like)
    MyGridView gvGuessULike;
    @BindView(R.id.lv_description)
    ListView lvDescription;
    @BindView(R.id.v_scheduling)
    View vScheduling;
    @BindView(R.id.v_tips)
    View vTips;
    @BindView(R.id.v_set_include)
    View vSetInclude;
    @BindView(R.id.v_refund)
    View vRefund;
    @BindView(R.id.pll_guess_u_like)
    View pll_guess_u_like;
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.gv_group)
    GridView gvGroup;
    @BindView(R.id.v_report)
    View vReport;
    @BindView(R.id.rv_report)
    RecyclerView rvReport;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.svMain)
    ScrollView mScrollView;
    @BindView(R.id.tv_all_group)
    TextView tvAllGroup;
    @BindView(R.id.tv_create_group)
    TextView tvCreateGroup;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.v_noData)
    View vNoData;
    @BindView(R.id.v_main)
    View vMain;
    @BindView(R.id.v_intro)
    View vIntro;
    /**
     * Built on the first showPriceWindow call and reused after that, so its package rows show
     * mActivityVo as it was at that moment.
     */
    PopupWindow priceWindow;

    /**
     * The header's scroll fraction as a percentage, set by initGradual. The favorite replies also
     * read it: 100 or more picks the dark star and anything below picks the white one. It stays 0
     * until the first scroll.
     */
    int percentInt;
    /**
     * Created on the first phone tap and reused afterwards, so its text and the number it dials
     * are fixed from mActivityVo at creation.
     */
    ConfrimOrCancelDialog mConfrimOrCancelDialog;
    /**
     * The group tapped in the grid, held until the RongGroupInList reply so the chat screen can
     * open with its id and name. That reply handler sets it back to null.
     */
    GroupList.GroupVo mGroupVo;
    /**
     * Null until a favorite reply arrives. While null, the like tap is ignored and the header
     * never shows the yellow star. When true, the yellow star shows at any scroll position.
     */
    Boolean isFavorite;
    /**
     * Read from the intent in initData, and 0 when the extra is missing.
     */
    int activityId;
    /**
     * Set only when a detail reply has a status above 0. The binders and most tap handlers do
     * nothing while it is null.
     */
    WeekendModel.ActivityVo mActivityVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekend_detail);
        ButterKnife.bind(this);
        // Set before the first onResume so that resume fetches the group list. initData, which
        // runs before that resume, has already assigned activityId.
        needRefresh = true;
        initEvent();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True on first show and after a login prompt, and false once a group list has loaded, so
        // later resumes skip these requests. The group request asks for page 1 with 6 entries.
        if (needRefresh) {
            ToNetWeekend.getInstance().selectGroupListByRelaActivityId(getContext(), activityId, 1, 6, WhatType.GroupList, mHttpListener);
            // The favorite state is requested only for a signed-in user. On the first resume this
            // repeats the request initData already sent.
            String userId = Utils.getChatActivityId(getContext());
            if (!TextUtils.isEmpty(userId)) {
                ToNetWeekend.getInstance().getFavorite(getActivity(), WhatType.Favorite, String.valueOf(activityId), mHttpListener);
            }
        }
    }

    /**
     * Stores the id under the key initData reads. An id of 0 or below sends initData to its error
     * path.
     */
    public static void startActivity(Context context, int activityId) {
        Intent intent = new Intent(context, WeekendDetailActivity.class);
        intent.putExtra("activityId", activityId);
        context.startActivity(intent);
    }

    /**
     * Request codes passed as the what argument of each network call. mHttpListener.onSucceed
     * matches them to decide how each reply is parsed.
     */
    interface WhatType {
        int Detail = 1;
        int GroupList = 2;
        int Modify_Favorite = 3;
        int RongGroup = 4;
        int RongGroupInList = 5;
        int Favorite = 6;
        int Report = 7;
    }
    /**滑动监听*/
    private void initEvent() {
        // Fires on every scroll step of the main scroll view, so initGradual runs again on each
        // step.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                initGradual();
            }
        });
    }
    /**滑动时标题栏渐变*/
    private void initGradual() {
        // Colour digits without the hash or alpha. They are combined below into either #AARRGGBB
        // or #RRGGBB.
        String white = "FFFFFF";
        String newColor;
        int nowY = Utils.getStatusBarHeight(this);//状态栏高度
        int[] loca = new int[2];
        // Screen y of the header's top edge. It becomes negative as the header scrolls up behind
        // the status bar.
        prl_pic.getLocationOnScreen(loca);
        float mHeight = prl_pic.getMeasuredHeight();
        // Fraction of the header image scrolled above the status bar. For example, with a status
        // bar of 60, the image top at -140 and a height of 400: (60 - -140) / 400 = 0.5, so
        // percentInt is 50 and the colour is "#7FFFFFFF".
        float percent = (float) (nowY - loca[1]) / mHeight;
        percentInt = (int) (percent * 100);
        // Color.parseColor accepts only six or eight hex digits. So 100 and above drops the alpha
        // and is opaque white, below 0 uses "00", and 0..99 is scaled to 0-255 and written as two
        // hex digits ("#0CFFFFFF" for 5).
        if (percentInt >= 100) {
            newColor = "#" + white;
        } else if (percentInt < 0) {
            newColor = "#00" + white;
        } else {
            newColor = String.format("#%02X", percentInt * 255 / 100) + white;
        }
        // At 100 or above the title bar is opaque white, so the dark icon variants are used; below
        // that the white variants are used. A loaded favorite keeps the yellow star whatever the
        // scroll.
        ib_back.setImageResource(percentInt >= 100 ? R.mipmap.arrow_left_gray : R.mipmap.btn_back_white);
        ivLike.setImageResource(isFavorite != null && isFavorite ? R.mipmap.traveler_star_yellow_favorite : percentInt >= 100 ? R.mipmap.traveler_star_black : R.mipmap.traveler_star_white);
        iv_share.setImageResource(percentInt >= 100 ? R.mipmap.shared_black : R.mipmap.share_white);
        prl_title.setBackgroundColor(Color.parseColor(newColor));
    }
    /**请求*/
    private void initData() {
        // The default is 0 when the extra is absent, and the check below sends that case to
        // onError.
        activityId = getIntent().getIntExtra("activityId", 0);
        if (activityId <= 0) {
            onError(false);
        } else {
            // The Detail reply or onFailed dismisses this dialog.
            showLoadingDialog();
            // Coordinate sent with the detail request. It is the current fix as latitude,longitude
            // when one exists, otherwise the current city's stored coordinate, otherwise empty.
            String userCoordinate = "";
            if (ContentUrl.aMapLocation == null) {
                if (WeekendDataModel.getInstance().currentCity != null) {
                    userCoordinate = WeekendDataModel.getInstance().currentCity.coordinate;
                }
            } else {
                userCoordinate = ContentUrl.aMapLocation.getLatitude() + "," + ContentUrl.aMapLocation.getLongitude();
            }
            // Up to three requests leave from here: the detail (which binds the page), the
            // favorite state when signed in, and the first 6 traveler reports. All three share one
            // listener and are told apart by WhatType.
            ToNetWeekend.getInstance().getActivityDetail2(this, activityId, userCoordinate, WhatType.Detail, mHttpListener);
            String userId = Utils.getChatActivityId(getContext());
            if (!TextUtils.isEmpty(userId)) {
                ToNetWeekend.getInstance().getFavorite(getActivity(), WhatType.Favorite, String.valueOf(activityId), mHttpListener);
            }
            ToNetWeekend.getInstance().queryWeekSupers(getContext(), WhatType.Report, activityId, 1, 6, mHttpListener);
        }
    }
    /**绑定值*/
    private void bindData() {
        // Runs on each successful detail reply. Any case not matched below, such as an unknown
        // actimeType, leaves that view as it was.
        if (mActivityVo != null) {
            if (!TextUtils.isEmpty(mActivityVo.thumb)) {
                x.image().bind(ivTop, mActivityVo.thumb);
            }
            tvType.setText(mActivityVo.className);
            tvTitle.setText(mActivityVo.title);
            tvSubTitle.setText(UtilsException.fromHtml(mActivityVo.sellingPoint));
            initFlowLayout();
            tvPlace.setText(mActivityVo.merchantName);
            // actimeType picks the date format. 0 shows a preset string, 1 shows an open-to-end
            // range, and 2 shows a date range with weekdays and daily hours on a second line.
            if (mActivityVo.actimeType == 0) {
                tvDate.setText(mActivityVo.setTimeStr);
            } else if (mActivityVo.actimeType == 1) {
                tvDate.setText(mActivityVo.opentime + " 至 " + mActivityVo.endtime);
            } else if (mActivityVo.actimeType == 2) {
                tvDate.setText(mActivityVo.cycStartDate + " - " + mActivityVo.cycEndDate + "\n" + mActivityVo.cycWeekdayStr + " " + mActivityVo.cycOpenTime + " - " + mActivityVo.cycEndTime);
            }
            // Builds an optional place-name line, then the area followed by the address, then a
            // distance suffix.
            StringBuilder location = new StringBuilder();
            if (!TextUtils.isEmpty(mActivityVo.addressName)) {
                location.append(mActivityVo.addressName + "\n");
            }
            location.append(mActivityVo.areaName + mActivityVo.address);
            // A missing distance is shown as 0 M instead of failing when the value is unboxed.
            if (mActivityVo.distance == null) {
                mActivityVo.distance = 0f;
            }
            location.append("(距离");
            // Values of 1000 and above are divided by 1000 and printed with no decimals using
            // DecimalFormat's half-even rounding: 1600 becomes 1.6 and prints 2KM. Values below
            // 1000 are truncated, so 999.9 prints 999M.
            if (mActivityVo.distance >= 1000) {
                location.append(new DecimalFormat("####0").format(mActivityVo.distance / 1000) + "KM)");
            } else {
                location.append(mActivityVo.distance.intValue() + "M)");
            }
            tvLocation.setText(location.toString());
            // The price views are filled only when packPrice exists; otherwise they keep their
            // layout defaults.
            if (mActivityVo.packPrice != null) {
                PriceSetAdapter priceSetAdapter = new PriceSetAdapter(this, mActivityVo.packPrice);
                lvPriceSet.setAdapter(priceSetAdapter);
                // A free activity shows the free label. Otherwise minPrice is shown with two
                // decimals, so 88.5 prints ¥ 88.50. The plus marker shows only when there is more
                // than one package and the activity is not free.
                tvPirce.setText(mActivityVo.isFree == 1 ? "免费" : "¥ " + new DecimalFormat("##0.00").format(mActivityVo.minPrice));
                tvPricePlus.setVisibility(mActivityVo.packPrice.size() > 1 && mActivityVo.isFree != 1 ? View.VISIBLE : View.GONE);
            }
            //#排期
            if (!TextUtils.isEmpty(mActivityVo.scheduling)) {
                // Scheduling, package contents and tips are rendered as HTML through fromHtml,
                // while the refund rule below is set as plain text. An empty value hides the whole
                // section, and nothing here makes a hidden section visible again.
                tvScheduling.setText(UtilsException.fromHtml(mActivityVo.scheduling));
            } else {
                vScheduling.setVisibility(View.GONE);
            }
            //#套餐包含
            if (!TextUtils.isEmpty(mActivityVo.packagesDescription)) {
                tvSetInclude.setText(UtilsException.fromHtml(mActivityVo.packagesDescription));
            } else {
                vSetInclude.setVisibility(View.GONE);
            }
            //#温馨提示
            if (!TextUtils.isEmpty(mActivityVo.tips)) {
                tvTips.setText(UtilsException.fromHtml(mActivityVo.tips));
            } else {
                vTips.setVisibility(View.GONE);
            }
            //#退款政策
            if (!TextUtils.isEmpty(mActivityVo.refundRule)) {
                tvRefund.setText(mActivityVo.refundRule);
            } else {
                vRefund.setVisibility(View.GONE);
            }
            // The recommendation grid is shown only for a non-empty list.
            if (mActivityVo.guessYouLike != null && !mActivityVo.guessYouLike.isEmpty()) {
                pll_guess_u_like.setVisibility(View.VISIBLE);
                WeekendMiniAdapter2 miniAdapter2 = new WeekendMiniAdapter2(this, mActivityVo.guessYouLike);
                gvGuessULike.setAdapter(miniAdapter2);
            } else {
                pll_guess_u_like.setVisibility(View.GONE);
            }
            //#活动介绍
            initDescription();
            //#最下面的购买按钮
            initBuyButton();
        }
    }
    /**活动介绍*/
    private void initDescription() {
        if (mActivityVo != null) {
            if (!TextUtils.isEmpty(mActivityVo.descriptionAfter)) {
                // descriptionAfter holds a JSON array that is parsed into DescriptionItem entries.
                // The share handler parses the same field again on its own.
                ArrayList<DescriptionItem> list = (ArrayList<DescriptionItem>) GsonUtils.fromJson(mActivityVo.descriptionAfter, new TypeToken<ArrayList<DescriptionItem>>() {
                }.getType());
                // A parse that returns null or an empty list hides the intro section, just as an
                // empty string does.
                if (list != null && !list.isEmpty()) {
                    vIntro.setVisibility(View.VISIBLE);
                    DescriptionAdapter descriptionAdapter = new DescriptionAdapter(getContext(), list);
                    lvDescription.setAdapter(descriptionAdapter);
                } else {
                    vIntro.setVisibility(View.GONE);
                }
            } else {
                vIntro.setVisibility(View.GONE);
            }
        }
    }

    /**最下面的购买按钮*/
    private void initBuyButton() {
        if (mActivityVo != null) {
            // Starts as not buyable with the fallback label. Only an unexpired activity with
            // status 1 and remaining stock can switch it on.
            boolean clickable = false;
            String str = "已售馨";
            if (mActivityVo.isExpire == 0 && mActivityVo.status == 1) {
                // Cyclic activities (type 2) use one shared stock count. The other types add up
                // leftStocks over every package, so packages with 0 and 3 left give 3 and enable
                // buying. A null package list adds up to 0.
                if (mActivityVo.actimeType == 2) {
                    if (mActivityVo.cycLeftStocks > 0) {
                        clickable = true;
                    } else {
                        str = "已售馨";
                    }
                } else {
                    int iCount = 0;
                    for (int i = 0; mActivityVo.packPrice != null && i < mActivityVo.packPrice.size(); i++) {
                        iCount += mActivityVo.packPrice.get(i).leftStocks;
                    }
                    if (iCount > 0) {
                        clickable = true;
                    } else {
                        str = "已售馨";
                    }
                }
            }
            if (clickable) {
                tvBuy.setBackgroundColor(Color.parseColor("#f06040"));
                tvBuy.setText("马上报名");
            } else {
                tvBuy.setBackgroundColor(Color.parseColor("#cccccc"));
                tvBuy.setText(str);
            }
            // A view that is not clickable ignores taps, so onViewClicked does not receive tv_buy
            // while the button is disabled here.
            tvBuy.setClickable(clickable);
        }
    }

    /**活动标签*/
    private void initFlowLayout() {
        // tagIds is a comma-separated list, and each entry is shown as a tag exactly as written.
        // Tag views are appended to flTags without clearing it first, so each call adds a full
        // set.
        if (!TextUtils.isEmpty(mActivityVo.tagIds)) {
            String[] arr = mActivityVo.tagIds.split(",");
            // split drops trailing empty strings, so a value made only of commas yields no
            // entries.
            if (arr.length > 0) {
                View view;
                TextView tvTag;
                LayoutInflater inflater = LayoutInflater.from(this);
                for (int i = 0; i < arr.length; i++) {
                    view = inflater.inflate(R.layout.item_tag, null);
                    tvTag = view.findViewById(R.id.tv_tag);
                    tvTag.setText(arr[i]);
                    flTags.addView(view);
                }
            }
        }
    }

    /**
     * One callback serves every request on this screen. onSucceed branches on the WhatType code,
     * and any exception thrown inside a branch, including JSON parse errors, is logged and turned
     * into onError(false).
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            try {
                if (what == WhatType.Detail) {
                    dismissLoadingDialog();
                    // A null parse means the body could not be read. With retcode 0 and an
                    // activity present, the page is bound unless the status is 0 or below, which
                    // shows the no-data view just as retcode 102 does. Any other reply shows
                    // retmsg or a fallback toast.
                    WeekendVo item = GsonUtils.fromJson(response.get(), WeekendVo.class);
                    if (item == null) {
                        onError(false);
                    } else if (item.data != null && item.data.activityVo != null && "0".equals(item.retcode)) {
                        if (item.data.activityVo.status <= 0) {
                            vNoData.setVisibility(View.VISIBLE);
                            vMain.setVisibility(View.GONE);
                        } else {
                            mActivityVo = item.data.activityVo;
                            bindData();
                        }
                    } else if ("102".equals(item.retcode)) {
                        vNoData.setVisibility(View.VISIBLE);
                        vMain.setVisibility(View.GONE);
                    } else {
                        showToast(TextUtils.isEmpty(item.retmsg) ? "网络异常，请稍后再试" : item.retmsg);
                    }
                } else if (what == WhatType.GroupList) {
                    GroupList item = GsonUtils.fromJson(response.get(), GroupList.class);
                    // On success, initGroup drops this activity's own chatroom and needRefresh is
                    // cleared so later resumes skip this fetch. A missing list leaves needRefresh
                    // set.
                    if (item == null || item.dataList == null) {
                        onError(false);
                    } else {
                        initGroup(item);
                        needRefresh = false;
                    }
                } else if (what == WhatType.Favorite) {
                    String s = response.get();
                    LogUtils.d("testlog", "getFavorite:" + s);
                    // getJSONObject throws when data is absent, and that lands in the catch below.
                    // Only retcode 0 updates isFavorite and the star.
                    JSONObject jsonObject = new JSONObject(s);
                    String retcode = jsonObject.getString("retcode");
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (TextUtils.equals("0", retcode) && data != null) {
                        isFavorite = data.getBoolean("isCollection");
                        ivLike.setImageResource(isFavorite ? R.mipmap.traveler_star_yellow_favorite : percentInt >= 100 ? R.mipmap.traveler_star_black : R.mipmap.traveler_star_white);
                    }
                } else if (what == WhatType.Modify_Favorite) {
                    dismissLoadingDialog();
                    LogUtils.d("testlog", "Modify_Favorite:" + response.get());
                    JSONObject jsonObject = new JSONObject(response.get());
                    JSONObject data = jsonObject.getJSONObject("data");
                    // The reply carries the new state: cancelOrCollect 1 means collected, and any
                    // other value means not collected.
                    int cancelOrCollect = data.getInt("cancelOrCollect");
                    isFavorite = (cancelOrCollect == 1);
                    ivLike.setImageResource(isFavorite ? R.mipmap.traveler_star_yellow_favorite : percentInt >= 100 ? R.mipmap.traveler_star_black : R.mipmap.traveler_star_white);
                } else if (what == WhatType.RongGroup) {
                    dismissLoadingDialog();
                    String str = response.get();
                    JSONObject jsonObject = new JSONObject(str);
                    String retcode = jsonObject.getString("retcode");
                    // On retcode 0 the activity's chatroom opens. Its id is the prefix plus the
                    // activity id, the same id initGroup removes from the group grid.
                    if (TextUtils.equals(retcode, "0")) {
                        Intent intent = new Intent(WeekendDetailActivity.this, ChatActivity.class);
                        intent.putExtra("receiver", "zmq_a" + mActivityVo.activityId);        //聊天室id
                        intent.putExtra("name", mActivityVo.title);       //聊天室名字
                        intent.putExtra("type", "活动");          //聊天室类型
                        intent.putExtra("typeEvent", 1);
                        startActivity(intent);
                    } else {
                        String msg = jsonObject.getString("retmsg");
                        //可根据不同的错误码提示错误
                        showToast(TextUtils.isEmpty(msg) ? "获取数据失败，请稍后再试！" : msg);
                    }
                } else if (what == WhatType.RongGroupInList) {
                    dismissLoadingDialog();
                    String str = response.get();
                    JSONObject jsonObject = new JSONObject(str);
                    String retcode = jsonObject.getString("retcode");
                    if (TextUtils.equals(retcode, "0")) {
                        // mGroupVo was set by the grid tap that sent this request. It is set back
                        // to null after this reply is handled, on success or error.
                        if (mGroupVo != null) {
                            Intent intent = new Intent(WeekendDetailActivity.this, ChatActivity.class);
                            intent.putExtra("receiver", mGroupVo.groupId);        //聊天室id
                            intent.putExtra("name", mGroupVo.groupName);       //聊天室名字
                            intent.putExtra("type", "群聊");          //聊天室类型
                            intent.putExtra("updateTime", false);
                            startActivity(intent);
                        }
                    } else {
                        String msg = jsonObject.getString("retmsg");
                        //可根据不同的错误码提示错误
                        showToast(TextUtils.isEmpty(msg) ? "获取数据失败，请稍后再试！" : msg);
                    }
                    mGroupVo = null;
                } else if (what == WhatType.Report) {
                    WkTravelerItem item = GsonUtils.fromJson(response.get(), WkTravelerItem.class);
                    // The report strip is shown only for a non-empty list with retcode 0;
                    // otherwise vReport keeps its layout visibility. The list scrolls
                    // horizontally.
                    if (item != null && item.data != null && item.data.dataList != null && !item.data.dataList.isEmpty() && "0".equals(item.retcode)) {
                        vReport.setVisibility(View.VISIBLE);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        rvReport.setLayoutManager(linearLayoutManager);
                        WkDetailTravelerAdapter adapter = new WkDetailTravelerAdapter(getContext(), item.data.dataList, activityId);
                        rvReport.setAdapter(adapter);
                    }
                }
            } catch (Exception e) {
                LogUtils.d("testlog", e.getMessage());
                onError(false);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Dismisses the loading dialog for every request code, including ones that never
            // showed it.
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(false);
        }
    };
    /**组队群组列表*/
    private void initGroup(GroupList item) {
        //#这里不显示当前活动聊天室
        for (int i = 0; i < item.dataList.size(); i++) {
            // Removes only the first match and then stops, so the index shift caused by remove
            // cannot skip an element. For example, with 6 groups that include this activity's
            // room, 5 remain and the header shows 5.
            if (TextUtils.equals(item.dataList.get(i).groupId, "zmq_a" + activityId)) {
                item.dataList.remove(i);
                break;
            }
        }
        // An empty list shows the create-group option instead of the grid and the all-groups link.
        if (item.dataList.isEmpty()) {
            tvAllGroup.setVisibility(View.GONE);
            tvCreateGroup.setVisibility(View.VISIBLE);
            gvGroup.setVisibility(View.GONE);
        } else {
            tvAllGroup.setVisibility(View.VISIBLE);
            tvCreateGroup.setVisibility(View.GONE);
            gvGroup.setVisibility(View.VISIBLE);
            tvInvite.setText("组队邀请(" + item.dataList.size() + ")");
            GroupMiniAdapter groupMiniAdapter = new GroupMiniAdapter(this, item.dataList);
            gvGroup.setAdapter(groupMiniAdapter);
            gvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The join request carries a one-element array holding the current user id.
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(ChatActivity.userId);
                    showLoadingDialog();
                    // position indexes the same filtered list that was given to the adapter.
                    mGroupVo = item.dataList.get(position);
                    RongGroupMessage.getInstance().joinGroupNew(WeekendDetailActivity.this, WhatType.RongGroupInList, mHttpListener, jsonArray, item.dataList.get(position).groupId, item.dataList.get(position).groupName);
                }
            });
        }
    }

    /**
     * ButterKnife routes taps on every listed id to this method. Handlers that need data check
     * mActivityVo, and handlers guarded by isLogin send a signed-out user to login instead.
     */
    @OnClick({R.id.iv_back, R.id.iv_phone, R.id.iv_navigation, R.id.iv_message, R.id.iv_share, R.id.tv_go_discuss, R.id.tv_buy, R.id.tv_all_group, R.id.tv_create_group, R.id.iv_like, R.id.prl_back})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back || id == R.id.prl_back) {
            finish();
        } else if (id == R.id.iv_navigation) {    //#导航
            if (mActivityVo != null) {
                // coordinate is expected as two comma-separated numbers, passed in that order as
                // the two float arguments. Any other count shows a toast.
                String coordinate = mActivityVo.coordinate;
                String[] coo = coordinate.split(",");
                if (coo.length == 2) {
                    WeekendNavActivity.startActivity(this, mActivityVo.merchantName, mActivityVo.addressName, Float.parseFloat(coo[0]), Float.parseFloat(coo[1]));
                } else {
                    showToast("商家位置信息获取失败");
                }
            }
        } else if (id == R.id.iv_phone) {//点击电话
            if (mActivityVo != null) {
                // The dialog is built only once, so the number shown and dialed stays the one from
                // its first creation.
                if (mConfrimOrCancelDialog == null) {
                    mConfrimOrCancelDialog = new ConfrimOrCancelDialog(this);
                    mConfrimOrCancelDialog.initContent("拨打商家电话\n" + mActivityVo.tel, "", "取消", "拨打", new ConfrimOrCancelDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(int leftOrRight) {
                            // Only the value 2 dials, and every press then dismisses the dialog.
                            if (leftOrRight == 2) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mActivityVo.tel));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                            mConfrimOrCancelDialog.dismiss();
                        }
                    });
                }
                mConfrimOrCancelDialog.show();
            }
        } else if (id == R.id.tv_buy) {//#弹出选票、选择日期
            // A cyclic activity goes to the calendar to pick a date. A single package goes
            // straight to the order screen with that package as JSON, and several packages open
            // the picker popup.
            if (isLogin() && mActivityVo != null) {
                if (mActivityVo.actimeType == 2) {
                    WeekendCalendarActivity.startActivity(getContext(), mActivityVo.activityId);
                } else if (mActivityVo.packPrice != null && !mActivityVo.packPrice.isEmpty()) {
                    if (mActivityVo.packPrice.size() == 1) {
                        WeekendOrderActivity.startActivity(getContext(), mActivityVo.activityId, GsonUtils.toJson(mActivityVo.packPrice.get(0)));
                    } else {
                        showPriceWindow();
                    }
                } else {
                    showToast("数据异常");
                }
            }
        } else if (id == R.id.iv_message) {   //点击咨询
            // Opens a fixed web page and passes nothing from this activity.
            AiyouUtils.openWebUrl(this, "https://admin.travel.example:18811/pelvobex_web_app/webApp/view/myIO/messageConsultation.html?isActivity=true&fromPage=js/myIO/index");
        } else if (id == R.id.iv_share) { //点击分享
            if (mActivityVo != null) {
                // The share link carries only the activity id, as a query parameter.
                String url = "https://admin.travel.example:18811/pelvobex_web_app/webApp/view/myorder/weekShareDetail.html?activityId=" + mActivityVo.activityId;
                ShareWH shareWH = new ShareWH();
                String title;
                String content;
                String mImgUrl;
                title = mActivityVo.title;
                content = "";
                // The share text is the content of the first description item whose type is text,
                // with <br/> tags turned into newlines. If there is no such item, it stays empty.
                if (!TextUtils.isEmpty(mActivityVo.descriptionAfter)) {
                    ArrayList<DescriptionItem> list = (ArrayList<DescriptionItem>) GsonUtils.fromJson(mActivityVo.descriptionAfter, new TypeToken<ArrayList<DescriptionItem>>() {
                    }.getType());
                    for (int i = 0; list != null && i < list.size(); i++) {
                        if (TextUtils.equals("text", list.get(i).type)) {
                            content = list.get(i).content;
                            break;
                        }
                    }
                }
                if (!TextUtils.isEmpty(content)) {
                    content = content.replaceAll("<br/>", "\n");
                }
                mImgUrl = mActivityVo.thumb;
                shareWH.title = title;
                shareWH.titleUrl = url;
                shareWH.text = content;
                shareWH.url = url;
                shareWH.comment = content;
                shareWH.site = content;
                shareWH.siteUrl = url;
                shareWH.imageUrl = mImgUrl;

                // The share data is serialized to JSON and posted on the default EventBus together
                // with the activity id; this class does no sharing itself.
                EventBusInvert eventBusInvert = new EventBusInvert();
                eventBusInvert.weekendId = mActivityVo.activityId;
                eventBusInvert.json = GsonUtils.getGson().toJson(shareWH);
                EventBus.getDefault().post(eventBusInvert);
            }
        } else if (id == R.id.tv_go_discuss) {//去讨论组
            if (isLogin() && mActivityVo != null) {
                // Joins this activity's chatroom. The reply is handled under RongGroup, which
                // opens the chat screen.
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(ChatActivity.userId);
                showLoadingDialog();
                RongGroupMessage.getInstance().joinGroupNew(this, WhatType.RongGroup, mHttpListener, jsonArray, "zmq_a" + mActivityVo.activityId, mActivityVo.title);
            }
        } else if (id == R.id.tv_all_group) {//全部群组
            if (mActivityVo != null) {
                GroupListActivity.startActivity(getContext(), mActivityVo.activityId);
            }
        } else if (id == R.id.tv_create_group) { //创建群组
            if (isLogin() && mActivityVo != null) {
                WeekendNewTeamActivity.startActivity(getContext(), mActivityVo.activityId);
            }
        } else if (id == R.id.iv_like) {
            // Ignored until a favorite reply has set isFavorite. The Modify_Favorite reply then
            // sets the new state and the star.
            if (isLogin() && isFavorite != null) {
                showLoadingDialog();
                ToNetWeekend.getInstance().saveOrUpdateCommonCollection(getContext(), WhatType.Modify_Favorite, String.valueOf(activityId), mHttpListener);
            }
        }
    }

    private void showPriceWindow() {
        // The popup and its package rows are built only once; later calls just show it again.
        if (priceWindow == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_price_set, null);
            // Full-screen and focusable. Tapping the top or bottom padding view closes it.
            priceWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            FlowLayout flSet = contentView.findViewById(R.id.fl_set);
            View.OnClickListener dismiss = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (priceWindow != null) {
                        priceWindow.dismiss();
                    }
                }
            };
            contentView.findViewById(R.id.v_padding_top).setOnClickListener(dismiss);
            contentView.findViewById(R.id.v_padding_bottom).setOnClickListener(dismiss);
            for (int i = 0; i < mActivityVo.packPrice.size(); i++) {
                final StockPriceVo data = mActivityVo.packPrice.get(i);
                View item = LayoutInflater.from(getContext()).inflate(R.layout.item_price_set_xl, null);
                View vContainer = item.findViewById(R.id.pll_container);
                TextView tvNameAndPrice = item.findViewById(R.id.tv_name_n_price);
                TextView tvStock = item.findViewById(R.id.tv_stock);
                // Each row shows the package name and price with the price text coloured, so a
                // price of 120 shows as ¥ 120.00, followed by the stock left.
                final String price = "¥ " + new DecimalFormat("##0.00").format(data.price);
                final String title = data.priceName + "：" + price;
                tvNameAndPrice.setText(Utils.setTextColorInText(title, price, Color.parseColor("#F36040")));
                tvStock.setText("余" + data.leftStocks + "份");
                // Sold-out rows get the soft background and their tap does nothing. Rows with
                // stock open the order screen with that package as JSON and close the popup.
                vContainer.setBackgroundResource(data.leftStocks == 0 ? R.drawable.gray_shape_5dp_ccc_corners_solid_soft : R.drawable.gray_shape_5dp_ccc_corners);
                vContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.leftStocks > 0) {
                            WeekendOrderActivity.startActivity(getContext(), mActivityVo.activityId, GsonUtils.toJson(data));
                            priceWindow.dismiss();
                        }
                    }
                });
                flSet.addView(item);
            }
        }
        // Shown in the scroll view's window at the top-left corner.
        priceWindow.showAtLocation(mScrollView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Besides returning the result, a signed-out check shows a toast and sets needRefresh, so
     * onResume fetches groups and favorite state again after the user returns. It also opens the
     * login screen.
     */
    @Override
    public boolean isLogin() {
        String userId = Utils.getChatActivityId(this);
        if (TextUtils.isEmpty(userId)) {
            showToast("请先登录");
            needRefresh = true;
            AiyouUtils.openLogin(WeekendDetailActivity.this, "Weekend");
            return false;
        } else {
            return true;
        }
    }
}
