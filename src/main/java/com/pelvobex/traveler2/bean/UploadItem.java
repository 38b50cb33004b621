package com.pelvobex.traveler2.bean;

import java.util.ArrayList;

/**
 * Answer of the file upload (…/rest/file/uploadForApp): the stored addresses in data.fileList.
 */
public class UploadItem {
    public String retcode;
    public String retmsg;
    public Data data;

    public static class Data {
        public ArrayList<String> fileList;
    }
}
