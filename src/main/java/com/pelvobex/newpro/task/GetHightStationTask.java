/*
 * Downloads hot scenery, hot area and hot province lists and replaces the matching local xUtils
 * database tables with them. start() runs one thread that requests scenery and area and then
 * provinces. The scenery and area callbacks pool their items into one list and share a counter,
 * and the second success hands the list to InsertScenery. InsertScenery converts each item to a
 * table entity, gathers de-duplicated holiday records for InsertHoliday, then drops and refills
 * its own table. Each failed province request schedules another attempt through a Handler five
 * seconds later.
 */
package com.pelvobex.newpro.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.entity.HLHolidayTime;
import com.pelvobex.cn.entity.HLHotProvince;
import com.pelvobex.cn.entity.HLHotScenery;
import com.pelvobex.cn.model.BaseModel.HotAreaModel;
import com.pelvobex.cn.model.BaseModel.HotProvinceModel;
import com.pelvobex.cn.model.BaseModel.HotSceneryModel;
import com.pelvobex.cn.model.biz.IBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.BaseBizImpl;
import com.pelvobex.cn.model.entity.base.HotScenery;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jalredex.chat.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class GetHightStationTask {

    private Context context;
    private IBaseBiz baseBiz;
    private DbManager dbManager;

    public GetHightStationTask(Context c) {
        this.context = c;
        baseBiz = new BaseBizImpl(c);
        // Every insert thread below writes through this one DbManager, opened from the
        // application-wide DaoConfig.
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
    }

    public void start() {
        // A Thread can be started only once, so calling start() twice on the same task throws
        // IllegalThreadStateException.
        getSceneryThread.start();
    }

    /**
     * 获取热门景点和热门省份数据的线程
     */
    private Thread getSceneryThread = new Thread() {
        @Override
        public void run() {
            super.run();
            // The scenery and area requests are issued before the province request; their results
            // are stored by separate threads started from the callbacks.
            getScenery();
            getProvince();
        }
    };

    /**
     * Counts successful scenery and area responses. The combined list is saved only when this
     * count reaches 2, so if either request fails nothing is written.
     */
    private int okTaskNum = 0;


    /**
     * 获取热门省份
     */
    private void getProvince() {
        baseBiz.getHotProvince(new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // The model is read from the second element of the result array; a result of any
                // other type is only logged and is not retried.
                if (obj[1] instanceof HotProvinceModel) {
                    HotProvinceModel hotProvinceModel = (HotProvinceModel) obj[1];
                    LogUtils.d("HotProvinceModel:", hotProvinceModel);
                    // An empty or missing province list leaves the stored table untouched.
                    if (hotProvinceModel != null && hotProvinceModel.getData() != null && hotProvinceModel.getData().getProviceList() != null && !hotProvinceModel.getData().getProviceList().isEmpty()) {
                        new InsertProvince(hotProvinceModel.getData().getProviceList()).start();
                    }
                } else {
                    LogUtils.d("getProvince------获取热门省份错误.");
                }

            }

            @Override
            public void onFailed(int resultCode, String message) {

                // handleMessage calls getProvince again, so the request is retried every five
                // seconds for as long as it keeps failing.
                mHandler.sendEmptyMessageDelayed(0, 5000);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getProvince();
        }
    };

    /**
     * 获取热门景点
     */
    private void getScenery() {
        // Both callbacks below share this list, and whichever succeeds second starts the save; for
        // example, 10 scenery items and 4 area items give one InsertScenery run with 14 items.
        final List<HotScenery> hotSceneryList = new ArrayList<>();
        baseBiz.getHotScenery(new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                okTaskNum++;
                HotSceneryModel hotSceneryModel = (HotSceneryModel) obj[1];
                // A null model still counts toward the two successes but adds nothing, and this
                // callback then cannot start the save itself.
                if (hotSceneryModel != null) {
                    PelvoBexLog.d("HotScenery Number  -----> " + hotSceneryModel.getData().getDestinationlist().size());
                    hotSceneryList.addAll(hotSceneryModel.getData().getDestinationlist());
                    if (okTaskNum == 2) {
                        new InsertScenery(hotSceneryList).start();
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                PelvoBexLog.d(message);
            }
        });
        baseBiz.getHotArea(new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                okTaskNum++;
                HotAreaModel hotAreaModel = (HotAreaModel) obj[1];
                if (hotAreaModel != null) {
                    PelvoBexLog.d("Area Number -----> " + hotAreaModel.getData().getDestinationlist().size());
                    hotSceneryList.addAll(hotAreaModel.getData().getDestinationlist());
                    if (okTaskNum == 2) {
                        new InsertScenery(hotSceneryList).start();
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {

            }
        });
    }

    /**
     * Holiday records gathered from every scenery item; contains() relies on HLHolidayTime's
     * equals to skip duplicates.
     */
    private List<HLHolidayTime> holidayTimeList = new ArrayList<>();

    private class InsertScenery extends Thread {
        private List<HotScenery> sightList;
        private List<HLHotScenery> hotSightList;

        public InsertScenery(List<HotScenery> sightList) {
            this.sightList = sightList;
            hotSightList = new ArrayList<>();
        }

        @Override
        public void run() {
            super.run();
            if (sightList != null) {
                for (HotScenery hotScenery : sightList) {
                    // Copies each downloaded item's fields into the HLHotScenery table entity.
                    HLHotScenery entity = new HLHotScenery(hotScenery.getSightId(), hotScenery.getSightName(), hotScenery.getDestinationType(), hotScenery.getLongitude(), hotScenery.getLatitude(), hotScenery.getPinyin(), hotScenery.getShortName(), hotScenery.getSightType(), hotScenery.getCityId(), hotScenery.getCityName(), hotScenery.getProvinceId(), hotScenery.getProvinceName(), hotScenery.getFreeTime(), hotScenery.getPicUrl());
                    hotSightList.add(entity);
                    if (hotScenery.getHolidayList() != null) {
                        for (HLHolidayTime holidayTime : hotScenery.getHolidayList()) {
                            // Each holiday is tagged with its owning sight id before the duplicate
                            // check and before it is stored.
                            holidayTime.setSightId(hotScenery.getSightId());
                            if (!holidayTimeList.contains(holidayTime)) {
                                holidayTimeList.add(holidayTime);
                            }
                        }
                    }
                }
                if (!holidayTimeList.isEmpty()) {
                    // Holidays are written on their own thread, at the same time as the scenery
                    // writes below.
                    new InsertHoliday(holidayTimeList).start();
                }
                if (!hotSightList.isEmpty()) {
                    try {
                        // The table is dropped only when there are new rows, so an empty download
                        // keeps the old data; a failed drop is printed and the saves still go
                        // ahead.
                        dbManager.dropTable(HLHotScenery.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    for (HLHotScenery scenery : hotSightList) {
                        try {
                            // Each row is saved in its own try block, so one failing row does not
                            // stop the rest.
                            dbManager.save(scenery);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    PelvoBexLog.e("Update HLHotScenery num---> " + hotSightList.size());
                    try {
                        // The rows are read back only to log how many the table now holds.
                        hotSightList = dbManager.findAll(HLHotScenery.class);
                        if (hotSightList != null) {
                            PelvoBexLog.e("DataBase HLHotScenery num---> " + hotSightList.size());
                        } else {
                            PelvoBexLog.e("DataBase HLHotScenery num---> 0");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 接受热门省份数据并存入数据库
     */
    private class InsertProvince extends Thread {

        private List<HLHotProvince> provinceList;

        public InsertProvince(List<HLHotProvince> provinceList) {
            this.provinceList = provinceList;
        }

        @Override
        public void run() {
            super.run();
            if (provinceList != null && !provinceList.isEmpty()) {
                PelvoBexLog.e(provinceList.toString());
                try {
                    // The drop and all saves share one try block, so the first DbException skips
                    // the remaining rows.
                    dbManager.dropTable(HLHotProvince.class);
                    for (HLHotProvince province : provinceList) {
                        dbManager.save(province);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    provinceList = dbManager.findAll(HLHotProvince.class);
                    if (provinceList != null) {
                        PelvoBexLog.e("DataBase HLHotProvince num---> " + provinceList.size());
                    } else {
                        PelvoBexLog.e("DataBase HLHotProvince num---> 0");
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 向数据库中 添加 假期数据信息
     */
    private class InsertHoliday extends Thread {

        private List<HLHolidayTime> holidayTimeList;

        public InsertHoliday(List<HLHolidayTime> holidayTimeList) {
            this.holidayTimeList = holidayTimeList;
        }

        @Override
        public void run() {
            super.run();
            if (!holidayTimeList.isEmpty()) {
                try {
                    // Uses the same drop-then-save pattern as the province table: the first
                    // DbException stops the remaining saves.
                    dbManager.dropTable(HLHolidayTime.class);
                    for (HLHolidayTime holidayTime : holidayTimeList) {
                        dbManager.save(holidayTime);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                PelvoBexLog.e("Update HLHolidayTime num---> " + holidayTimeList.size());
                try {
                    // This replaces the thread's own reference with the stored rows, which are
                    // used only for the count log.
                    holidayTimeList = dbManager.findAll(HLHolidayTime.class);
                    if (holidayTimeList != null) {
                        PelvoBexLog.e("DataBase HLHolidayTime num---> " + holidayTimeList.size());
                    } else {
                        PelvoBexLog.e("DataBase HLHolidayTime num---> 0");
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
