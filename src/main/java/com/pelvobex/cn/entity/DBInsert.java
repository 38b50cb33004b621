/*
 * Test helper that logs the row counts of the province, city and scenery tables.
 */
package com.pelvobex.cn.entity;

import android.content.Context;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.utils.PelvoBexLog;

import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 测试页用：查看本地库里的省份、城市、景点
 */
public class DBInsert {
    /**
     * The context is not stored.
     */
    public DBInsert(Context context) {
    }

    /**
     * 记下三张表的行数
     */
    public void getObs() {
        try {
            // Each count goes through the app's DaoConfig; on a DbException the stack trace is
            // printed and no counts are logged.
            long provinces = x.getDb(PelvoBexApplication.getDaoConfig()).selector(HLProvince.class).count();
            long cities = x.getDb(PelvoBexApplication.getDaoConfig()).selector(HLCity.class).count();
            long sceneries = x.getDb(PelvoBexApplication.getDaoConfig()).selector(HLScenery.class).count();
            PelvoBexLog.d("hlprovince " + provinces + ", hlcity " + cities + ", hlscenery " + sceneries);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
