package com.pelvobex.airticket.bean.tessera;

/**
 * 景区搜索参数
 */

public class VoSceneryPrm {
    /**
     * Search query; currentPage and pageSize drive the paging.
     */
    public int currentPage; //当前页
    public int pageSize;    //每页记录数
    public String cityName; //城市名称
    public String scenicName; //景区名称

    public String priceSortType;//价格排序类型  DOWN:降序 UP: 升序
    public String starSortType;//星级 DOWN: 降序   UP: 升序


}
