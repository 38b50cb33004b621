/*
 * Lets a logged-in user pick one of their designed routes for a together-trip. It loads route
 * pages from lineBaseBiz and keeps only routes for which MyDateUtils.isTodayAndPastDate returns
 * false, showing them in a refreshable list. Tapping a row copies that route into the shared
 * YQYData singleton and closes the screen, while the next button opens SelectSceneryActivity
 * instead. The initial load, pull-to-refresh and load-more all write into the one routeList the
 * adapter displays, and pageNum tracks the page load-more asks for next. A login-success
 * broadcast, or the LineDataModel flag seen in onResume, triggers a full reload. Without a user,
 * each request path opens the login screen instead.
 */
package com.pelvobex.cn.ui.activity.yiqiyou;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.LineModel.DesignRoutesModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.line.VoDesignRoute;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.LoginRegisterActivity;
import com.pelvobex.cn.ui.activity.line.SelectSceneryActivity;
import com.pelvobex.cn.ui.adapter.DataBindBaseAdapter;
import com.pelvobex.cn.ui.widget.MyRefreshListView;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.MyDateUtils;
import com.pelvobex.cn.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseRouteActivity extends BaseActivity {

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_my_routes)
    MyRefreshListView lvMyRoutes;
    @BindView(R.id.tv_tishi)
    TextView tvTishi;
    @BindView(R.id.bt_next)
    Button btNext;
    private RouteListAdapter adapter; // 行程列表适配器
    /**
     * Footer states sent by the request callbacks. 0 only sets the footer text state to true. 1
     * completes the footer with state true and follows a full page of 10 or a failed load-more. 2
     * completes it with state false after a shorter page or a null model. 3 ends a pull refresh
     * with its toast and state true.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    lvMyRoutes.setFooterTextState(true);
                    break;
                case 1:
                    lvMyRoutes.completeFootView();
                    lvMyRoutes.setFooterTextState(true);
                    break;
                case 2:
                    lvMyRoutes.completeFootView();
                    lvMyRoutes.setFooterTextState(false);
                    break;
                case 3:
                    lvMyRoutes.completeRefreshShowToast();
                    lvMyRoutes.setFooterTextState(true);
                    break;
            }
        }
    }; // 消息处理
    private List<VoDesignRoute> routeList = new ArrayList<>(); // 我的行程列表
    /**
     * Next page for load-more. Page 1 comes from queryRoutes and pull refresh, so this starts at 2
     * and is reset to 2 after each full reload. Example: after the first load, load-more requests
     * page 2 and then sets pageNum to 3.
     */
    private int pageNum = 2; // 页码
    private IVoLineBaseBiz lineBaseBiz; // 业务接口
    private LoginReciver loginReciver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_route);
        ButterKnife.bind(this);
        lineBaseBiz = new VoLineBaseImpl(this);

        adapter = new RouteListAdapter(this, R.layout.item_yiqiyou_routes, routeList, 20);
        lvMyRoutes.setAdapter(adapter);
        lvMyRoutes.setOnRefreshListener(refreshListener);

        lvMyRoutes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position outside routeList copies nothing, but the screen still finishes
                // below.
                if (routeList != null && position < routeList.size()) {
                    // 选完行程后，把信息传给一起游实体类
                    YQYData.getInstance().getDetail().setLineId("" + routeList.get(position).getLineId());
                    YQYData.getInstance().getRoute().setName(routeList.get(position).getName());
                    YQYData.getInstance().getRoute().setStartCityName(routeList.get(position).getStartCityName());
                    YQYData.getInstance().getRoute().setBackCityName(routeList.get(position).getBackCityName());
                    YQYData.getInstance().getRoute().setStartDate(routeList.get(position).getStartDate());
                    YQYData.getInstance().getRoute().setEndDate(routeList.get(position).getEndDate());
                    YQYData.getInstance().getRoute().setAdultNum(routeList.get(position).getAdultNum());
                    YQYData.getInstance().getRoute().setChildNum(routeList.get(position).getChildNum());

                    YQYData.getInstance().getDetail().setLineStartTime(routeList.get(position).getStartDate());
                    // The detail's up start time is reset to empty whenever a route is picked.
                    YQYData.getInstance().getDetail().setUpStartTime("");
                }
                finish();
            }
        });

        // Registered here and unregistered in onDestroy. A login completed on the login screen
        // this activity opens then reloads the list.
        loginReciver = new LoginReciver();
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("com.pelvobex.LoginSuccess");
        BaseUtils.registerAppReceiver(this, loginReciver, loginFilter);
        queryRoutes();
    }

    /**
     * Full reload of page 1 with 10 items. routeList is cleared only on success with a non-null
     * model, so a failed request keeps the current rows. The list view is hidden when the filtered
     * result is empty. Without a user it opens LoginRegisterActivity, and LoginReciver reloads
     * after login.
     */
    private void queryRoutes() {
        showLoadingDialog();
        if (PelvoBexApplication.getUser_2() == null) {
            dismissLoadingDialog();
            startActivity(new Intent(this, LoginRegisterActivity.class)); // 去登陆
        } else { // 已经登陆
            // 去获取我的行程列表
            lineBaseBiz.getQueryDesignRoute(PelvoBexApplication.getUser_2().getUserId(), 1, 10, new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    dismissLoadingDialog();
                    // The route page model is the second callback argument.
                    DesignRoutesModel model = (DesignRoutesModel) obj[1];
                    if (model != null) {
                        routeList.clear();
                        for (VoDesignRoute route : model.getData().getDataList()) {
                            // Start dates carry the Chinese year, month and day markers. Each
                            // marker becomes a hyphen before the date check, which leaves a
                            // trailing hyphen after the day.
                            if(!MyDateUtils.isTodayAndPastDate(route.getStartDate().replace("年", "-").replace("月", "-").replace("日", "-"))){
                                routeList.add(route);
                            }
                        }
                        handler.sendEmptyMessage(0);
                        adapter.notifyDataSetChanged();
                        // The list now holds page 1 again, so load-more restarts from page 2.
                        pageNum = 2;
                        if(routeList.isEmpty()){
                            lvMyRoutes.setVisibility(View.GONE);
                        } else {
                            lvMyRoutes.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    showToast(message);
                    dismissLoadingDialog();
                    handler.sendEmptyMessage(0);
                }
            });
        }
    }

    @Override
    @OnClick({R.id.ib_back, R.id.bt_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back: // 返回
                finish();
                break;
            case R.id.bt_next: // 下一步
                startActivity(new Intent(this, SelectSceneryActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PelvoBexLog.d("ChooseRouteActivity --> " + LineDataModel.getInstance().isCalculateRoute());
        // onResume also runs right after onCreate, so a flag that is already set causes a second
        // request. The flag is cleared on every resume, whether or not a reload happened.
        if(LineDataModel.getInstance().isCalculateRoute()){
            queryRoutes();
        }
        // 最后把标记值为空
        LineDataModel.getInstance().setNull();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginReciver);
    }

    /**
     * 登陆成功后，请求我的行程接口
     */
    private class LoginReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the login-success action registered in onCreate triggers a reload.
            if (intent.getAction().equals("com.pelvobex.LoginSuccess")) {
                queryRoutes();
            }
        }
    }

    /**
     * 下拉刷新与加载更多监听
     */
    private MyRefreshListView.OnRefreshListener refreshListener = new MyRefreshListView.OnRefreshListener() {
        // Pull refresh requests page 1 again but merges rather than replaces. It keeps the
        // existing rows and pageNum, and ends with message 3 on both success and failure.
        @Override
        public void onPullRefresh() {
            if (PelvoBexApplication.getUser_2() == null) {
                startActivity(new Intent(ChooseRouteActivity.this, LoginRegisterActivity.class)); // 去登陆
            } else {
                // 去获取我的行程列表
                lineBaseBiz.getQueryDesignRoute(PelvoBexApplication.getUser_2().getUserId(), 1, 10, new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        DesignRoutesModel model = (DesignRoutesModel) obj[1];
                        if (model != null) {
                            for (VoDesignRoute route : model.getData().getDataList()) {
                                // With an empty list, routes are appended in response order.
                                // Otherwise each new route not already contained (by equals) is
                                // inserted at index 0, so several new routes end up reversed.
                                // Example: new A then B gives B, A, followed by the old rows.
                                if(routeList.isEmpty()){
                                    if(!MyDateUtils.isTodayAndPastDate(route.getStartDate().replace("年", "-").replace("月", "-").replace("日", "-"))){
                                        routeList.add(route);
                                    }
                                }else{
                                    if (!routeList.contains(route) && !MyDateUtils.isTodayAndPastDate(route.getStartDate().replace("年", "-").replace("月", "-").replace("日", "-"))) {
                                        routeList.add(0, route);
                                    }
                                }
                            }
                        }
                        handler.sendEmptyMessage(3);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {
                        handler.sendEmptyMessage(3);
                    }
                });
            }
        }

        // Load-more requests pageNum with page size 10 and appends routes that are not yet present
        // and pass the date check. pageNum advances after every successful response, even with a
        // null model. A failure sends 1 and leaves pageNum unchanged, so the same page is asked
        // for again.
        @Override
        public void onLoadingMore() {
            if (PelvoBexApplication.getUser_2() == null) {
                startActivity(new Intent(ChooseRouteActivity.this, LoginRegisterActivity.class)); // 去登陆
            } else {
                // 去获取我的行程列表
                lineBaseBiz.getQueryDesignRoute(PelvoBexApplication.getUser_2().getUserId(), pageNum, 10, new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        DesignRoutesModel model = (DesignRoutesModel) obj[1];
                        if (model != null) {
                            for (VoDesignRoute route : model.getData().getDataList()) {
                                if (!routeList.contains(route) && !MyDateUtils.isTodayAndPastDate(route.getStartDate().replace("年", "-").replace("月", "-").replace("日", "-"))) {
                                    routeList.add(route);
                                }
                            }
                        }
                        handler.sendEmptyMessage(0);
                        adapter.notifyDataSetChanged();
                        // The count is taken on the raw page before filtering. Exactly 10 items
                        // sends 1; fewer, or a null model, sends 2.
                        if (model != null && model.getData().getDataList().size() == 10) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                        adapter.notifyDataSetChanged();
                        pageNum += 1;
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        }
    };

    /**
     * 自定义路线适配器
     */
    public class RouteListAdapter extends DataBindBaseAdapter {

        /**
         * Passes the layout, the shared routeList and the binding variable id straight to
         * DataBindBaseAdapter, so changes to routeList show after notifyDataSetChanged.
         */
        public RouteListAdapter(Context context, int layoutId, List items, int variableId) {
            super(context, layoutId, items, variableId);
        }
    }
}
