/*
 * Collects the filters for a replacement hotel search: line, day number, city, keyword, price
 * sort, paging, and lists of levels and price ranges. Callers can only write the fields, except
 * dateNo, which can also be read back.
 */
package com.pelvobex.cn.model.entity.line;

import java.util.List;

/**
 * 换酒店的查询条件
 */
public class VoHotelCondition {
    private int lineId;
    private int dateNo;
    private int cityId;
    private String keyword;
    /**
     * isPriceAsc is an int flag that defaults to 0.
     */
    private int isPriceAsc;
    private int pageNum;
    private int pageSize;
    /**
     * Both filter lists stay null until they are set, and each setter stores the caller's list
     * itself, so later changes to that list show here.
     */
    private List<String> levelId;
    private List<String> priceRange;

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public int getDateNo() {
        return dateNo;
    }

    public void setDateNo(int dateNo) {
        this.dateNo = dateNo;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setIsPriceAsc(int isPriceAsc) {
        this.isPriceAsc = isPriceAsc;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setLevelId(List<String> levelId) {
        this.levelId = levelId;
    }

    public void setPriceRange(List<String> priceRange) {
        this.priceRange = priceRange;
    }
}
