/*
 * Describes one transport or sightseeing segment of a trip confirmation, read through getters
 * only.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 行程确认里的一段交通或游览
 */
public class VoConfirmLine {
    /**
     * type is an int code, while travelType is a separate String; this class does not tie the two
     * together.
     */
    private int type;
    private String travelType;
    private String startTime;
    private String endTime;
    private String startPlace;
    private String endPlace;
    /**
     * Time, distance and duration are kept as preformatted strings, so they are shown as they are
     * rather than used in calculations.
     */
    private String travelTime;
    private String travelDistance;
    private String takeTime;

    public int getType() {
        return type;
    }

    public String getTravelType() {
        return travelType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public String getTravelTime() {
        return travelTime;
    }

    public String getTravelDistance() {
        return travelDistance;
    }

    public String getTakeTime() {
        return takeTime;
    }
}
