package com.pelvobex.cn.model.entity.line;

/**
 * 酒店星级
 */
public class VoLineHotelLevel {
    private String levelId;
    private String levelName;
    private String levelValue;

    public String getLevelId() {
        return levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getLevelValue() {
        return levelValue;
    }
}
