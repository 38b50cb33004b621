/*
 * Wraps a single Holiday in a data object: FindHolidayModel holds one FindHolidayData, which holds
 * the Holiday. Reading it takes getData().getHoliday(), and either step can yield null.
 */
package com.pelvobex.cn.model.BaseModel;

import com.pelvobex.cn.model.ResultInterface;
import com.pelvobex.cn.model.entity.base.Holiday;

public class FindHolidayModel extends ResultInterface {

    private FindHolidayData data;


    public FindHolidayData getData() {
        return data;
    }

    public void setData(FindHolidayData data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "FindHolidayModel{" +
                "data=" + data +
                '}';
    }

    public class FindHolidayData {

        private Holiday holiday;

        public Holiday getHoliday() {
            return holiday;
        }

        public void setHoliday(Holiday holiday) {
            this.holiday = holiday;
        }

        /**
         * Nests the Holiday's own toString, and string concatenation prints holiday=null when it
         * is unset.
         */
        @Override
        public String toString() {
            return "FindHolidayData{" +
                    "holiday=" + holiday +
                    '}';
        }
    }
}
