/*
 * Describes one paid custom route for display: ids, a name, an image, a date span with its day
 * count, a destination city and the server time.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 已支付（在途/待出发）的定制路线
 */
public class PaiedRoute {
    private String lineId;
    private String createrId;
    private String name;
    private String imgUrl;
    private String startDate;//yyyy-MM-dd
    private String endDate;//yyyy-MM-dd
    /**
     * dateCount is stored separately from the two dates, and this class neither derives it from
     * them nor checks it against them.
     */
    private int dateCount;
    /**
     * These two fields are public and have no accessors, so callers read them directly.
     */
    public String destinationCityName;
    public long currentTime;//服务器当前时间，秒

    public String getLineId() {
        return lineId;
    }

    public String getCreaterId() {
        return createrId;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getDateCount() {
        return dateCount;
    }
}
