/*
 * Describes one transport leg of a customised line request. It records which line and day the leg
 * belongs to, a city, departure and arrival times, the trip mode, the traffic type and product id,
 * and the start and arrival cities and airports. It is a mutable bean with only accessors and
 * toString. Most ids here are strings, while lineId and cityId are ints, so callers must supply
 * each value in its matching form.
 */
package com.pelvobex.cn.model.entity.line;

public class VoRequireCustom {
    private int lineId;//	是	线路实体id
    /**
     * A string here, whereas VoLineRoute holds the day index as an int, so moving between the two
     * classes needs parsing or formatting by the caller.
     */
    private String dateNo;//	是	Day1
    private int cityId;
    private String cityName;
    /**
     * Both times are kept as text and never parsed here, so nothing checks that arriveTime comes
     * after startTime.
     */
    private String startTime;//	是	格式：yyyy-MM-dd HH:mm
    private String arriveTime;//	是	格式：yyyy-MM-dd HH:mm
    /**
     * A new instance starts at 0, which is neither of the two documented values until a caller
     * sets one.
     */
    private int isRouteFrame;//	是	1:差旅;2:跟团
    private String startAirportName;//Shai_Pudong
    private String startAirportId;//SHA
    /**
     * The only field with a non-null default, so a leg whose type is never set reports Plane;
     * callers must set any other mode explicitly.
     */
    private String trafficType = "Plane";//	是	类型（Plane、Train、Car、Bus、Hotelshuttle、Public、Boat）
    private String trafficId;//	是	线路产品交通的job_id
    private String startCityName;
    private String startCityId;
    private String arriveCityName;
    private String arriveCityId;//SHA
    private String arriveAirportName;//Shai_Pudong
    private String arriveAirportId;//SHA

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public String getDateNo() {
        return dateNo;
    }

    public void setDateNo(String dateNo) {
        this.dateNo = dateNo;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public int getIsRouteFrame() {
        return isRouteFrame;
    }

    public void setIsRouteFrame(int isRouteFrame) {
        this.isRouteFrame = isRouteFrame;
    }

    public String getStartAirportName() {
        return startAirportName;
    }

    public void setStartAirportName(String startAirportName) {
        this.startAirportName = startAirportName;
    }

    public String getStartAirportId() {
        return startAirportId;
    }

    public void setStartAirportId(String startAirportId) {
        this.startAirportId = startAirportId;
    }

    public String getTrafficType() {
        return trafficType;
    }

    public void setTrafficType(String trafficType) {
        this.trafficType = trafficType;
    }

    public String getTrafficId() {
        return trafficId;
    }

    public void setTrafficId(String trafficId) {
        this.trafficId = trafficId;
    }

    public String getStartCityName() {
        return startCityName;
    }

    public void setStartCityName(String startCityName) {
        this.startCityName = startCityName;
    }

    public String getStartCityId() {
        return startCityId;
    }

    public void setStartCityId(String startCityId) {
        this.startCityId = startCityId;
    }

    public String getArriveCityName() {
        return arriveCityName;
    }

    public void setArriveCityName(String arriveCityName) {
        this.arriveCityName = arriveCityName;
    }

    public String getArriveCityId() {
        return arriveCityId;
    }

    public void setArriveCityId(String arriveCityId) {
        this.arriveCityId = arriveCityId;
    }

    public String getArriveAirportName() {
        return arriveAirportName;
    }

    public void setArriveAirportName(String arriveAirportName) {
        this.arriveAirportName = arriveAirportName;
    }

    public String getArriveAirportId() {
        return arriveAirportId;
    }

    public void setArriveAirportId(String arriveAirportId) {
        this.arriveAirportId = arriveAirportId;
    }

    /**
     * Prints every field and quotes the strings, so an unset string shows as 'null' and an unset
     * int as 0.
     */
    @Override
    public String toString() {
        return "VoRequireCustom{" +
                "lineId=" + lineId +
                ", dateNo='" + dateNo + '\'' +
                ", cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                ", startTime='" + startTime + '\'' +
                ", arriveTime='" + arriveTime + '\'' +
                ", isRouteFrame=" + isRouteFrame +
                ", startAirportName='" + startAirportName + '\'' +
                ", startAirportId='" + startAirportId + '\'' +
                ", trafficType='" + trafficType + '\'' +
                ", trafficId='" + trafficId + '\'' +
                ", startCityName='" + startCityName + '\'' +
                ", startCityId='" + startCityId + '\'' +
                ", arriveCityName='" + arriveCityName + '\'' +
                ", arriveCityId='" + arriveCityId + '\'' +
                ", arriveAirportName='" + arriveAirportName + '\'' +
                ", arriveAirportId='" + arriveAirportId + '\'' +
                '}';
    }
}
