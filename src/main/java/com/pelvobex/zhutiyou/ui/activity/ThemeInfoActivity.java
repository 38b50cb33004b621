/*
 * Shows the detail screen for one travel theme. The theme comes either from JSON passed in the
 * launching intent or from a network query, and is then bound into header fields, a picture
 * banner, a date-price strip and four intro sections that are added as header views above the
 * route list. A scroll listener fades the title bar in as the banner scrolls away, pins a floating
 * tab bar under the title, and moves a tab underline to the section reached. Every network reply
 * comes through one listener, told apart by request code: 1 is the theme, 2 is the like status and
 * 3 is a like toggle. The static needRefresh flag makes the next onResume of any instance reload
 * the theme from the server.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.entitys.ShareWH;
import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.adapter.DatePriceRecyclerAdapter;
import com.pelvobex.zhutiyou.adapter.ThemeDetailPicAdapter;
import com.pelvobex.zhutiyou.adapter.ThemeRouteAdapter;
import com.pelvobex.zhutiyou.entity.LikeVo;
import com.pelvobex.zhutiyou.entity.PVpriceVo;
import com.pelvobex.zhutiyou.entity.PriceVo;
import com.pelvobex.zhutiyou.entity.ThemeDataModel;
import com.pelvobex.zhutiyou.entity.ThemeItem;
import com.pelvobex.zhutiyou.entity.ThemeVo;
import com.pelvobex.zhutiyou.http.ToNetZhuTi;
import com.pelvobex.zhutiyou.ui.view.DialogConfirm;
import com.pelvobex.zhutiyou.ui.view.MyListView;
import com.pelvobex.zhutiyou.util.CheckUtil;
import com.pelvobex.zhutiyou.util.Tags;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.jalredex.chat.bean.EventBusInvert;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.utils.UtilsException;
import com.jalredex.chat.widget.ChatScrollView;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.rest.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Every view field below is bound by ButterKnife in onCreate, so none of them may be touched
 * before that call.
 */
public class ThemeInfoActivity extends FragmentActivity {
    @BindView(2131559558) ImageView ivBack;
    @BindView(2131559560) ImageView ivShare;
    @BindView(R.id.tv_theme_type1) TextView tvTopTitle;
    @BindView(R.id.profileHeaderLayout) PercentRelativeLayout prlTitle;
    @BindView(R.id.v_title_line) View vTitleLine;

    @BindView(R.id.scroll_view) ChatScrollView mScrollView;

    @BindView(R.id.tv_view_num1) TextView tvViewNum;
    @BindView(R.id.tv_price1) TextView tvPrice;
    @BindView(R.id.tv_price_suffix1) TextView tvPriceSuffix;
    @BindView(R.id.tv_tour_way1) TextView tvTourWay;


    @BindView(R.id.prl_ad1) PercentRelativeLayout prlAd;
    @BindView(R.id.rpv_banner) RollPagerView rpvBanner;
    @BindView(R.id.iv_default_bg1) ImageView ivDefaultBg;

    @BindView(R.id.tv_theme_type2) TextView tvThemeType;
    @BindView(R.id.tv_title1) TextView tvTitle;
    @BindView(R.id.tv_start_address1) TextView tvStartAddress;
    @BindView(R.id.tv_destination1) TextView tvDestination;

    @BindView(R.id.iv_small1) ImageView ivSmall;
    @BindView(R.id.tv_xiaobaotuan) TextView tvXiaobaotuan;
    @BindView(R.id.tv_small_title) TextView tvSmallTitlte;
    @BindView(R.id.v_xiaobaotuan) View vXiaobaotuan;
    @BindView(R.id.tv_quote) TextView tvQuote;

    @BindView(R.id.lv_route) MyListView mlvRoute;

    @BindView(R.id.pll_date_price) View pll_date_price;
    @BindView(R.id.pll_bottom) PercentLinearLayout pllFloatTitle;
    @BindView(R.id.v_float_space) View vFloatSpace;

    @BindView(R.id.rv_date_price) RecyclerView rvDatePrice;

    @BindView(R.id.v_main) View vMain;
    @BindView(R.id.v_no_data) View vNoData;

    @BindView(R.id.tv_like_num) TextView tvLikeNum;
    @BindView(R.id.iv_like) ImageView ivLike;

    @BindView(R.id.tv_tab0) TextView tvTab0;
    @BindView(R.id.tv_tab1) TextView tvTab1;
    @BindView(R.id.tv_tab2) TextView tvTab2;
    @BindView(R.id.tv_tab3) TextView tvTab3;
    @BindView(R.id.v_under_line) View vUnderLine;

    /**
     * These are the four intro sections, which initListView inflates and adds as list headers in
     * this order; their order matches tabs 0 to 3. They stay null until the first bind, and while
     * any of them is null the tab clicks and the underline tracking do nothing.
     */
    View view1;
    View view2;
    View view3;
    View view4;

    /**
     * Only the id is passed here, so initData skips the JSON path and always queries the server,
     * as long as the id is not empty.
     */
    public static void startActivity(Context context, String themeId){
        Intent intent = new Intent(context, ThemeInfoActivity.class);
        intent.putExtra("themeId", themeId);
        context.startActivity(intent);
    }

    /**
     * A themeString lets initData parse the theme straight from JSON and skip the first query. If
     * the parse gives null or a theme with an empty themeId, initData still queries by id.
     */
    public static void startActivity(Context context, String themeId, String themeString){
        Intent intent = new Intent(context, ThemeInfoActivity.class);
        intent.putExtra("themeId", themeId);
        intent.putExtra("themeString", themeString);
        context.startActivity(intent);
    }

    private String themeId;
    private ThemeVo mTheme;
    private LikeVo like;
    /**
     * onResume sets this just before a forced reload, so that initData ignores the intent JSON and
     * refetches. initData sets it back to false on that path.
     */
    private boolean fromMob = false;
    /**
     * The flag is static, so it is shared by every instance. Whichever instance resumes first
     * reloads and then clears it.
     */
    public static boolean needRefresh = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters. Views must be bound before initView configures them, and themeId
        // must be read before initData uses it for both queries.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_info);
        ButterKnife.bind(this);
        initView();
        getIntentData();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tourist list in the shared ThemeDataModel singleton is cleared on every resume,
        // including the first one.
        ThemeDataModel.getInstance().clearTourists();
        if(needRefresh){
            fromMob = true;
            initData();
            needRefresh = false;
        }
    }

    /**
     * Sets the date-price strip to scroll horizontally, gives the banner dot colors, and hooks up
     * the scroll handler. The global layout listener is never removed, so it runs the scroll
     * handler with zero arguments after every layout pass; this keeps the title bar and the
     * floating tab bar placed correctly before any scroll happens.
     */
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDatePrice.setLayoutManager(linearLayoutManager);

        // The active dot is opaque white and the inactive dot is white at alpha 0x7F, which is
        // about half transparent.
        int col1 = Color.argb(0xFF, 255, 255, 255);
        int col2 = Color.argb(0x7F, 255, 255, 255);
        rpvBanner.setHintView(new ColorPointHintView(this, col1, col2));

        mScrollView.setOnScrollChanged(onScrollChanged);

        pllFloatTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScrollChanged.onScrollChanged(0, 0, 0, 0);
            }
        });
    }

    /**
     * The scroll arguments are ignored. All positions are read again from the views on screen,
     * which is why the layout listener can safely call this with zeros.
     */
    ChatScrollView.OnScrollChanged onScrollChanged = new ChatScrollView.OnScrollChanged() {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            int statusHeight = Utils.getStatusBarHeight(ThemeInfoActivity.this);

            String whiteStr = "FFFFFF";
            String grayStr = "CCCCCC";
            String darkStr = "3E3A39";

            int[] location = new int[2];
            prlAd.getLocationOnScreen(location);
            float bannerY = location[1];

            float height = prlAd.getMeasuredHeight();
            // usedY is how far the banner top has moved above the bottom of the status bar. For
            // example, with a status bar of 60, a banner top at -340 and a banner height of 500,
            // usedY is 400, percent is 0.8 and tempPercent is 80. Before the banner is measured
            // its height is 0; the float division then gives infinity or NaN, and the int cast
            // turns these into an int extreme or 0, which the branches below clamp.
            float usedY = statusHeight - bannerY ;
            float percent = usedY / height;
            int tempPercent = (int) (percent * 100);
            // The back and share icons switch to gray only once more than 80 percent of the banner
            // has scrolled off. At exactly 80 they stay white.
            if(tempPercent > 80){
                ivBack.setImageResource(R.mipmap.btn_back_gray);
                ivShare.setImageResource(R.mipmap.btn_share_gray);
            }else{
                ivBack.setImageResource(R.mipmap.btn_back_white);
                ivShare.setImageResource(R.mipmap.btn_share_white);
            }
            String colorStr, darkColorStr, grayColorStr;
            // At 100 or more, the title bar, title text and divider get fully opaque colors. Below
            // 0 they get alpha 00, so the title bar stays invisible while the banner is still
            // pulled down.
            if(tempPercent >= 100){
                colorStr = "#" + whiteStr;
                darkColorStr = "#" + darkStr;
                grayColorStr = "#" + grayStr;
            }else if(tempPercent < 0){
                colorStr = "#" + "00" + whiteStr;
                darkColorStr = "#" + "00" + darkStr;
                grayColorStr = "#" + "00" + grayStr;
            }else{
                // tempPercent is scaled to 0-255 and written as two hex digits of the alpha, so 50
                // gives "#7FFFFFFF" and 5 gives "#0CFFFFFF".
                String alpha = String.format("%02X", tempPercent * 255 / 100);
                colorStr = "#" + alpha + whiteStr;
                darkColorStr = "#" + alpha + darkStr;
                grayColorStr = "#" + alpha + grayStr;
            }
            // All three colors use the same alpha, so the title text, background and divider fade
            // in together.
            tvTopTitle.setTextColor(Color.parseColor(darkColorStr));
            prlTitle.setBackgroundColor(Color.parseColor(colorStr));
            vTitleLine.setBackgroundColor(Color.parseColor(grayColorStr));


            // 浮动title
            int[] floatSpaceLocation = new int[2];
            // The floating tab bar follows the screen position of the float space, measured from
            // below the status bar, until that would put it under the title bar; from then on it
            // stays pinned at the title height. For example, with a status bar of 60 and a title
            // of 120, a space at 900 gives a translation of 840, while a space at 150 gives 90,
            // which is raised to 120.
            vFloatSpace.getLocationOnScreen(floatSpaceLocation);
            int translationY;
            int titleHeight = prlTitle.getMeasuredHeight();
            if(floatSpaceLocation[1] - statusHeight > titleHeight){
                translationY = floatSpaceLocation[1] - statusHeight;
            }else{
                translationY = titleHeight;
            }
            pllFloatTitle.setTranslationY(translationY);


            // 移动tab
            if(view1 == null || view2 == null
                    || view3 == null || view4 == null){
                return;
            }
            // The underline layout listener in initListView may already have built these params.
            // If the scroll handler gets here first, it takes the underline's current size, which
            // can still be 0 before layout.
            if(mLayoutParams == null){
                mLineViewWidth = vUnderLine.getWidth();
                int mLineViewHeight = vUnderLine.getHeight();
                mLayoutParams = new RelativeLayout.LayoutParams(mLineViewWidth, mLineViewHeight);
            }
            // The sections are checked from the last to the first, and the first header whose top
            // is at or above the scroll position plus twice the float space height wins. For
            // example, with a scroll of 1000 and a space height of 100, the line is at 1200; with
            // the list top at 800, the view3 top gives 1700 and the view2 top of 300 gives 1100,
            // so the result is position 1. If nothing matches, the position stays 0.
            int position = 0;
            if(mScrollView.getScrollY() + vFloatSpace.getHeight() * 2 >= mlvRoute.getTop() + view4.getTop()){
                position = 3;
            }else if(mScrollView.getScrollY() + vFloatSpace.getHeight() * 2 >= mlvRoute.getTop() + view3.getTop()){
                position = 2;
            }else if(mScrollView.getScrollY() + vFloatSpace.getHeight() * 2 >= mlvRoute.getTop() + view2.getTop()){
                position = 1;
            }else if(mScrollView.getScrollY() + vFloatSpace.getHeight() * 2 >= mlvRoute.getTop() + view1.getTop()){
                position = 0;
            }
            // The underline is moved and the tab text recolored only when the section changes. The
            // margin is a whole number of underline widths, so a width of 180 at position 2 gives
            // a margin of 360.
            if(position != prePosition){
                mLayoutParams.leftMargin = mLineViewWidth * position;
                vUnderLine.setLayoutParams(mLayoutParams);
                tabClick(position);
                prePosition = position;
            }

        }
    };

    /**
     * Only the id is cached here. themeString is read from the intent again on every initData
     * call.
     */
    private void getIntentData() {
        themeId = getIntent().getStringExtra("themeId");
    }

    /**
     * Chooses where the theme comes from, then always asks for the like status as request 2, using
     * the same themeId on either path.
     */
    private void initData() {
        String themeString = getIntent().getStringExtra("themeString");
        // The intent JSON is used only on a normal load. A reload forced through needRefresh
        // always goes to the server.
        if(!TextUtils.isEmpty(themeString) && !fromMob){
            mTheme = GsonUtils.fromJson(themeString, ThemeVo.class);
            if(mTheme == null || TextUtils.isEmpty(mTheme.themeId)){
                // On this fallback query no loading dialog is shown. Dismissing it later in the
                // listener is harmless, because dismissLoadingDialog checks for null.
                ToNetZhuTi.getInstance().queryThemeByIdWithRet(this, 1, themeId, mHttpListener);
            }else{
                // The theme is published to the shared ThemeDataModel before binding, the same as
                // on the network path in the listener.
                ThemeDataModel.getInstance().theme = mTheme;
                bindData();
            }
        }else{
            fromMob = false;
            // When the id is empty, nothing is queried for the theme and the views stay unbound.
            if(!TextUtils.isEmpty(themeId)){
                showLoadingDialog();
                ToNetZhuTi.getInstance().queryThemeByIdWithRet(this, 1, themeId, mHttpListener);
            }
        }

        // 主题点赞
        ToNetZhuTi.getInstance().queryePraiseDetail(this, 2, themeId, "THEME", mHttpListener);
    }

    /**
     * Fills the header views from mTheme and then always rebuilds the intro headers and the route
     * list through initListView.
     */
    private void bindData() {
        if(mTheme != null){
            tvViewNum.setText(mTheme.viewNum + "人想去");
            // The pattern always prints two decimals and at least one integer digit, so 5 gives
            // "5.00" and 1234.5 gives "1234.50".
            DecimalFormat df = new DecimalFormat("##0.00");
            tvPrice.setText(df.format(mTheme.personalLowest));
            // A BUS tour is priced per vehicle, and every other tour way is priced per person.
            if("BUS".equals(mTheme.tourWay)){
                tvPriceSuffix.setText("/辆起");
            }else{
                tvPriceSuffix.setText("/人起");
            }
            tvTourWay.setText(mTheme.tourWayName);
            if(mTheme.themeTypeVo != null){
                tvThemeType.setText(mTheme.themeTypeVo.typeName);
                String prefixStr = "【" + mTheme.themeTypeVo.typeName + "】";
                String totalStr = prefixStr + mTheme.themeTitle;
                tvTitle.setText(Utils.setTextColorInText(totalStr, prefixStr, Color.parseColor("#F36040")));
            }
            if(mTheme.startAddressList != null){
                String str = "出发地：";
                StringBuilder builder = new StringBuilder(str);
                // Every address is followed by two spaces, including the last one.
                for (int i = 0; i < mTheme.startAddressList.size(); i++) {
                    builder.append(mTheme.startAddressList.get(i) + "  ");
                }
                tvStartAddress.setText(Utils.setTextColorInText(builder.toString(), str, Color.parseColor("#9e9e9e")));
            }
            if(mTheme.destinationList != null){
                String str = "目的地：";
                StringBuilder builder = new StringBuilder(str);
                for (int i = 0; i < mTheme.destinationList.size(); i++) {
                    builder.append(mTheme.destinationList.get(i) + "  ");
                }
                tvDestination.setText(Utils.setTextColorInText(builder.toString(), str, Color.parseColor("#9e9e9e")));
            }
            // The small-group block has three states, chosen by smallDealStatus. An empty status
            // means a quote can be requested. PEND, compared without regard to case, hides the
            // quote button while waiting. DONE offers to view the quote. Any other non-empty
            // status only turns the title green and leaves the other views as they were.
            if(mTheme.isSmall > 0){
                if(TextUtils.isEmpty(mTheme.smallDealStatus)){
                    tvQuote.setText("报价咨询");
                    tvQuote.setVisibility(View.VISIBLE);
                    ivSmall.setImageResource(R.mipmap.theme_mid_bg);
                    tvSmallTitlte.setText("该主题支持小包团");
                    tvSmallTitlte.setTextColor(Color.parseColor("#4a4a4a"));
                }else{
                    tvSmallTitlte.setTextColor(Color.parseColor("#46C5A2"));
                    if("PEND".equals(mTheme.smallDealStatus.toUpperCase())){
                        tvQuote.setVisibility(View.GONE);
                        ivSmall.setImageResource(R.mipmap.theme_mid_bg3);
                        tvSmallTitlte.setText("等待商家报价");
                    }else if("DONE".equals(mTheme.smallDealStatus.toUpperCase())){
                        tvQuote.setText("查看报价");
                        tvSmallTitlte.setText("商家已报价");
                        tvQuote.setVisibility(View.VISIBLE);
                        ivSmall.setImageResource(R.mipmap.theme_mid_bg2);
                    }
                }
                tvXiaobaotuan.setText(mTheme.smallMinPeople + "人起团");
                vXiaobaotuan.setVisibility(View.VISIBLE);
            }else{
                vXiaobaotuan.setVisibility(View.GONE);
            }
            // The banner and the default background are mutually exclusive. An empty or null
            // picture list shows only the default background.
            if(mTheme.themePicList != null && !mTheme.themePicList.isEmpty()){
                rpvBanner.setVisibility(View.VISIBLE);
                ivDefaultBg.setVisibility(View.GONE);
                ThemeDetailPicAdapter picAdapter = new ThemeDetailPicAdapter(this, mTheme.themePicList);
                rpvBanner.setAdapter(picAdapter);
            }else{
                ivDefaultBg.setVisibility(View.VISIBLE);
                rpvBanner.setVisibility(View.GONE);
            }
            // Raw price rows are merged into one entry per date before being handed to the strip
            // adapter.
            if(mTheme.priceList != null && !mTheme.priceList.isEmpty()){
                pll_date_price.setVisibility(View.VISIBLE);
                List<PVpriceVo> list = price2pvPrice(mTheme.priceList);
                DatePriceRecyclerAdapter datePriceAdapter = new DatePriceRecyclerAdapter(this, mTheme.themeId, list);
                rvDatePrice.setAdapter(datePriceAdapter);
            }else{
                pll_date_price.setVisibility(View.GONE);
            }
        }
        initListView();
    }

    /**
     * Merges price rows into one PVpriceVo per priceDate and keeps the order in which each date
     * first appears; each row costs a linear search of the dates built so far. For example, the
     * rows (D1, ADULT, 100), (D1, CHILD, 60) and (D2, ADULT, 120) give two entries: D1 with adult
     * 100 and child 60, and D2 with adult 120. A row with an unknown priceType changes only the
     * stock.
     */
    private List<PVpriceVo> price2pvPrice(List<PriceVo> list) {
        List<PVpriceVo> toList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PriceVo price = list.get(i);
            PVpriceVo pvPrice = null;
            boolean toAdd = false;
            for (int j = 0; j < toList.size(); j++) {
                if(toList.get(j).priceDate.equals(price.priceDate)){
                    pvPrice = toList.get(j);
                    break;
                }
            }
            if(pvPrice == null){
                toAdd = true;
                pvPrice = new PVpriceVo();
                pvPrice.priceDate = price.priceDate;
            }
            if("ADULT".equals(price.priceType)){
                pvPrice.adultPrice = price.price;
            }else if("CHILD".equals(price.priceType)){
                pvPrice.childPrice = price.price;
            }else if("SINGLE_ROOM".equals(price.priceType)){
                pvPrice.singleRoomPrice = price.price;
            }else if("CAR".equals(price.priceType)){
                pvPrice.carPrice = price.price;
            }
            // stock is overwritten by each row of the same date, so the last row read for that
            // date sets it.
            pvPrice.stock = price.stock;

            // priceVersionId is copied only for BUS tours, and again the last row of a date wins.
            // mTheme must be non-null here, which holds because the only caller, bindData, checks
            // it first.
            if("BUS".equals(mTheme.tourWay)){
                pvPrice.priceVersionId = price.priceVersionId;
            }

            if(toAdd){
                toList.add(pvPrice);
            }
        }
        return toList;
    }

    /**
     * Rebuilds the four section headers and the route adapter. The old headers are removed first,
     * so a reload through onResume does not stack duplicate sections above the route list.
     */
    private void initListView() {
        // Only the tab text is reset to the first tab here. The underline and prePosition are left
        // to the scroll handler.
        tabClick(0);
        if(view1 != null){
            mlvRoute.removeHeaderView(view1);
            mlvRoute.removeHeaderView(view2);
            mlvRoute.removeHeaderView(view3);
            mlvRoute.removeHeaderView(view4);
        }

        LayoutInflater inflater = LayoutInflater.from(this);

        // Each header is inflated with no parent because the list attaches it itself through
        // addHeaderView.
        view1 = inflater.inflate(R.layout.fragment_theme_intro1, null);
        TextView tvContent1 = (TextView) view1.findViewById(R.id.tv_content1);
        TextView tvContent2 = (TextView) view1.findViewById(R.id.tv_content2);
        if(!TextUtils.isEmpty(mTheme.recommendReason)){
            // Plain fields turn "<br/>" into line breaks, while feature goes through
            // UtilsException.fromHtml.
            String content1 = mTheme.recommendReason.replaceAll("<br/>", "\n");
            tvContent1.setText(content1);
        }else{
            view1.findViewById(R.id.pll_content1).setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(mTheme.feature)){
            tvContent2.setText(UtilsException.fromHtml(mTheme.feature));
        }
        mlvRoute.addHeaderView(view1);

        view2 = inflater.inflate(R.layout.fragment_theme_intro2, null);
        TextView tv_feeInclude = (TextView) view2.findViewById(R.id.tv_feeInclude);
        TextView tv_feeExclusive = (TextView) view2.findViewById(R.id.tv_feeExclusive);
        TextView tv_refundDetail = (TextView) view2.findViewById(R.id.tv_refundDetail);
        TextView tv_refundDesc = (TextView) view2.findViewById(R.id.tv_refundDesc);
        TextView tv_priceExplain = (TextView) view2.findViewById(R.id.tv_priceExplain);
        TextView tv_childStandard = (TextView) view2.findViewById(R.id.tv_childStandard);
        if(!TextUtils.isEmpty(mTheme.feeInclude)){
            String str1 = mTheme.feeInclude.replaceAll("<br/>","\n");
            tv_feeInclude.setText(str1);
        }

        if(!TextUtils.isEmpty(mTheme.feeExclusive)){
            String str2 = mTheme.feeExclusive.replaceAll("<br/>","\n");
            tv_feeExclusive.setText(str2);
        }

        // The refund lines are joined with newlines, and no newline follows the last one.
        if(mTheme.refundDetailList != null){
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < mTheme.refundDetailList.length; i++) {
                builder.append(mTheme.refundDetailList[i]);
                if(i + 1 < mTheme.refundDetailList.length){
                    builder.append("\n");
                }
            }
            tv_refundDetail.setText(builder.toString());
        }

        // refundDesc is set without an empty check, unlike the fields around it.
        tv_refundDesc.setText(mTheme.refundDesc);
        if(!TextUtils.isEmpty(mTheme.priceExplain)){
            tv_priceExplain.setText(mTheme.priceExplain.replaceAll("<br/>","\n"));
        }
        if(!TextUtils.isEmpty(mTheme.childStandard)){
            tv_childStandard.setText(mTheme.childStandard.replaceAll("<br/>","\n"));
        }
        mlvRoute.addHeaderView(view2);

        view3 = inflater.inflate(R.layout.fragment_theme_intro3, null);
        TextView tv_bookNotice = (TextView) view3.findViewById(R.id.tv_bookNotice);
        if(!TextUtils.isEmpty(mTheme.bookNotice)){
            String content2 = mTheme.bookNotice.replaceAll("<br/>","\n");
            tv_bookNotice.setText(content2);
        }
        mlvRoute.addHeaderView(view3);

        view4 = inflater.inflate(R.layout.fragment_theme_intro4, null);
        View vGather = view4.findViewById(R.id.pll_gather);
        // A FREE tour hides the gathering block. Every other tour way shows its time, its place
        // and a note, and the note label still appears when there is no notice.
        if("FREE".equals(mTheme.tourWay)){
            vGather.setVisibility(View.GONE);
        }else{
            vGather.setVisibility(View.VISIBLE);
            TextView content1 = (TextView) view4.findViewById(R.id.tv_content1);
            TextView content2 = (TextView) view4.findViewById(R.id.tv_content2);
            TextView content3 = (TextView) view4.findViewById(R.id.tv_content3);
            content1.setText("集合时间：" + mTheme.gatherTime);
            content2.setText("集合地点：" + mTheme.gatherAddress);
            String strTemp = "";
            if(!TextUtils.isEmpty(mTheme.gatherNotice)){
                strTemp = mTheme.gatherNotice.replaceAll("<br/>", "\n");
            }
            content3.setText("备注说明：" + strTemp);
        }
        mlvRoute.addHeaderView(view4);

        //创建适配器
        ThemeRouteAdapter themeRouteAdapter = new ThemeRouteAdapter(this, mTheme.routeList);
        mlvRoute.setAdapter(themeRouteAdapter);

        // Waits until the underline has been laid out with a width above 0, then records its size
        // once and removes itself. isHasRun is never reset, so a listener added on a later rebind
        // sees it as true and removes itself on its first layout without changing the width.
        vUnderLine.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int mLineViewWidth = vUnderLine.getWidth();
                if(!isHasRun && mLineViewWidth > 0){
                    isHasRun = true;
                    ThemeInfoActivity.this.mLineViewWidth = mLineViewWidth;
                    int mLineViewHeight = vUnderLine.getHeight();
                    mLayoutParams = new RelativeLayout.LayoutParams(ThemeInfoActivity.this.mLineViewWidth, mLineViewHeight);
                }
                if(isHasRun){
                    vUnderLine.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * isHasRun, mLineViewWidth and prePosition are shared by the underline listener, the scroll
     * handler and initListView.
     */
    private boolean isHasRun;
    private int mLineViewWidth;
    int prePosition = 0;

    /**
     * Highlights the tab at once and scrolls so that the section's top in the list, shifted by the
     * float space's top and less its height, ends up under the floating tabs. The scroll handler
     * may then set the tab again as the scroll settles.
     */
    @OnClick(R.id.tv_tab0)
    public void onTab0Click(View view){
        if(view1 != null){
            tabClick(0);
            mScrollView.smoothScrollTo(0, view1.getTop() + vFloatSpace.getTop() - vFloatSpace.getMeasuredHeight());
        }
    }
    @OnClick(R.id.tv_tab1)
    public void onTab1Click(View view){
        if(view2 != null){
            tabClick(1);
            mScrollView.smoothScrollTo(0, view2.getTop() + vFloatSpace.getTop() - vFloatSpace.getMeasuredHeight());
        }
    }
    @OnClick(R.id.tv_tab2)
    public void onTab2Click(View view){
        if(view3 != null){
            tabClick(2);
            mScrollView.smoothScrollTo(0, view3.getTop() + vFloatSpace.getTop() - vFloatSpace.getMeasuredHeight());
        }
    }
    @OnClick(R.id.tv_tab3)
    public void onTab3Click(View view){
        if(view4 != null){
            tabClick(3);
            mScrollView.smoothScrollTo(0, view4.getTop() + vFloatSpace.getTop() - vFloatSpace.getMeasuredHeight());
        }
    }

    /**
     * Only recolors the tab labels, with green for the selected tab and gray for the others. It
     * never moves the underline.
     */
    private void tabClick(int position) {
        int cgrey = Color.parseColor("#666666");
        int cgreen = Color.parseColor("#23B990");
        tvTab0.setTextColor(position==0?cgreen:cgrey);
        tvTab1.setTextColor(position==1?cgreen:cgrey);
        tvTab2.setTextColor(position==2?cgreen:cgrey);
        tvTab3.setTextColor(position==3?cgreen:cgrey);
    }

    /**
     * An empty chat activity id counts as logged out. In that case the login screen is opened by
     * class name; if that class cannot be loaded, only a stack trace is printed. Either way the
     * method returns false, so callers simply skip their action.
     */
    private boolean isLogin(){
        boolean hasLogin = true;
        if(TextUtils.isEmpty(Utils.getChatActivityId(this))){
            try {
                String loginClassName = "com.pelvobex.cn.ui.activity.LoginRegisterActivity";
                Class loginClass = Class.forName(loginClassName);
                Intent loginIntent = new Intent(this, loginClass);
                startActivity(loginIntent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            hasLogin = false;
        }
        return hasLogin;
    }

    /**
     * Sends request 3. The reply toggles the count and the icon locally instead of asking for
     * request 2 again.
     */
    @OnClick(R.id.ll_like1)
    public void onLikeClick(View view){
        if(isLogin()){
            showLoadingDialog();
            ToNetZhuTi.getInstance().savePraiseDetail(this, 3, themeId, "THEME", mHttpListener);
        }
    }

    /**
     * Without a deal status the user can request a quote for this theme. Once a status exists, the
     * existing consultation is opened by its consult id.
     */
    @OnClick(R.id.tv_quote)
    public void onQuoteClick(View view){
        if(isLogin()){
            if(mTheme != null){
                if(TextUtils.isEmpty(mTheme.smallDealStatus)){
                    SmallOfferActivity.startActivity(this, mTheme.themeId);
                }else{
                    SmallQuoteActivity.startActivity(this, mTheme.smallConsultId);
                }
            }
        }
    }

    /**
     * Opens the quote only when both a deal status and a consult id are present. Otherwise the tap
     * does nothing.
     */
    @OnClick(R.id.v_xiaobaotuan)
    public void onSmallLayoutClick(View view){
        if(isLogin()) {
            if(mTheme != null && !TextUtils.isEmpty(mTheme.smallDealStatus) && !TextUtils.isEmpty(mTheme.smallConsultId)){
                SmallQuoteActivity.startActivity(this, mTheme.smallConsultId);
            }
        }
    }

    /**
     * The web view screen is loaded by class name, and the target page is passed as the "url"
     * extra, built on Tags.getWebServerUrl.
     */
    @OnClick(R.id.ll_ask)
    public void onAskClick(View view){
        if(isLogin()){
            try {
                String webClassName = "com.pelvobex.cn.ui.activity.WebViewActivity";
                Class webClass = Class.forName(webClassName);
                Intent webIntent = new Intent(this, webClass);
                webIntent.putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myIO/messageConsultation.html?isActivity=true&fromPage=js/myIO/index");
                startActivity(webIntent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    @OnClick(R.id.tv_question1)
    public void onQuestionClick(View view){
        showConfrimDialog();
    }

    /**
     * This and the buy button open the same calendar screen with the same arguments.
     */
    @OnClick(R.id.ll_text)
    public void onTextClick(View view){
        if (mTheme != null){
            ThemeCalendarActivity.startActivity(this, mTheme.themeId, "", null);
        }
    }

    @OnClick(R.id.tv_buy)
    public void onBuyClick(View view){
        if (mTheme != null){
            ThemeCalendarActivity.startActivity(this, mTheme.themeId, "", null);
        }
    }

    /**
     * 分享
     * @param v
     */
    @OnClick(2131559559)
    public void onShare(View v){
        if(mTheme == null){
            return;
        }
        String shareUrl = Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/share/themeShare.html?themeId=" + mTheme.themeId;
        //分享数据模型
        ShareWH shareWH = new ShareWH();
        String mTitle = mTheme.themeTitle;
        String mContent = "我发现一条有趣的" + mTheme.tourWayName + "线路，你也来看看吧！";
        shareWH.title = mTitle;
        shareWH.titleUrl = shareUrl;
        shareWH.text = mContent;
        shareWH.url = shareUrl;
        shareWH.comment = mContent;
        shareWH.site = mContent;
        shareWH.siteUrl = shareUrl;
        String mImgUrl = null;
        if(mTheme.themePicList != null && !mTheme.themePicList.isEmpty()){
            mImgUrl = mTheme.themePicList.get(0).picUrl;
        }
        shareWH.imageUrl = mImgUrl;
        EventBusInvert eventBusInvert = new EventBusInvert();
        eventBusInvert.themeId = Integer.parseInt(mTheme.themeId);
        eventBusInvert.json = GsonUtils.getGson().toJson(shareWH);
        //发送分享事件
        EventBus.getDefault().post(eventBusInvert);
    }

    @OnClick(R.id.profileHeaderBack)
    public void onBack(View v){
        finish();
    }

    @OnClick(R.id.profileHeaderBack2)
    public void onBack2(View v){
        finish();
    }

    /**
     * 网络回调
     */
    HttpListener<String> mHttpListener = new HttpListener<String>() {

        // request 1 binds the theme, shows the no-data view on retcode "102", or toasts retmsg,
        // falling back to a fixed message. Requests 1 and 3 close the loading dialog on every
        // outcome. Request 2 never touches it, because request 2 is sent without a dialog of its
        // own.
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("请求结果:", response.get());
            try {
                if(what == 1){
                    ThemeItem item = GsonUtils.fromJson(response.get(), ThemeItem.class);
                    if(item == null){
                        CheckUtil.onError(false, ThemeInfoActivity.this);
                    }else if(item.data != null && "0".equals(item.retcode)) {
                        mTheme = item.data;
                        ThemeDataModel.getInstance().theme = mTheme;
                        bindData();
                    }else if("102".equals(item.retcode)){
                        vNoData.setVisibility(View.VISIBLE);
                        vMain.setVisibility(View.GONE);
                    }else{
                        Utils.toast(ThemeInfoActivity.this, TextUtils.isEmpty(item.retmsg) ? "网络异常，请稍后再试" : item.retmsg);
                    }
                    dismissLoadingDialog();
                }else if(what == 2){
                    like = GsonUtils.fromJson(response.get(), LikeVo.class);
                    if(like == null || like.isPraise == null){
                        CheckUtil.onError(false, ThemeInfoActivity.this);
                    }else{
                        tvLikeNum.setText(like.praiseCount + "赞");
                        // 如果接口返回“Yes”，为已点赞
                        ivLike.setImageResource("Yes".equals(like.isPraise) ? R.mipmap.icon_like_hover : R.mipmap.icon_like);
                    }
                }else if(what == 3){
                    // A null reply or a null isPraise reports an error through CheckUtil with
                    // true, while a bad request-2 reply passes false.
                    LikeVo returnLike = GsonUtils.fromJson(response.get(), LikeVo.class);
                    if(returnLike == null || returnLike.isPraise == null){
                        CheckUtil.onError(true, ThemeInfoActivity.this);
                    }else{
                        // 如果接口返回“Yes”，为已点赞
                        if("Yes".equals(returnLike.isPraise)){
                            // The count is adjusted locally by one in the direction of the new
                            // state. like must already hold the result of request 2; otherwise the
                            // null access is caught by the handler below, which reports an error.
                            like.praiseCount++;
                        }else{
                            like.praiseCount--;
                        }
                        like.isPraise = returnLike.isPraise;
                        ivLike.setImageResource("Yes".equals(like.isPraise) ? R.mipmap.icon_like_hover : R.mipmap.icon_like);
                        tvLikeNum.setText(like.praiseCount + "赞");
                    }
                    dismissLoadingDialog();
                }
            } catch (Exception e) {
                LogUtils.d("testlog", e.getMessage());
                CheckUtil.onError(true, ThemeInfoActivity.this);
                dismissLoadingDialog();
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("请求错误:", exception.getMessage());
            CheckUtil.onError(false, ThemeInfoActivity.this);
            if(what != 2){
                dismissLoadingDialog();
            }
        }
    };

    DialogConfirm mDialog;
    /**
     * The confirm dialog is created on first use and reused afterwards.
     */
    private void showConfrimDialog(){
        if(mDialog == null){
            mDialog = new DialogConfirm(this);
        }
        mDialog.show();
    }

    private LoadingDialogRios mLoadingDialog;
    /**
     * The loading dialog is created lazily and reused, and its title is set again on every show.
     */
    public void showLoadingDialog() {
        if(mLoadingDialog == null){
            mLoadingDialog = new LoadingDialogRios(this);
        }
        mLoadingDialog.setTitle("查询中...");
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if(mLoadingDialog != null){
            mLoadingDialog.dismiss();
        }
    }

    /**
     * These params are built by either the scroll handler or the underline listener, whichever
     * gets there first, and are then reused for every underline move.
     */
    private RelativeLayout.LayoutParams mLayoutParams = null;

}
