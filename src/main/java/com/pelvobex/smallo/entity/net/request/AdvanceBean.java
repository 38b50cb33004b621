/*
 * Request parameters for recommendation fetches. ToNet sends cityId only in the extra-result
 * variant.
 */
package com.pelvobex.smallo.entity.net.request;

public class AdvanceBean {
    public String queryType;//0.1.2.3.4猜你喜欢的五大分类
    public String pageSize;//分页
    public String cityId;//出行城市id
}
