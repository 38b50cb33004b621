/*
 * Transfer trip data as Strings: start and arrival city, address and time, start date and weekday,
 * car level, rent type, team name and time difference.
 */
package com.pelvobex.keyun.bean;

public class JourneyTransVo {

    public String tranStartTime;
    public String tranStartDate;
    public String tranArriveAddress;
    public String tranArriveCityName;
    public String tranStartAddress;
    public String tranStartWeek;
    public String tranArriveTime;
    public String tranCarLevel;
    public String tranDifferTime;
    public String tranRentType;
    public String tranStartCityName;
    public String tranTeamName;
}
