/*
 * Decides whether to open OPanelActivity on its own, at most once a day, using two values in
 * SharedPFUtils: a first-show flag and the yyyy-MM-dd day the panel was last shown. On the very
 * first call it opens the panel at once. After that, when no day is stored or the stored day
 * differs from today, it sends a paid-route query and a home-order query for the logged-in user.
 * The first of these to return a non-empty list opens the panel and stores today. Both callbacks
 * also refill the shared lists in BaseDataModel, and the static hashandled flag keeps them from
 * both opening the panel.
 */
package com.pelvobex.cn.ui.activity.opanel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.model.BaseDataModel;
import com.pelvobex.cn.model.LineModel.PaiedRouteModel;
import com.pelvobex.cn.model.OrderModel.HomeOrderModel;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.BaseBizImpl;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.order.HomeOrder;
import com.jalredex.chat.utils.SharedPFUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OpanelUtils {
    public static final String FIRSTSHOW ="firstshow" ;
    public static final String SHOWDATE ="showdate" ;

    /**
     * Shared by both request callbacks of one autoShow call and reset to false before they are
     * sent; the success path that sets it first is the one that starts the activity.
     */
    private static boolean hashandled=false;
    public static void autoShow(final Context context){

        // Defaults to true, so a missing key counts as the first show.
        boolean show=SharedPFUtils.getInstance(context).readBoolean(FIRSTSHOW,true);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        // Today's day string is captured once for both callbacks, so the stored day and the
        // comparison use the same value.
        final String formatDate = df.format(new Date());
        if(show){

            context.startActivity(new Intent(context,OPanelActivity.class));
            SharedPFUtils.getInstance(context).saveBoolean(FIRSTSHOW,false);
            SharedPFUtils.getInstance(context).save(SHOWDATE,formatDate);
        }else{
            String sd=SharedPFUtils.getInstance(context).read(SHOWDATE);
            // Whole day strings are compared, so the panel becomes due again when the calendar day
            // changes, not after 24 hours.
            boolean todey_not_show=TextUtils.isEmpty(sd)||!sd.equals(formatDate);

            if(todey_not_show){

                // Without a logged-in user id, neither request is sent and nothing is shown or
                // stored.
                if(PelvoBexApplication.getUser_2()!=null&&PelvoBexApplication.getUser_2().getUserId()!=null){
                    hashandled=false;
                    new VoLineBaseImpl(context).queryRouteByUserId(PelvoBexApplication.getUser_2().getUserId(), new OnBizListener() {
                        @Override
                        public void onSuccess(Object... obj) {
                            // The parsed model is taken from the second callback argument.
                            PaiedRouteModel paiedRouteModel = (PaiedRouteModel) obj[1];

                            // A missing or empty route list leaves the shared route list as it was
                            // and does not open the panel.
                            if (paiedRouteModel == null
                                    || paiedRouteModel.getData() == null
                                    || paiedRouteModel.getData().getList() == null
                                    || paiedRouteModel.getData().getList().size() <= 0) {

                            } else {
                                // The shared route list is replaced, not merged, with the fetched
                                // routes.
                                BaseDataModel.getInstance().getPaiedRouteList().clear();
                                BaseDataModel.getInstance().getPaiedRouteList().addAll(paiedRouteModel.getData().getList());


                                if (!hashandled){
                                    hashandled=true;
                                    context.startActivity(new Intent(context, OPanelActivity.class));
                                    SharedPFUtils.getInstance(context).save(SHOWDATE,formatDate);
                                }


                            }
                        }

                        // Failures are ignored: a failed request neither opens the panel nor
                        // stores the day, so a later autoShow call tries again.
                        @Override
                        public void onFailed(int resultCode, String message) {
                        }
                    });


                    // 请求：获取首页的订单
                    new BaseBizImpl(context).queryAppIndexOrder(new OnBizListener() {
                        @Override
                        public void onSuccess(Object... obj) {
                            HomeOrderModel homeOrderModel = (HomeOrderModel) obj[1];
                            // A model with no orders empties the shared order list, while a null
                            // model leaves it unchanged; neither case opens the panel.
                            if (homeOrderModel == null || homeOrderModel.getData() == null || homeOrderModel.getData().getOrderList() == null || homeOrderModel.getData().getOrderList().isEmpty()) {
                                // 订单列表为空
                                if (homeOrderModel != null) {
                                    BaseDataModel.getInstance().getOrderList().clear();
                                }
                            } else {
                                // 订单列表不为空，显示订单的相关详情
                                BaseDataModel.getInstance().getOrderList().clear();
                                BaseDataModel.getInstance().getOrderList().addAll(homeOrderModel.getData().getOrderList());
                                // After the fetched orders, two HomeOrder entries with order type
                                // "ee" are appended to the shared list.
                                HomeOrder homeOrder = new HomeOrder();
                                homeOrder.setOrderType("ee");
                                HomeOrder homeOrder2 = new HomeOrder();
                                homeOrder2.setOrderType("ee");

                                BaseDataModel.getInstance().getOrderList().add(homeOrder);
                                BaseDataModel.getInstance().getOrderList().add(homeOrder2);
                                if (!hashandled) {
                                    hashandled = true;
                                    context.startActivity(new Intent(context, OPanelActivity.class));
                                    SharedPFUtils.getInstance(context).save(SHOWDATE,formatDate);
                                }
                            }
                        }

                        @Override
                        public void onFailed(int resultCode, String message) {
                        }
                    });
                }
            }
        }
    }
    /**
     * Opens the panel unconditionally, without reading or changing the stored flag or day.
     */
    public static void show(Context context){

        context.startActivity(new Intent(context,OPanelActivity.class));
    }
}
