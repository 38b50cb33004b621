/*
 * JSON body posted by ToNet.setNoInterest. Every field is a string, the ids included.
 */
package com.pelvobex.smallo.entity.net.request;

public class NoInterestNetBean {
    public String userId;
    public String productType;
    public String productId;
    public String unlikeTags;
    public String type = "0";//0代表不感兴趣BussinessQuestion
}
