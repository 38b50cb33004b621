/*
 * Shows the details of one group activity, fetched by the id passed in the launching intent, and
 * lets the user mark interest, sign up through the linked item, or, with the right role, edit,
 * cancel, approve or reject the activity. Every network call shares mHttpListener, and the
 * WhatType request code tells the responses apart. The main detail response fills the page through
 * bindData. On first load it then calls loadRelaData, whose response fills the matching related
 * card (mutual help, together trip, weekend or theme) and may supply the banner pictures. Action
 * responses either reload the main detail or close the screen, and the static needToRefresh flag,
 * set before leaving for other screens, makes onResume fetch the data again on return.
 */
package com.pelvobex.tribe.ethnic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.adapter.DoubleAvatarAdapter;
import com.pelvobex.tribe.ethnic.adapter.EthnicAtyDetailPicAdapter;
import com.pelvobex.tribe.ethnic.bean.DoubleAvatarItem;
import com.pelvobex.tribe.ethnic.bean.EthnicAtyDetailItem;
import com.pelvobex.tribe.ethnic.bean.EthnicUserVo;
import com.pelvobex.tribe.ethnic.bean.MutualDetailItem;
import com.pelvobex.tribe.ethnic.bean.TogetherDetailItem;
import com.pelvobex.tribe.ethnic.bean.req.EthnicAtyJoinReqVo;
import com.pelvobex.tribe.ethnic.bean.req.EthnicCancelActivityReqVo;
import com.pelvobex.tribe.ethnic.bean.req.ThemeItem;
import com.pelvobex.tribe.ethnic.http.ToNetEthnic;
import com.pelvobex.tribe.ethnic.ui.view.DialogMore;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.bean.WeekendModel;
import com.pelvobex.tribe.weekend.bean.WeekendVo;
import com.pelvobex.tribe.weekend.http.ToNetWeekend;
import com.pelvobex.tribe.weekend.ui.activity.WeekendDetailActivity;
import com.pelvobex.tribe.weekend.ui.view.FlowLayout;
import com.jude.rollviewpager.RollPagerView;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.widget.DialogReject;
import com.yolanda.nohttp.rest.Response;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 描述：旅游部落—族群活动详情
 */
public class EthnicActivityDetailActivity extends BaseActivity {
    /**
     * Title bar whose background opacity follows how far the banner has scrolled under the status
     * bar.
     */
    @BindView(R.id.icon_layout)
    View titleMap;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.sv_content)
    ScrollView mScrollView;
    /**
     * Banner container; its position on screen and its measured height drive the title bar fade.
     */
    @BindView(R.id.prl_ad)
    View prlAd;
    @BindView(R.id.rpv_banner)
    RollPagerView rpvBanner;
    /**
     * The join panel and the audit panel share the bottom area; bindData shows one or the other by
     * status and role.
     */
    @BindView(R.id.pll_join)
    View pll_join;
    @BindView(R.id.pll_audit)
    View pll_audit;
    @BindView(R.id.tv_wantJoin)
    TextView tv_wantJoin;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_activity_title)
    TextView tv_activity_title;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_nickName)
    TextView tv_nickName;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_publishDate)
    TextView tv_publishDate;
    @BindView(R.id.tv_activityDate)
    TextView tv_activityDate;
    @BindView(R.id.tv_notice)
    TextView tv_notice;
    @BindView(R.id.tv_relate_type)
    TextView tv_relate_type;
    /**
     * One of four related-item cards; bindData shows only the card matching the related type.
     */
    @BindView(R.id.huZhu_layout)
    View vHuZhu;
    @BindView(R.id.weekend_layout)
    View vWeek;
    @BindView(R.id.togetherLayout)
    View vTogether;
    @BindView(R.id.theme_layout)
    View vTheme;

    @BindView(R.id.rv_wantToGo)
    RecyclerView rvWantToGo;
    @BindView(R.id.rv_enroll)
    RecyclerView rvEnroll;
    @BindView(R.id.tv_wantToGo)
    TextView tv_wantToGo;
    @BindView(R.id.tv_noWantGo)
    TextView tv_noWantGo;
    @BindView(R.id.tv_enroll)
    TextView tv_enroll;
    @BindView(R.id.tv_noEnroll)
    TextView tv_noEnroll;

    @BindView(R.id.ivWeekend)
    ImageView ivWeekend;
    @BindView(R.id.tv_weekend_type)
    TextView tv_weekend_type;//周末格调类型描述
    @BindView(R.id.tribe_item_weekend_wantGo)
    TextView tribe_item_weekend_wantGo;//想去人数描述
    @BindView(R.id.tribe_item_weekend_number)
    TextView tribe_item_weekend_number;
    @BindView(R.id.tribe_item_weekend_date)
    TextView tribe_item_weekend_date;
    @BindView(R.id.tribe_item_weekend_description)
    TextView tribe_item_weekend_description;
    @BindView(R.id.tribe_item_weekend_title)
    TextView tribe_item_weekend_title;

    @BindView(R.id.ivTogetherPic)
    ImageView ivTogetherPic;
    @BindView(R.id.tv_togetherTitle)
    TextView tv_togetherTitle;
    @BindView(R.id.fl_togetherTags)
    FlowLayout fl_togetherTags;
    @BindView(R.id.tv_togetherIntro)
    TextView tv_togetherIntro;
    @BindView(R.id.iv_togetherAvatar)
    ImageView iv_togetherAvatar;
    @BindView(R.id.iv_togetherSex)
    ImageView iv_togetherSex;
    @BindView(R.id.tv_togetherNickName)
    TextView tv_togetherNickName;
    @BindView(R.id.tv_togetherDate)
    TextView tv_togetherDate;
    @BindView(R.id.tv_togetherLike)
    TextView tv_togetherLike;
    @BindView(R.id.tv_togetherVisit)
    TextView tv_togetherVisit;
    @BindView(R.id.iv_huZhuPic)
    ImageView iv_huZhuPic;
    @BindView(R.id.iv_huZHuAvatar)
    ImageView iv_huZHuAvatar;
    @BindView(R.id.iv_huZHuSex)
    ImageView iv_huZHuSex;
    @BindView(R.id.tv_huZhuNickName)
    TextView tv_huZhuNickName;
    @BindView(R.id.tv_huZhuTitle)
    TextView tv_huZhuTitle;
    @BindView(R.id.tv_huZhuDate)
    TextView tv_huZhuDate;
    @BindView(R.id.tv_huZhuLike)
    TextView tv_huZhuLike;
    @BindView(R.id.tv_huZhuVisit)
    TextView tv_huZhuVisit;
    @BindView(R.id.tv_huzhuContent)
    TextView tv_huzhuContent;
    @BindView(R.id.fl_huZhuTags)
    FlowLayout fl_huZhuTags;
    @BindView(R.id.iv_theme_pic)
    ImageView iv_themePic;
    @BindView(R.id.tv_theme_type)
    TextView tv_theme_type;
    @BindView(R.id.tv_theme_price)
    TextView tv_theme_price;
    @BindView(R.id.tv_theme_title)
    TextView tv_theme_title;

    /**
     * A new adapter is created each time the member lists are bound.
     */
    DoubleAvatarAdapter wantToGoAdapter;
    DoubleAvatarAdapter enrollAdapter;
    /**
     * Backing lists for the member rows, cleared and refilled on each bind.
     */
    List<EthnicUserVo> usersWantToGo = new ArrayList<>();
    List<EthnicUserVo> usersEnroll = new ArrayList<>();
    /**
     * Latest main detail, null until the first successful MAIN response; the click handlers that
     * read it check for null first.
     */
    EthnicAtyDetailItem.EthnicAtyDetailVo mData;


    /**
     * sdf shows the publish time with minutes; sdf2 shows dates only, for the activity range and
     * the dates passed to the edit screen.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Built on the first tap of the more icon and reused after that.
     */
    DialogMore dialogMore;

    /**
     * Activity id from the intent, used by the main request, the want-to-join request and the
     * audit requests.
     */
    int recId;
    /**
     * Title and first picture of the related item, set by the bind*Data methods and forwarded to
     * the edit screen.
     */
    String relaTitle;
    String relaPic;
    /**
     * Banner image URLs. The activity's own pictures are used if present; otherwise the first
     * related-item response that has pictures fills them.
     */
    String[] pics;
    /**
     * Current user's id, compared with creatorId and with the userId of each member in the lists.
     */
    String currentUid;
    /**
     * Set once the current user is found in the want list or the signed list; they gray out and
     * disable the matching button.
     */
    boolean isWantJoin = false;
    boolean isSigned = false;
    /**
     * Manager rights as computed in bindData; the more dialog reads it.
     */
    boolean isCreator = false;
    /**
     * Static, so it is shared by all instances of this screen. Click handlers set it before
     * leaving for a related page, and onResume consumes and clears it.
     */
    public static boolean needToRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ethnic_detail);
        ButterKnife.bind(this);
        // Read before loadData so the comparisons in bindData and in the member lists see the
        // current user.
        currentUid = Utils.getChatActivityId(this);
        initViews();
        initEvent();
        getIntentData();
    }

    /**
     * True for the first load and for each onResume refresh; it tells the MAIN response whether to
     * fetch the related item next.
     */
    boolean loadDetail = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before reloading, so one return to this screen causes exactly one fetch.
        if (needToRefresh) {
            needToRefresh = false;
            loadDetail = true;
            loadData();
        }
    }

    private void initEvent() {
        // Fires on every scroll of the content, so the title bar's opacity tracks the banner
        // position continuously.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                initGradual();
            }
        });
    }

    /**
     * Computes how far the banner has scrolled up past the status bar as a fraction of the
     * banner's height, and styles the title bar to match.
     */
    private void initGradual() {
        String str = "FBFBFB";
        int barHight = Utils.getStatusBarHeight(getContext());
        int[] location = new int[2];
        prlAd.getLocationOnScreen(location);
        float y = location[1];
        float mHeight = prlAd.getMeasuredHeight();
        // Example: with a 60 px status bar and a 400 px banner whose top is at -140 on screen, (60
        // - (-140)) / 400 = 0.5. While the banner top is still below the status bar the value is
        // negative, and the bar is transparent.
        float percent = (barHight - y) / mHeight;
        String colorStr = "";
        // The percentage is scaled to 0-255 and goes into the alpha byte of the color string as
        // two hex digits. So 50 becomes "#7FFBFBFB" with alpha 0x7F.
        // At 100 or more the alpha byte is left off and the bar is fully opaque.
        int alpha = (int) (100 * percent);
        if (alpha >= 100) {
            colorStr = "#" + str;
        } else if (alpha < 0) {
            colorStr = "#00" + str;
        } else {
            colorStr = String.format("#%02X", alpha * 255 / 100) + str;
        }
        titleMap.setBackgroundColor(Color.parseColor(colorStr));
        // Text and icons turn dark only at full opacity. Before that they stay white against the
        // banner image.
        tvTitleText.setTextColor(alpha >= 100 ? Color.BLACK : Color.WHITE);
        ivMore.setImageResource(alpha >= 100 ? R.mipmap.icon_more : R.mipmap.icon_more_white);
        ivBack.setImageResource(alpha >= 100 ? R.mipmap.arrow_left_gray : R.mipmap.btn_back_white);
    }

    /**
     * Static launcher. The id is the only extra the screen reads.
     */
    public static void startActivity(Context context, int recId) {
        Intent intent = new Intent(context, EthnicActivityDetailActivity.class);
        intent.putExtra("recId", recId);
        context.startActivity(intent);
    }

    private void getIntentData() {
        recId = getIntent().getIntExtra("recId", 0);
        // getIntExtra returns 0 when the extra is absent, so 0 means no id: an error is shown and
        // nothing is fetched.
        if (recId == 0) {
            onError(false, "数据异常");
        } else {
            loadData();
        }
    }

    /**
     * Requests only the main detail. The response handler decides, from loadDetail, whether to
     * request the related item after it.
     */
    private void loadData() {
        showLoadingDialog();
        ToNetEthnic.getInstance().selectActivities(getContext(), recId, WhatType.MAIN, mHttpListener);
    }

    /**
     * Both member rows scroll horizontally. Their adapters are attached later, once data arrives.
     */
    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvWantToGo.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvEnroll.setLayoutManager(linearLayoutManager2);
    }

    @OnClick({R.id.ib_back, R.id.iv_more, R.id.tv_wantJoin, R.id.tv_sign, R.id.weekend_layout, R.id.togetherLayout, R.id.huZhu_layout, R.id.iv_avatar, R.id.tv_nickName, R.id.tv_agree, R.id.tv_refuse, R.id.theme_layout})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.iv_more:
                if (mData == null) return;
                // Because the dialog is reused, canManage reflects isCreator and the status at the
                // moment of the first open, not after later reloads.
                if (dialogMore == null) {
                    // Edit and cancel are offered only to managers while the activity is running
                    // (DOING) or waiting for review (PEND).
                    boolean canManage = isCreator && ("DOING".equals(mData.status) || "PEND".equals(mData.status));
                    dialogMore = new DialogMore(canManage, new DialogMore.OnItemClickListener() {
                        @Override
                        public void onClick(String tag) {
                            if ("edit".equals(tag)) {
                                //编辑
                                StringBuilder picStr = new StringBuilder();
                                if (pics != null) {
                                    for (int i = 0; i < pics.length; i++) {
                                        // Joins the banner URLs with commas and no trailing comma,
                                        // e.g. ["a","b","c"] gives "a,b,c", the same format
                                        // bindData splits.
                                        picStr.append(pics[i]).append(i + 1 < pics.length ? "," : "");
                                    }
                                }
                                // relaTitle and relaPic come from the related-item response, so
                                // they are null if that response has not arrived or has failed.
                                // Times are in seconds and are scaled to milliseconds for sdf2.
                                EthnicActivityCreateActivity.startActivity(getContext(),
                                        mData.recId,
                                        mData.groupInfoId,
                                        mData.activityName,
                                        mData.activityPic,
                                        mData.relaActivityType,//"MUTUAL|TOGETHER|WEEK|THEME"
                                        Integer.parseInt(mData.relaActivityId),//关联活动id
                                        relaTitle,//关联活动标题
                                        relaPic,//图片
                                        sdf2.format(mData.startTime * 1000L),
                                        sdf2.format(mData.endTime * 1000L),
                                        mData.activityNotes);
                            } else if ("cancel".equals(tag)) {
                                //取消活动
                                if (mData == null || mData.recId == 0) return;
                                // The reply is handled under CANCEL_ATY. On success it flags the
                                // list screen for refresh and closes this one.
                                EthnicCancelActivityReqVo vo = new EthnicCancelActivityReqVo(mData.recId);
                                showLoadingDialog();
                                ToNetEthnic.getInstance().cancelActivities(getContext(), WhatType.CANCEL_ATY, vo, mHttpListener);
                            } else if ("share".equals(tag)) {
                                //分享
                            }
                        }
                    });
                }
                dialogMore.show(getSupportFragmentManager(), "EthnicActivityDetailActivity");
                break;
            case R.id.tv_wantJoin:
                //加入想去
                if (mData == null) return;
                // Sends a WANT join for this activity and group. A success reply reloads the main
                // detail, so the want list and the button state update.
                EthnicAtyJoinReqVo wantJoinReqVo = new EthnicAtyJoinReqVo(String.valueOf(recId), String.valueOf(mData.groupInfoId), "WANT");
                showLoadingDialog();
                ToNetEthnic.getInstance().saveActivityJoin(getContext(), WhatType.WANT, wantJoinReqVo, mHttpListener);
                break;
            case R.id.tv_sign:
                //我要报名
                if (mData == null) return;
                // Signing up happens on the related item's own page, so the flag is set before
                // leaving; onResume then reloads and picks up the new signed list.
                needToRefresh = true;
                // Routes by related type: MUTUAL and TOGETHER open web pages keyed by the related
                // id, WEEK opens the native weekend detail with the id parsed as an int, THEME
                // goes through openThemeInfo. Any other type does nothing.
                if (TextUtils.equals("MUTUAL", mData.relaActivityType)) {
                    AiyouUtils.openWebUrl(getActivity(), "https://h5.example:18811/web_app/webApp/view/travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&" +
                            "recId=" + mData.relaActivityId);

                } else if (TextUtils.equals("TOGETHER", mData.relaActivityType)) {
                    AiyouUtils.openWebUrl(getActivity(), "https://h5.example:18811/web_app/webApp/view/tripTogether/trip-together-detail.html?pageFrom=openUrl&appFrom=android&" +
                            "detailId=" + mData.relaActivityId);

                } else if (TextUtils.equals("WEEK", mData.relaActivityType)) {
                    WeekendDetailActivity.startActivity(getContext(), Integer.parseInt(mData.relaActivityId));

                } else if (TextUtils.equals("THEME", mData.relaActivityType)) {
                    openThemeInfo();
                }
                break;
            // Each related card opens the same target as the sign-up button does for its type, and
            // also sets the refresh flag.
            case R.id.weekend_layout://周末格调
                if (mData == null) return;
                needToRefresh = true;
                WeekendDetailActivity.startActivity(getContext(), Integer.parseInt(mData.relaActivityId));
                break;
            case R.id.togetherLayout://一起游
                if (mData == null) return;
                needToRefresh = true;
                AiyouUtils.openWebUrl(getActivity(), "https://h5.example:18811/web_app/webApp/view/tripTogether/trip-together-detail.html?pageFrom=openUrl&appFrom=android&" +
                        "detailId=" + mData.relaActivityId);
                break;
            case R.id.huZhu_layout://旅伴互助
                if (mData == null) return;
                needToRefresh = true;
                AiyouUtils.openWebUrl(getActivity(), "https://h5.example:18811/web_app/webApp/view/travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&" +
                        "recId=" + mData.relaActivityId);
                break;
            case R.id.theme_layout://主题游
                // openThemeInfo does its own null check and sets the refresh flag itself.
                openThemeInfo();
                break;
            case R.id.iv_avatar:
            case R.id.tv_nickName:
                if (mData == null) return;
                // Opens the creator's profile, passing the numeric creatorId as a string.
                AiyouUtils.openMeInfo(this, mData.creatorId + "");
                break;
            case R.id.tv_agree:
                showLoadingDialog();
                // Approval sets the status to "DOING" with an empty reason; refusal, below, sends
                // "FAIL" with the typed reason. Both replies arrive under AUDIT.
                ToNetEthnic.getInstance().auditActivies(getContext(), WhatType.AUDIT, recId, "DOING", "", mHttpListener);
                break;
            case R.id.tv_refuse:
                DialogReject dialog = new DialogReject("请告知成员拒绝的原因");
                dialog.setCallBack(new DialogReject.CallBack() {
                    @Override
                    public void confirm(DialogReject dialogReject, int click, String content) {
                        // Only click 1 sends the refusal. Any other click just closes the dialog,
                        // which is dismissed in every case.
                        if (click == 1) {
                            showLoadingDialog();
                            ToNetEthnic.getInstance().auditActivies(getContext(), WhatType.AUDIT, recId, "FAIL", content, mHttpListener);
                        }
                        dialogReject.dismiss();
                    }
                });
                dialog.show(getFragmentManager(), "DialogReject");
                break;
        }
    }

    /**
     * Loads the theme screen by class name through reflection, so this class does not reference it
     * at compile time. If the class cannot be found or started, the exception is printed and
     * nothing opens. Unlike WEEK, the id is passed as the raw string in the "themeId" extra.
     */
    private void openThemeInfo() {
        if (mData == null) return;
        needToRefresh = true;
        try {
            String clzssName = "com.pelvobex.zhutiyou.ui.activity.ThemeInfoActivity";
            Class aClass = Class.forName(clzssName);
            Intent intent = new Intent(getContext(), aClass);
            intent.putExtra("themeId", mData.relaActivityId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindData() {
        if (mData == null) return;
        // Manager means the current user created the activity, or the user's role in the group is
        // anything other than "COMMON".
        isCreator = TextUtils.equals(currentUid, String.valueOf(mData.creatorId))
                || !"COMMON".equals(mData.userRoles);
        // The more icon shows for a pending activity only to its creator, and for a running one to
        // any manager. For closed, cancelled or other statuses it stays hidden.
        boolean moreVisible = false;
        if ("PEND".equals(mData.status)) {
            if (TextUtils.equals(currentUid, String.valueOf(mData.creatorId))) {
                moreVisible = true;
            }
        } else if ("DOING".equals(mData.status)) {
            moreVisible = isCreator;
        }
        ivMore.setVisibility(moreVisible ? View.VISIBLE : View.GONE);
        tv_activity_title.setText(mData.activityName);
        if (!TextUtils.isEmpty(mData.activityPic)) {
            // Banner pictures come from the comma-separated activityPic. When that is empty, pics
            // stays null and the first related-item response fills the banner instead.
            pics = mData.activityPic.split(",");
            if (pics.length > 0) {
                EthnicAtyDetailPicAdapter picAdapter = new EthnicAtyDetailPicAdapter(
                        getContext(), pics);
                rpvBanner.setAdapter(picAdapter);
            }
        }

        // For a status not listed here, the status label keeps its previous text and color.
        if ("DOING".equals(mData.status)) {
            tv_status.setText("进行中");
            tv_status.setTextColor(Color.parseColor("#FF575E"));
        } else if ("PEND".equals(mData.status)) {
            tv_status.setText("待审核");
            tv_status.setTextColor(Color.parseColor("#FFB400"));
        } else if ("CLOSE".equals(mData.status)) {
            tv_status.setText("已结束");
            tv_status.setTextColor(Color.parseColor("#949494"));
        } else if ("CANCEL".equals(mData.status)) {
            tv_status.setText("已取消");
            tv_status.setTextColor(Color.parseColor("#949494"));
        }
        // While the activity is pending, the approve/refuse panel replaces the join panel, and
        // only non-COMMON members see it. Ordinary members see neither panel.
        if ("PEND".equals(mData.status)) {
            pll_join.setVisibility(View.GONE);
            pll_audit.setVisibility("COMMON".equals(mData.userRoles) ? View.GONE : View.VISIBLE);
        } else {
            pll_audit.setVisibility(View.GONE);
            pll_join.setVisibility(View.VISIBLE);
        }
        // Shows exactly one related card, matching the related type. For an unrecognised type the
        // visibilities set in the layout stay as they are.
        if (TextUtils.equals("MUTUAL", mData.relaActivityType)) {
            tv_type.setText("旅友互助");
            tv_type.setBackgroundResource(R.drawable.blue_shape_2dp_corners_solid);
            tv_relate_type.setText("相关的旅友互助");
            vHuZhu.setVisibility(View.VISIBLE);
            vTogether.setVisibility(View.GONE);
            vWeek.setVisibility(View.GONE);
            vTheme.setVisibility(View.GONE);
        } else if (TextUtils.equals("TOGETHER", mData.relaActivityType)) {
            tv_type.setText("一起游");
            tv_type.setBackgroundResource(R.drawable.green_shape_2dp_corners_solid);
            tv_relate_type.setText("相关的一起游");
            vHuZhu.setVisibility(View.GONE);
            vTogether.setVisibility(View.VISIBLE);
            vWeek.setVisibility(View.GONE);
            vTheme.setVisibility(View.GONE);
        } else if (TextUtils.equals("WEEK", mData.relaActivityType)) {
            tv_type.setText("格调周末");
            tv_type.setBackgroundResource(R.drawable.yellow_shape_2dp_corners_solid);
            tv_relate_type.setText("相关的格调周末");
            vHuZhu.setVisibility(View.GONE);
            vTogether.setVisibility(View.GONE);
            vWeek.setVisibility(View.VISIBLE);
            vTheme.setVisibility(View.GONE);
        } else if (TextUtils.equals("THEME", mData.relaActivityType)) {
            tv_type.setText("主题游");
            tv_type.setBackgroundResource(R.drawable.cyan_shape_2dp_corners_solid);
            tv_relate_type.setText("相关的主题游");
            vHuZhu.setVisibility(View.GONE);
            vTogether.setVisibility(View.GONE);
            vWeek.setVisibility(View.GONE);
            vTheme.setVisibility(View.VISIBLE);
        }
        tv_nickName.setText(AiyouUtils.getRemarkName(mData.creatorId + "", mData.creatorNickName));
        if (!TextUtils.isEmpty(mData.creatorHeadPic))
            x.image().bind(iv_avatar, mData.creatorHeadPic, Utils.getXimageOptionFixCenter());
        // Times are held in seconds. Multiplying by the long literal 1000L gives milliseconds in
        // long arithmetic, which SimpleDateFormat expects.
        tv_publishDate.setText(sdf.format(mData.createTime * 1000L));
        tv_activityDate.setText(sdf2.format(mData.startTime * 1000L) + " 至 " + sdf2.format(mData.endTime * 1000L));
        if (!TextUtils.isEmpty(mData.activityNotes)) {
            tv_notice.setText(mData.activityNotes);
        }
        setLayoutByWantJoin(mData.wantJoinList);
        setLayoutBySign(mData.signedList);
    }

    /**
     * Renders the want list and sets the want button. The button is green and clickable only when
     * the status is DOING and the current user is not in the list. For example, a CLOSE activity
     * with the user absent still gets a gray, unclickable button.
     */
    private void setLayoutByWantJoin(List<EthnicUserVo> list) {
        if (list == null || list.isEmpty()) {
            tv_noWantGo.setVisibility(View.VISIBLE);
        } else {
            tv_noWantGo.setVisibility(View.GONE);
            tv_wantToGo.setText("想去的成员 (" + list.size() + ")");
            usersWantToGo.clear();
            usersWantToGo.addAll(list);
            wantToGoAdapter = new DoubleAvatarAdapter(getActivity(), DoubleAvatarItem.initAvatarItems(usersWantToGo));
            rvWantToGo.setAdapter(wantToGoAdapter);

            // Matches the current user by userId string and stops at the first match.
            for (int i = 0; i < usersWantToGo.size(); i++) {
                if (TextUtils.equals(usersWantToGo.get(i).userId, currentUid)) {
                    isWantJoin = true;
                    break;
                }
            }
        }
        tv_wantJoin.setBackgroundResource(isWantJoin || !"DOING".equals(mData.status) ? R.drawable.d_gray_shape_5dp_corners_solid : R.drawable.green_shape_5dp_corners);
        tv_wantJoin.setTextColor(isWantJoin || !"DOING".equals(mData.status) ? Color.WHITE : Color.parseColor("#46C5A2"));
        tv_wantJoin.setClickable(!isWantJoin && "DOING".equals(mData.status));
    }

    /**
     * Same handling as the want list, for signed-up members. The button text also switches to the
     * already-signed wording when the user is found.
     */
    private void setLayoutBySign(List<EthnicUserVo> list) {
        if (list == null || list.isEmpty()) {
            tv_noEnroll.setVisibility(View.VISIBLE);
        } else {
            tv_noEnroll.setVisibility(View.GONE);
            tv_enroll.setText("已报名成员 (" + list.size() + ")");
            usersEnroll.clear();
            usersEnroll.addAll(list);
            enrollAdapter = new DoubleAvatarAdapter(getActivity(), DoubleAvatarItem.initAvatarItems(usersEnroll));
            rvEnroll.setAdapter(enrollAdapter);

            for (int i = 0; i < usersEnroll.size(); i++) {
                if (TextUtils.equals(usersEnroll.get(i).userId, currentUid)) {
                    isSigned = true;
                    break;
                }
            }
        }
        tv_sign.setBackgroundResource(isSigned || !"DOING".equals(mData.status) ? R.drawable.d_gray_shape_5dp_corners_solid : R.drawable.green_shape_5dp_corners_solid);
        tv_sign.setText(isSigned ? "您已报名" : "我要报名");
        tv_sign.setClickable(!isSigned && "DOING".equals(mData.status));
    }

    /**
     * Fetches the linked item by type. MUTUAL, TOGETHER and WEEK parse relaActivityId as an int,
     * while THEME sends it unchanged. Each response arrives under its matching WhatType and
     * dismisses the loading dialog that the main request left open.
     */
    private void loadRelaData() {
        if (mData == null) return;
        if (TextUtils.equals("MUTUAL", mData.relaActivityType)) {
            ToNetEthnic.getInstance().queryMutualById(getContext(), Integer.parseInt(mData.relaActivityId), WhatType.MUTUAL, mHttpListener);
        } else if (TextUtils.equals("TOGETHER", mData.relaActivityType)) {
            ToNetEthnic.getInstance().queryTogetherDetail(getContext(), Integer.parseInt(mData.relaActivityId), WhatType.TOGETHER, mHttpListener);
        } else if (TextUtils.equals("WEEK", mData.relaActivityType)) {
            ToNetWeekend.getInstance().getActivityDetail2(getContext(), Integer.parseInt(mData.relaActivityId), "", WhatType.WEEK, mHttpListener);
        } else if (TextUtils.equals("THEME", mData.relaActivityType)) {
            ToNetEthnic.getInstance().queryThemeById(getContext(), WhatType.THEME, mData.relaActivityId, mHttpListener);
        }
    }

    /**
     * Fills the weekend card and stores its title and thumbnail for the edit screen. If the
     * activity has no pictures of its own, the banner shows this single thumbnail.
     */
    private void bindWeekData(WeekendModel.ActivityVo vo) {
        if (vo == null) return;
        relaTitle = vo.title;
        if (!TextUtils.isEmpty(vo.thumb)) {
            relaPic = vo.thumb;
            x.image().bind(ivWeekend, vo.thumb);
        }
        if (pics == null) {
            pics = new String[]{vo.thumb};
            EthnicAtyDetailPicAdapter picAdapter = new EthnicAtyDetailPicAdapter(
                    getContext(), pics);
            rpvBanner.setAdapter(picAdapter);
        }

        tribe_item_weekend_title.setText(vo.title);
        tribe_item_weekend_description.setText(vo.subTitle);
        tribe_item_weekend_date.setText(vo.setTimeStr);
        String wantGo = vo.favorites + "人想去";
        // Colors only the favorites count within the sentence, e.g. a count of 12 highlights just
        // "12".
        tribe_item_weekend_wantGo.setText(Utils.setTextColorInText(wantGo, String.valueOf(vo.favorites), Color.parseColor("#ffca40")));
        tribe_item_weekend_number.setText(vo.price);
        tv_weekend_type.setText(vo.className);
    }

    /**
     * Fills the together card. The first photo becomes the card image and relaPic, and when pics
     * is null the whole photo list becomes the banner.
     */
    private void bindTogetherData(TogetherDetailItem.TogetherDetailVo vo) {
        if (vo == null) return;
        relaTitle = vo.title;
        if (vo.myPhoto != null && !vo.myPhoto.isEmpty()) {
            String url = vo.myPhoto.get(0);
            if (!TextUtils.isEmpty(url)) {
                relaPic = url;
                x.image().bind(ivTogetherPic, vo.myPhoto.get(0));
            }
            if (pics == null) {
                pics = vo.myPhoto.toArray(new String[vo.myPhoto.size()]);
                EthnicAtyDetailPicAdapter picAdapter = new EthnicAtyDetailPicAdapter(
                        getContext(), pics);
                rpvBanner.setAdapter(picAdapter);
            }
        }
        if (vo.userInfo != null) {
            if (!TextUtils.isEmpty(vo.userInfo.portraitImg))
                x.image().bind(iv_togetherAvatar, vo.userInfo.portraitImg, Utils.getXimageOptionFixCenter());
            // Any gender other than "FEMALE", including null, shows the male icon.
            iv_togetherSex.setImageResource(TextUtils.equals("FEMALE", vo.userInfo.gender)
                    ? R.mipmap.icon_sex_female : R.mipmap.icon_sex_male);
            tv_togetherNickName.setText(AiyouUtils.getRemarkName(vo.userInfo.userId + "", vo.userInfo.nickName));

        }
        tv_togetherTitle.setText(vo.title);
        tv_togetherIntro.setText(vo.detailTitle);
        tv_togetherLike.setText(vo.admireCount + "");
        tv_togetherVisit.setText(vo.hitsCount + "");
        tv_togetherDate.setText(vo.addTime);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Clears old tags first so a rebind does not duplicate them. A detailType of "line" adds
        // an orange custom-itinerary tag ahead of the green tags.
        fl_togetherTags.removeAllViews();
        if (TextUtils.equals("line", vo.detailType)) {
            View vLine = inflater.inflate(R.layout.item_together_tag, null);
            TextView tvLine = (TextView) vLine.findViewById(R.id.tv_tag);
            tvLine.setText("定制行程");
            tvLine.setTextColor(Color.WHITE);
            tvLine.setBackgroundResource(R.drawable.label_corner_orange);
            fl_togetherTags.addView(vLine);
        }
        if (vo.tags != null) {
            for (int i = 0; i < vo.tags.size(); i++) {
                View vTag = inflater.inflate(R.layout.item_together_tag, null);
                TextView tvTag = (TextView) vTag.findViewById(R.id.tv_tag);
                tvTag.setText(vo.tags.get(i));
                tvTag.setTextColor(Color.parseColor("#23ba91"));
                tvTag.setBackgroundResource(R.drawable.label_corner_light_green);
                fl_togetherTags.addView(vTag);
            }
        }
    }

    /**
     * Fills the mutual-help card. Only pictures with a non-empty mobileUrl go into the banner, so
     * three pictures with one empty URL give two banner images.
     */
    private void bindMutualData(MutualDetailItem.MutualDetailVo vo) {
        if (vo == null) return;
        relaTitle = vo.mutualTitle;
        if (vo.mutualPicVoList != null && !vo.mutualPicVoList.isEmpty()) {
            String url = vo.mutualPicVoList.get(0).mobileUrl;
            if (!TextUtils.isEmpty(url)) {
                relaPic = url;
                x.image().bind(iv_huZhuPic, url);
            }
            if (pics == null) {
                List<String> tempList = new ArrayList<>();
                for (int i = 0; i < vo.mutualPicVoList.size(); i++) {
                    if (!TextUtils.isEmpty(vo.mutualPicVoList.get(i).mobileUrl))
                        tempList.add(vo.mutualPicVoList.get(i).mobileUrl);
                }
                pics = tempList.toArray(new String[tempList.size()]);
                EthnicAtyDetailPicAdapter picAdapter = new EthnicAtyDetailPicAdapter(
                        getContext(), pics);
                rpvBanner.setAdapter(picAdapter);
            }
        }
        if (!TextUtils.isEmpty(vo.creatorUrl))
            x.image().bind(iv_huZHuAvatar, vo.creatorUrl, Utils.getXimageOptionFixCenter());
        tv_huZhuNickName.setText(AiyouUtils.getRemarkName(vo.createId + "", vo.creator));
        // creatorSex 0 shows the female icon; every other value shows the male one.
        iv_huZHuSex.setImageResource(vo.creatorSex == 0 ? R.mipmap.icon_sex_female : R.mipmap.icon_sex_male);
        tv_huZhuTitle.setText(vo.mutualTitle);
        tv_huzhuContent.setText(vo.content);
        tv_huZhuVisit.setText(vo.readCount + "");
        tv_huZhuLike.setText(vo.thumbUpcount + "");
        tv_huZhuDate.setText(vo.createTime);

        fl_huZhuTags.removeAllViews();
        if (!TextUtils.isEmpty(vo.label)) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // label is split on commas with one tag view per entry, so "a,b" gives two tags.
            String[] tags = vo.label.split(",");
            for (int i = 0; i < tags.length; i++) {
                View vTag = inflater.inflate(R.layout.item_together_tag, null);
                TextView tvTag = (TextView) vTag.findViewById(R.id.tv_tag);
                tvTag.setText(tags[i]);
                tvTag.setTextColor(Color.parseColor("#23ba91"));
                tvTag.setBackgroundResource(R.drawable.label_corner_light_green);
                fl_huZhuTags.addView(vTag);
            }
        }
    }

    /**
     * Fills the theme card, handling pictures the same way as the mutual-help card but using
     * picUrl.
     */
    private void bindThemeData(ThemeItem.ThemeVo vo) {
        if (vo == null) return;
        relaTitle = vo.themeTitle;
        if (vo.themePicList != null && !vo.themePicList.isEmpty()) {
            String url = vo.themePicList.get(0).picUrl;
            if (!TextUtils.isEmpty(url)) {
                relaPic = url;
                x.image().bind(iv_themePic, url);
            }
            if (pics == null) {
                List<String> tempList = new ArrayList<>();
                for (int i = 0; i < vo.themePicList.size(); i++) {
                    if (!TextUtils.isEmpty(vo.themePicList.get(i).picUrl))
                        tempList.add(vo.themePicList.get(i).picUrl);
                }
                pics = tempList.toArray(new String[tempList.size()]);
                EthnicAtyDetailPicAdapter picAdapter = new EthnicAtyDetailPicAdapter(
                        getContext(), pics);
                rpvBanner.setAdapter(picAdapter);
            }
        }
        tv_theme_type.setText(vo.tourWayName);//玩吧的方式
        // The pattern always shows two decimals and at least one integer digit: 5 gives "5.00",
        // 0.5 gives "0.50", 1234.5 gives "1234.50".
        tv_theme_price.setText(new DecimalFormat("##0.00").format(vo.personalLowest));
        // The type name goes in brackets before the title, and only that bracketed part is
        // colored.
        String sub = "【" + vo.themeTypeVo.typeName + "】";
        String title = sub + vo.themeTitle;
        tv_theme_title.setText(Utils.setTextColorInText(title, sub, Color.parseColor("#F36040")));//主题游标题
    }

    // 请求类型
    interface WhatType {
        /**
         * Request codes passed as "what" with each call, so the single listener can tell the
         * responses apart.
         */
        int MAIN = 1, WEEK = 2, MUTUAL = 3, TOGETHER = 4,
                WANT = 5, SIGN = 6, CANCEL_ATY = 7, THEME = 8, AUDIT = 9;
    }

    /**
     * Grays out and disables both action buttons. The failure branches call it so the user cannot
     * act on incomplete data.
     */
    private void setButtonUnable() {
        tv_wantJoin.setBackgroundResource(R.drawable.d_gray_shape_5dp_corners_solid);
        tv_wantJoin.setTextColor(Color.WHITE);
        tv_wantJoin.setClickable(false);
        tv_sign.setBackgroundResource(R.drawable.d_gray_shape_5dp_corners_solid);
        tv_sign.setTextColor(Color.WHITE);
        tv_sign.setClickable(false);
    }

    /**
     * One listener serves every request; each branch below handles one WhatType code.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            // Any exception in parsing or binding, including a missing key read with getString,
            // reaches the catch at the end and is reported through onError(true).
            LogUtils.d("请求结果:", response.get());
            try {
                if (WhatType.MAIN == what) {
                    // 主要接口
                    EthnicAtyDetailItem item = GsonUtils.fromJson(response.get(), EthnicAtyDetailItem.class);
                    if (item != null && item.data != null) {
                        mData = item.data;
                        bindData();
                        // For the first load or an onResume refresh, the related item is fetched
                        // and the loading dialog stays open until its response arrives. Reloads
                        // after a want or audit action only close the dialog.
                        if (loadDetail) {
                            loadDetail = false;
                            loadRelaData();
                        } else dismissLoadingDialog();
                    } else {
                        String msg = "数据异常，请稍后再试";
                        if (item != null && !TextUtils.isEmpty(item.retmsg)) msg = item.retmsg;
                        dismissLoadingDialog();
                        // When the main detail fails, both buttons are disabled and mData keeps
                        // whatever value it had before.
                        setButtonUnable();
                        showToast(msg);
                    }
                } else if (WhatType.WEEK == what) {
                    //格调周末
                    dismissLoadingDialog();
                    WeekendVo item = GsonUtils.fromJson(response.get(), WeekendVo.class);
                    if (item != null && item.data != null) {
                        bindWeekData(item.data.activityVo);
                    } else {
                        String msg = "数据异常，请稍后再试";
                        if (item != null && !TextUtils.isEmpty(item.retmsg)) msg = item.retmsg;
                        vWeek.setClickable(false);
                        setButtonUnable();
                        showToast(msg);
                    }
                } else if (WhatType.TOGETHER == what) {
                    dismissLoadingDialog();
                    TogetherDetailItem item = GsonUtils.fromJson(response.get(), TogetherDetailItem.class);
                    if (item != null && item.data != null) {
                        bindTogetherData(item.data);
                    } else {
                        String msg = "数据异常，请稍后再试";
                        if (item != null && !TextUtils.isEmpty(item.retmsg)) msg = item.retmsg;
                        vTogether.setClickable(false);
                        setButtonUnable();
                        showToast(msg);
                    }
                } else if (WhatType.MUTUAL == what) {
                    dismissLoadingDialog();
                    MutualDetailItem item = GsonUtils.fromJson(response.get(), MutualDetailItem.class);
                    if (item != null && item.data != null) {
                        bindMutualData(item.data);
                    } else {
                        String msg = "数据异常，请稍后再试";
                        if (item != null && !TextUtils.isEmpty(item.retmsg)) msg = item.retmsg;
                        vHuZhu.setClickable(false);
                        setButtonUnable();
                        showToast(msg);
                    }
                } else if (WhatType.WANT == what || WhatType.SIGN == what) {
                    // Success is retcode "0" as a string. loadData shows the dialog again, and the
                    // following MAIN response dismisses it because loadDetail is false by then.
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (TextUtils.equals("0", jsonObject.getString("retcode"))) {
                        loadData();//重新请求新的数据刷新
                    } else {
                        dismissLoadingDialog();
                        String msg = TextUtils.isEmpty(jsonObject.getString("retmsg")) ? "" : jsonObject.getString("retmsg");
                        showToast(msg);
                    }
                } else if (WhatType.CANCEL_ATY == what) {
                    //取消活动
                    dismissLoadingDialog();
                    JSONObject jsonObject = new JSONObject(response.get());
                    // On success, the list screen is flagged to reload and this screen closes. On
                    // failure it stays open and shows the server message.
                    if (TextUtils.equals("0", jsonObject.getString("retcode"))) {
                        showToast("取消族群活动成功");
                        EthnicActivityListActivity.needToRefresh = true;
                        finish();
                    } else {
                        String msg = TextUtils.isEmpty(jsonObject.getString("retmsg")) ? "" : jsonObject.getString("retmsg");
                        showToast(msg);
                    }
                } else if (WhatType.AUDIT == what) {
                    //族群活动审核
                    dismissLoadingDialog();
                    String json = response.get();
                    JSONObject object = new JSONObject(json);
                    String retcode = object.getString("retcode");
                    // optString returns an empty string when retmsg is missing, which leads to the
                    // fallback message below.
                    String retmsg = object.optString("retmsg");
                    if (TextUtils.equals(retcode, "0")) {
                        EthnicActivityListActivity.needToRefresh = true;
                        Utils.toast(getContext(), "审核成功");
                        // Reloads to show the new status. The related item is not fetched again
                        // because loadDetail is already false.
                        loadData();
                    } else {
                        Utils.toast(getContext(), TextUtils.isEmpty(retmsg) ? "数据异常，请稍后再试" : retmsg);
                    }
                } else if (WhatType.THEME == what) {
                    //查询主题游
                    dismissLoadingDialog();
                    ThemeItem item = GsonUtils.fromJson(response.get(), ThemeItem.class);
                    if (item != null && item.data != null) {
                        bindThemeData(item.data);
                    } else {
                        String msg = "数据异常，请稍后再试";
                        if (item != null && !TextUtils.isEmpty(item.retmsg)) msg = item.retmsg;
                        vTheme.setClickable(false);
                        setButtonUnable();
                        showToast(msg);
                    }
                }
            } catch (Exception e) {
                LogUtils.d("testlog", e.getMessage());
                onError(true);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Any network failure closes the dialog and takes the shared error path, whichever
            // request failed.
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
        }
    };
}
