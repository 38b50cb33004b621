/*
 * Holds only the name of a nearby sight, read through its getter.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 景点周边的另一处景点
 */
public class VoRouteAround {
    private String sightName;

    public String getSightName() {
        return sightName;
    }
}
