/*
 * Holds one page of scenery list results plus the paging state (current page, page size, total
 * count and total pages) returned with it.
 */
package com.pelvobex.airticket.bean.tessera;

import java.util.List;

public class SceneryData {
    public List<VoSceneryList> dataList;
    public String pageinfo;
    public String pagination;
    public String PREVIOUS_PAGE;
    public String NEXT_PAGE;
    public String ELLIPSIS_PAGE;

    public int currentPage;
    public int navigation;
    public int pageSize;
    public int totalCount;
    public int totalPage;
    public String pageable;

    public boolean ajaxEnabled;

}
