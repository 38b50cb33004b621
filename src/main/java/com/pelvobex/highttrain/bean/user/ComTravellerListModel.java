package com.pelvobex.highttrain.bean.user;

import com.pelvobex.cn.model.ResultInterface;

import java.util.List;

/**
 * One page of common travellers together with the paging fields that come back with it.
 */
public class ComTravellerListModel extends ResultInterface {
    private List<VoComTraveller> dataList;        // 查询到的数据List
    private String pagination;
    private int totalPage;                    // 总页数
    private Object pageable;
    private int pageSize;                     // 每页记录数
    /**
     * Kept in upper case and typed Object. PREVIOUS_PAGE, ELLIPSIS_PAGE and NEXT_PAGE take
     * whatever value is supplied.
     */
    private Object PREVIOUS_PAGE;            // 上一页
    private Object ELLIPSIS_PAGE;
    private int totalCount;                   // 符合条件的数据总数
    private int navigation;                   // 导航页码数
    private boolean ajaxEnabled;              // 是否支持Ajax分页
    private int currentPage;                  // 第几页
    private Object NEXT_PAGE;                // 下一页
    private String pageinfo;

    /**
     * The accessors are named list while the field is dataList. Field-based mapping uses the key
     * dataList, and property-based mapping uses list.
     */
    public List<VoComTraveller> getList() {
        return dataList;
    }

    public void setList(List<VoComTraveller> list) {
        this.dataList = list;
    }

    public String getPagination() {
        return pagination;
    }

    public void setPagination(String pagination) {
        this.pagination = pagination;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public Object getPageable() {
        return pageable;
    }

    public void setPageable(Object pageable) {
        this.pageable = pageable;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public Object getPREVIOUS_PAGE() {
        return PREVIOUS_PAGE;
    }

    public void setPREVIOUS_PAGE(Object PREVIOUS_PAGE) {
        this.PREVIOUS_PAGE = PREVIOUS_PAGE;
    }

    public Object getELLIPSIS_PAGE() {
        return ELLIPSIS_PAGE;
    }

    public void setELLIPSIS_PAGE(Object ELLIPSIS_PAGE) {
        this.ELLIPSIS_PAGE = ELLIPSIS_PAGE;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getNavigation() {
        return navigation;
    }

    public void setNavigation(int navigation) {
        this.navigation = navigation;
    }

    public boolean isAjaxEnabled() {
        return ajaxEnabled;
    }

    public void setAjaxEnabled(boolean ajaxEnabled) {
        this.ajaxEnabled = ajaxEnabled;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public Object getNEXT_PAGE() {
        return NEXT_PAGE;
    }

    public void setNEXT_PAGE(Object NEXT_PAGE) {
        this.NEXT_PAGE = NEXT_PAGE;
    }

    public String getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(String pageinfo) {
        this.pageinfo = pageinfo;
    }
}
