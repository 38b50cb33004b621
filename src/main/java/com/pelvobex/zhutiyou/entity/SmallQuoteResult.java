/*
 * Carries a single smallConsultId string and nothing else.
 */
package com.pelvobex.zhutiyou.entity;

public class SmallQuoteResult {

    public String smallConsultId;

}
