/*
 * Holds a list of DestHoliday entries as a result payload: SceneryHolidayModel keeps one
 * SceneryHolidayData, and that keeps destHolidayList. Nothing here fills or checks the list, so an
 * empty, null or missing payload reaches callers unchanged.
 */
package com.pelvobex.cn.model.BaseModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.base.DestHoliday;

import java.util.List;

/**
 * @描述: 查询日历  Model
 */

public class SceneryHolidayModel extends ResultInterface {

    private SceneryHolidayData data;


    public SceneryHolidayData getData() {
        return data;
    }

    public void setData(SceneryHolidayData data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "SceneryHolidayModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Inner, non-static class, so making one with new needs an enclosing SceneryHolidayModel.
     */
    public class SceneryHolidayData{
        private List<DestHoliday>  destHolidayList;

        public List<DestHoliday> getDestHolidayList() {
            return destHolidayList;
        }

        public void setDestHolidayList(List<DestHoliday> destHolidayList) {
            this.destHolidayList = destHolidayList;
        }

        @Override
        public String toString() {
            return "SceneryHolidayData{" +
                    "destHolidayList=" + destHolidayList +
                    '}';
        }
    }
}
