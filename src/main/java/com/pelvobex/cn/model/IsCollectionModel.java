/*
 * Holds whether an item is collected, as sent in the data object. The flag lives in the inner
 * IsCollectionData, and data is null when absent. Like IncUpdateSceneryModel, this class keeps
 * only the data level.
 */
package com.pelvobex.cn.model;

/**
 * 是否被收藏模型
 * {"code":1, "data":{"isCollection":"true"}, "msg":"ok"}
 */

public class IsCollectionModel {
    public IsCollectionData getData() {
        return data;
    }

    public void setData(IsCollectionData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "IsCollectionModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class. isCollection defaults to false when never set, so a missing flag
     * reads the same as an explicit false.
     */
    public  class IsCollectionData{
        private boolean isCollection;

        public boolean isCollection() {
            return isCollection;
        }

        public void setCollection(boolean collection) {
            isCollection = collection;
        }

        @Override
        public String toString() {
            return "IsCollectionData{" +
                    "isCollection=" + isCollection +
                    '}';
        }
    }

    private  IsCollectionData data;
}
