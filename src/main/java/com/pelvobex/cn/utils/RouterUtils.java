/*
 * Turns a page-type string and an optional url or id argument into an explicit Intent, then starts
 * the matching screen from the caller's Activity. jumpRouter compares targetPage in a fixed order
 * and picks one private jump method. Each jump method loads its target Activity class by name with
 * Class.forName, adds extras parsed from targetUrl, and starts it. Any exception thrown on the
 * way, such as a class that cannot be loaded or a non-numeric id, reaches the single catch in
 * jumpRouter and is only printed, so a failed jump starts nothing. The object keeps no state, and
 * one lazily created instance is shared.
 */
package com.pelvobex.cn.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.reflect.Field;

public class RouterUtils {


    /**
     * volatile lets the double-checked getInstance publish a fully constructed instance to other
     * threads.
     */
    private static volatile RouterUtils routerUtils;

    private RouterUtils() {

    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two racing threads from each creating one.
     */
    public static RouterUtils getInstance() {
        if (routerUtils == null) {
            synchronized (RouterUtils.class) {
                if (routerUtils == null) {
                    routerUtils = new RouterUtils();
                }
            }
        }
        return routerUtils;
    }


    /**
     * @param activity   传入上下文，方便启动Activity
     * @param targetUrl  需要传给目标Activity的url或参数
     * @param targetPage 跳转目标页面的类型标识
     */
    public void jumpRouter(Activity activity, String targetUrl, String targetPage) {
        // Branch order matters. The "gotoTaiwanAd" test looks at targetUrl rather than targetPage
        // and comes after only the three web branches, so a url containing that text sends any
        // later page type, e.g. "hotel", to the Taiwan or login screen. weekend, web and
        // web_external do nothing when targetUrl is null or empty, and an unknown or null
        // targetPage starts nothing.
        try {
            if (TextUtils.equals(targetPage, "weekend")) {
                if (!TextUtils.isEmpty(targetUrl)) {
                    jumpWeekend(activity, targetUrl);
                }
            } else if (TextUtils.equals(targetPage, "web")) {
                if (!TextUtils.isEmpty(targetUrl)) {
                    jumpWeb(activity, targetUrl);
                }
            } else if (TextUtils.equals(targetPage, "web_external")) {
                if (!TextUtils.isEmpty(targetUrl)) {
                    jumpWebExtra(activity, targetUrl);
                }
            } else if (targetUrl != null && targetUrl.contains("gotoTaiwanAd")) {
                // A user whom isLogin reports as not logged in is sent to the login screen instead
                // of the Taiwan screen.
                if (isLogin()) {
                    jumpTaiWan(activity);
                } else {
                    jumpLogin(activity);
                }
            } else if (TextUtils.equals(targetPage, "group_rank")) {
                jumpRank(activity);
            } else if (TextUtils.equals(targetPage, "app_main")) {
                // The int becomes the "page" extra read by MainActivity; jumpGroup and jumpWeekend
                // also open MainActivity this way with their own page values.
                jumpMain(activity, 10086);
            } else if (TextUtils.equals(targetPage, "app_tribe")) {
                //部落页不跳转
            } else if (TextUtils.equals(targetPage, "app_single_pro")) {
                jumpMain(activity, 10088);
            } else if (TextUtils.equals(targetPage, "app_select_scenery")) {
                jumpSelectScenery(activity);
            } else if (TextUtils.equals(targetPage, "huzhu")) {
                //跳转到互助
                jumpHuZhu(activity, targetUrl);
            } else if (TextUtils.equals(targetPage, "read_me")) {
                //跳转到Readme
                jumpReadMe(activity, targetUrl);
            } else if (TextUtils.equals(targetPage, "together")) {
                //跳转到我要参团
                jumpTogether(activity, targetUrl);
            } else if (TextUtils.equals(targetPage, "group")) {
                //跳转到团的详情
                jumpGroup(activity, targetUrl);
            } else if (TextUtils.equals(targetPage, "zhuti")) {
                //跳转到主题游
                jumpZhuTi(activity, targetUrl);
            } else if (TextUtils.equals(targetPage, "air_ticket")) {
                //跳转到机票游
                jumpAirTicket(activity);
            } else if (TextUtils.equals(targetPage, "hotel")) {
                //跳转到酒店
                jumpHotel(activity, targetUrl);
            } else if (TextUtils.equals(targetPage, "baoche")) {
                //跳转到包车游
                jumpBaoChe(activity);
            } else if (TextUtils.equals(targetPage, "choose_jie_song")) {
                //跳转到接送游
                jumpJieSong(activity);
            } else if (TextUtils.equals(targetPage, "tessera")) {
                //跳转到一票通
                jumpTessera(activity, targetUrl);
            } else if (TextUtils.equals(targetPage, "wifi")) {
                //跳转到wifi
                jumpWifi(activity, targetUrl);
            } else if (TextUtils.equals(targetPage, "visa")) {
                //跳转到签证
                jumpVisa(activity, targetUrl);
            } else if (TextUtils.equals(targetPage, "train")) {
                //跳转到高铁
                jumpTrain(activity, targetUrl);
            }
        } catch (Exception e) {
            // Only printed; the caller gets no signal that the jump failed.
            e.printStackTrace();
        }
    }

    private void jumpRank(Activity activity) throws ClassNotFoundException {
        Intent intent = new Intent(activity, Class.forName("com.pelvobex.traveler2.activity.GroupRankActivity"));
        activity.startActivity(intent);
    }

    /**
     * An empty targetUrl opens the train home; any other value is passed unchanged as the
     * "hight_type" extra to the order info screen.
     */
    private void jumpTrain(Activity activity, String targetUrl) throws ClassNotFoundException {
        Intent intent;
        if (TextUtils.isEmpty(targetUrl)) {
            intent = new Intent(activity, Class.forName("com.pelvobex.highttrain.ui.activity.TrainActivity"));
        } else {
            //高铁详情
            intent = new Intent(activity, Class.forName("com.pelvobex.highttrain.ui.activity.HightOrderInfoActivity"));
            intent.putExtra("hight_type", targetUrl);
        }
        activity.startActivity(intent);
    }

    private void jumpVisa(Activity activity, String targetUrl) throws ClassNotFoundException {
        Intent intent;
        if (TextUtils.isEmpty(targetUrl)) {
            //签证列表页
            intent = new Intent(activity, Class.forName("com.pelvobex.visa.activity.VisaActivity"));
        } else {
            //跳转签证的详情页面
            intent = new Intent(activity, Class.forName("com.pelvobex.visa.activity.VisaDetailActivity"));
            // Integer.valueOf throws NumberFormatException for a non-numeric id such as "abc";
            // jumpRouter catches it and no screen opens.
            intent.putExtra("visaId", Integer.valueOf(targetUrl));
        }
        activity.startActivity(intent);
    }

    /**
     * Holder that jumpWifi fills from targetUrl via GsonUtils.fromJson; channel and id are then
     * sent as extras of the same names.
     */
    private class WifiInfo {
        String channel;
        int id;
    }

    private void jumpWifi(Activity activity, String targetUrl) throws ClassNotFoundException {
        Intent intent;
        if (TextUtils.isEmpty(targetUrl)) {
            //跳转到wifi列表页面
            intent = new Intent(activity, Class.forName("com.pelvobex.wifi.activity.WifiActivity"));
        } else {
            //跳转到wifi详情页面
            intent = new Intent(activity, Class.forName("com.pelvobex.wifi.activity.WifiDetailActivity"));
            WifiInfo wifiInfo = GsonUtils.fromJson(targetUrl, WifiInfo.class);
            intent.putExtra("channel", wifiInfo.channel);
            intent.putExtra("id", wifiInfo.id);
        }
        activity.startActivity(intent);
    }

    /**
     * A numeric targetUrl opens the detail screen and anything else opens the list with a city
     * extra. For example, "42" gives TesseraDetailActivity with id 42, while "abc" fails
     * Integer.valueOf, is caught locally and gives TesseraActivity with city "abc".
     */
    private void jumpTessera(Activity activity, String targetUrl) throws ClassNotFoundException {
        Intent intent;
        if (TextUtils.isEmpty(targetUrl)) {
            //一票通列表页
            intent = new Intent(activity, Class.forName("com.pelvobex.airticket.activity.TesseraActivity"));
        } else {
            try {
                int id = Integer.valueOf(targetUrl);
                //跳转到一票通详情
                intent = new Intent(activity, Class.forName("com.pelvobex.airticket.activity.TesseraDetailActivity"));
                intent.putExtra("id", id);
            } catch (Exception e) {
                //跳转到一票通列表页
                intent = new Intent(activity, Class.forName("com.pelvobex.airticket.activity.TesseraActivity"));
                intent.putExtra("city", targetUrl);
            }
        }
        activity.startActivity(intent);

    }

    private void jumpJieSong(Activity activity) throws ClassNotFoundException {
        Intent intent = new Intent(activity, Class.forName("com.pelvobex.keyun.activity.ChooseJeiSongActivity"));
        activity.startActivity(intent);
    }

    private void jumpBaoChe(Activity activity) throws ClassNotFoundException {
        Intent intent = new Intent(activity, Class.forName("com.pelvobex.keyun.activity.BaoCheSearchActivity"));
        activity.startActivity(intent);
    }

    /**
     * Holder that jumpHotel fills from targetUrl via GsonUtils.fromJson; each field is sent as a
     * String extra of the same name.
     */
    private class HotelInfo {
        String startDate;
        String leaveDate;
        String hotelId;
    }

    private void jumpHotel(Activity activity, String targetUrl) throws ClassNotFoundException {
        Intent intent;
        if (TextUtils.isEmpty(targetUrl)) {
            //跳转到酒店列表页面
            intent = new Intent(activity, Class.forName("com.pelvobex.cn.ui.activity.hotel.HotelMainActivity"));
        } else {
            //跳转到酒店详情页面
            intent = new Intent(activity, Class.forName("com.pelvobex.cn.ui.activity.hotel.SingleHotelDetailActivity"));
            HotelInfo hotelInfo = GsonUtils.fromJson(targetUrl, HotelInfo.class);
            intent.putExtra("startDate", hotelInfo.startDate);
            intent.putExtra("leaveDate", hotelInfo.leaveDate);
            intent.putExtra("hotelId", hotelInfo.hotelId);
        }
        activity.startActivity(intent);
    }

    private void jumpAirTicket(Activity activity) throws ClassNotFoundException {
        Intent intent = new Intent(activity, Class.forName("com.pelvobex.airticket.activity.TicketPathActivity"));
        activity.startActivity(intent);
    }

    private void jumpZhuTi(Activity activity, String targetUrl) throws ClassNotFoundException {
        Intent intent;
        if (TextUtils.isEmpty(targetUrl)) {
            //跳转到主题游列表页面
            intent = new Intent(activity, Class.forName("com.pelvobex.zhutiyou.ui.activity.ZhuTiMainActivity"));
        } else {
            //跳转到主题游详情页面
            intent = new Intent(activity, Class.forName("com.pelvobex.zhutiyou.ui.activity.ThemeInfoActivity"));
            intent.putExtra("themeId", targetUrl);
        }
        activity.startActivity(intent);
    }

    /**
     * Holder that jumpGroup fills from targetUrl via GsonUtils.fromJson; each field becomes an
     * extra of the same name, with groupInfoId as an int.
     */
    private class GroupInfo {
        int groupInfoId;
        String userId;
        String avatar;
        String nickName;
    }

    private void jumpGroup(Activity activity, String targetUrl) throws ClassNotFoundException {
        Intent intent;
        if (TextUtils.isEmpty(targetUrl)) {
            //跳转到团列表页面
            intent = new Intent(activity, Class.forName("com.pelvobex.cn.ui.activity.MainActivity"));
            // With no targetUrl the group list is shown as a page of MainActivity, chosen by this
            // "page" value, the same mechanism jumpMain uses.
            intent.putExtra("page", 10089);
        } else {
            //跳转到团详情页面
            intent = new Intent(activity, Class.forName("com.pelvobex.tribe.ethnic.ui.activity.EthnicDetailActivity"));
            GroupInfo groupInfo = GsonUtils.fromJson(targetUrl, GroupInfo.class);
            intent.putExtra("groupInfoId", groupInfo.groupInfoId);
            intent.putExtra("userId", groupInfo.userId);
            intent.putExtra("avatar", groupInfo.avatar);
            intent.putExtra("nickName", groupInfo.nickName);

        }
        activity.startActivity(intent);
    }

    /**
     * targetUrl is put as the "url" extra even when null or empty, unlike the web branch, whose
     * caller skips empty urls.
     */
    private void jumpTogether(Activity activity, String targetUrl) throws ClassNotFoundException {
        Intent intent = new Intent(activity, Class.forName("com.pelvobex.cn.ui.activity.WebViewActivity"));
        intent.putExtra("url", targetUrl);
        activity.startActivity(intent);
    }

    private void jumpReadMe(Activity activity, String targetUrl) throws ClassNotFoundException {
        Intent intent;
        if (TextUtils.isEmpty(targetUrl)) {
            //跳转到readme首页
            intent = new Intent(activity, Class.forName("com.pelvobex.traveler2.activity.Traveler2Home"));
        } else {
            //跳转到readme详情
            intent = new Intent(activity, Class.forName("com.pelvobex.traveler2.activity.GraphicTextDetailActivity"));
            // As in jumpVisa, a non-numeric targetUrl throws NumberFormatException here, and
            // nothing starts.
            intent.putExtra("superId", Integer.valueOf(targetUrl));
        }
        activity.startActivity(intent);
    }

    /**
     * The "url" extra is added only for a non-empty targetUrl, so HuZhuActivity opens without it
     * when the argument is null or empty.
     */
    private void jumpHuZhu(Activity activity, String targetUrl) throws ClassNotFoundException {
        String jumpRouter = "com.pelvobex.huzhu.activity.HuZhuActivity";
        Class<?> clazz = Class.forName(jumpRouter);
        Intent intent = new Intent(activity, clazz);
        if (!TextUtils.isEmpty(targetUrl)) {
            intent.putExtra("url", targetUrl);
        }
        activity.startActivity(intent);
    }

    private void jumpSelectScenery(Activity activity) throws ClassNotFoundException {
        Intent intent = new Intent(activity, Class.forName("com.pelvobex.cn.ui.activity.line.SelectSceneryActivity"));
        activity.startActivity(intent);
    }

    private void jumpMain(Activity activity, int page) throws ClassNotFoundException {
        String jumpRouter = "com.pelvobex.cn.ui.activity.MainActivity";
        Class<?> clazz = Class.forName(jumpRouter);
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("page", page);
        activity.startActivity(intent);
    }

    private void jumpTaiWan(Activity activity) throws ClassNotFoundException {
        String jumpRouter = "com.pelvobex.cn.ui.activity.TaiWanDiy.TaiWanDiyActivity";
        Class<?> clazz = Class.forName(jumpRouter);
        Intent intent = new Intent(activity, clazz);
        activity.startActivity(intent);
    }

    private void jumpLogin(Activity activity) throws ClassNotFoundException {
        String jumpRouter = "com.pelvobex.cn.ui.activity.LoginRegisterActivity";
        Class<?> clazz = Class.forName(jumpRouter);
        Intent intent = new Intent(activity, clazz);
        // Request code 3 makes the login result come back to the calling activity's
        // onActivityResult with that code; nothing here resumes the Taiwan jump afterwards.
        activity.startActivityForResult(intent, 3);
    }

    /**
     * Differs from jumpWeb only by the "isNeedLoad" extra set to false.
     */
    private void jumpWebExtra(Activity activity, String targetUrl) throws ClassNotFoundException {
        String jumpRouter = "com.pelvobex.cn.ui.activity.WebViewActivity";
        Class<?> clazz = Class.forName(jumpRouter);
        Intent intent = new Intent(activity, clazz);
        //不需要加载默认的地址
        intent.putExtra("url", targetUrl).putExtra("isNeedLoad", false);
        activity.startActivity(intent);
    }

    private void jumpWeb(Activity activity, String targetUrl) throws ClassNotFoundException {
        String jumpRouter = "com.pelvobex.cn.ui.activity.WebViewActivity";
        Class<?> clazz = Class.forName(jumpRouter);
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("url", targetUrl);
        activity.startActivity(intent);
    }

    private void jumpWeekend(Activity activity, String targetUrl) throws ClassNotFoundException {
        Intent intent;
        // targetUrl must parse as an int. "0" opens the weekend page of MainActivity (page 10090),
        // "15" opens WeekendDetailActivity with activityId 15, and "x" throws
        // NumberFormatException, which jumpRouter catches.
        int weekId = Integer.valueOf(targetUrl);
        if (weekId == 0) {
            //直接跳转到周末首页
            intent = new Intent(activity, Class.forName("com.pelvobex.cn.ui.activity.MainActivity"));
            intent.putExtra("page", 10090);
        } else {
            //直接跳转到详情
            String jumpRouter = "com.pelvobex.tribe.weekend.ui.activity.WeekendDetailActivity";
            Class<?> clazz = Class.forName(jumpRouter);
            intent = new Intent(activity, clazz);
            intent.putExtra("activityId", weekId);
        }
        activity.startActivity(intent);
    }

    /**
     * Login is judged by the static "user" field of the application class being non-null. If that
     * class or field cannot be found, getStaticProperty returns null, which reads as not logged
     * in.
     */
    private boolean isLogin() {
        Object object = getStaticProperty("com.pelvobex.cn.PelvoBexApplication", "user");
        if (object == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads a static field by reflection; setAccessible allows a private field to be read, and for
     * a static field the argument to field.get is ignored. The three checked reflection exceptions
     * are printed and give null, so a null result can mean a missing class or field as well as a
     * field holding null.
     */
    private static Object getStaticProperty(String className, String fieldName) {
        Class<?> clazz = null;
        Object object = null;
        try {
            clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);//根据字段名得到字段对象
            field.setAccessible(true); //把字段设置为可访问
            object = field.get(clazz); //根据字段对象得到字段的值
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return object;
    }
}
