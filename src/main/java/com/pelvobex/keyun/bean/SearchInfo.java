/*
 * Search criteria for a trip: type code, flight number, start and end cities with addresses and
 * coordinates, dates, amounts, seat count and creator and organisation ids.
 */
package com.pelvobex.keyun.bean;

public class SearchInfo {

    @Override
    public String toString() {
        // Prints all twenty instance fields; unset String fields show as "null" and unset numbers
        // as 0.
        return "SearchInfo{" +
                "type='" + type + '\'' +
                ", flightNo='" + flightNo + '\'' +
                ", startCityId=" + startCityId +
                ", startCity='" + startCity + '\'' +
                ", startAddress='" + startAddress + '\'' +
                ", startLongitude=" + startLongitude +
                ", startLatitude=" + startLatitude +
                ", endCityId=" + endCityId +
                ", endCity='" + endCity + '\'' +
                ", endAddress='" + endAddress + '\'' +
                ", endLongitude=" + endLongitude +
                ", endLatitude=" + endLatitude +
                ", useDate='" + useDate + '\'' +
                ", useDates=" + useDates +
                ", useAmount=" + useAmount +
                ", seat=" + seat +
                ", creatorId=" + creatorId +
                ", creator='" + creator + '\'' +
                ", orgId=" + orgId +
                ", depId=" + depId +
                '}';
    }

    public static final String TYPE_HALF_HIRE="HALF_HIRE";//包车半日租
    public static final String TYPE_HIRE="HIRE";//包车租
    /**
     * Each constant's string value equals the part of its name after TYPE_, here "SEND" and, on
     * the next line, "PICK".
     */
    public static final String TYPE_SEND="SEND";
    public static final String TYPE_PICK="PICK";

    /**
     * A String, not an int code, so it is compared against the constants above by content.
     */
    public String type;
    public String flightNo;
    public int startCityId;
    public String startCity;
    public String startAddress;
    public double startLongitude;
    public double startLatitude;
    public int endCityId;
    public String endCity;
    public String endAddress;
    public double endLongitude;
    public double endLatitude;
    public String useDate;
    public float useDates;
    public int useAmount;
    public int seat;
    public int creatorId;
    public String creator;
    public int orgId;
    public int depId;
}
