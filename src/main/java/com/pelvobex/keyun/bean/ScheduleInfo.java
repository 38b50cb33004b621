/*
 * Page of journeys: the list, paging counters and type codes.
 */
package com.pelvobex.keyun.bean;

import java.util.ArrayList;

public class ScheduleInfo {

    /**
     * Type codes 0 to 3; TYPE_number is 4, which equals the number of codes.
     */
    public static final int TYPE_Baoche = 0;
    public static final int TYPE_Airplane = 1;
    public static final int TYPE_Image = 2;
    public static final int TYPE_Jeisong = 3;
    /**
     * Starts as an empty list rather than null.
     */
    public ArrayList<JourneyVo> dataList = new ArrayList<>();
    public int currentPage;
    public int pageSize;
    public int totalCount;
    public int totalPage;
    public static final int TYPE_number = 4;
}
