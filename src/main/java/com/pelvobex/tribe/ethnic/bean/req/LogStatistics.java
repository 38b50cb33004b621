/*
 * Four int fields describing one logged operation, each 0 when unset.
 */
package com.pelvobex.tribe.ethnic.bean.req;

public class LogStatistics {
    public int operationType;
    public int productType;
    public int productId;
    public int platform;
}
