/*
 * Response for saving basic line information: data holds the saved line id and three int flags for
 * Tibet, city range and airport. Data is not created on demand, so getData returns null until set;
 * the flags are plain ints with no range checks and read 0 when unset.
 */
package com.pelvobex.cn.model;

/**
 * 保存线路基础信息接口
 */
public class SaveLineRequireModel extends ResultInterface {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SaveLineRequireModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Shares its simple name with SaveHotelRequireModel.Data but is a separate inner class;
     * qualify it as SaveLineRequireModel.Data wherever both are in scope.
     */
    public class Data{
        private int lineId;
        private int isHaveTibet;
        private int cityWide;
        private int isExistAirport;

        public int getIsExistAirport() {
            return isExistAirport;
        }

        public void setIsExistAirport(int isExistAirport) {
            this.isExistAirport = isExistAirport;
        }

        public int getCityWide() {
            return cityWide;
        }

        public void setCityWide(int cityWide) {
            this.cityWide = cityWide;
        }

        public int getLineId() {
            return lineId;
        }

        public void setLineId(int lineId) {
            this.lineId = lineId;
        }

        public int getIsHaveTibet() {
            return isHaveTibet;
        }

        public void setIsHaveTibet(int isHaveTibet) {
            this.isHaveTibet = isHaveTibet;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "lineId=" + lineId +
                    ", isHaveTibet=" + isHaveTibet +
                    ", cityWide=" + cityWide +
                    ", isExistAirport=" + isExistAirport +
                    '}';
        }
    }

}
