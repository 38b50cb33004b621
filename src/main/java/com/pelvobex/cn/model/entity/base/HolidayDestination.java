/*
 * Read-only pair of a numeric destination id and its display name. An absent id reads as 0.
 */
package com.pelvobex.cn.model.entity.base;

/**
 * 节日所在的目的地
 */
public class HolidayDestination {
    private int destinationId;
    private String destinationName;

    public int getDestinationId() {
        return destinationId;
    }

    public String getDestinationName() {
        return destinationName;
    }
}
