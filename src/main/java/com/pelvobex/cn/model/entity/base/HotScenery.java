package com.pelvobex.cn.model.entity.base;

import com.pelvobex.cn.entity.HLHolidayTime;
import com.pelvobex.cn.entity.HLScenery;

import java.util.List;

/**
 * 热门景点 as the server sends it (/base/rest/holiday/findHoliday): the scenery fields of HLScenery
 * and its holidays.
 */
public class HotScenery extends HLScenery {

    private List<HLHolidayTime> holidayList;

    public List<HLHolidayTime> getHolidayList() {
        return holidayList;
    }
}
