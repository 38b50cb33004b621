/*
 * Holds one hotel star option with an id, a display name and a separate numeric value, all
 * read-only.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 酒店星级
 */
public class VoLineHotelLevel {
    private int levelId;
    private String levelName;
    private int levelValue;

    public int getLevelId() {
        return levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getLevelValue() {
        return levelValue;
    }
}
