/*
 * Describes one stretch of a route itinerary: line identity, date fields, charter and hotel flags,
 * a picture URL, place names, detail entries split into morning, afternoon and night lists, and
 * integer city ID lists per period and for the whole day. Every accessor reads or replaces a field
 * directly, with no checks or copying, so lists handed in or out are shared with the caller.
 */
package com.pelvobex.cn.model.entity.SingleService;

import com.pelvobex.cn.model.entity.line.VoConfirmHotel;

import java.util.ArrayList;
import java.util.List;

public class VoRouteOnway {

        /**
         * Public, so callers read or assign it directly; it has no accessor and toString leaves it
         * out.
         */
        public VoConfirmHotel hotelInfo;
        private int lineId;
        private String lineName;
        private int dateNo;
        private int dateCount;
        private String datetime;
        /**
         * An int defaults to 0, so until a setter runs this field and isPurchaseHotel hold neither
         * of their coded values.
         */
        private int isWholeBus;//是否为包车 1:包车,2:拼团
        private int isPurchaseHotel;//行程是否购买的酒店 1:是 ,2:否
        private String picUrl;
        /**
         * These four lists start empty, so their getters return null only after a setter was given
         * null; adding to a list returned by a getter changes this object.
         */
        private List<String> locationList = new ArrayList<>();
        private List<VoRouteOnwayDetail> morningList = new ArrayList<>();
        private List<VoRouteOnwayDetail> afternoonList = new ArrayList<>();
        private List<VoRouteOnwayDetail> nightList = new ArrayList<>();
        /**
         * Unlike the lists above, the city ID lists start as null and stay so until set, so
         * callers must check for null before iterating.
         */
        private List<Integer> morningCityList;
        private List<Integer> afternoonCityList;
        private List<Integer> nightCityList;
        private List<Integer> dayCityList;//每天行程的城市list

        public int getIsPurchaseHotel() {
            return isPurchaseHotel;
        }

        public void setIsPurchaseHotel(int isPurchaseHotel) {
            this.isPurchaseHotel = isPurchaseHotel;
        }

        public int getLineId() {
            return lineId;
        }

        public void setLineId(int lineId) {
            this.lineId = lineId;
        }

        public String getLineName() {
            return lineName;
        }

        public void setLineName(String lineName) {
            this.lineName = lineName;
        }

        public int getDateNo() {
            return dateNo;
        }

        public void setDateNo(int dateNo) {
            this.dateNo = dateNo;
        }

        public int getDateCount() {
            return dateCount;
        }

        public void setDateCount(int dateCount) {
            this.dateCount = dateCount;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        /**
         * Returns the raw code; telling 1 from 2 is left to the caller.
         */
        public int getIsWholeBus() {
            return isWholeBus;
        }

        public void setIsWholeBus(int isWholeBus) {
            this.isWholeBus = isWholeBus;
        }

        public List<String> getLocationList() {
            return locationList;
        }

        /**
         * Keeps the caller's list itself rather than a copy, so later changes to that list show up
         * here; passing null replaces the empty default with null.
         */
        public void setLocationList(List<String> locationList) {
            this.locationList = locationList;
        }

        public List<VoRouteOnwayDetail> getMorningList() {
            return morningList;
        }

        public void setMorningList(List<VoRouteOnwayDetail> morningList) {
            this.morningList = morningList;
        }

        public List<VoRouteOnwayDetail> getAfternoonList() {
            return afternoonList;
        }

        public void setAfternoonList(List<VoRouteOnwayDetail> afternoonList) {
            this.afternoonList = afternoonList;
        }

        public List<VoRouteOnwayDetail> getNightList() {
            return nightList;
        }

        public void setNightList(List<VoRouteOnwayDetail> nightList) {
            this.nightList = nightList;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public List<Integer> getMorningCityList() {
            return morningCityList;
        }

        public void setMorningCityList(List<Integer> morningCityList) {
            this.morningCityList = morningCityList;
        }

        public List<Integer> getAfternoonCityList() {
            return afternoonCityList;
        }

        public void setAfternoonCityList(List<Integer> afternoonCityList) {
            this.afternoonCityList = afternoonCityList;
        }

        public List<Integer> getNightCityList() {
            return nightCityList;
        }

        public void setNightCityList(List<Integer> nightCityList) {
            this.nightCityList = nightCityList;
        }

        public List<Integer> getDayCityList() {
            return dayCityList;
        }

        public void setDayCityList(List<Integer> dayCityList) {
            this.dayCityList = dayCityList;
        }

        /**
         * Prints every field except hotelInfo and isPurchaseHotel; lists print through their own
         * toString, so VoRouteOnwayDetail entries appear as that class renders them.
         */
        @Override
        public String toString() {
            return "VoRouteOnway{" +
                    "lineId=" + lineId +
                    ", lineName='" + lineName + '\'' +
                    ", dateNo=" + dateNo +
                    ", dateCount=" + dateCount +
                    ", datetime='" + datetime + '\'' +
                    ", isWholeBus=" + isWholeBus +
                    ", picUrl='" + picUrl + '\'' +
                    ", locationList=" + locationList +
                    ", morningList=" + morningList +
                    ", afternoonList=" + afternoonList  +
                    ", nightList=" + nightList  +
                    ", morningCityList=" + morningCityList  +
                    ", afternoonCityList=" + afternoonCityList  +
                    ", nightCityList=" + nightCityList   +
                    ", dayCityList=" + dayCityList    +
                    '}';
        }
}
