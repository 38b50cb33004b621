/*
 * Collects the query for adding a sight: line, day number, period, product, a name filter and
 * paging. Every field has a setter, and none can be read back through this class.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 加景点的查询条件
 */
public class VoSearchSight {
    private int lineId;
    private int dateNo;
    /**
     * period and productId are int codes that stay 0 when left unset.
     */
    private int period;
    private int productId;
    private String sightName;
    private int currentPage;
    private int pageSize;

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setDateNo(int dateNo) {
        this.dateNo = dateNo;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setSightName(String sightName) {
        this.sightName = sightName;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
