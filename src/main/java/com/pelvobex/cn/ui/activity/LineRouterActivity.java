/*
 * Shows the signed-in user's paid routes as a swipeable pager and their recent orders as a list.
 * onCreate starts two independent server queries. Each success writes into a list held by the
 * BaseDataModel singleton and then rebuilds the matching view from that list, so the views show
 * the shared lists rather than private copies. Route pages open OnWayLineActivity with the route's
 * details, and order rows open LineOrderDetailWebActivity with a numeric order type taken from the
 * order's type string. Each query is skipped without notice when the user or the field it needs is
 * absent.
 */
package com.pelvobex.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.BaseDataModel;
import com.pelvobex.cn.model.LineModel.PaiedRouteModel;
import com.pelvobex.cn.model.OrderModel.HomeOrderModel;
import com.pelvobex.cn.model.biz.IBaseBiz;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.BaseBizImpl;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.line.PaiedRoute;
import com.pelvobex.cn.model.entity.order.HomeOrder;
import com.pelvobex.cn.ui.activity.line.LineOrderDetailWebActivity;
import com.pelvobex.cn.ui.adapter.ViewPaperAdapter;
import com.pelvobex.cn.ui.fragment.HomeFragmentNative;
import com.pelvobex.cn.ui.widget.MyListView;
import com.pelvobex.cn.ui.widget.RoundCropImageView;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jude.rollviewpager.Util;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

public class LineRouterActivity extends BaseActivity {

    private ViewPager vpLine;
    private LinearLayout llMyPro;
    private MyListView lvMyProduct;


    /**
     * Created when the order list is first shown. It wraps the singleton's order list directly.
     */
    private HomeFragmentNative.ProductListAdapter productListAdapter;

    /**
     * Both business objects are created on first use and reused by later calls.
     */
    private IVoLineBaseBiz lineBaseBiz;
    private IBaseBiz baseBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.line_router_activity);
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        vpLine = (ViewPager) findViewById(R.id.vp_my_line);

        llMyPro = (LinearLayout) findViewById(R.id.ll_my_pro);
        lvMyProduct = (MyListView) findViewById(R.id.lv_my_product);
        lvMyProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows of view type 5 do not open a detail page, and a click before the adapter
                // exists is ignored.
                if (productListAdapter != null && productListAdapter.getItemViewType(position) != 5) {
                    Intent intent = new Intent(LineRouterActivity.this, LineOrderDetailWebActivity.class);
                    intent.putExtra("orderId", productListAdapter.getItem(position).getOrderId());

                    // Maps the type string to the code the detail page expects: TRANSPORT 2, HOTEL
                    // 3, TICKET 6, AIR 5. Any other string adds no orderType extra.
                    switch (productListAdapter.getItem(position).getOrderType()) {
                        case "TRANSPORT":
                            intent.putExtra("orderType", 2);
                            break;
                        case "HOTEL":
                            intent.putExtra("orderType", 3);
                            break;
                        case "TICKET":
                            intent.putExtra("orderType", 6);
                            break;
                        case "AIR":
                            intent.putExtra("orderType", 5);
                            break;
                    }
                    startActivity(intent);
                }
            }
        });
        getOnwayRoute();
        getOrder();
    }

    public void getOnwayRoute() {
        // Without a logged-in user that has a user id, no request is made and the pager is not
        // built.
        if (PelvoBexApplication.getUser_2() == null || PelvoBexApplication.getUser_2().getUserId() == null) {
            return;
        }
        if (lineBaseBiz == null) {
            lineBaseBiz = new VoLineBaseImpl(this);
        }
        lineBaseBiz.queryRouteByUserId(PelvoBexApplication.getUser_2().getUserId(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                PaiedRouteModel model = (PaiedRouteModel) obj[1];
                // The shared route list is replaced only when the response carries a list.
                // Otherwise the previous contents stay, and the pager is rebuilt from them.
                if (model != null && model.getData() != null
                        && model.getData().getList() != null) {
                    BaseDataModel.getInstance().getPaiedRouteList().clear();
                    BaseDataModel.getInstance().getPaiedRouteList().addAll(model.getData().getList());
                }
                initViewPager();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // Failure only logs, so the pager stays as it was.
                LogUtils.d("失败了。。。。。。。。。。。。。。。。。。，原因是" + message);
            }
        });
    }

    /**
     * 获取订单
     */

    private void getOrder() {
        if (baseBiz == null) {
            baseBiz = new BaseBizImpl(this);
        }

        // Needs a token rather than a user id, unlike getOnwayRoute.
        if (PelvoBexApplication.getUser_2() == null
                || PelvoBexApplication.getUser_2().getToken() == null) {
            return;
        }
        baseBiz.queryAppIndexOrder(new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                HomeOrderModel homeOrderModel = (HomeOrderModel) obj[1];
                // Only a non-empty server list replaces the shared orders, and then two extra
                // HomeOrder entries with order type "ee" are appended after the real ones. An
                // empty or missing list keeps the old contents, and initOrderView runs either way.
                if (homeOrderModel != null && homeOrderModel.getData() != null
                        && homeOrderModel.getData().getOrderList() != null && !homeOrderModel.getData().getOrderList().isEmpty()) {
                    BaseDataModel.getInstance().getOrderList().clear();
                    BaseDataModel.getInstance().getOrderList().addAll(homeOrderModel.getData().getOrderList());
                    HomeOrder o = new HomeOrder();
                    o.setOrderType("ee");
                    HomeOrder o2 = new HomeOrder();
                    o2.setOrderType("ee");
                    BaseDataModel.getInstance().getOrderList().add(o);
                    BaseDataModel.getInstance().getOrderList().add(o2);
                }
                initOrderView();
            }

            // Failure is ignored, and the order section keeps whatever state it had.
            @Override
            public void onFailed(int resultCode, String message) {

            }
        });
    }

    private void initViewPager() {
        // Builds one inflated page per route in the shared list, fresh on each call.
        final ArrayList<View> list = new ArrayList<>();
        for (final PaiedRoute route : BaseDataModel.getInstance().getPaiedRouteList()) {
            View v = View.inflate(this, R.layout.item_home_line_viewpager, null);

            TextView name = (TextView) v.findViewById(R.id.tv_name_route);
            name.setText(route.getName());

            TextView date = (TextView) v.findViewById(R.id.tv_date_route);
            String end;
            // An end date with three dash-separated parts is cut to its last two joined by a
            // slash, so a value a-b-c shows as b/c; anything else is shown unchanged. The start
            // date keeps all its parts, with the dashes turned into slashes.
            if (route.getEndDate().split("-").length == 3)
                end = route.getEndDate().split("-")[1] + "/" + route.getEndDate().split("-")[2];
            else
                end = route.getEndDate();
            date.setText("行程时间：" + route.getStartDate().replace("-", "/") + " - "
                    + end + "  (共" + route.getDateCount() + "天)");
            TextView day = (TextView) v.findViewById(R.id.tv_day_route);
            setLeaveDay(route, day);
            View gotosingle = v.findViewById(R.id.tv_go_to_single_route_layout);
            gotosingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The route is captured per page, so each page's button opens its own route.
                    startActivity(new Intent(LineRouterActivity.this, OnWayLineActivity.class)
                            .putExtra("lineId", route.getLineId())
                            .putExtra("startDate", route.getStartDate())
                            .putExtra("endDate", route.getEndDate())
                            .putExtra("imageUrl", route.getImgUrl())
                            .putExtra("createrId", route.getCreaterId())
                            .putExtra("name", route.getName()));
                }
            });
            RoundCropImageView imageView = (RoundCropImageView) v.findViewById(R.id.riv_route);

            // The xUtils image loader binds the route's image URL to this view.
            x.image().bind(imageView, route.getImgUrl());

            list.add(v);
        }
        ViewPaperAdapter vpAdapter = new ViewPaperAdapter(list);
        // Keeps every page alive offscreen so pages are not re-created while swiping; the limit
        // grows with the number of routes.
        vpLine.setOffscreenPageLimit(list.size()); //缓存页数
        vpLine.setAdapter(vpAdapter);
        // A negative margin of 24 dp draws neighbouring pages overlapping the current one.
        vpLine.setPageMargin(Util.dip2px(this, 24) * -1);
        vpLine.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
            }
        });
        // With no routes, the pager is removed from the layout entirely.
        if (list.size() > 0) {
            vpLine.setVisibility(View.VISIBLE);
        } else {
            vpLine.setVisibility(View.GONE);
        }
    }

    private void setLeaveDay(PaiedRoute route, TextView tv) {
        int leaveDay = getLeaveDay(route.getStartDate());
        // Zero means the start is not in the future or the date string was not parsed, and this
        // case shows the in-trip label.
        if (leaveDay == 0) {
            tv.setText("行程中");
        } else {
            String text = "距离出发还有" + leaveDay + "天";
            SpannableString spannableString = new SpannableString(text);
            RelativeSizeSpan sizeSpan01 = new RelativeSizeSpan(1.4f);
            // The span starts after the six-character prefix and stops before the trailing day
            // character, so only the number is enlarged. For 12 days the text has 9 characters,
            // and the span covers indices 6 and 7.
            spannableString.setSpan(sizeSpan01, 6, spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        }
    }

    private int getLeaveDay(String date) {
        int leaveDay = 0;
        // Strings longer than ten characters return 0 without being parsed.
        if (date != null && date.length() > 10) {
            return leaveDay;
        }
        long startTimeLong = Utils.getSimpleDateToLong2(date);
        // Difference from now in milliseconds. A start that has already passed gives a negative
        // value and leaves the result at 0.
        long leaveTimeLong = startTimeLong - System.currentTimeMillis();
        if (leaveTimeLong >= 0) {
            // Whole days are truncated and then incremented. So any time from zero up to one day
            // counts as 1, and 36 hours counts as 2.
            leaveDay = (int) (leaveTimeLong / (24 * 60 * 60 * 1000));
            leaveDay++;
        }
        return leaveDay;
    }

    private void initOrderView() {
        initOrNotifyProductListAdapter();
        if (!BaseDataModel.getInstance().getOrderList().isEmpty()) {
            llMyPro.setVisibility(View.VISIBLE);
            // A second refresh of the list is posted 1.5 seconds later through handler message 0.
            handler.sendEmptyMessageDelayed(0, 1500);
            PelvoBexLog.e(BaseDataModel.getInstance().getOrderList().toString());
        } else {
            llMyPro.setVisibility(View.GONE);
        }
    }

    /**
     * Created during field initialization on the main thread, so its messages are handled on the
     * UI thread, where the adapter may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                initOrNotifyProductListAdapter();
            }
        }
    };

    private void initOrNotifyProductListAdapter() {
        if (lvMyProduct != null) {
            // A new adapter is made when the list has none or the field is still unset. Later
            // calls only notify, which works because the adapter reads the same shared list.
            if (lvMyProduct.getAdapter() == null || productListAdapter == null) {
                productListAdapter = new HomeFragmentNative.ProductListAdapter(BaseDataModel.getInstance().getOrderList());
                productListAdapter.setContext(this);
                lvMyProduct.setAdapter(productListAdapter);
            } else {
                productListAdapter.notifyDataSetChanged();
            }
        }

    }
}
