/*
 * Response whose data carries one flag, isDeductAll. data itself is null when absent, so check it
 * before reading the flag.
 */
package com.pelvobex.cn.model;

public class DeductBackModel extends ResultInterface{

    private DeductBackData data;

    public DeductBackData getData() {
        return data;
    }

    public void setData(DeductBackData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DeductBackModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class; isDeductAll defaults to false when never set, which looks the same
     * as an explicit false.
     */
    public class DeductBackData{
        private boolean isDeductAll;

        public boolean isDeductAll() {
            return isDeductAll;
        }

        public void setDeductAll(boolean deductAll) {
            isDeductAll = deductAll;
        }

        @Override
        public String toString() {
            return "DeductBackData{" +
                    "isDeductAll=" + isDeductAll +
                    '}';
        }
    }

}
