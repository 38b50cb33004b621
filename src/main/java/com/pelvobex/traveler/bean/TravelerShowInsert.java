/*
 * Models content blocks for a show, each with text, a city, a day and attached files. List and
 * FileList are inner classes, so createList and createFileList supply the enclosing instance
 * needed to build them.
 */
package com.pelvobex.traveler.bean;

import java.util.ArrayList;

public class TravelerShowInsert {

    public int recId;
    public String updatetime;
    /**
     * List here is the inner class below, not java.util.List, which this file does not import.
     */
    public ArrayList<List> productInfoList;

    public class List {

        public int recId;
        public String type;
        public String content;
        public String city;
        public String dateDay;
        public String updateTime;
        public ArrayList<FileList> fileList;
    }

    public class FileList {

        public String fileUrl;
        /**
         * A String here, while ProductInfoFileList stores timeSecond as an Integer.
         */
        public String timeSecond;
        public String remark;
        public String location;
        public boolean newAdd;
    }

    public List createList() {
        return new List();
    }

    public FileList createFileList() {
        return new FileList();
    }

}
