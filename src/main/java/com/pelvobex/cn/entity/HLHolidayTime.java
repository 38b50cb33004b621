/*
 * xUtils entity for hlholidaytime with a database-generated row key and value equality over sight,
 * holiday and dates, so two objects for the same holiday period compare equal in lists and sets.
 */
package com.pelvobex.cn.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 景点的节假日（本地库表 hlholidaytime）: a holiday from startTime to endTime at one sight. Two rows
 * are the same when sight, holiday and dates match.
 */
@Table(name = "hlholidaytime")
public class HLHolidayTime {
    /**
     * hId is generated by the database and left out of equals, so a new object can equal a stored
     * row.
     */
    @Column(name = "hId", isId = true, autoGen = true)
    private int hId;
    @Column(name = "sightId")
    private int sightId;
    @Column(name = "holidayId")
    private int holidayId;
    @Column(name = "holidayName")
    private String holidayName;
    @Column(name = "startTime")
    private String startTime;
    @Column(name = "endTime")
    private String endTime;

    public int getSightId() {
        return sightId;
    }

    public void setSightId(int sightId) {
        this.sightId = sightId;
    }

    public int getHolidayId() {
        return holidayId;
    }

    public String getHolidayName() {
        return holidayName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * holidayName and hId are ignored; a null date matches only another null date.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HLHolidayTime)) return false;
        HLHolidayTime that = (HLHolidayTime) o;
        return sightId == that.sightId && holidayId == that.holidayId
                && (startTime == null ? that.startTime == null : startTime.equals(that.startTime))
                && (endTime == null ? that.endTime == null : endTime.equals(that.endTime));
    }

    @Override
    public int hashCode() {
        // Hashes sightId, holidayId and startTime; leaving endTime out still keeps equal objects
        // at equal hashes. Example: sightId 1, holidayId 2 and a null startTime give 31*1+2 = 33,
        // then 31*33+0 = 1023.
        int result = sightId;
        result = 31 * result + holidayId;
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        return result;
    }
}
