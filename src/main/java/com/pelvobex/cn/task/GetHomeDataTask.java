/*
 * Loads login state and home-screen data. The constructor builds the line, base and user business
 * objects and a database manager; start runs doLogin on a new thread, which validates the saved
 * user's token and either installs the user or clears the session. The loaders each query one
 * source and, when the answer holds data, replace the matching list in the shared BaseDataModel
 * and post a RefreshHome event on EventBus for listeners to redraw. Failures are ignored by every
 * loader.
 */
package com.pelvobex.cn.task;

import android.content.Context;
import android.content.Intent;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.entity.events.RefreshHome;
import com.pelvobex.cn.model.BaseDataModel;
import com.pelvobex.cn.model.BaseModel.ADModel;
import com.pelvobex.cn.model.LineModel.DesignRoutesModel;
import com.pelvobex.cn.model.LineModel.PaiedRouteModel;
import com.pelvobex.cn.model.OrderModel.HomeOrderModel;
import com.pelvobex.cn.model.SingleServiceDataModel;
import com.pelvobex.cn.model.biz.IBaseBiz;
import com.pelvobex.cn.model.biz.IUserBiz;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.BaseBizImpl;
import com.pelvobex.cn.model.biz.implment.UserBizImpl;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.order.HomeOrder;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class GetHomeDataTask {
    private IVoLineBaseBiz lineBaseBiz;
    private IBaseBiz baseBiz;
    private IUserBiz userBiz;

    private Context context;
    private DbManager dbManager;
    public GetHomeDataTask(Context context)
    {
        this.context = context;
        this.lineBaseBiz = new VoLineBaseImpl(context);
        this.baseBiz = new BaseBizImpl(context);
        this.userBiz = new UserBizImpl(context);
        // The manager comes from the application's shared DAO config, the same database doLogin
        // reads the saved user from.
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
    }



    /**
     * Background thread so the database read and login request start off the caller's thread; run
     * only calls doLogin and logs.
     */
    private class task extends Thread{
        @Override
        public void run() {
            super.run();
            doLogin();
            PelvoBexLog.e("DoLogin");
        }
    }

    /**
     * Each call starts a new thread, so calling it twice sends two validation requests.
     */
    public void start() {
        new task().start();
    }


    private void doLogin(){
        try {
            // Only the row with id 1 is read; with no such row nothing is validated.
            final User user = dbManager.findById(User.class,1);
            if (user !=null) {
                userBiz.isLogin(user.getToken(), new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        PelvoBexLog.d("登录验证成功");
                        // A valid token makes the saved user the application's current user, then
                        // a separate task fetches the user's details.
                        PelvoBexApplication.setUser(user);
                        new GetUserInfoTask(context).start();
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {
                        PelvoBexLog.d("登录验证失败");
                        // Only result code 202 clears the session; any other failure leaves the
                        // stored user row and the application user as they were.
                        if (resultCode == 202) {
                            PelvoBexApplication.setUser(null);
                            DbManager manager = x.getDb(PelvoBexApplication.getDaoConfig());
                            try {
                                // Deleting row 1 keeps the next start from retrying the same
                                // token.
                                manager.deleteById(User.class, 1);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            // Analytics sign-off keeps later events from being tied to the dropped
                            // account.
                            MobclickAgent.onProfileSignOff();
                            SingleServiceDataModel.getInstance().setLoadFinish(true);
                            SingleServiceDataModel.getInstance().setNull();
                            Intent intent = new Intent("com.pelvobex.LoginOut");
                            // setPackage limits the logout broadcast to receivers in this app.
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                        }
                    }
                });
            }else {
                // No saved user: nothing is validated and the application user is left as it was.
                PelvoBexLog.d("数据库无user");
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取我的行程
     */
    public void getOnwayRoute() {
        // Returns early without a logged-in user or user id, since the query is keyed by user id.
        if (PelvoBexApplication.getUser_2() == null || PelvoBexApplication.getUser_2().getUserId() == null) {
            return;
        }
        // lineBaseBiz is recreated lazily here, so the query still runs if the field was cleared.
        if (lineBaseBiz == null) {
            lineBaseBiz = new VoLineBaseImpl(context);
        }
        lineBaseBiz.queryRouteByUserId(PelvoBexApplication.getUser_2().getUserId(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                PaiedRouteModel paiedRouteModel = (PaiedRouteModel) obj[1];
                // Any non-null list, even an empty one, replaces the stored routes, so an empty
                // answer clears them.
                if (paiedRouteModel != null && paiedRouteModel.getData() != null && paiedRouteModel.getData().getList() != null) {
                    BaseDataModel.getInstance().getPaiedRouteList().clear();
                    BaseDataModel.getInstance().getPaiedRouteList().addAll(paiedRouteModel.getData().getList());
                    EventBus.getDefault().post(new RefreshHome());
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
            }
        });
    }

    /**
     * 获取我的定制
     */
    private void queryDesignRoutes() {
        PelvoBexLog.e("queryDesignRoutes");
        if (PelvoBexApplication.getUser_2() != null) {
            // Unlike getOnwayRoute, only the user is checked here, not the user id.
            lineBaseBiz.getQueryDesignRoute(PelvoBexApplication.getUser_2().getUserId(), 1, 4, new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    DesignRoutesModel designRoutesModel = (DesignRoutesModel) obj[1];
                    LogUtils.d("DesignRoutesModel:",designRoutesModel);
                    if (designRoutesModel != null) {
                        // An empty list leaves the previous design routes in place; only a
                        // non-empty one replaces them and triggers a refresh.
                        if (designRoutesModel.getData() != null && designRoutesModel.getData().getDataList() != null && !designRoutesModel.getData().getDataList().isEmpty()) {
                            BaseDataModel.getInstance().getDesignRouteList().clear();
                            BaseDataModel.getInstance().getDesignRouteList().addAll(designRoutesModel.getData().getDataList());
                            EventBus.getDefault().post(new RefreshHome());
                        }
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {
                }
            });
        }
    }

    private void getADS(){
        if (baseBiz == null) {
            baseBiz = new BaseBizImpl(context);
        }
        baseBiz.findSysAdvertList("home", new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // A success argument of any other type is ignored and the ad list stays as it was.
                if (obj[1] instanceof ADModel){
                    ADModel adModel = (ADModel) obj[1];
                    if (adModel!=null&&adModel.getData()!=null&&adModel.getData().getSysAdvertList()!=null) {
                        BaseDataModel.getInstance().getAdList().clear();
                        BaseDataModel.getInstance().getAdList().addAll(adModel.getData().getSysAdvertList());
                        EventBus.getDefault().post(new RefreshHome());
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
            }
        });
    }

    private void getOrder() {
        if (baseBiz == null) {
            baseBiz = new BaseBizImpl(context);
        }

        // Orders are requested only for a user with a token; otherwise it just logs.
        if (PelvoBexApplication.getUser_2() != null && PelvoBexApplication.getUser_2().getToken() != null) {
            baseBiz.queryAppIndexOrder(new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    HomeOrderModel orderModel = (HomeOrderModel) obj[1];
                    // The stored list is always replaced; it stays empty when no order came back.
                    if (orderModel != null) {
                        BaseDataModel.getInstance().getOrderList().clear();
                    }
                    // After the real orders, two extra HomeOrder entries with order type "ee" are
                    // appended, e.g. 3 orders give a list of 5. When the list was cleared but
                    // nothing came back, no RefreshHome is posted.
                    if (orderModel != null && orderModel.getData() != null && orderModel.getData().getOrderList() != null && !orderModel.getData().getOrderList().isEmpty()) {
                        BaseDataModel.getInstance().getOrderList().addAll(orderModel.getData().getOrderList());
                        HomeOrder orderModel1 = new HomeOrder();
                        orderModel1.setOrderType("ee");
                        HomeOrder orderModel2 = new HomeOrder();
                        orderModel2.setOrderType("ee");

                        BaseDataModel.getInstance().getOrderList().add(orderModel1);
                        BaseDataModel.getInstance().getOrderList().add(orderModel2);
                        EventBus.getDefault().post(new RefreshHome());
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {

                }
            });
        } else {
            PelvoBexLog.e("没有请求我的行程");
        }
    }
}
