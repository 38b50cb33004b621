/*
 * Maps the visa document response: for each customer, a list of uploaded files with their type,
 * download link and return status.
 */
package com.pelvobex.visa.bean;

import java.util.ArrayList;

public class VisaDocumentInfo {
    public String retcode;
    public String retmsg;
    public Data data;
    public class Data {
        /**
         * Here List means the inner class below, which shadows java.util.List in this file; it is
         * not the collection interface.
         */
        public ArrayList<List> visaFileList;
    }
    public class List {
        public int customerId;
        public String cutomerName;
        public ArrayList<FileList> fileList; // 文件详情
    }
    public class FileList {
        public String fileType; // 文件类型
        public String fileTypeName; // 文件类型名称
        public String fileName; // 文件名称
        public String fileUrl; // 文件url
        public int visaFileId; // 文件Id
        public String visaFileBatchId;
        public String visaDistributionList;
        public String returnReason; // 退资料原因
        public String returnFileView; // 退资料附件
        public String returnUrl;
        public String creator;
        public String isReturn; // 是否退资料
        public String isDownload; // 是否下载
        public String createTime;
    }
}
