/*
 * Refreshes the locally stored hot scenery, hot province and holiday tables from the server.
 * start() runs a background thread that requests hot scenery and hot areas, then hot provinces.
 * The scenery and area callbacks add to one shared list and share a success counter; when the
 * second success arrives, InsertScenery turns the merged entries into HLHotScenery rows and
 * collects their holiday times for InsertHoliday. Each insert thread drops its table, saves the
 * new rows through the shared DbManager, then reads the table back to log the stored count.
 */
package com.pelvobex.cn.task;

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

public class GetHotSceneryTask {
    private Context context;
    private IBaseBiz baseBiz;
    private DbManager dbManager;

    public GetHotSceneryTask(Context context) {
        this.context = context;
        baseBiz = new BaseBizImpl(context);
        // One DbManager serves every insert thread this task starts, so all of them write to the
        // same database configuration.
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
    }

    public void start() {
        getSceneryThread.start();
    }

    /**
     * Issues the two scenery requests first and then the province request, without waiting for
     * either callback. A Thread can be started only once, so calling start() a second time on the
     * same task throws IllegalThreadStateException.
     */
    private Thread getSceneryThread = new Thread() {
        @Override
        public void run() {
            super.run();
            getScenery();
            getProvince();
        }
    };

    // Number of finished requests (hot scenery and hot area)
    private int okTaskNum = 0;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the task. Its only
     * message is the delayed empty message from a failed province request, and handling it asks
     * for provinces again, so failures keep retrying every five seconds until one succeeds.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getProvince();
        }
    };

    private void getProvince() {
        baseBiz.getHotProvince(new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // The parsed model is expected at index 1 of the success payload; index 0 is not
                // read here.
                if (obj != null && obj.length >= 2) {
                    if (obj[1] instanceof HotProvinceModel) {
                        HotProvinceModel provinceModel = (HotProvinceModel) obj[1];
                        LogUtils.d("HotProvinceModel:",provinceModel);
                        if (provinceModel != null &&
                                provinceModel.getData() != null &&
                                provinceModel.getData().getProviceList() != null &&
                                !provinceModel.getData().getProviceList().isEmpty()) {
                            // The database writes run on a new thread rather than inside the
                            // network callback.
                            new InsertProvince(provinceModel.getData().getProviceList()).start();
                        }
                    } else {
                        LogUtils.d("getProvince------获取热门省份错误.");
                    }
                } else {
                    LogUtils.d("getProvince------获取热门省份错误.");
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // retry after 5 seconds
                mHandler.sendEmptyMessageDelayed(0, 5000);
            }
        });
    }

    private void getScenery() {
        // This list is shared by the scenery and area callbacks, so it ends up holding both result
        // sets in the order the responses arrive.
        final List<HotScenery> hotSceneryList = new ArrayList<>();
        baseBiz.getHotScenery(new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // The counter rises before the payload is checked, so a success with an unexpected
                // payload still counts toward the two needed to start the insert.
                okTaskNum++;
                if (obj != null && obj.length >= 2 && obj[1] instanceof HotSceneryModel) {
                    HotSceneryModel hotScenery = (HotSceneryModel) obj[1];
                    if (hotScenery != null) {
                        PelvoBexLog.d("HotScenery Number  -----> " + hotScenery.getData().getDestinationlist().size());
                        hotSceneryList.addAll(hotScenery.getData().getDestinationlist());

                        // Whichever callback succeeds second starts the insert. For example, if
                        // scenery returns 10 entries and area returns 5, the second callback sees
                        // a count of 2 and passes all 15. If either request fails, the count stops
                        // at 1 and nothing is written.
                        if (okTaskNum == 2) {
                            new InsertScenery(hotSceneryList).start();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                PelvoBexLog.d(message);
            }
        });

        // Hot areas yield the same HotScenery entries and feed the same list and counter as the
        // scenery request.
        baseBiz.getHotArea(new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                okTaskNum++;
                if (obj != null && obj.length >= 2 && obj[1] instanceof HotAreaModel) {
                    HotAreaModel hotScenery = (HotAreaModel) obj[1];
                    if (hotScenery != null) {
                        PelvoBexLog.d("Area Number -----> " + hotScenery.getData().getDestinationlist().size());
                        hotSceneryList.addAll(hotScenery.getData().getDestinationlist());
                        if (okTaskNum == 2) {
                            new InsertScenery(hotSceneryList).start();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {

            }
        });
    }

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
                    // The whole table is dropped before saving, so the stored provinces are
                    // replaced rather than merged. One try block covers the drop and every save,
                    // so the first DbException skips all remaining provinces.
                    dbManager.dropTable(HLHotProvince.class);
                    for (HLHotProvince province : provinceList) {
                        dbManager.save(province);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    // The table is read back only to log how many rows were stored.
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
                    // The drop and every save share one try block, so an exception stops the
                    // remaining saves. The count logged afterwards is the size of the input list,
                    // not the number of rows written.
                    dbManager.dropTable(HLHolidayTime.class);
                    for (HLHolidayTime time : holidayTimeList) {
                        dbManager.save(time);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                PelvoBexLog.e("Update HLHolidayTime num---> " + holidayTimeList.size());
                try {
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

    /**
     * This list lives as long as the task object and is itself handed to InsertHoliday, so it
     * gathers holidays from every scenery insert this task runs.
     */
    private List<HLHolidayTime> holidayTimeList = new ArrayList<>();

    private class InsertScenery extends Thread {

        private List<HotScenery> sightList;
        private List<HLHotScenery> hotSightList;

        public InsertScenery(List<HotScenery> scenicList) {
            this.sightList = scenicList;
            hotSightList = new ArrayList<>();
        }

        @Override
        public void run() {
            super.run();
            if (this.sightList != null) {
                for (HotScenery scenery : sightList) {
                    // Each HotScenery is copied field by field into an HLHotScenery entity for
                    // storage.
                    HLHotScenery hotScenery = new HLHotScenery(scenery.getSightId(),
                                                               scenery.getSightName(),
                                                               scenery.getDestinationType(),
                                                               scenery.getLongitude(),
                                                               scenery.getLatitude(),
                                                               scenery.getPinyin(),
                                                               scenery.getShortName(),
                                                               scenery.getSightType(),
                                                               scenery.getCityId(),
                                                               scenery.getCityName(),
                                                               scenery.getProvinceId(),
                                                               scenery.getProvinceName(),
                                                               scenery.getFreeTime(),
                                                               scenery.getPicUrl());
                    hotSightList.add(hotScenery);
                    if (scenery.getHolidayList() != null) {
                        for (HLHolidayTime time : scenery.getHolidayList()) {
                            // Each holiday is tagged with the owning sight's id before the
                            // duplicate check. Whether an entry counts as a duplicate depends on
                            // how HLHolidayTime defines equality.
                            time.setSightId(scenery.getSightId());
                            if (!holidayTimeList.contains(time)) {
                                holidayTimeList.add(time);
                            }
                        }
                    }
                }
                if (!holidayTimeList.isEmpty()) {
                    // Holidays are written on their own thread, alongside the scenery writes that
                    // follow.
                    new InsertHoliday(holidayTimeList).start();
                }

                if (!hotSightList.isEmpty()) {
                    try {
                        // If dropping the table fails, the error is printed and saving still goes
                        // ahead.
                        dbManager.dropTable(HLHotScenery.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    for (HLHotScenery scenery : hotSightList) {
                        // Each save has its own try block, so one failed row does not stop the
                        // others.
                        try {
                            dbManager.save(scenery);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    PelvoBexLog.e("Update HLHotScenery num---> " + hotSightList.size());
                    try {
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
}
