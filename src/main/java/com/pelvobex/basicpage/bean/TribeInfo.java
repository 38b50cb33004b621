/*
 * Describes one row of the tribe list. The constants name the three row kinds and the head or foot
 * role, and List holds the payload for whichever kind itemType names. List and PageList are inner
 * classes, so they are created through createList and createPageList on an existing TribeInfo.
 */
package com.pelvobex.basicpage.bean;

import java.util.ArrayList;

public class TribeInfo {

    public static final int Type_together = 0;//一起组队类型
    public static final int Type_help = 1;//驴友互助类型
    public static final int Type_weekend = 2;//周末自由活动类型
    public static final int allType = 3;
    public static final int Type_head = 10;//头
    public static final int Type_foot = 20;//尾


    public List createList(){
        return new List();
    }

    public class List {

        public TribeInfoTogether.DataList together;
        public ArrayList<PageList> help;
        public int helpTitle = 0;
        public TribeWeekend weekend;

        public int itemType;//(0一起组队,1驴友互助,2周末自由活动)
        public int itemType_headOrFoot;//(头Type_head  尾Type_foot)
    }

    public PageList createPageList(){
        return new PageList();
    }

    public class PageList{
        public TribeInfoHelp.DataList help0;
        public TribeInfoHelp.DataList help1;
    }
}
