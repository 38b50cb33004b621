/*
 * Holds an upload reply whose data carries the resulting fileList of Strings.
 */
package com.pelvobex.tribe.ethnic.bean;

import java.util.List;

public class UploadFilesVo {

    public String retcode;
    public String retmsg;
    public FileListVo data;


    public static class FileListVo {
        public List<String> fileList;
    }
}
