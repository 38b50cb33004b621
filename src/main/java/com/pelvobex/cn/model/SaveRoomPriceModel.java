/*
 * Response for saving room prices, whose data carries an int array named dateNo. The array is
 * stored and returned as the same object, and toString prints it with Arrays.toString, giving null
 * when unset or a form like [1, 2] otherwise.
 */
package com.pelvobex.cn.model;

import java.util.Arrays;

public class SaveRoomPriceModel extends ResultInterface {
    private SaveRoomPriceData data;

    public SaveRoomPriceData getData() {
        return data;
    }

    public void setData(SaveRoomPriceData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SaveRoomPriceModel{" +
                "data=" + data +
                '}';
    }

    public class SaveRoomPriceData{
        private int[] dateNo;

        public int[] getDateNo() {
            return dateNo;
        }

        public void setDateNo(int[] dateNo) {
            this.dateNo = dateNo;
        }

        @Override
        public String toString() {
            return "SaveRoomPriceData{" +
                    "dateNo=" + Arrays.toString(dateNo) +
                    '}';
        }
    }
}
