/*
 * Version and maintenance data read from a JSON file. isMaintain selects one of three behaviours.
 */
package com.pelvobex.cn.model.entity.user;

import java.util.List;

/**
 * 版本信息（/pelvobex_data/app_data/androidData.json）
 */
public class VersionVoV2 {
    public int isMaintain;//0 正常 1 维护提示 2 维护中，确认后退出
    public String updateMsg;
    /**
     * Each entry holds two values joined by a comma, so split it on the comma before use.
     */
    public List<String> isUpdateList;//"版本号,是否强制"
    public String newVersion;
    public String date;
    public String url;
}
