/*
 * Maps one page of the visa list response. Each entry gives a visa's name, price, flags and sample
 * files, and currentPage and pageSize describe the page returned.
 */
package com.pelvobex.visa.bean;

import java.util.ArrayList;

public class VisaListInfo {
    public String retcode;
    public String retmsg;
    public Data data;
    public class Data {
        public ArrayList<DataList> dataList;
        public int currentPage; // 当前页码
        public int pageSize;
    }
    public class DataList {
        public ArrayList<FileList> visaFileList;
        public int visaId;
        public String visaName; // 签证名称
        public String sendAddress;
        public String materialTexture;
        public String createOrgName;
        public int isContainInsure; // 是否含保险
        public int isCanQuick; // 是否加急
        public double price; // 价格
    }
    /**
     * This is separate from VisaDocumentInfo.FileList despite the shared name.
     */
    public class FileList {
        public int fileId;
        public String fileName; // 文件名称
        public String fileUrl; // 样本地址
    }
}
