/*
 * Preference profile that ToNet.updateCollectInfo serializes to JSON as the request body, so the
 * field names become the keys sent.
 */
package com.pelvobex.smallo.entity.net.request;

import com.pelvobex.smallo.entity.net.response.QueryLoveBean;

import java.util.List;

public class CollectInfoBean {
    public Integer id;
    public String sex;//性别：FEMALE  MALE
    public String birthDate;//生日
    public String socialityList;//0.1.2.3
    /**
     * Reuses the region entry type from the query response, so saved destinations and queried
     * destinations share one shape.
     */
    public List<QueryLoveBean.DataBean.UserLikeInfoBean.WannaRegionListBean> wannaDestinationIds;//签证目的地，数字
    public String tourWays;//数字
    public String tourThemes;
    public String productList;//数字
    public String loc1;//省
    public String loc2;//市
    public Integer locationId;
    public boolean noTipFillData;//再也不提示我完善信息，true代表不在提示，false相反
}
