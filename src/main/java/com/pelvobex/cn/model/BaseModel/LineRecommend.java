/*
 * Read-only card for a custom line being planned. It has five String fields with getters only, and
 * lineId is text rather than a number, so callers compare it as a string.
 */
package com.pelvobex.cn.model.BaseModel;

/**
 * 策划中的定制线路
 */
public class LineRecommend {
    private String headPic;
    private String nickName;
    private String productTypeName;
    private String productName;
    private String lineId;

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public String getProductName() {
        return productName;
    }

    public String getLineId() {
        return lineId;
    }
}
