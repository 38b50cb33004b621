/*
 * Maps an upload reply: retcode, retmsg and data.fileList of strings.
 */
package com.pelvobex.huzhu.bean;

import java.util.ArrayList;

public class UploadInfo {

    public Data data;
    public String retcode;
    public String retmsg;

    public class Data {
        public ArrayList<String> fileList;
    }
}
