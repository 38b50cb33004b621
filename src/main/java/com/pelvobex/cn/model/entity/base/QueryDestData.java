/*
 * Write-only query body: there are setters but no getters, so the values go out with the request
 * and are not read back. Both values are Strings.
 */
package com.pelvobex.cn.model.entity.base;

/**
 * 查节假日的目的地（/base/rest/holiday/queryDestHoliday）
 */
public class QueryDestData {
    private String destinationId;
    private String destinationType;

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public void setDestinationType(String destinationType) {
        this.destinationType = destinationType;
    }
}
