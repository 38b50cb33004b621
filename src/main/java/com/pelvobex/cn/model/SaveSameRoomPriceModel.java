/*
 * Response whose payload is a list of date strings inside data. Both data and dateList can be null
 * when absent, so callers check each level before iterating.
 */
package com.pelvobex.cn.model;

import java.util.List;

/**
 * 保存房价后，同一房型还可按同价入住的其他日期
 */
public class SaveSameRoomPriceModel extends ResultInterface {
    private SaveSameRoomPriceData data;

    public SaveSameRoomPriceData getData() {
        return data;
    }

    public class SaveSameRoomPriceData {
        private List<String> dateList;

        public List<String> getDateList() {
            return dateList;
        }
    }
}
