/*
 * Carries search text, group type, paging, sort order, user id and an index flag for a list query.
 */
package com.pelvobex.tribe.ethnic.bean.req;

public class EthnicListReqVo {
    public String query;
    public int groupType;
    public int page;
    public int size;
    public int sort;
    public String userId;
    public int isIndex;

    public EthnicListReqVo(String query, int groupType, int page, int size, int sort, String userId, int isIndex) {
        this.query = query;
        this.groupType = groupType;
        this.page = page;
        this.size = size;
        this.sort = sort;
        this.userId = userId;
        this.isIndex=isIndex;
    }

    /**
     * Leaves query and userId null and every int 0.
     */
    public EthnicListReqVo() {
    }
}
