/*
 * Models an incremental destination sync payload. data holds destinationSyncData, which carries a
 * maxBinlog string and a list of Destination records. Going by the field comments, each record has
 * an actionType of INSERT, UPDATE or DELETE, and a status where INVALID marks an invalid entry.
 * Unlike most of the response models, this class does not extend ResultInterface and keeps only
 * the data level. Every getter returns the stored value, so any level can be null when the payload
 * omits it. Destination defines value equality over all of its fields.
 */
package com.pelvobex.cn.model;

import java.util.List;

/**
 * 远程下载更新城市景点存放实体类
 *
 *              {
    "code": "1",
    "msg": "ok",
    "data": {
        "destinationSyncData": {
            "destinationList": [{
                "actionType": "INSERT",
                "cityId": 0,
                "cityName": "string",
                "destinationType": "string",
                "freeTime": 0,
                "latitude": "42.1616052193959",
                "longitude": "127.257394900813",
                "picUrl": "string",
                "pinyin": "string",
                "provinceId": 0,
                "provinceName": "string",
                "sightId": 0,
                "sightName": "string",
                "sightType": 0,
                "status": "string"
            }],
            "maxBinlog": "string"
        }
    }
    }
 */
public class IncUpdateSceneryModel {
    /**
     * Top level of the payload; null when the response has no data object.
     */
    private IncUpdateSceneryData data;

   public IncUpdateSceneryData getData() {
        return data;
    }

    public void setData(IncUpdateSceneryData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "IncUpdateSceneryModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class, so creating one outside this model needs an enclosing
     * IncUpdateSceneryModel instance. It only carries destinationSyncData and adds no checks.
     */
    public class IncUpdateSceneryData {
    private DestinationSyncData destinationSyncData;

    public DestinationSyncData getDestinationSyncData() {
        return destinationSyncData;
    }

    public void setDestinationSyncData(DestinationSyncData destinationSyncData) {
        this.destinationSyncData = destinationSyncData;
    }

    @Override
    public String toString() {
        return "IncUpdateSceneryData{" +
                "destinationSyncData=" + destinationSyncData +
                '}';
    }
}

    /**
     * Pairs the list of changed destinations with the maxBinlog string. Both are returned exactly
     * as stored, so destinationList may be null or empty and maxBinlog may be null.
     */
    public class DestinationSyncData {
        private String maxBinlog;
        /**
         * Order is kept as received; nothing here removes duplicates or sorts by actionType.
         */
        private List<Destination> destinationList;

        public String getMaxBinlog() {
            return maxBinlog;
        }

        public void setMaxBinlog(String maxBinlog) {
            this.maxBinlog = maxBinlog;
        }

        public List<Destination> getDestinationList() {
            return destinationList;
        }

        public void setDestinationList(List<Destination> destinationList) {
            this.destinationList = destinationList;
        }

        @Override
        public String toString() {
            return "DestinationSyncData{" +
                    "maxBinlog='" + maxBinlog + '\'' +
                    ", destinationList=" + destinationList +
                    '}';
        }
    }


    /**
     * One destination change record. Its int and double fields default to 0 when missing and its
     * strings to null. sightType follows the 0/1 coding noted on the field, and freeTime is in
     * minutes. All accessors below are plain, with no validation or conversion.
     */
    public class Destination {
        //	景区id
        private int sightId;
        //	景区名
        private String sightName;
        //	目的地类型 国际/国内
        private String destinationType;
        //	经度
        private double longitude;
        //	纬度
        private double latitude;
        //	拼音
        private String pinyin;
        //	简称
        private String shortName;
        //  景区所属类型:
        //      单一景点: 0
        //      景点组合: 1
        private int sightType;
        //	城市id
        private int cityId;
        //	城市名
        private String cityName;
        //	省id
        private int provinceId;
        //	省名
        private String provinceName;
        //	景区免费游览时间 分钟
        private int freeTime;
        //	景区图片
        private String picUrl;
        //	状态 -- INVALID无效
        private String status;
        //    操作类型:
        //    删除元素: DELETE
        //    新增元素: INSERT
        //    更新元素: UPDATE
        private String actionType;

        /**
         * Plain accessors follow; none checks ranges, so negative ids or out-of-range coordinates
         * pass through.
         */
        public int getSightId() {
            return sightId;
        }

        public void setSightId(int sightId) {
            this.sightId = sightId;
        }

        public String getSightName() {
            return sightName;
        }

        public void setSightName(String sightName) {
            this.sightName = sightName;
        }

        public String getDestinationType() {
            return destinationType;
        }

        public void setDestinationType(String destinationType) {
            this.destinationType = destinationType;
        }


        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public int getSightType() {
            return sightType;
        }

        public void setSightType(int sightType) {
            this.sightType = sightType;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(int provinceId) {
            this.provinceId = provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public int getFreeTime() {
            return freeTime;
        }

        public void setFreeTime(int freeTime) {
            this.freeTime = freeTime;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        /**
         * Value equality over all sixteen fields, including status and actionType. As a result,
         * the same sight sent once as INSERT and once as UPDATE gives two unequal objects. Numbers
         * are compared first as a cheap early exit, then strings.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // getClass() rather than instanceof, so a subclass instance never equals a
            // Destination.
            if (o == null || getClass() != o.getClass()) return false;

            Destination that = (Destination) o;

            if (sightId != that.sightId) return false;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // keeps equals consistent with the doubleToLongBits hashing below.
            if (Double.compare(that.longitude, longitude) != 0) return false;
            if (Double.compare(that.latitude, latitude) != 0) return false;
            if (sightType != that.sightType) return false;
            if (cityId != that.cityId) return false;
            if (provinceId != that.provinceId) return false;
            if (freeTime != that.freeTime) return false;
            // Each string check is null-safe: two nulls match, while null against a value does
            // not.
            if (sightName != null ? !sightName.equals(that.sightName) : that.sightName != null)
                return false;
            if (destinationType != null ? !destinationType.equals(that.destinationType) : that.destinationType != null)
                return false;
            if (pinyin != null ? !pinyin.equals(that.pinyin) : that.pinyin != null) return false;
            if (shortName != null ? !shortName.equals(that.shortName) : that.shortName != null)
                return false;
            if (cityName != null ? !cityName.equals(that.cityName) : that.cityName != null)
                return false;
            if (provinceName != null ? !provinceName.equals(that.provinceName) : that.provinceName != null)
                return false;
            if (picUrl != null ? !picUrl.equals(that.picUrl) : that.picUrl != null) return false;
            if (status != null ? !status.equals(that.status) : that.status != null) return false;
            // Double negation: the ternary yields true when actionType differs, so negating it
            // returns true only when the last field matches as well.
            return !(actionType != null ? !actionType.equals(that.actionType) : that.actionType != null);

        }

        /**
         * Built from the same fields equals uses, so equal objects always hash alike. Each step
         * multiplies the running value by 31 and adds the next field's hash; null strings add 0.
         * Arithmetic is int and overflow simply wraps.
         */
        @Override
        public int hashCode() {
            int result;
            long temp;
            // Starts from sightId itself; for example, sightId 5 with every other field null or 0
            // gives 5, then 155 after the sightName step.
            result = sightId;
            result = 31 * result + (sightName != null ? sightName.hashCode() : 0);
            result = 31 * result + (destinationType != null ? destinationType.hashCode() : 0);
            // Folds the 64-bit pattern into an int by XOR-ing its high and low halves. 0.0 has all
            // bits zero and adds 0. -0.0 has only the sign bit set, which folds to
            // Integer.MIN_VALUE, so the two zeros hash differently, matching equals.
            temp = Double.doubleToLongBits(longitude);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(latitude);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            result = 31 * result + (pinyin != null ? pinyin.hashCode() : 0);
            result = 31 * result + (shortName != null ? shortName.hashCode() : 0);
            result = 31 * result + sightType;
            result = 31 * result + cityId;
            result = 31 * result + (cityName != null ? cityName.hashCode() : 0);
            result = 31 * result + provinceId;
            result = 31 * result + (provinceName != null ? provinceName.hashCode() : 0);
            result = 31 * result + freeTime;
            result = 31 * result + (picUrl != null ? picUrl.hashCode() : 0);
            result = 31 * result + (status != null ? status.hashCode() : 0);
            result = 31 * result + (actionType != null ? actionType.hashCode() : 0);
            return result;
        }

        /**
         * String fields are wrapped in single quotes, so a missing value shows as 'null' rather
         * than as an empty string.
         */
        @Override
        public String toString() {
            return "Destination{" +
                    "sightId=" + sightId +
                    ", sightName='" + sightName + '\'' +
                    ", destinationType='" + destinationType + '\'' +
                    ", longitude=" + longitude +
                    ", latitude=" + latitude +
                    ", pinyin='" + pinyin + '\'' +
                    ", shortName='" + shortName + '\'' +
                    ", sightType=" + sightType +
                    ", cityId=" + cityId +
                    ", cityName='" + cityName + '\'' +
                    ", provinceId=" + provinceId +
                    ", provinceName='" + provinceName + '\'' +
                    ", freeTime=" + freeTime +
                    ", picUrl='" + picUrl + '\'' +
                    ", status='" + status + '\'' +
                    ", actionType='" + actionType + '\'' +
                    '}';
        }
    }
}
