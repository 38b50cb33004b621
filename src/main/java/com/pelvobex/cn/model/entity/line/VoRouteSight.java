/*
 * Describes one sight in an itinerary: identity, types, level, comment count, visit time, image,
 * description, a recommended sight, nearby sights, availability flags and holiday dates. Every
 * field is read through a getter only.
 */
package com.pelvobex.cn.model.entity.line;

import com.pelvobex.cn.model.entity.base.Holiday;
import java.util.List;

/**
 * 行程里的一个景点
 */
public class VoRouteSight {
    private int sightId;
    private String sightName;
    /**
     * None of the three list fields has an initializer, so each may be null; check before
     * iterating.
     */
    private List<String> sightType;
    private int sightLevel;
    private int commentNum;
    private String takeTime;
    private String imageUrl;
    private String descriptions;
    private String recomSight;
    private List<VoRouteAround> aroundSight;
    /**
     * isAptitude and isRepertory are String flags while islands is an int, so each must be
     * compared using its own type.
     */
    private String isAptitude;
    private String explain;
    private List<Holiday> holidayList;
    private int islands;
    private String isRepertory;
    /**
     * tcSceneryID is a String id kept alongside the int sightId; neither is derived from the
     * other, so treat them as separate keys.
     */
    private String tcSceneryID;

    public int getSightId() {
        return sightId;
    }

    public String getSightName() {
        return sightName;
    }

    public List<String> getSightType() {
        return sightType;
    }

    public int getSightLevel() {
        return sightLevel;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public String getRecomSight() {
        return recomSight;
    }

    public List<VoRouteAround> getAroundSight() {
        return aroundSight;
    }

    public String getIsAptitude() {
        return isAptitude;
    }

    public String getExplain() {
        return explain;
    }

    public List<Holiday> getHolidayList() {
        return holidayList;
    }

    public int getIslands() {
        return islands;
    }

    public String getIsRepertory() {
        return isRepertory;
    }

    public String getTcSceneryID() {
        return tcSceneryID;
    }
}
