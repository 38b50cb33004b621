/*
 * Plain request holder for a paged list query, with public fields filled either directly or
 * through the six-argument constructor.
 */
package com.pelvobex.traveler2.bean.req;

public class EthnicListReqVo {
    public int page;
    public int size;
    public int sort;
    public String query;
    public String userId;
    public int groupType;
    public int isIndex = 0;

    public EthnicListReqVo() {}

    /**
     * isIndex is not an argument here, so it keeps its default of 0.
     */
    public EthnicListReqVo(String query, int groupType, int page, int size, int sort, String userId) {
        this.query = query;
        this.groupType = groupType;
        this.page = page;
        this.size = size;
        this.sort = sort;
        this.userId = userId;
    }
}
