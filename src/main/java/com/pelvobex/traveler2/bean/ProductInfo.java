/*
 * Serializable record with business id, title and type, remark, price, file urls, timing and a
 * nested DestinationInfo location. Several constructors each fill a different subset of fields.
 * getRemark is the only method that does any work.
 */
package com.pelvobex.traveler2.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ProductInfo implements Serializable {

    public Integer businessId;
    public String businessTitle;
    public String businessType;
    public String remark;
    public Float price;
    public String cityName;
    public String createTime;
    public String userName;
    public String localUrl;
    public String fileUrl;
    public String twoType;
    public int timeSecond;
    public Integer dateCount;
    public DestinationInfo locationInfo;

    public ProductInfo() {
    }

    public ProductInfo(String remark, String businessType) {
        this.remark = remark;
        this.businessType = businessType;
    }

    public ProductInfo(String remark, String fileUrl, String businessType) {
        this.remark = remark;
        this.fileUrl = fileUrl;
        this.businessType = businessType;
    }

    /**
     * Rewrites remark in place, turning each <br/> and then each <br> into a newline and storing
     * the result, so later reads find nothing left to replace. Example: "a<br/>b<br>c" becomes
     * "a\nb\nc". A null or empty remark is returned unchanged.
     */
    public String getRemark() {
        if (!TextUtils.isEmpty(remark)) {
            if (remark.contains("<br/>")) {
                remark = remark.replaceAll("<br/>", "\n");
            }
            if (remark.contains("<br>")) {
                remark = remark.replaceAll("<br>", "\n");
            }
        }
        return remark;
    }

    public ProductInfo(String remark, String fileUrl, String businessType, int timeSecond) {
        this.remark = remark;
        this.fileUrl = fileUrl;
        this.businessType = businessType;
        this.timeSecond = timeSecond;
    }
}
