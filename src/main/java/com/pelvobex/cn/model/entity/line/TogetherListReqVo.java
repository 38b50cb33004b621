/*
 * Builds a request for one page of the user's together-travel list in a single constructor call,
 * with no getters or setters.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 我的一起游列表请求（myTogetherDetailList），按 JSON 发送
 */
public class TogetherListReqVo {
    private int currentPage;
    private int pageSize;
    private String type;
    private String userId;

    /**
     * All four values are fixed here and no setter exists, so each new page needs a new instance.
     */
    public TogetherListReqVo(int currentPage, int pageSize, String type, String userId) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.type = type;
        this.userId = userId;
    }

    /**
     * Prints every field, which is useful when logging the request.
     */
    @Override
    public String toString() {
        return "TogetherListReqVo{" +
                "currentPage=" + currentPage +
                ", pageSize=" + pageSize +
                ", type='" + type + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
