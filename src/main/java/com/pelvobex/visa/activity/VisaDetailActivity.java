/*
 * Shows the details of one visa product, whose id comes from the launching intent, fetched once
 * from the server and bound into a long scrolling page. The success callback fills the text fields
 * and groups the required materials by people type into ViewPager pages, each with a tab title.
 * Scrolling the page drives a sticky header whose highlighted label and sliding underline track
 * which of four sections is in view; clicking a label scrolls to that section. Each materials page
 * starts collapsed at a fixed height until "see more" expands it to its measured content. The
 * bottom actions lead to email, consultation, sharing or ordering, and an EventBus close event
 * finishes the screen.
 */
package com.pelvobex.visa.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.entitys.EventBusCloseActivity;
import com.pelvobex.cn.entitys.ShareWH;
import com.pelvobex.keyun.R;
import com.pelvobex.visa.adapter.VisaDetailPageAdapter;
import com.pelvobex.visa.bean.VisaDetailInfo;
import com.pelvobex.visa.http.VisaHttp;
import com.pelvobex.visa.widget.DialogVisaEmail;
import com.jalredex.chat.bean.EventBusInvert;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.utils.UtilsException;
import com.jalredex.chat.widget.ChatScrollView;
import com.jalredex.percent.PercentLinearLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.xutils.x;

/**
 * 签证详情
 */

public class VisaDetailActivity extends Activity {

    @BindView(R.id.visa_detail_title)           PercentLinearLayout mTitleLayout;
    @BindView(R.id.visa_detail_metarial)        HorizontalScrollView mScrollMeta;
    @BindView(R.id.visa_detail_metarial_layout) PercentLinearLayout mMateTitleLayout;
    @BindView(R.id.visa_detail_metarial_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.visa_detail_seemore)         TextView mSeeMore;
    @BindView(R.id.visa_detail_progress_layout) PercentLinearLayout mProessLayout;
    @BindView(R.id.visa_detail_image)           ImageView mImageTitle;
    @BindView(R.id.visa_detail_progress)        TextView mProessText;
    @BindView(R.id.visa_detail_up)              PercentLinearLayout mUpTitle;
    @BindView(R.id.visa_detail_metarial_up_title)
    PercentLinearLayout mUpMeta;
    @BindView(R.id.visa_detail_progress_up_text)
    TextView             mUpProess;
    @BindView(R.id.visa_detail_notice_up_text)  TextView mUpNotice;
    @BindView(R.id.visa_detail_up_line)         TextView mUpLine;
    @BindView(R.id.visa_detail_notice_text)     TextView mTvNoticeText;
    @BindView(R.id.visa_detail_scroll)          ChatScrollView mScrollview;
    @BindView(R.id.visa_detail_name)            TextView mTvName;
    @BindView(R.id.visa_include_can_quick)      View vQuickLaoyout;
    @BindView(R.id.visa_detail_price)           TextView mTvPrice;
    @BindView(R.id.visa_detail_price2)          TextView mTvPrice2;
    @BindView(R.id.visa_detail_create_org_name) TextView mTvCreateOrgName;
    @BindView(R.id.visa_detail_address)         TextView mTvAddress;
    @BindView(R.id.visa_detail_insure)          TextView mTvInsureName;
    @BindView(R.id.visa_detail_can_quick)       TextView mTvCanQuick;
    @BindView(R.id.visa_detail_base_times)      TextView mTvBaseTimes;
    @BindView(R.id.visa_detail_base_stop_day)   TextView mTvBaseStopDay;
    @BindView(R.id.visa_detail_base_valid_day)  TextView mTvBaseValidDay;
    @BindView(R.id.visa_detail_base_duration)   TextView mTvBaseDuration;
    @BindView(R.id.visa_detail_accept_range)    TextView mTvAcceptRange;
    /**
     * Kept invisible but laid out so it can render page HTML off screen and report the height that
     * text needs; setViewpageHeight uses it to size expanded pages.
     */
    @BindView(R.id.visa_detail_temp)            TextView mTvTemp;
    /**
     * One entry per materials tab, in the same order as mTitleList and mPageList, so a tab index
     * selects both its text and its triangle indicator.
     */
    private ArrayList<TitleItem> mTitleItems;
    private int mVisaId;
    private LoadingDialogRios mLoading;
    private VisaDetailInfo.VisaInfo mVisaInfo;
    /**
     * Materials grouped by people type; index i is the content of ViewPager page i and tab i.
     */
    private ArrayList<ArrayList<VisaDetailInfo.DatumList>> mPageList;
    private ArrayList<String> mTitleList;
    /**
     * One flag per page: true means the page is collapsed and the see-more button shows; clicking
     * see-more sets it to false. Missing entries are treated as collapsed.
     */
    private ArrayList<Boolean> mSeeMoreBtnList;
    /**
     * Cached on first use in setViewpageHeight so the screen width is only queried once.
     */
    private int mScreenWidth;
    /**
     * Created lazily, once the scroll view has a non-zero width, and then shared by setUpTitle and
     * setUpLine; only its leftMargin changes afterwards.
     */
    private RelativeLayout.LayoutParams mLPTitleLine;
    /**
     * Scroll view width captured when mLPTitleLine is built; the four underline positions are
     * quarters of it.
     */
    private int mWidth;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated and bound before initView and initData touch any bound view.
        setContentView(R.layout.visa_act_detail);
        ButterKnife.bind(this);
        initView();
        initData();

        // Registered after initData, so a screen that finishes early for a bad id is still
        // registered and is unregistered again in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBusCloseActivity  ss){
        finish();
    }

    private void initData() {
        // A missing extra reads as 0, and any id that is 0 or negative closes the screen before a
        // request is made.
        mVisaId = getIntent().getIntExtra("visaId", 0);
        if (mVisaId <= 0) {
            finish();
            return;
        }
        // The dialog is dismissed in both onSucceed and onFailed, so it cannot stay open once the
        // request ends.
        mLoading.show();
        new VisaHttp().getVisaDetail(this, mVisaId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                mLoading.dismiss();
                String result = response.get();
                LogUtils.d("getVisaDetail:" + result);
                VisaDetailInfo visaDetailInfo = GsonUtils.fromJson(result, VisaDetailInfo.class);
                // Only a parsed body whose retcode is the string "0" counts as success; a parse
                // failure, another code or missing data leaves the page empty with no message.
                if (visaDetailInfo == null || !TextUtils.equals("0", visaDetailInfo.retcode)) {
                    return;
                }
                if (visaDetailInfo.data == null || visaDetailInfo.data.visaInfo == null) {
                    return;
                }
                mVisaInfo = visaDetailInfo.data.visaInfo;
                setData(mVisaInfo);
                // setData has just added one true flag per page, so page 0 starts collapsed with
                // see-more visible.
                setSeeMore(0);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long
                    networkMillis) {
                mLoading.dismiss();
            }
        });
    }

    private void setProess() {
        for (int i = 0; i < 4; i++) {
            View v = View.inflate(this, R.layout.visa_detail_process_item, null);
            TextView number = (TextView) v.findViewById(R.id.visa_detail_number);
            TextView title = (TextView) v.findViewById(R.id.visa_detail_title);
            TextView content = (TextView) v.findViewById(R.id.visa_detail_content);
            number.setText((i + 1) + "");
            mProessLayout.addView(v);
        }


    }

    private void initView() {
        // INVISIBLE rather than GONE keeps the measuring view in the layout while hiding it.
        mTvTemp.setVisibility(View.INVISIBLE);
        mSeeMoreBtnList = new ArrayList<>();
        mLoading = new LoadingDialogRios(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPageTitleColor(position);
                setViewpageHeight(position);
                setSeeMore(position);
                scrollMetaTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mScrollview.setOnScrollChanged(new ChatScrollView.OnScrollChanged() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // y is the page's vertical scroll offset, compared with view Y positions inside
                // the scroll content.
                setUpTitle(y);
            }
        });
    }

    private void scrollMetaTitle(int position) {
        // The scroll target is the first tab's width times the page index, so it assumes every tab
        // is as wide as the first; for example, 200 px tabs and page 2 scroll the strip to x =
        // 400.
        View childAt = mMateTitleLayout.getChildAt(0);
        int width = childAt.getWidth();
        int i= width*position;
        LogUtils.d("scrollMetaTitle:"+i);
        mScrollMeta.smoothScrollTo(i,0);
    }

    private void setSeeMore(int position) {
        // With no flag for this page the button is shown, which matches the collapsed default.
        if (mSeeMoreBtnList == null || mSeeMoreBtnList.size() <= position) {
            mSeeMore.setVisibility(View.VISIBLE);
            return;
        }
        mSeeMore.setVisibility(mSeeMoreBtnList.get(position) ? View.VISIBLE : View.GONE);
    }

    private void setUpTitle(int y) {
        // Above the in-page title row the sticky header is hidden; here the condition is known to
        // be false, so GONE is set.
        float titlepositionY = mTitleLayout.getY();
        if (y < titlepositionY) {
            mUpTitle.setVisibility(y >= titlepositionY ? View.VISIBLE : View.GONE);
            return;
        }
        // The underline is a quarter of the width and 0.6% of it tall; on a 1080 px wide scroll
        // view that is 270 x 6 px. A zero width means layout has not run yet, so nothing is
        // updated.
        if (mLPTitleLine == null) {
            mWidth = mScrollview.getWidth();
            if (mWidth == 0) {
                return;
            }
            mLPTitleLine = new RelativeLayout.LayoutParams(mWidth / 4, (int) (mWidth * 0.006));
        }
        float pMateY = mUpMeta.getY();
        float pProgressY = mUpProess.getY();
        float pNoticeY = mUpNotice.getY();
        mUpTitle.setVisibility(y >= titlepositionY ? View.VISIBLE : View.GONE);
        LogUtils.d("onScrollChanged:" + titlepositionY + "  top:" + y);
        // Each section is treated as reached slightly early, once its top comes within the
        // header's height of the scroll offset, so the header does not cover it when it switches.
        int height = mUpTitle.getHeight();
        // Checked from the lowest section up so the deepest reached one wins; with a 1080 px width
        // the underline moves to 810, 540, 270 or 0 px for notice, process, materials or title.
        if (y >= pNoticeY - height) {
            mLPTitleLine.leftMargin = (int) (mWidth * 0.75);
            setUpTextColor(3);
        } else if (y >= pProgressY - height) {
            setUpTextColor(2);
            mLPTitleLine.leftMargin = (int) (mWidth * 0.5);
        } else if (y >= pMateY - height) {
            setUpTextColor(1);
            mLPTitleLine.leftMargin = (int) (mWidth * 0.25);
        } else if (y >= titlepositionY) {
            setUpTextColor(0);
            mLPTitleLine.leftMargin = 0;
        }
        mUpLine.setLayoutParams(mLPTitleLine);
    }

    private void setUpTextColor(int p) {
        // The sticky header's first child must be a LinearLayout holding only TextViews, one per
        // section, in section order.
        LinearLayout layout = (LinearLayout) mUpTitle.getChildAt(0);
        int color1 = ContextCompat.getColor(this, R.color.aiyou_text_color_gray_333333);
        int color2 = ContextCompat.getColor(this, R.color.aiyou_text_color_gray_999999);
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView childAt = (TextView) layout.getChildAt(i);
            // The label at index p gets the dark gray and every other label the light gray, so
            // exactly one is highlighted when p is 0 to 3.
            childAt.setTextColor(i == p ? color1 : color2);
        }
    }

    @OnClick({R.id.visa_detail_back, R.id.visa_detail_email, R.id.visa_detail_seemore, R.id.visa_detail_message, R
            .id.visa_detail_shared, R.id.visa_detail_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.visa_detail_back:
                finish();
                break;
            case R.id.visa_detail_email:
                // The dialog receives the grouped materials and their titles, which are only built
                // after the detail request has succeeded.
                DialogVisaEmail emailDialog = new DialogVisaEmail(mTitleList, mVisaId, mPageList);
                emailDialog.show(getFragmentManager(), "DialogVisaEmail");
                break;
            case R.id.visa_detail_message:
                // An empty id from Utils.getChatActivityId is treated as not logged in, and both
                // consultation and buying then go to login instead.
                if (TextUtils.isEmpty(Utils.getChatActivityId(this))) {
                    gotoLogin();
                } else {
                    AiyouUtils.openWebUrl(this, "https://admin.portal.example:18811/app_web/webApp/view/myIO/messageConsultation.html?isActivity=true&appFrom=android");
                }
                break;
            case R.id.visa_detail_shared:
                openShared();
                break;
            case R.id.visa_detail_buy:
                if (TextUtils.isEmpty(Utils.getChatActivityId(this))) {
                    gotoLogin();
                } else {
                    buySure();
                }
                break;
            case R.id.visa_detail_seemore:
                // Expanding is one-way: the current page's flag becomes false and the pager is
                // resized to its measured content; the button stays hidden for that page on later
                // visits.
                mSeeMore.setVisibility(View.GONE);
                int p = mViewPager.getCurrentItem();
                if (mSeeMoreBtnList != null && mSeeMoreBtnList.size() > p) {
                    mSeeMoreBtnList.set(p, false);
                    setViewpageHeight(p);
                }
                break;

        }
    }

    private void gotoLogin() {
        // Utils.clickableForTime gates the login screen so quick repeated taps do not open it more
        // than once.
        if (Utils.clickableForTime()) {
            AiyouUtils.openLogin(this, "Visa");
        }
    }

    private void openShared() {
        // nothing to share until the visa details have loaded
        if (mVisaInfo == null) {
            return;
        }
        ShareWH share = new ShareWH();
        String visaName = mTvName.getText().toString();
        // The visa name is URI-encoded because it is free text placed in a query parameter, while
        // the numeric id is appended as is.
        String url = "https://admin.portal.example:18811/app_web/webApp/view/share/visaShareDetail.html?visaId=" + mVisaInfo.visaId + "&visaName=" + Uri.encode(visaName);

        share.title = visaName;
        share.titleUrl = url;

        // Only the first price entry is quoted in the share text; without prices a shorter message
        // without an amount is used.
        if (mVisaInfo.priceList != null && mVisaInfo.priceList.size() > 0) {
            VisaDetailInfo.PriceList priceList = mVisaInfo.priceList.get(0);
            share.text = "只要¥" + Utils.doubleFormat(priceList.price) + "/人，为您轻松搞定出游签证，快来看看吧！";
        } else {
            share.text = "轻松搞定出游签证，快来看看吧！";
        }

        share.url = url;
        share.comment = share.text;
        share.site = share.text;
        share.siteUrl = url;

        share.imageUrl = "https://admin.portal.example:18811/app_web/webApp/view/assets/appImg/visa.png";
        if (mVisaInfo != null) {
            EventBusInvert eventBusInvert =new EventBusInvert();
            eventBusInvert.visaId = mVisaInfo.visaId;
            // The share content is not shown here; it is serialised to JSON and posted on the
            // EventBus together with the visa id for a subscriber to handle.
            eventBusInvert.json=GsonUtils.getGson().toJson(share);
            EventBus.getDefault().post(eventBusInvert);
        }
    }

    private void buySure() {
        if (mVisaInfo != null) {
            Intent intent = new Intent(this, VisaOrderActivity.class);
            // The id from the intent is written into the info before serialising, so the order
            // screen receives this screen's id in its JSON extra.
            mVisaInfo.visaId = mVisaId;
            intent.putExtra("json", GsonUtils.toJson(mVisaInfo));
            startActivity(intent);
        }
    }

    @OnClick({R.id.visa_detail_title_1, R.id.visa_detail_title_2, R.id.visa_detail_title_3, R.id.visa_detail_title_4
            , R.id.visa_detail_up_label_1, R.id.visa_detail_up_label_2, R.id.visa_detail_up_label_3, R.id
            .visa_detail_up_label_4})
    public void onViewClickedTitle(View view) {
        switch (view.getId()) {
            // The in-content title labels and the sticky-header labels map to the same section
            // index, so both behave identically.
            case R.id.visa_detail_title_1:
            case R.id.visa_detail_up_label_1:
                gotoTitle(0);
                break;
            case R.id.visa_detail_title_2:
            case R.id.visa_detail_up_label_2:
                gotoTitle(1);
                break;
            case R.id.visa_detail_title_3:
            case R.id.visa_detail_up_label_3:
                gotoTitle(2);
                break;
            case R.id.visa_detail_title_4:
            case R.id.visa_detail_up_label_4:
                gotoTitle(3);
                break;
        }
    }

    public void gotoTitle(int p) {
        View v;
        // 0 targets the title row, 1 materials, 2 process, and any other value the notice section.
        if (p == 0) {
            v = mTitleLayout;
        } else if (p == 1) {
            v = mUpMeta;
        } else if (p == 2) {
            v = mUpProess;
        } else {
            v = mUpNotice;
        }
        // Jumps without animation to the section's Y within the scroll content; the underline is
        // then set directly, and the onScrollChanged callback from this jump also passes through
        // setUpTitle.
        mScrollview.scrollTo(0, (int) v.getY());
        LogUtils.d(" v.getY():" + v.getY());
        setUpLine(p);
    }

    private void setUpLine(int p) {
        // Same lazy geometry as in setUpTitle; if the scroll view has no width yet, neither the
        // line nor the label colors change.
        if (mLPTitleLine == null) {
            mWidth = mScrollview.getWidth();
            if (mWidth == 0) {
                return;
            }
            mLPTitleLine = new RelativeLayout.LayoutParams(mWidth / 4, (int) (mWidth * 0.006));
        }
        // With a 1080 px width, sections 3, 2, 1 and 0 put the underline at 810, 540, 270 and 0
        // px; any other p keeps its previous margin.
        if (p == 3) {
            mLPTitleLine.leftMargin = (int) (mWidth * 0.75);
        } else if (p == 2) {
            mLPTitleLine.leftMargin = (int) (mWidth * 0.5);
        } else if (p == 1) {
            mLPTitleLine.leftMargin = (int) (mWidth * 0.25);
        } else if (p == 0) {
            mLPTitleLine.leftMargin = 0;
        }
        setUpTextColor(p);
        mUpLine.setLayoutParams(mLPTitleLine);
    }

    public void setViewpageHeight(int p) {
        int height;
        if (mScreenWidth == 0) {
            mScreenWidth = Utils.getScreenWidth(this);
        }
        // Collapsed pages, and pages with no flag, get 35% of the screen width, 378 px on a 1080
        // px screen. Expanded pages with no data get height 0.
        if (mSeeMoreBtnList == null || mSeeMoreBtnList.size() <= p) {
            height = (int) (mScreenWidth * 0.35);
        } else {
            Boolean isShowSeeMore = mSeeMoreBtnList.get(p);
            if (isShowSeeMore) {
                height = (int) (mScreenWidth * 0.35);
            } else {
                if (mPageList == null || mPageList.size() <= p) {
                    height = 0;
                } else {
                    ArrayList<VisaDetailInfo.DatumList> datumLists = mPageList.get(p);
                    if (datumLists == null || datumLists.size() <= 0) {
                        height = 0;
                    } else {
                        // Only the first item of the page is measured. It is rendered into the
                        // invisible mTvTemp, and it is measured at the pager's width with
                        // unconstrained height.
                        String content = datumLists.get(0).content;
                        Spanned span = UtilsException.fromHtml(content);
                        mTvTemp.setText(span);
                        // The width is forced to the pager's current width and the height left
                        // unconstrained, so the measured height is what the first item's text
                        // needs when it wraps at that width.
                        mTvTemp.measure(View.MeasureSpec.makeMeasureSpec(mViewPager.getWidth(), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                        height = mTvTemp.getMeasuredHeight();
                        LogUtils.d("setViewpageHeight:height:mTvTemp:" + height);
                    }
                }
            }
        }
        LogUtils.d("setViewpageHeight:height:" + height);
        // A new LayoutParams with the pager's width matched to the parent replaces the old one
        // each time, which triggers a relayout with the chosen height.
        PercentLinearLayout.LayoutParams params = new PercentLinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, height);
        mViewPager.setLayoutParams(params);
    }

    public void setData(VisaDetailInfo.VisaInfo visaInfo) {

        mTvName.setText(visaInfo.visaName);

        // INVISIBLE rather than GONE keeps the space of the quick-service block, so the layout
        // does not shift for products that cannot be expedited.
        vQuickLaoyout.setVisibility(visaInfo.isCanQuick == 1 ? View.VISIBLE : View.INVISIBLE);
        // Only the first price entry is displayed: the normal price and the expedited price, both
        // as their raw numeric text.
        if (visaInfo.priceList != null && visaInfo.priceList.size() > 0) {
            VisaDetailInfo.PriceList priceList = visaInfo.priceList.get(0);
            mTvPrice.setText("" + priceList.price);
            mTvPrice2.setText("" + priceList.quickPrice);
        }

        mTvCreateOrgName.setText(visaInfo.createOrgName);
        mTvAddress.setText(visaInfo.sendAddress);
        // The unit after the insured amount depends on insureCurrency: one suffix for "NT$", one
        // for "CNY" and a generic one for any other value, including null.
        mTvInsureName.setText(visaInfo.insureName + "(" + visaInfo.insureAmounts + (TextUtils.equals(visaInfo
                .insureCurrency, "NT$") ? "万台币)" : (TextUtils.equals(visaInfo.insureCurrency, "CNY") ? "万人民币)" : "万)")));
        mTvCanQuick.setText(visaInfo.isCanQuick == 1 ? "可加急" : "不可加急");


        mTvBaseTimes.setText(visaInfo.enterTimesName + "(以领馆签发为准)");

        mTvBaseStopDay.setText(visaInfo.stayDay + "天(以领馆签发为准)");
        mTvBaseValidDay.setText(visaInfo.effective + "天(以领馆签发为准)");
        mTvBaseDuration.setText("配额日后" + visaInfo.dealDay + "个工作日");

        // acceptRange and visaFlow arrive as HTML and are converted to spans; bookNotice is shown
        // as plain text.
        mTvAcceptRange.setText(UtilsException.fromHtml(visaInfo.acceptRange));

        Spanned span = UtilsException.fromHtml(visaInfo.visaFlow);
        mProessText.setText(span);

        mTvNoticeText.setText(visaInfo.bookNotice);

        // The header image is the first file's URL loaded by xUtils, with a bundled default when
        // the list is null or empty.
        if (visaInfo.visaFile != null && visaInfo.visaFile.size() > 0) {
            x.image().bind(mImageTitle, visaInfo.visaFile.get(0).fileUrl);
        } else {
            mImageTitle.setImageResource(R.mipmap.visa_main_default_image);
        }

        if (visaInfo.datumList != null) {
            HashMap<String, ArrayList<VisaDetailInfo.DatumList>> map = new HashMap<>();
            // Items are grouped by peopleTypeName; items sharing a name, including a null name, go
            // to the same page.
            for (int i = 0; i < visaInfo.datumList.size(); i++) {
                VisaDetailInfo.DatumList datumList = visaInfo.datumList.get(i);
                ArrayList<VisaDetailInfo.DatumList> list = getList(datumList.peopleTypeName, map);
                list.add(datumList);
            }
            mTitleList = new ArrayList<>();

            mPageList = new ArrayList<>();
            // Tabs and pages follow the HashMap's iteration order, not the order of datumList, and
            // both lists are filled in the same pass so index i always pairs title i with page i.
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                mTitleList.add((String) key);
                mPageList.add((ArrayList<VisaDetailInfo.DatumList>) val);
                // Flags are appended to the list created in initView, one per page, each starting
                // collapsed.
                mSeeMoreBtnList.add(true);
            }
            // Tabs are built before the adapter is set; the adapter receives the same list object
            // as mPageList.
            setPageTitleList(mTitleList);
            setPageList(mPageList);
        }
    }

    private void setPageList(ArrayList<ArrayList<VisaDetailInfo.DatumList>> list) {
        if (list != null) {
            VisaDetailPageAdapter mPageAdapter = new VisaDetailPageAdapter(this, list);
            mViewPager.setAdapter(mPageAdapter);
        }
    }

    private void setPageTitleList(ArrayList<String> titles) {
        mTitleItems = new ArrayList<>();
        // One LayoutParams instance is shared by every tab: 10% of the screen width on the left
        // and 5% on the right, 108 and 54 px on a 1080 px screen.
        PercentLinearLayout.LayoutParams lp = new PercentLinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = (int) (Utils.getScreenWidth(this) * 0.1);
        lp.rightMargin = (int) (Utils.getScreenWidth(this) * 0.05);

        for (int i = 0; i < titles.size(); i++) {
            View v = View.inflate(this, R.layout.visa_detail_material_item_title, null);
            TextView text = (TextView) v.findViewById(R.id.visa_detail_item_title);
            View sanjiao = v.findViewById(R.id.visa_detail_item_sanjiao);
            sanjiao.setVisibility(View.INVISIBLE);
            text.setText(titles.get(i));
            final int finalI = i;
            // A tab click highlights the tab at once and animates the pager; the page change
            // listener then repeats the highlight and resizes the pager.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setPageTitleColor(finalI);
                    mViewPager.setCurrentItem(finalI, true);
                }
            });
            v.setLayoutParams(lp);
            mMateTitleLayout.addView(v);
            mTitleItems.add(new TitleItem(text, sanjiao));
        }
        // Tab 0 is highlighted to match the pager's first page.
        setPageTitleColor(0);
    }

    private void setPageTitleColor(int finalI) {
        int color1 = ContextCompat.getColor(this, R.color.aiyou_text_color_gray_333333);
        int color2 = ContextCompat.getColor(this, R.color.aiyou_text_color_gray_999999);

        // The selected tab gets the dark text and a visible triangle; all others get light text
        // and an INVISIBLE triangle, which keeps their width unchanged.
        for (int i = 0; i < mTitleItems.size(); i++) {
            TitleItem item = mTitleItems.get(i);
            TextView title = item.title;
            View sanjiao = item.sanjiao;
            if (i == finalI) {
                sanjiao.setVisibility(View.VISIBLE);
                title.setTextColor(color1);
            } else {
                sanjiao.setVisibility(View.INVISIBLE);
                title.setTextColor(color2);
            }
        }
    }

    private ArrayList<VisaDetailInfo.DatumList> getList(String peopleTypeName, HashMap<String, ArrayList<VisaDetailInfo
            .DatumList>> map) {
        // Returns the list stored for the name, creating and storing an empty one on first sight,
        // so callers can add to the result directly.
        ArrayList<VisaDetailInfo.DatumList> list = map.get(peopleTypeName);
        if (list == null) {
            list = new ArrayList<>();
            map.put(peopleTypeName, list);
        }
        return list;
    }

    /**
     * Pairs a tab's text view with its triangle indicator so setPageTitleColor can restyle both by
     * index.
     */
    public class TitleItem {
        public TextView title;
        public View sanjiao;

        public TitleItem(TextView t, View s) {
            title = t;
            sanjiao = s;
        }
    }

}
