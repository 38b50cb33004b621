/*
 * Wraps a single int record id supplied at construction.
 */
package com.pelvobex.tribe.ethnic.bean.req;

public class EthnicCancelActivityReqVo {
    public int recId;

    public EthnicCancelActivityReqVo(int recId) {
        this.recId = recId;
    }
}
