/*
 * Builds the app's home screen from four sections that load separately: a pager of the user's paid
 * routes, an advert carousel, a list of upcoming orders and a grid of designed routes. Each get or
 * query method asks a business object for data, copies the reply into the matching list of the
 * BaseDataModel singleton, then calls an init method. That init method rebuilds or notifies the
 * section's adapter from the list. Views, adapters and business objects live in static fields,
 * which the static adapter and the helper methods read directly. A RefreshHome event redraws every
 * section from the cached lists without any request, while reFresh issues the requests again.
 */
package com.pelvobex.cn.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvobex.airticket.activity.TesseraActivity;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.cn.entity.events.RefreshHome;
import com.pelvobex.cn.model.BaseDataModel;
import com.pelvobex.cn.model.BaseModel.ADModel;
import com.pelvobex.cn.model.LineModel.DesignRoutesModel;
import com.pelvobex.cn.model.LineModel.PaiedRouteModel;
import com.pelvobex.cn.model.OrderModel.HomeOrderModel;
import com.pelvobex.cn.model.biz.IBaseBiz;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.BaseBizImpl;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.base.AD;
import com.pelvobex.cn.model.entity.line.PaiedRoute;
import com.pelvobex.cn.model.entity.line.VoDesignRoute;
import com.pelvobex.cn.model.entity.order.AirView;
import com.pelvobex.cn.model.entity.order.HomeOrder;
import com.pelvobex.cn.model.entity.order.HotelView;
import com.pelvobex.cn.model.entity.order.TicketView;
import com.pelvobex.cn.model.entity.order.TransportView;
import com.pelvobex.cn.ui.activity.OnWayLineActivity;
import com.pelvobex.cn.ui.activity.WebViewActivity;
import com.pelvobex.cn.ui.activity.hotel.HotelMainActivity;
import com.pelvobex.cn.ui.activity.line.LineOrderDetailWebActivity;
import com.pelvobex.cn.ui.activity.line.SelectSceneryActivity;
import com.pelvobex.cn.ui.adapter.ViewPaperAdapter;
import com.pelvobex.cn.ui.dialog.NormalOneButtonDialog;
import com.pelvobex.cn.ui.widget.MyListView;
import com.pelvobex.cn.ui.widget.RoundCropImageView;
import com.pelvobex.cn.ui.widget.RoundTopImageView;
import com.pelvobex.cn.ui.widget.ScrollView.MyScrollView;
import com.pelvobex.cn.ui.widget.ScrollView.ScrollingListener;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.MyDateUtils;
import com.pelvobex.cn.utils.RouterUtils;
import com.pelvobex.cn.utils.Tags;
import com.pelvobex.keyun.activity.BaoCheSearchActivity;
import com.pelvobex.keyun.activity.ChooseJeiSongActivity;
import com.pelvobex.keyun.bean.SearchInfo;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.xutils.common.util.DensityUtil;
import org.xutils.ex.DbException;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HomeFragmentNative extends Fragment implements HttpListener<String> {

    /**
     * Set in onAttach and by ProductListAdapter.setContext. Every inflater, intent and business
     * object in this class is built from it, so it must be set before onCreateView runs.
     */
    private static Context context;
    private static ViewPager vpLine;
    private static ViewPaperAdapter vpAdapter;
    private static ImageView ivLineIntroduce;
    /**
     * Created once by initOrNotifyRollPagerAdapter and only notified afterwards; whether the
     * carousel view already has an adapter decides which branch runs.
     */
    private static RollPagerAdapter rollPagerAdapter;
    private static RollPagerView rollPagerView;
    private static MyListView lvMyProduct;
    private static LinearLayout llDesignRoute;
    /**
     * Container of the order list, hidden while the cached order list is empty.
     */
    private static LinearLayout llMyPro;
    private static GridView gridView;
    /**
     * 定制行程
     */
    private static Button btDiy;
    private static List<HomeOrder> orderList = new ArrayList<>();
    private static List<AD> adList = new ArrayList<>();
    /**
     * Created lazily by initOrNotifyProductListAdapter over the BaseDataModel order list; the
     * order item click listener reads orders back through it.
     */
    private static ProductListAdapter productListAdapter;
    /**
     * Created in onCreateView and again on demand in getOnwayRoute. queryDesignRoutes uses it
     * without a null check, so it relies on onCreateView having run first.
     */
    private static IVoLineBaseBiz lineBaseBiz;
    /**
     * Shown only when more than two designed routes are cached; opens the plan web page for the
     * logged-in user.
     */
    private static Button btShowMore;
    private static MyScrollView svHome;
    /**
     * Scroll hint image; its background holds the animation started in startGif and stopped by
     * scrolling or by handler message 1.
     */
    private static ImageView gifImageView;
    /**
     * Serves both the advert query and the home order query; getADS and getOrder create it again
     * when it is null.
     */
    private static IBaseBiz baseBiz;
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assigns the static field, so the value is visible to the static adapter class and to
        // every instance of this fragment.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters come from defaults rather
        // than from the container.
        View view = inflater.inflate(R.layout.fragment_home_native, null);
        vpLine = (ViewPager) view.findViewById(R.id.vp_my_line);
        ivLineIntroduce = (ImageView) view.findViewById(R.id.iv_line_introduce);
        rollPagerView = (RollPagerView) view.findViewById(R.id.rpv_home_ad);
        int color = Color.argb(255, 255, 255, 255);//前景色不透明，白色
        int color2 = Color.argb(127, 255, 255, 255);//前景色半透明，白色
        // Both business objects must exist before the four requests at the end of this method, and
        // both take the context stored in onAttach.
        lineBaseBiz = new VoLineBaseImpl(context);
        baseBiz = new BaseBizImpl(context);
        // The page indicator draws the selected dot in opaque white and the others in
        // half-transparent white.
        rollPagerView.setHintView(new ColorPointHintView(context, color, color2));
        gridView = (GridView) view.findViewById(R.id.gv_home_planing_line);
        llMyPro = (LinearLayout) view.findViewById(R.id.ll_my_pro);
        lvMyProduct = (MyListView) view.findViewById(R.id.lv_my_product);
        // Message 0 makes the handler call initOrNotifyProductListAdapter one second from now,
        // after the first layout pass.
        handler.sendEmptyMessageDelayed(0, 1000);
        gifImageView = (ImageView) view.findViewById(R.id.gif_up_scroll);
        // The upward-scroll hint starts right away and stops at the first scroll or when message 1
        // arrives ten seconds later, whichever comes first.
        startGif();
        handler.sendEmptyMessageDelayed(1, 10000);
        svHome = (MyScrollView) view.findViewById(R.id.sv_home);
        // Any scroll movement, whatever its arguments, stops the hint animation and removes the
        // hint view from the layout.
        svHome.setScrollingListener(new ScrollingListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int first, int vFirstVisibes, int current, int totalItemCount) {
                stopAnim(gifImageView);
                gifImageView.setVisibility(View.GONE);
            }
        });
        btDiy = (Button) view.findViewById(R.id.bt_goto_diy);
        btDiy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the event name through Utils.mobclickAgent before the scenery selection
                // screen opens.
                Utils.mobclickAgent(context, "DZ_startDIY");
                startActivity(new Intent(context, SelectSceneryActivity.class));

            }
        });
        btShowMore = (Button) view.findViewById(R.id.bt_home_show_more);
        btShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a logged-in user the button does nothing. With one, it opens the plan
                // page under Tags.getWebServerUrl(), passing the user id as a query parameter.
                if (PelvoBexApplication.getUser_2() != null)
                {
                    Intent intent1 = new Intent(context, WebViewActivity.class);
                    intent1.putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myIO/myIoappPlan.html?userId=" + PelvoBexApplication.getUser_2().getUserId());
                    startActivity(intent1);
                }

            }
        });
        llDesignRoute = (LinearLayout) view.findViewById(R.id.ll_home_design_route);
        // Opens the order detail page for a tapped order row, passing the order id and a numeric
        // order type chosen from the order's type string.
        lvMyProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 5 rows are the spacer rows that getOrder appends, plus any order of an
                // unlisted type, so they carry no order to open.
                if (productListAdapter == null || productListAdapter.getItemViewType(position) == 5) return;
                Intent intent = new Intent(context, LineOrderDetailWebActivity.class);
                intent.putExtra("orderId", productListAdapter.getItem(position).getOrderId());
                // These numbers are the detail screen's codes and differ from the adapter's view
                // types; AIR, for example, sends 5 although its view type is 1. Type-5 rows
                // already returned, so the string here always matches one of the four cases.
                switch (productListAdapter.getItem(position).getOrderType()) {
                    case "AIR":
                        intent.putExtra("orderType", 5);
                        break;
                    case "HOTEL":
                        intent.putExtra("orderType", 3);
                        break;
                    case "TRANSPORT":
                        intent.putExtra("orderType", 2);
                        break;
                    case "TICKET":
                        intent.putExtra("orderType", 6);
                        break;
                }
                context.startActivity(intent);
            }
        });
        // The init calls first draw each section from whatever BaseDataModel already holds, so
        // cached data appears before the network replies. Each request callback then calls the
        // same init method again.
        initViewPage();
        initDesignRouteView();
        initOrderView();
        initAdView();
        // Registered here and unregistered in onDestroyView, so RefreshHome events are handled
        // only while this view exists. The pair must stay balanced, because EventBus throws when
        // the same subscriber registers twice.
        EventBus.getDefault().register(this);
        // The three user-specific requests return early without a logged-in user; getADS needs no
        // user.
        getOnwayRoute();
        getOrder();
        queryDesignRoutes();
        getADS();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onCreateView before the view hierarchy is released.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void startGif(){
        // The drawable resource must be an animation list, because the background is cast to
        // AnimationDrawable and started on the next lines.
        gifImageView.setBackgroundResource(R.drawable.anim_play_up_gif);
        AnimationDrawable anim = (AnimationDrawable) gifImageView.getBackground();
        anim.start();
    }

    public void stopAnim(ImageView image) {
        // The cast assumes the background set in startGif. The null and running checks mean that a
        // second call, such as one from the scroll listener and one from message 1, does nothing.
        AnimationDrawable anim = (AnimationDrawable) image.getBackground();
        if (anim != null && anim.isRunning()) {
            anim.stop();
        }
    }

    /**
     * Public entry for reloading. The three user requests need an attached context and a non-empty
     * token, while the advert request depends only on the fragment's adList field.
     */
    public void reFresh() {
        if (context != null && PelvoBexApplication.getUser_2()!=null && !TextUtils.isEmpty(PelvoBexApplication.getUser_2().getToken())) {
            getOnwayRoute();
            getOrder();
            queryDesignRoutes();
        }
        if (adList == null || adList.isEmpty()) {
            getADS();
        }
    }

    public void getOnwayRoute() {
        // Needs a user id; without one the pager keeps what BaseDataModel already holds.
        if (PelvoBexApplication.getUser_2() == null || PelvoBexApplication.getUser_2().getUserId() == null)
            return;
        if (lineBaseBiz == null)
            lineBaseBiz = new VoLineBaseImpl(context);
        lineBaseBiz.queryRouteByUserId(PelvoBexApplication.getUser_2().getUserId(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // The business layer passes its parsed model as the second callback argument;
                // index 0 is not read here.
                PaiedRouteModel model = (PaiedRouteModel) obj[1];
                // The cached paid route list is replaced only when the reply carries a list, so a
                // reply without one keeps the previous routes. The pager is rebuilt in both cases.
                if (model != null && model.getData() != null && model.getData().getList() != null) {
                    BaseDataModel.getInstance().getPaiedRouteList().clear();
                    BaseDataModel.getInstance().getPaiedRouteList().addAll(model.getData().getList());
                }
                initViewPage();
            }

            // A failed request leaves the cached routes and the pager as they were.
            @Override
            public void onFailed(int resultCode, String message) {

            }
        });
    }


    /**
     * Loads the user's designed routes, passing 1 and 4 as the numeric arguments, and shows them
     * in the grid. Unlike getOnwayRoute, it checks only that a user exists, not the user id.
     */
    private void queryDesignRoutes()
    {
        PelvoBexLog.e("queryDesignRoutes");
        if (PelvoBexApplication.getUser_2() != null) {
            lineBaseBiz.getQueryDesignRoute(PelvoBexApplication.getUser_2().getUserId(), 1, 4, new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    DesignRoutesModel model = (DesignRoutesModel) obj[1];
                    // An empty or missing list in the reply keeps the previously cached routes,
                    // because the cache is cleared only when new routes are present.
                    if (model != null && model.getData() != null && model.getData().getDataList() != null && !model.getData().getDataList().isEmpty()) {
                        BaseDataModel.getInstance().getDesignRouteList().clear();
                        BaseDataModel.getInstance().getDesignRouteList().addAll(model.getData().getDataList());

                    }
                    // Runs even when nothing was copied, so the grid section always reflects the
                    // current cached list.
                    initDesignRouteView();
                }

                @Override
                public void onFailed(int resultCode, String message) {
                }
            });
        }
    }

    /**
     * 广告位接口
     */
    private void getADS() {
        // Adverts are requested for the "home" placement and need no logged-in user.
        if (baseBiz == null)
            baseBiz = new BaseBizImpl(context);
        baseBiz.findSysAdvertList("home", new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                ADModel model = (ADModel) obj[1];
                LogUtils.d("modelmodelmodel:", model);
                // Replaces the cached adverts whenever the reply has a list. An empty list is
                // copied too, which leaves the carousel with no pages.
                if (model != null && model.getData() != null && model.getData().getSysAdvertList() != null) {
                    BaseDataModel.getInstance().getAdList().clear();
                    BaseDataModel.getInstance().getAdList().addAll(model.getData().getSysAdvertList());

                }
                // Either creates the carousel adapter or notifies the existing one, depending on
                // whether the carousel view already has an adapter.
                initAdView();
            }

            @Override
            public void onFailed(int resultCode, String message) {
            }
        });
    }

    /**
     * Loads the orders shown in the home list. It requires a user whose token is not null; unlike
     * reFresh, it does not test for an empty token.
     */
    private void getOrder() {
        if (baseBiz == null) {
            baseBiz = new BaseBizImpl(context);
        }
        if (PelvoBexApplication.getUser_2() == null || PelvoBexApplication.getUser_2().getToken() == null)
            return;
        baseBiz.queryAppIndexOrder(new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                HomeOrderModel model = (HomeOrderModel) obj[1];
                // An empty or missing order list leaves the cache untouched, so the old orders
                // stay on screen.
                if (model != null && model.getData() != null && model.getData().getOrderList() != null && !model.getData().getOrderList().isEmpty()) {
                    BaseDataModel.getInstance().getOrderList().clear();
                    BaseDataModel.getInstance().getOrderList().addAll(model.getData().getOrderList());
                    // Two placeholder orders of type "ee" go to the end of the list. The adapter
                    // maps any unknown type to view type 5, which draws a blank 100 by 30 pixel
                    // row, so the list ends in two empty spacer rows that ignore taps.
                    HomeOrder o = new HomeOrder();
                    o.setOrderType("ee");
                    HomeOrder o2 = new HomeOrder();
                    o2.setOrderType("ee");
                    BaseDataModel.getInstance().getOrderList().add(o);
                    BaseDataModel.getInstance().getOrderList().add(o2);
                }
                // Called whether or not the cache changed, so the list section's visibility and
                // adapter always match the cache.
                initOrderView();
            }

            @Override
            public void onFailed(int resultCode, String message) {

            }
        });
    }

    /**
     * Rebuilds the paid route pager from scratch each time: one inflated page per cached route, a
     * new adapter and fresh pager settings. Calling it repeatedly replaces all pages.
     */
    private void initViewPage() {
        //准备数据
        ArrayList<View> views = new ArrayList<>();
        for (final PaiedRoute route : BaseDataModel.getInstance().getPaiedRouteList()) {
            View view = View.inflate(context, R.layout.item_home_line_viewpager, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name_route);
            name.setText(route.getName());
            TextView date = (TextView) view.findViewById(R.id.tv_date_route);
            String end = "";
            // An end date made of three dash-separated parts, such as yyyy-MM-dd, is shortened to
            // MM/dd. Any other form is shown unchanged.
            if (route.getEndDate().split("-").length == 3) {
                end = route.getEndDate().split("-")[1] + "/" + route.getEndDate().split("-")[2];
            } else {
                end = route.getEndDate();
            }
            // The start date keeps its year, with dashes turned into slashes, and is followed by
            // the shortened end date and the route's day count.
            date.setText("行程时间：" + route.getStartDate().replace("-", "/") + " - " + end + "  (共" + route.getDateCount() + "天)");
            TextView day = (TextView) view.findViewById(R.id.tv_day_route);
            // Writes either the in-progress label or the countdown to departure into the day view.
            setLeaveDay(route, day);
            View gotosingle = view.findViewById(R.id.tv_go_to_single_route_layout);
            // The click passes the route's line id, dates, image, creator id and name to the route
            // screen. Because route is final, each page's listener keeps its own route.
            gotosingle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, OnWayLineActivity.class)
                            .putExtra("lineId", route.getLineId())
                            .putExtra("startDate", route.getStartDate())
                            .putExtra("endDate", route.getEndDate())
                            .putExtra("imageUrl", route.getImgUrl())
                            .putExtra("createrId", route.getCreaterId())
                            .putExtra("name", route.getName()));
                }
            });
            RoundCropImageView imageView = (RoundCropImageView) view.findViewById(R.id.riv_route);
            // xUtils loads the route image into the rounded view asynchronously.
            x.image().bind(imageView, route.getImgUrl());
            views.add(view);
        }

        //配置adapter
        vpAdapter = new ViewPaperAdapter(views);
        // Keeps every page alive off-screen, so no page is destroyed and re-created while swiping;
        // memory use grows with the number of routes.
        vpLine.setOffscreenPageLimit(views.size());
        vpLine.setAdapter(vpAdapter);
        // A negative margin pulls adjacent pages 24 dp closer so they overlap. At density 2.0,
        // dip2px gives 48 pixels, so the margin becomes -48.
        vpLine.setPageMargin(-1 * dip2px(context,24));
        vpLine.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
            }
        });
        // With no routes, the introduction image takes the pager's place.
        if (!views.isEmpty()) {
            ivLineIntroduce.setVisibility(View.GONE);
            vpLine.setVisibility(View.VISIBLE);
        } else {
            ivLineIntroduce.setVisibility(View.VISIBLE);
            vpLine.setVisibility(View.GONE);
        }
    }

    /**
     * A leave day of 0 covers both a route already under way and a start date that was not
     * counted, and both show the in-progress label.
     */
    private void setLeaveDay(PaiedRoute route, TextView day) {
        int leaveDay = getLeaveDay(route.getStartDate());
        if (leaveDay == 0) {
            day.setText("行程中");
        } else {
            String text = "距离出发还有" + leaveDay + "天";
            SpannableString span = new SpannableString(text);
            RelativeSizeSpan sizeSpan01 = new RelativeSizeSpan(1.4f);
            // The span starts at index 6, right after the six-character prefix, and stops one
            // before the end, so only the number is enlarged by 1.4. For 12 days the text has 9
            // characters and the span covers indexes 6 and 7, the digits "12".
            span.setSpan(sizeSpan01, 6, span.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            day.setText(span);
        }
    }

    /**
     * Returns whole days until the start date, or 0 for past dates and for strings longer than ten
     * characters.
     */
    private int getLeaveDay(String startDate) {
        int i = 0;
        // Only null dates and dates of up to ten characters are counted. A longer value, such as
        // one that includes a time, skips the calculation and yields 0.
        if (startDate == null || startDate.length() <= 10) {
            long simpleDateToLong2 = Utils.getSimpleDateToLong2(startDate);
            long l = simpleDateToLong2 - System.currentTimeMillis();
            if (l >= 0) {
                // The divisor 86,400,000 is one day in milliseconds, and the floored quotient gets
                // 1 added. A start 36 hours away gives 129,600,000 / 86,400,000 = 1, plus 1 makes
                // 2. A start 5 hours away gives 0 + 1 = 1, so any future moment counts as at least
                // one day.
                i = (int) (l / (1000 * 60 * 60 * 24l)) + 1;
            }
        }
        return i;
    }

    /**
     * Shows the designed route grid only when routes are cached. A new PlaningLineAdapter is set
     * each time and the item click listener is attached again.
     */
    private void initDesignRouteView() {
        if (!BaseDataModel.getInstance().getDesignRouteList().isEmpty()) {
            llDesignRoute.setVisibility(View.VISIBLE);
            gridView.setAdapter(new PlaningLineAdapter(BaseDataModel.getInstance().getDesignRouteList()));
            initGridView();

            // The more button appears only for three or more cached routes.
            if(BaseDataModel.getInstance().getDesignRouteList().size()>2){
                btShowMore.setVisibility(View.VISIBLE);
            }else{
                btShowMore.setVisibility(View.GONE);
            }
        } else {
            llDesignRoute.setVisibility(View.GONE);

        }
    }


    /**
     * The listener reads BaseDataModel at click time rather than the adapter's list, so the bounds
     * check guards against the cache having shrunk since the grid was drawn.
     */
    private void initGridView() {
        if (gridView != null) {
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<VoDesignRoute> designRoutes = BaseDataModel.getInstance().getDesignRouteList();
                    LogUtils.d("designRoutes:", designRoutes);
                    // The condition designRoutes.size() - 1 >= position is the same as position <
                    // size.
                    if (designRoutes != null && designRoutes.size() - 1 >= position) {
                        VoDesignRoute dr = designRoutes.get(position);
                        try {
                            int newlineID = dr.getLineId();
                            int oldLineId = dr.getOldLineId();
                            String startDate = dr.getStartDate();
                            String endDate = dr.getEndDate();
                            // Chinese year, month and day markers become dashes so
                            // MyDateUtils.daysOfTwo can parse both dates. Adding 1 counts both
                            // ends, so a trip from the 3rd to the 5th gives 2 + 1 = 3 days.
                            int day_num = MyDateUtils.daysOfTwo(startDate.replace("年", "-").replace("月", "-").replace("日", "-"), endDate.replace("年", "-").replace("月", "-").replace("日", "-")) + 1;
                            String url;
                            // An old line id of 0 leaves the oldLineId parameter out of the share
                            // page URL; any other value is appended after isAck.
                            if(oldLineId==0){
                                url = "https://admin.pelvobex.example:18811/pelvobex_web_app/webApp/view/app/tripShare.html?appFrom=android&isPlan=true&lineId="
                                        + newlineID + "&totalDays=" + day_num + "&isAck=1";
                            }else{
                                url = "https://admin.pelvobex.example:18811/pelvobex_web_app/webApp/view/app/tripShare.html?appFrom=android&isPlan=true&lineId="
                                        + newlineID + "&totalDays=" + day_num + "&isAck=1&oldLineId=" + oldLineId;
                            }

                            if(context==null ){
                                LogUtils.d("ccccc0000","context为空");
                            }else {
                                LogUtils.d("ccccc0000","context不为空");
                            }
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", url);
                            // Uses the fragment's own startActivity, while the screens opened from
                            // the adapters go through context.
                            startActivity(intent);
                        } catch (Exception e) {
                            LogUtils.d("ccccc0000","**** "+e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    /**
     * The carousel adapter is created only when the view has none. Later calls only notify it, so
     * it keeps the list it took in its constructor.
     */
    private void initOrNotifyRollPagerAdapter() {
        if (rollPagerView != null) {
            if (rollPagerView.getmAdapter() == null) {
                rollPagerAdapter = new RollPagerAdapter();
                rollPagerView.setAdapter(rollPagerAdapter);
            } else {
                rollPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * getActivity returns null while the fragment is not attached, so a callback arriving then
     * skips the adapter work.
     */
    private void initAdView() {
        if (this.getActivity() != null && rollPagerView != null) {
            initOrNotifyRollPagerAdapter();
        }
    }

    /**
     * A new adapter is created when the list view has none or the static field is null; otherwise
     * the existing one is notified.
     */
    private void initOrNotifyProductListAdapter() {
        if (lvMyProduct != null) {
            if (lvMyProduct.getAdapter() == null || productListAdapter == null) {
                productListAdapter = new ProductListAdapter(BaseDataModel.getInstance().getOrderList());
                lvMyProduct.setAdapter(productListAdapter);
            } else {
                productListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Message 0 and the log run only when orders exist; the message repeats adapter setup or
     * notification 1.5 seconds later.
     */
    private void initOrderView() {
        initOrNotifyProductListAdapter();
        if (!BaseDataModel.getInstance().getOrderList().isEmpty()) {
            llMyPro.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(0, 1500);
            PelvoBexLog.e(BaseDataModel.getInstance().getOrderList().toString());
        } else {
            llMyPro.setVisibility(View.GONE);
        }
    }

    /**
     * Static nested, so it reaches the fragment only through static fields such as context. It
     * renders each home order with one of four row layouts, or as a blank spacer row.
     */
    public static class ProductListAdapter extends BaseAdapter {
        private List<HomeOrder> dataList = new ArrayList<>();


        /**
         * Keeps the reference it is given, so changes to that list followed by
         * notifyDataSetChanged appear without a new adapter.
         */
        public ProductListAdapter(List<HomeOrder> dataList) {
            this.dataList = dataList;
        }

        /**
         * Writes the fragment's static context, which every row of this adapter uses to inflate
         * views and start activities.
         */
        public void setContext(Context tcontext) {
            context = tcontext;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public HomeOrder getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Views of an air ticket row, kept in the row's tag so that recycled rows skip
         * findViewById.
         */
        private class PlaneViewHolder {
            private LinearLayout llDate;
            private TextView tvDate;
            private TextView city;
            private TextView start;
            private TextView time;
            private TextView end;
            private TextView info;
            private TextView days;
            private TextView jieji;
            private TextView songji;
            private TextView hotel;

        }

        /**
         * Views of a hotel row, cached through the row's tag.
         */
        private class HotelViewHolder {
            private LinearLayout llDate;
            private TextView tvDate;
            private TextView name;
            private ImageView img;
            private TextView type;
            private TextView addr;
            private TextView time;
            private TextView days;
            private TextView car;
            private TextView scenerys;
        }

        /**
         * Views of a transport row; phoneLayout wraps the driver phone and is hidden along with
         * it.
         */
        private class CarView {
            private LinearLayout llDate;
            private TextView tvDate;
            private TextView type;
            private TextView start;
            private TextView time;
            private TextView end;
            private TextView info;
            private TextView days;
            private TextView phone;
            private View phoneLayout;
        }

        /**
         * Views of a scenic ticket row, cached through the row's tag.
         */
        private class SceneryViewHolder {
            private LinearLayout llDate;
            private TextView tvDate;
            private TextView name;
            private ImageView img;
            private TextView time;
            private TextView type;
            private TextView addr;
            private TextView day;
            private TextView getTicket;
            private TextView bookHotel;
            private TextView bookCar;
        }

        /**
         * A date header shows on the first row and on each row whose departure day differs from
         * the row above, so consecutive orders on the same day share one header.
         */
        private boolean showDate(int p) {
            boolean show = false;
            if (p == 0) {
                show = true;
            } else {
                if (!getDate(p).equals(getDate(p - 1)))
                    show = true;
            }
            return show;
        }

        /**
         * 获取订单的出发日期
         */
        private String getDate(int p) {
            // The date comes from whichever view matches the order type. For any other type, such
            // as the spacer rows, it stays empty.
            String date = "";
            switch (getItem(p).getOrderType()) {
                case "AIR":
                    date = getItem(p).getAirView().getStartTime();
                    break;
                case "HOTEL":
                    date = getItem(p).getHotelView().getStartTime();
                    break;
                case "TRANSPORT":
                    date = getItem(p).getTransportView().getStartTime();
                    break;
                case "TICKET":
                    date = getItem(p).getTicketView().getStartTime();
                    break;
            }
            // Drops the time part, so "yyyy-MM-dd HH:mm" becomes "yyyy-MM-dd" and orders on the
            // same day compare equal in showDate.
            if (date.contains(" ")) {
                String[] strs = date.split(" ");
                if (strs.length > 1)
                    date = strs[0];
            }
            return date;
        }

        /**
         * Turns a date into a weekday label through MyDateUtils.dayForWeek2. Any exception is
         * printed and an empty label is returned, so a bad date only loses its weekday.
         */
        private String getWeek(String date) {
            String week = "";
            try {
                week = MyDateUtils.dayForWeek2(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Also turns a null result into an empty string, so the label never prints as "null".
            if (TextUtils.isEmpty(week)) {
                week = "";
            }
            return week;
        }

        @Override
        public int getItemViewType(int position) {
            // Any order type other than the four known strings falls through to 5, the spacer
            // type.
            int type = 5;
            switch (getItem(position).getOrderType()) {
                case "AIR":
                    type = 1;
                    break;
                case "HOTEL":
                    type = 2;
                    break;
                case "TRANSPORT":
                    type = 3;
                    break;
                case "TICKET":
                    type = 4;
                    break;
            }
            return type;
        }

        @Override
        public int getViewTypeCount() {
            // ListView needs view types from 0 to count minus one. Types here run up to 5, so the
            // count is 6 even though type 0 is never used.
            return 6;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A ListView recycles a convertView only between rows of the same view type, so each
            // case can cast the tag to its own holder.
            switch (getItemViewType(position)) {
                case 1://飞机
                    PlaneViewHolder planeView;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_home_traffic, null);
                        planeView = new PlaneViewHolder();
                        planeView.llDate = (LinearLayout) convertView.findViewById(R.id.ll_date_air_home);
                        planeView.tvDate = (TextView) convertView.findViewById(R.id.tv_date_air_home);
                        planeView.city = (TextView) convertView.findViewById(R.id.tv_city_air_home);
                        planeView.start = (TextView) convertView.findViewById(R.id.tv_start_air_home);
                        planeView.time = (TextView) convertView.findViewById(R.id.tv_time_air_home);
                        planeView.end = (TextView) convertView.findViewById(R.id.tv_end_air_home);
                        planeView.info = (TextView) convertView.findViewById(R.id.tv_info_air_home);
                        planeView.days = (TextView) convertView.findViewById(R.id.tv_days_air_home);
                        planeView.jieji = (TextView) convertView.findViewById(R.id.tv_book_jieji_air_home);
                        planeView.songji = (TextView) convertView.findViewById(R.id.tv_book_songji_air_home);
                        planeView.hotel = (TextView) convertView.findViewById(R.id.tv_book_hotel_air_home);
                        convertView.setTag(planeView);
                    } else {
                        planeView = (PlaneViewHolder) convertView.getTag();
                    }
                    final AirView air = getItem(position).getAirView();
                    if (air != null) {
                        if (showDate(position)) {
                            planeView.llDate.setVisibility(View.VISIBLE);
                            String startTime = air.getStartTime();
                            // The header shows the first ten characters, the day, passed through
                            // Utils.changeDateTime, together with the weekday computed from the
                            // full start time.
                            if (startTime != null && startTime.length() >= 10) {
                                startTime = Utils.changeDateTime(startTime.substring(0, 10));
                            }
                            planeView.tvDate.setText(startTime + " " + getWeek(air.getStartTime()));
                        } else {
                            planeView.llDate.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(getItem(position).getProductName())) {
                            planeView.city.setText(getItem(position).getProductName());
                        } else {
                            planeView.city.setText(air.getAirName());
                        }
                        String startTime = air.getStartTime();
                        // Characters 11 to 15 hold the clock time, so "yyyy-MM-dd HH:mm:ss" gives
                        // "HH:mm"; shorter strings are shown unchanged.
                        if (startTime != null && startTime.length() >= 16) {
                            startTime = startTime.substring(11, 16);
                        }
                        planeView.start.setText(startTime + "  " + air.getStartPort());
                        String timeStr = air.getDifferMinutes();
                        // Stopover cities are appended only when the flight has stops and a city
                        // list is present.
                        if (air.getGoIsStop() > 0 && !TextUtils.isEmpty(air.getGoStopCityArr())) {
                            timeStr += "(经停 " + air.getGoStopCityArr() + ")";
                        }

                        planeView.time.setText(timeStr);
                        String arriveTime = air.getArriveTime();
                        if (arriveTime != null && arriveTime.length() >= 16) {
                            arriveTime = arriveTime.substring(11, 16);
                        }
                        planeView.end.setText(arriveTime + "  " + air.getArrivePort());
                        planeView.info.setText(air.getFlightNO() + "  |  " + air.getCabins() + "  |  " + air.getCompany());
                        // A status containing "行程" is shown as it is. Any other status is treated
                        // as a remaining time and gets the departure countdown prefix.
                        if (air.getRouteStatus() != null && air.getRouteStatus().contains("行程")) {
                            planeView.days.setText(air.getRouteStatus());
                        } else {
                            planeView.days.setText("距离出发还有" + air.getRouteStatus());
                        }
                        // This button builds a SEND search that ends at the departure airport,
                        // carrying the flight number, the departure city and the departure time as
                        // the use date.
                        planeView.jieji.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SearchInfo searchInfo = new SearchInfo();
                                searchInfo.type = "SEND";
                                searchInfo.flightNo = air.getFlightNO();
                                searchInfo.endAddress = air.getStartPort();
                                searchInfo.endLongitude = air.getGoLng();
                                searchInfo.endLatitude = air.getGoLat();
                                searchInfo.endCityId = air.getStartCityCode();
                                searchInfo.endCity = air.getStartCity();
                                searchInfo.useDate = air.getStartTime();
                                Intent intentJeiSong = new Intent(context, ChooseJeiSongActivity.class);
                                if(PelvoBexApplication.getUser_2()!=null)
                                    intentJeiSong.putExtra("userId",PelvoBexApplication.getUser_2().getUserId());
                                // SearchInfo travels to the next screen as JSON under "json"; the
                                // user id is added only when a user is logged in.
                                intentJeiSong.putExtra("json", new Gson().toJson(searchInfo));
                                PelvoBexLog.d(new Gson().toJson(searchInfo));
                                context.startActivity(intentJeiSong);
                            }
                        });
                        // This button builds a search in the other direction: a PICK search that
                        // starts at the arrival airport and is timed by the arrival time.
                        planeView.songji.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SearchInfo searchInfo = new SearchInfo();
                                searchInfo.type = "PICK";
                                searchInfo.flightNo = air.getFlightNO();
                                searchInfo.startAddress = air.getArrivePort();
                                searchInfo.startLongitude = air.getArriveLng();
                                searchInfo.startLatitude = air.getArriveLat();
                                searchInfo.startCity = air.getArriveCity();
                                searchInfo.startCityId = air.getEndCityCode();
                                searchInfo.useDate = air.getArriveTime();
                                Intent intentJeiSong = new Intent(context, ChooseJeiSongActivity.class);
                                if(PelvoBexApplication.getUser_2()!=null)
                                    intentJeiSong.putExtra("userId",PelvoBexApplication.getUser_2().getUserId());
                                intentJeiSong.putExtra("json", new Gson().toJson(searchInfo));
                                PelvoBexLog.d(new Gson().toJson(searchInfo));
                                context.startActivity(intentJeiSong);
                            }
                        });
                        planeView.hotel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, HotelMainActivity.class);
                                // The hotel search starts on the arrival day, the part of the
                                // arrival time before the first space; without an arrival time, no
                                // start date is passed.
                                if (!TextUtils.isEmpty(air.getArriveTime())) {
                                    intent.putExtra("startTime", air.getArriveTime().split(" ")[0]);
                                }
                                // Appending "" turns the numeric city code into a String extra.
                                intent.putExtra("cityId", air.getEndCityCode() + "");
                                context.startActivity(intent);
                            }
                        });
                    }
                    break;
                case 2://酒店
                    HotelViewHolder hotelView;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_home_hotel, null);
                        hotelView = new HotelViewHolder();
                        hotelView.llDate = (LinearLayout) convertView.findViewById(R.id.ll_date_hotel_home);
                        hotelView.tvDate = (TextView) convertView.findViewById(R.id.tv_date_hotel_home);
                        hotelView.name = (TextView) convertView.findViewById(R.id.tv_name_hotel_home);
                        hotelView.img = (ImageView) convertView.findViewById(R.id.iv_hotel_home);
                        hotelView.type = (TextView) convertView.findViewById(R.id.tv_room_type_hotel_home);
                        hotelView.addr = (TextView) convertView.findViewById(R.id.tv_addr_hotel_home);
                        hotelView.time = (TextView) convertView.findViewById(R.id.tv_time_hotel_home);
                        hotelView.days = (TextView) convertView.findViewById(R.id.tv_days_hotel_home);
                        hotelView.car = (TextView) convertView.findViewById(R.id.tv_pick_car_hotel_home);
                        hotelView.scenerys = (TextView) convertView.findViewById(R.id.tv_scenerys_hotel_home);
                        convertView.setTag(hotelView);
                    } else {
                        hotelView = (HotelViewHolder) convertView.getTag();
                    }
                    final HotelView hotel = getItem(position).getHotelView();
                    if (hotel != null) {
                        if (showDate(position)) {
                            hotelView.llDate.setVisibility(View.VISIBLE);
                            hotelView.tvDate.setText(hotel.getStartTime() + " " + getWeek(hotel.getStartTime()));
                        } else {
                            hotelView.llDate.setVisibility(View.GONE);
                        }
                        hotelView.name.setText(hotel.getHotelName());
                        // The breakfast flag picks between the included and the not-included
                        // label.
                        String br = "";
                        if (hotel.isBreakfast())
                            br = "含早";
                        else
                            br = "不含早";
                        hotelView.type.setText(hotel.getRoomName() + " " + hotel.getRoomSize() + "间 " + br);
                        hotelView.addr.setText("地址：" + hotel.getHotelAddress());
                        String paydays = "";
                        // The night count is the day difference between check-in and check-out. A
                        // parse failure leaves it empty, and the row still shows both dates.
                        try {
                            paydays = "" + MyDateUtils.daysOfTwo(hotel.getStartTime(), hotel.getEndTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        hotelView.time.setText("入住时间:  " + paydays + "晚\n" + hotel.getStartTime() + " - " + hotel.getEndTime());
                        Date d = new Date();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        int day = 0;
                        try {
                            // Counts days from today, formatted yyyy-MM-dd, to check-in. A count
                            // of 1 or more shows the countdown; 0, a past check-in or a parse
                            // failure shows the in-progress label.
                            day = MyDateUtils.daysOfTwo(format.format(d), hotel.getStartTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (day >= 1) {
                            hotelView.days.setText("距离入住还有" + day + "天");
                        } else {
                            hotelView.days.setText("行程中");
                        }
                        hotelView.car.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The car button starts a SEND search at the hotel's name and
                                // coordinates on the check-in date.
                                SearchInfo searchInfo = new SearchInfo();
                                searchInfo.type = "SEND";
                                searchInfo.startAddress = hotel.getHotelName();
                                searchInfo.startLongitude = hotel.getLng();
                                searchInfo.startLatitude = hotel.getLat();
                                searchInfo.useDate = hotel.getStartTime();
                                searchInfo.startCityId = hotel.getCityCode();
                                // The city name comes from the local xUtils database, keyed by the
                                // hotel's city code. If the lookup throws or finds nothing,
                                // startCity stays unset.
                                HLCity city = null;
                                try {
                                    city = x.getDb(PelvoBexApplication.getDaoConfig()).findById(HLCity.class, hotel.getCityCode());
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                                if (city != null) {
                                    searchInfo.startCity = city.getCityName();
                                }
                                Intent intentJeiSong = new Intent(context, BaoCheSearchActivity.class);
                                intentJeiSong.putExtra("json", new Gson().toJson(searchInfo));
                                PelvoBexLog.d(new Gson().toJson(searchInfo));
                                context.startActivity(intentJeiSong);
                            }
                        });
                        // Opens TesseraActivity filtered to the hotel's city when the city name is
                        // found locally, and unfiltered otherwise.
                        hotelView.scenerys.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HLCity city = null;
                                try {
                                    city = x.getDb(PelvoBexApplication.getDaoConfig()).findById(HLCity.class, hotel.getCityCode());
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                                if (city != null) {
                                    context.startActivity(new Intent(context, TesseraActivity.class).putExtra("city", city.getCityName()));
                                } else {
                                    context.startActivity(new Intent(context, TesseraActivity.class));
                                }

                            }
                        });
                        // Only URLs starting with "http" are loaded; anything else falls back to
                        // the default hotel image.
                        if (!TextUtils.isEmpty(hotel.getImgUrl()) && hotel.getImgUrl().startsWith("http")) {
                            x.image().bind(hotelView.img, hotel.getImgUrl());
                        } else {
                            hotelView.img.setImageResource(R.mipmap.hotel_list_default);
                        }
                    }
                    break;
                case 3://交通
                    CarView carView;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_home_car, null);
                        carView = new CarView();
                        carView.llDate = (LinearLayout) convertView.findViewById(R.id.ll_date_car_home);
                        carView.tvDate = (TextView) convertView.findViewById(R.id.tv_date_car_home);
                        carView.type = (TextView) convertView.findViewById(R.id.tv_type_car_home);
                        carView.start = (TextView) convertView.findViewById(R.id.tv_start_car_home);
                        carView.time = (TextView) convertView.findViewById(R.id.tv_time_car_home);
                        carView.end = (TextView) convertView.findViewById(R.id.tv_end_car_home);
                        carView.info = (TextView) convertView.findViewById(R.id.tv_info_car_home);
                        carView.days = (TextView) convertView.findViewById(R.id.tv_days_car_home);
                        carView.phone = (TextView) convertView.findViewById(R.id.tv_phone_car_home);
                        carView.phoneLayout = convertView.findViewById(R.id.tv_phone_car_home_layout);
                        convertView.setTag(carView);
                    } else {
                        carView = (CarView) convertView.getTag();
                    }
                    final TransportView car = getItem(position).getTransportView();
                    if (car != null) {
                        if (showDate(position)) {
                            carView.llDate.setVisibility(View.VISIBLE);
                            carView.tvDate.setText(car.getStartTime() + " " + getWeek(car.getStartTime()));
                        } else {
                            carView.llDate.setVisibility(View.GONE);
                        }
                        // The car level and the rent type name each get two leading spaces, and
                        // either one is skipped when empty.
                        String typeStr = "";
                        if (!TextUtils.isEmpty(car.getTranCarLevel())) {
                            typeStr += "  " + car.getTranCarLevel();
                        }
                        if (!TextUtils.isEmpty(car.getRentTypeName())) {
                            typeStr += "  " + car.getRentTypeName();
                        }
                        carView.type.setText(typeStr);
                        carView.start.setText("" + car.getStartAddress());
                        carView.time.setText("上车时间：" + car.getStartTime());
                        // For a rent type of "包车", the second line shows the use date and the day
                        // count instead of a destination address.
                        if (TextUtils.equals("包车", car.getRentTypeName())) {
                            carView.end.setText("用车时间：" + Utils.changeDateTime(car.getStartDate()) + " 共" + car.getTranDayNum() + "天");
                        } else {
                            carView.end.setText("" + car.getArriveAddress());
                        }
                        // The driver name, the plate and the phone button appear only once a
                        // driver name is present; otherwise all three are hidden.
                        if (!TextUtils.isEmpty(car.getTranSendDriverName())) {
                            carView.info.setVisibility(View.VISIBLE);
                            carView.phone.setVisibility(View.VISIBLE);
                            carView.phoneLayout.setVisibility(View.VISIBLE);
                            carView.info.setText("司机：" + car.getTranSendDriverName() + "  |  车牌号码：" + car.getTranSendPlateNum());
                        } else {
                            carView.info.setVisibility(View.GONE);
                            carView.phone.setVisibility(View.GONE);
                            carView.phoneLayout.setVisibility(View.GONE);
                        }
                        // Same rule as the air row: a status containing "行程" is shown as it is,
                        // otherwise it is prefixed as a countdown to pickup.
                        if (car.getRouteStatus().contains("行程")) {
                            carView.days.setText(car.getRouteStatus());
                        } else {
                            carView.days.setText("距离用车还有" + car.getRouteStatus());
                        }
                        carView.phone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The number is read at click time from the order at this
                                // position. ACTION_DIAL opens the dialer with the number filled
                                // in, and FLAG_ACTIVITY_NEW_TASK lets a context that is not an
                                // activity start it.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getItem(position).getTransportView().getTranSendDriverTel()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
                    }
                    break;
                case 4://门票
                    SceneryViewHolder sceneryView;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_home_scenery, null);
                        sceneryView = new SceneryViewHolder();
                        sceneryView.llDate = (LinearLayout) convertView.findViewById(R.id.ll_date_ticket_home);
                        sceneryView.tvDate = (TextView) convertView.findViewById(R.id.tv_date_ticket_home);
                        sceneryView.name = (TextView) convertView.findViewById(R.id.tv_name_ticket_home);
                        sceneryView.img = (ImageView) convertView.findViewById(R.id.iv_ticket_home);
                        sceneryView.time = (TextView) convertView.findViewById(R.id.tv_time_ticket_home);
                        sceneryView.type = (TextView) convertView.findViewById(R.id.tv_type_ticket_home);
                        sceneryView.addr = (TextView) convertView.findViewById(R.id.tv_addr_ticket_home);
                        sceneryView.day = (TextView) convertView.findViewById(R.id.tv_days_ticket_home);
                        sceneryView.getTicket = (TextView) convertView.findViewById(R.id.tv_get_ticket_ticket_home);
                        sceneryView.bookHotel = (TextView) convertView.findViewById(R.id.tv_book_hotel_ticket_home);
                        sceneryView.bookCar = (TextView) convertView.findViewById(R.id.tv_book_car_ticket_home);
                        convertView.setTag(sceneryView);
                    } else {
                        sceneryView = (SceneryViewHolder) convertView.getTag();
                    }
                    final TicketView ticket = getItem(position).getTicketView();
                    if (ticket != null) {
                        if (showDate(position)) {
                            sceneryView.llDate.setVisibility(View.VISIBLE);
                            sceneryView.tvDate.setText(ticket.getStartTime() + " " + getWeek(ticket.getStartTime()));
                        } else {
                            sceneryView.llDate.setVisibility(View.GONE);
                        }
                        sceneryView.name.setText(ticket.getTicketName());
                        sceneryView.time.setText("入园时间：" + ticket.getStartTime() + "  " + ticket.getStartWeek());
                        sceneryView.type.setText("票型：" + ticket.getTicketCustType() + " " + ticket.getTicketSize() + "张");
                        sceneryView.addr.setText("地址：" + ticket.getTicketSightAddress());
                        if (ticket.getRouteStatus().contains("行程")) {
                            sceneryView.day.setText(ticket.getRouteStatus());
                        } else {
                            sceneryView.day.setText("距离入园还有" + ticket.getRouteStatus());
                        }
                        sceneryView.getTicket.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Shows the ticket pickup address in a one-button dialog that
                                // closes on confirm.
                                NormalOneButtonDialog.Builder builder = new NormalOneButtonDialog.Builder(context);
                                builder.setMessage(ticket.getTicketGetAddr());
                                builder.setTitle("取票地址");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            }
                        });
                        sceneryView.bookHotel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.d("ticket:", ticket);
                                Intent intent = new Intent(context, HotelMainActivity.class);
                                intent.putExtra("startTime", ticket.getStartTime());
                                // A city id of 0 is sent to the hotel screen as -1, and the id
                                // goes as a String.
                                intent.putExtra("cityId", (ticket.getCityid() == 0 ? -1 : ticket.getCityid()) + "");
                                context.startActivity(intent);
                            }
                        });
                        sceneryView.bookCar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starts a SEND car search at the scenic spot's name and
                                // coordinates on the entry date. The city name is looked up
                                // locally by city id, as in the hotel row.
                                SearchInfo searchInfo = new SearchInfo();
                                searchInfo.type = "SEND";
                                searchInfo.startAddress = ticket.getTicketName();
                                searchInfo.startLongitude = ticket.getLng();
                                searchInfo.startLatitude = ticket.getLat();
                                searchInfo.useDate = ticket.getStartTime();
                                searchInfo.startCityId = ticket.getCityid();
                                HLCity city = null;
                                try {
                                    city = x.getDb(PelvoBexApplication.getDaoConfig()).findById(HLCity.class, ticket.getCityid());
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                                if (city != null) {
                                    searchInfo.startCity = city.getCityName();
                                }
                                Intent intentJeiSong = new Intent(context, BaoCheSearchActivity.class);
                                intentJeiSong.putExtra("json", new Gson().toJson(searchInfo));
                                PelvoBexLog.d(new Gson().toJson(searchInfo));
                                context.startActivity(intentJeiSong);
                            }
                        });
                        // With no image URL, the row shows the default image.
                        if (!TextUtils.isEmpty(ticket.getImgUrl())) {
                            x.image().bind(sceneryView.img, ticket.getImgUrl());
                        } else {
                            sceneryView.img.setImageResource(R.mipmap.hotel_list_default);
                        }
                    }
                    break;
                // A spacer row is a new empty LinearLayout each time. AbsListView.LayoutParams is
                // the type a ListView child needs, here 100 by 30 pixels.
                case 5:
                    convertView = new LinearLayout(context);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(100, 30));
                    break;

            }
            return convertView;
        }
    }


    /**
     * Inner adapter for the designed route grid; getCount and getItem also handle a null list and
     * out-of-range positions.
     */
    private class PlaningLineAdapter extends BaseAdapter {
        private List<VoDesignRoute> dataList = new ArrayList<>();

        public PlaningLineAdapter(List<VoDesignRoute> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public VoDesignRoute getItem(int position) {
            // Returns null for a position outside the list, and getView checks for that before
            // binding.
            return dataList != null && position < dataList.size() ? dataList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a grid cell only when none is recycled and reuses the holder stored in the tag
         * otherwise.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_home_planing_line, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.tv_name_item_home_planing_line);
                holder.imageView = (RoundTopImageView) convertView.findViewById(R.id.riv_item_home_planing_line);
                holder.date = (TextView) convertView.findViewById(R.id.tv_date_item_home_planing_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            VoDesignRoute item = getItem(position);
            if (item != null) {
                holder.name.setText(item.getName());
                // Chinese date markers become slashes, and an end date with three parts is
                // shortened to month/day, while the start date keeps its year.
                String endDate = item.getEndDate().replace("年", "/").replace("月", "/").replace("日", "");
                String[] ends = endDate.split("/");
                if (ends.length == 3)
                    endDate = ends[1] + "/" + ends[2];
                holder.date.setText(item.getStartDate().replace("年", "/").replace("月", "/").replace("日", "") + "—" + endDate);
                // The image loads asynchronously, and a recycled cell is bound again to the new
                // URL.
                x.image().bind(holder.imageView, getItem(position).getImgUrl());
            }
            return convertView;
        }

        private class ViewHolder {
            private RoundTopImageView imageView;
            private TextView name;
            private TextView date;
        }
    }

    /**
     * Advert carousel adapter; each page is a newly inflated view with a rounded image that opens
     * the advert's router target when tapped.
     */
    private class RollPagerAdapter extends StaticPagerAdapter {
        private List<AD> ads = new ArrayList<>();
        private final ImageOptions mImageOptions;

        /**
         * Reads the list from getAdList once. Later updates reach the carousel through
         * notifyDataSetChanged in initOrNotifyRollPagerAdapter.
         */
        public RollPagerAdapter() {
            this.ads = BaseDataModel.getInstance().getAdList();
            // Each advert image is requested at 500 by 300 dp and stretched with FIT_XY to fill
            // its view.
            mImageOptions = new ImageOptions.Builder()
                    .setSize(DensityUtil.dip2px(500), DensityUtil.dip2px(300))
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .build();
        }

        @Override
        public View getView(ViewGroup container, final int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_image_view_pager3, null);
            RoundCropImageView imageView = (RoundCropImageView) view.findViewById(R.id.riv_image_view_pager);
            // The URL is trimmed before loading, so leading or trailing whitespace is not passed
            // to the loader.
            x.image().bind(imageView, ads.get(position).getPicUrl().trim(), mImageOptions);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the position again at tap time, since the advert list can change
                    // after the page was built.
                    if (ads != null && position < ads.size()) {
                        AD ad = ads.get(position);
                        RouterUtils.getInstance().jumpRouter(HomeFragmentNative.this.getActivity(), ad.getTargetUrl(), ad.getExtra());
                    }
                }
            });
            return view;
        }

        @Override
        public int getCount() {
            return ads.size();
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 7 dp at density 1.5 is 10.5, plus 0.5
     * makes 11 after the int cast.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onSucceed(int what, Response<String> response) throws JSONException {

    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

    }

    /**
     * 当收到刷新事件时刷新页面
     *
     * @param enevn
     */
    @Subscribe
    public void onEventMainThread(RefreshHome enevn) {
        // Redraws every section from BaseDataModel without issuing requests. With no threadMode on
        // @Subscribe, EventBus runs this on the thread that posted the event, whatever the
        // method's name.
        initAdView();
        initOrderView();
        initDesignRouteView();
        initViewPage();
        PelvoBexLog.d("刷新首页");
    }

    /**
     * Message 0 repeats setup or notification of the order list adapter, and message 1 ends the
     * scroll hint animation and removes its view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                initOrNotifyProductListAdapter();
            }else if(msg.what == 1){
                if(gifImageView!=null){
                    stopAnim(gifImageView);
                    gifImageView.setVisibility(View.GONE);
                }
            }


        }
    };
}
