/*
 * Holds a single public appLocation string, null until assigned.
 */
package com.pelvobex.cn.model;

public class HotSeasonAndRemindModel {
    public String appLocation;
}
