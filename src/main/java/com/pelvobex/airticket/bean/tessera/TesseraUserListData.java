/*
 * One page of traveller records together with its paging figures: current page, page size, total
 * count and total pages.
 */
package com.pelvobex.airticket.bean.tessera;

import java.util.List;

/**
 * 通用联系人信息
 */

public class TesseraUserListData {

    public List<VoComTraveller> dataList;
    public String pageinfo;
    public String pagination;

    public int currentPage;
    public int pageSize;
    public int totalCount;
    public int totalPage;

}
