/*
 * Sets up process-wide services when the app starts and keeps static state that other code reads
 * through static getters: the application context, the database config, a cached Config row and a
 * cached logged-in User. onCreate fixes the order: the context first, then the xUtils database
 * setup, the NoHttp client, the copy of the bundled database, the RongApiManager and DbMessage
 * setup, the log flag and the image loader. getConfig and getUser_2 load lazily from the database
 * that daoConfig describes and keep the result in static fields, which saveConfig and setUser then
 * act on.
 */
package com.pelvobex.cn;

import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.pelvobex.cn.entity.Config;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.utils.AssetsDatabaseManager;
import com.pelvobex.cn.utils.AuthImageDownloader;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.mob.MobApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.rong.RongApiManager;
import com.jalredex.chat.utils.DbMessage;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class PelvoBexApplication extends MobApplication {

    public static LineDataModel instance;
    public static Context context;
    private static Config config;
    private static User user;
    // 数据库
    private static DbManager.DaoConfig daoConfig;

    public static AMapLocation location;
    private static String VERSION_NAME = "";
    private static Handler hander;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = LineDataModel.getInstance();
        // Stored statically so ShowToast and getContext work from anywhere after this point.
        context = getApplicationContext();
        x.Ext.init(this);
        x.Ext.setDebug(true);

        // Only describes the database; it is opened when x.getDb is called with it, as getConfig,
        // saveConfig and getUser_2 do.
        daoConfig = new DbManager.DaoConfig().setDbName("pelvobex_db15") // 创建数据库的名称
                .setDbVersion(6) // 数据库版本号
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        PelvoBexLog.d("onUpgrade");
                    }
                });

        // Must run before any NoHttp request is built, including those the TribeHttp methods
        // queue.
        NoHttp.initialize(this);
        Logger.setTag(":虫洞网络-------");
        Logger.setDebug(true);


        // Copies the bundled "pelvobex_db15" asset, which is the same file daoConfig opens.
        copyDatabase();
        // 融云的初始化
        RongApiManager.getInstance().initRong(this);
        DbMessage.getInstance(getApplicationContext()).initMessageDb();

        // 隐藏日志
        PelvoBexLog.isLogFlag = BuildConfig.LOG_DEBUG;

        initImageLoader(getApplicationContext());

    }

    private void copyDatabase() {
        AssetsDatabaseManager databaseManager = AssetsDatabaseManager.initManager(getApplicationContext());
        databaseManager.copyDatabase("pelvobex_db15");
    }

    public static DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }

    /**
     * Shows a short toast through the context stored in onCreate.
     */
    public static void ShowToast(String string) {
        android.widget.Toast.makeText(PelvoBexApplication.context, string, android.widget.Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Installed in attachBaseContext, before onCreate, so classes from secondary dex files can
        // load during startup.
        MultiDex.install(this);
    }

    public void initImageLoader(Context context) {
        // Thread priority is NORM_PRIORITY - 2, that is 5 - 2 = 3; the memory cache holds 2 * 1024
        // * 1024 = 2097152 bytes; the disk cache keeps up to 200 files with MD5 names; LIFO loads
        // the most recently requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheFileCount(200)
                .imageDownloader(new AuthImageDownloader(context))
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Loads the Config row with id 0 once and caches it; if no row exists, a new Config with id 0
     * is saved and returned. If the read throws, the trace is printed and null is returned, so the
     * next call tries again; if only the save throws, the unsaved object is still cached and
     * returned.
     */
    public static Config getConfig() {
        if (config == null) {
            try {
                config = x.getDb(daoConfig).findById(Config.class, 0);
                if (config == null) {
                    config = new Config();
                    config.setId(0);
                    x.getDb(daoConfig).save(config);
                }
                PelvoBexLog.d(config.toString());
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    /**
     * Writes the cached Config back, inserting or updating by id; does nothing if getConfig has
     * never produced one.
     */
    public static void saveConfig() {
        if (config != null) {
            try {
                x.getDb(daoConfig).saveOrUpdate(config);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The logged-in user (getUser_2, not null) as the web pages' getUser bridges hand it over,
     * built as JSON so that a quote in any value stays inside its string.
     */
    public static String getUser_2Json() {
        JSONObject userObject = new JSONObject();
        try {
            // Prefixing with "" turns each value into text, so a null field appears as the string
            // "null" rather than a JSON null.
            userObject.put("userName", "" + getUser_2().getUserName());
            userObject.put("mobile", "" + getUser_2().getMobile());
            userObject.put("imageUrl", "" + getUser_2().getImageUrl());
            userObject.put("gender", "" + getUser_2().getGender());
            userObject.put("nickName", "" + getUser_2().getNickName());
            userObject.put("userId", "" + getUser_2().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userObject.toString();
    }

    /**
     * Reloads the User row with id 1 whenever the cached user is null or lacks a token or user id,
     * so a user given to setUser without a token is replaced by the stored row on the next call. A
     * missing row yields null; if the read throws, the previous value is kept.
     */
    public static User getUser_2() {
        if (user == null || TextUtils.isEmpty(user.getToken()) || TextUtils.isEmpty(user.getUserId())) {
            try {
                user = x.getDb(daoConfig).findById(User.class, 1);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    /**
     * Changes only the in-memory cache; nothing is written to the database.
     */
    public static void setUser(User user) {
        PelvoBexApplication.user = user;
    }

    public static Context getContext() {
        return context;
    }

    public static Handler getHander() {
        return hander;
    }
}
