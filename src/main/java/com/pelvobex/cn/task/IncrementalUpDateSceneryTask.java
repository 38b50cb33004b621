/*
 * Brings the local scenery table in line with server changes recorded since the last sync marker.
 * start runs UpdateTask, whose background thread calls getScenery; that method reads the marker
 * from config option16, using "0" when it is empty, and asks IUserBiz for changed destinations. A
 * successful reply goes to SaveTask, which on another background thread inserts, updates or
 * deletes one HLScenery row per destination and then stores the reply's maxBinlog as the new
 * marker. The marker is saved only after every destination has been applied, so a DbException
 * keeps the old marker and the next run sends it again.
 */
package com.pelvobex.cn.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.entity.HLScenery;
import com.pelvobex.cn.model.IncUpdateSceneryModel;
import com.pelvobex.cn.model.biz.IUserBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.UserBizImpl;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jalredex.chat.utils.LogUtils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;

/**增量更新景点
 */

public class IncrementalUpDateSceneryTask {

    /**
     * The remote biz and the xUtils DbManager are each created once in the constructor and shared
     * by both AsyncTasks.
     */
    private IUserBiz userBiz;
    private DbManager dbManager;

    public IncrementalUpDateSceneryTask(Context context) {
        userBiz = new UserBizImpl(context);
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void start() {
        // The empty string argument is never read; doInBackground ignores its parameters and
        // returns null.
        new UpdateTask().execute("");
    }


    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private class UpdateTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected Integer doInBackground(String... strings) {
            getScenery();
            return null;
        }
    }

    private void getScenery() {
        PelvoBexLog.d("T id -------------------> " + android.os.Process.myTid());
        LogUtils.d("景点增量更新----->: PelvoBexApplication.getConfig().getOption16:"+ PelvoBexApplication.getConfig().getOption16());
        String maxBingLog;
        // TextUtils.isEmpty treats null and "" alike, so either case sends the marker "0".
        if (TextUtils.isEmpty(PelvoBexApplication.getConfig().getOption16())) {
            maxBingLog = "0";
        } else {
            maxBingLog = PelvoBexApplication.getConfig().getOption16();
        }
        userBiz.IncupDateScenery(maxBingLog, new OnBizListener() {
            @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
            @Override
            public void onSuccess(Object... obj) {
                // A missing or short result array, or an obj[1] of another type, is dropped with
                // nothing logged; only the failure callback logs.
                if (obj == null || obj.length < 2)
                    return;
                if ((obj[1]) instanceof IncUpdateSceneryModel) {
                    IncUpdateSceneryModel model = (IncUpdateSceneryModel) obj[1];
                    if (model != null) {
                        LogUtils.d("测试2","景点增量更新 findDestinationSyncData");
                        PelvoBexLog.d("景点增量更新----->" + model.toString());
                        PelvoBexLog.d("UpDate Sight Number -----> " + model.getData().getDestinationSyncData().getDestinationList().size());
                        // The database writes run in SaveTask's doInBackground, not in this
                        // callback.
                        new SaveTask().execute(model);
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                PelvoBexLog.d(message);
            }
        });
    }


    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private class SaveTask extends AsyncTask<IncUpdateSceneryModel, Integer, Integer> {
        @Override
        protected Integer doInBackground(IncUpdateSceneryModel... incUpdateSceneryModels) {
            // Only the first model passed to execute is processed.
            IncUpdateSceneryModel model = incUpdateSceneryModels[0];
            try {
                for (IncUpdateSceneryModel.Destination destination : model.getData().getDestinationSyncData().getDestinationList()) {
                    HLScenery scenery = new HLScenery();
                    scenery.setPicUrl(destination.getPicUrl());
                    scenery.setFreeTime(destination.getFreeTime());
                    scenery.setDestinationType(destination.getDestinationType());
                    scenery.setCityId(destination.getCityId());
                    scenery.setCityName(destination.getCityName());
                    scenery.setLatitude(destination.getLatitude());
                    scenery.setLongitude(destination.getLongitude());
                    scenery.setPinyin(destination.getPinyin());
                    scenery.setProvinceId(destination.getProvinceId());
                    scenery.setProvinceName(destination.getProvinceName());
                    scenery.setShortName(destination.getShortName());
                    scenery.setSightId(destination.getSightId());
                    scenery.setSightName(destination.getSightName());
                    scenery.setSightType(destination.getSightType());
                    HLScenery dbScenery = null;
                    // 以绑定参数查询，避免拼接 SQL
                    SqlInfo sqlInfo = new SqlInfo("select * from hlscenery where destinationType = ? and sightId = ?");
                    sqlInfo.addBindArg(new KeyValue("destinationType", String.valueOf(scenery.getDestinationType())));
                    sqlInfo.addBindArg(new KeyValue("sightId", String.valueOf(scenery.getSightId())));
                    List<DbModel> modelList = dbManager.findDbModelAll(sqlInfo);
                    // A row counts as existing only when exactly one row matches both
                    // destinationType and sightId; with none or several matches, dbScenery stays
                    // null. For example, two matching rows make an A or E destination insert a new
                    // row and make a D destination do nothing.
                    if (modelList != null && !modelList.isEmpty() && modelList.size() == 1) {
                        DbModel dbModel = modelList.get(0);
                        dbScenery = new HLScenery();
                        dbScenery.setsId(dbModel.getInt("sId"));
                        dbScenery.setSightId(dbModel.getInt("sightId"));
                        dbScenery.setSightName(dbModel.getString("sightName"));
                        dbScenery.setDestinationType(dbModel.getString("destinationType"));
                        dbScenery.setLongitude(dbModel.getDouble("longitude"));
                        dbScenery.setLatitude(dbModel.getDouble("latitude"));
                        dbScenery.setPinyin(dbModel.getString("pinyin"));
                        dbScenery.setShortName(dbModel.getString("shortName"));
                        dbScenery.setSightType(dbModel.getInt("sightType"));
                        dbScenery.setCityId(dbModel.getInt("cityId"));
                        dbScenery.setCityName(dbModel.getString("cityName"));
                        dbScenery.setProvinceId(dbModel.getInt("provinceId"));
                        dbScenery.setProvinceName(dbModel.getString("provinceName"));
                        dbScenery.setPicUrl(dbModel.getString("picUrl"));
                    }
                    // A and E share one path, D deletes only a row that was found, and any other
                    // action type is skipped.
                    switch (destination.getActionType()) {
                        case "A":
                        case "E":
                            if (dbScenery != null) {
                                // Copying the stored sId onto the new object makes update write
                                // the server values over that row.
                                scenery.setsId(dbScenery.getsId());
                                dbManager.update(scenery);
                                PelvoBexLog.e("更新景点：---->" + scenery.toString());
                            } else {
                                dbManager.saveOrUpdate(scenery);
                                PelvoBexLog.e("增加景点：---->" + scenery.toString());
                            }

                            break;
                        case "D":
                            if (dbScenery != null) {
                                dbManager.deleteById(HLScenery.class, dbScenery.getsId());
                                PelvoBexLog.e("删除景点：---->" + scenery.toString());
                            }
                            break;
                    }

                }

                // This point is reached only when the loop finishes without a DbException. The new
                // marker is then written to disk with saveConfig, so the next start sends it.
                PelvoBexApplication.getConfig().setOption16(model.getData().getDestinationSyncData().getMaxBinlog());
                PelvoBexApplication.saveConfig();

            } catch (DbException e) {
                PelvoBexLog.e(e.getMessage());
                e.printStackTrace();
            }
            return null;
        }


    }


}
