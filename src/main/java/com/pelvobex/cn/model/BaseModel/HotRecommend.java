/*
 * Read-only card for one seasonal recommendation. All seven fields are Strings with getters only,
 * so minPrice stays text and any price arithmetic needs parsing by the caller.
 */
package com.pelvobex.cn.model.BaseModel;

/**
 * 当季热门推荐（主题线路、酒店、门票、签证、高铁产品）
 */
public class HotRecommend {
    private String headPic;
    private String productTypeName;
    private String productName;
    private String productId;
    private String minPrice;
    private String targetUrl;
    /**
     * Free-form text that travels alongside targetUrl. This class does not interpret it.
     */
    private String extra;

    public String getHeadPic() {
        return headPic;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductId() {
        return productId;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getExtra() {
        return extra;
    }
}
