/*
 * Wraps a single string result, held in OneValueData, as the data of a ResultInterface result.
 */
package com.pelvobex.cn.model;

public class OneValueModel extends ResultInterface {

    private OneValueData data;

    public OneValueData getData() {
        return data;
    }

    public void setData(OneValueData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OneValueModel{" +
                "data=" + data +
                '}';
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing OneValueModel. The string
     * lives in a field named list but is read and written through getData and setData, and
     * toString prints it under the label data.
     */
    public class OneValueData{
        private String list;

        public String getData() {
            return list;
        }

        public void setData(String data) {
            this.list = data;
        }

        @Override
        public String toString() {
            return "OneValueData{" +
                    "data='" + list + '\'' +
                    '}';
        }
    }
}
