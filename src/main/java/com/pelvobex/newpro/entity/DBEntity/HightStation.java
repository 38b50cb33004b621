package com.pelvobex.newpro.entity.DBEntity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "hightStation")
public class HightStation {

    /**自增的ID*/
    @Column(name = "indexNum",isId = true,autoGen=true)
    private int indexNum;
    /**操作人*/
    @Column(name="modifier")
    private String modifier;
    /**操作人ID*/
    @Column(name="modifierId")
    private int modifierId;
    /**修改时间*/
    @Column(name="modifyTime")
    private String modifyTime;
    /**站点code*/
    @Column(name="stationCode")
    private String stationCode;
    /**站点ID*/
    @Column(name="stationId")
    private int stationId;
    /**站点名字*/
    @Column(name="stationName")
    private String  stationName;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HightStation that = (HightStation) o;
        // Compares all seven fields; a null string matches only null.
        return indexNum == that.indexNum &&
                stationId == that.stationId &&
                modifierId == that.modifierId &&
                (modifier != null ? modifier.equals(that.modifier) : that.modifier == null) &&
                (modifyTime != null ? modifyTime.equals(that.modifyTime) : that.modifyTime == null) &&
                (stationCode != null ? stationCode.equals(that.stationCode) : that.stationCode == null) &&
                (stationName != null ? stationName.equals(that.stationName) : that.stationName == null);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects hash alike; e.g. indexNum 1, modifierId
        // 2, stationId 3 and all strings null give 33, then 1026, then four more multiplications
        // by 31, ending at 947532546.
        int result = indexNum;
        result = 31 * result + modifierId;
        result = 31 * result + stationId;
        result = 31 * result + (modifier != null ? modifier.hashCode() : 0);
        result = 31 * result + (modifyTime != null ? modifyTime.hashCode() : 0);
        result = 31 * result + (stationCode != null ? stationCode.hashCode() : 0);
        result = 31 * result + (stationName != null ? stationName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The text is labelled HLHolidayTime, and stationId is quoted like the string fields.
        return "HLHolidayTime{" +
                "indexNum=" + indexNum +
                ", modifier=" + modifier +
                ", modifierId=" + modifierId +
                ", modifyTime='" + modifyTime + '\'' +
                ", stationCode='" + stationCode + '\'' +
                ", stationId='" + stationId + '\'' +
                ", stationName='" + stationName + '\'' +
                '}';
    }
}
