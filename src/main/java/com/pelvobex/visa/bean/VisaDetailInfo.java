/*
 * Maps the visa detail response: one VisaInfo with name, processing and insurance fields plus
 * lists of sample files, price tiers and material entries.
 */
package com.pelvobex.visa.bean;

import java.util.ArrayList;

public class VisaDetailInfo {
    public String retcode;
    public String retmsg;
    public Data data;
    /**
     * These are inner classes, so each instance needs an enclosing VisaDetailInfo.
     */
    public class Data {
        public VisaInfo visaInfo;
    }
    public class VisaInfo {
        public int visaId;
        public String visaName;
        public String insureName;
        public double insureAmounts;
        public String insureCurrency;
        public String createOrgName;
        public String dealDay;
        public String stayDay;
        public String enterTimes;
        public String enterTimesName;
        public String acceptRange;
        public String effective;
        public String sendAddress;
        public String visaFlow;
        public String bookNotice; // 预订须知
        public ArrayList<VisaFile> visaFile; // 样本文件
        public ArrayList<PriceList> priceList; // 价格阶梯
        public ArrayList<DatumList> datumList; // 材料详情
        public int isContainInsure; // 是否含保险
        public int isCanQuick; // 是否加急
    }
    public class VisaFile {
        public String fileUrl;
        public String fileName;
    }
    public class PriceList {
        public String currency; // 币种
        public double price; // 价格
        public int priceId;
        public int visaId;
        /**
         * The urgent fee is kept per price tier, next to the normal price.
         */
        public double quickPrice; // 加急费用
    }
    public class DatumList {
        public int datumId;
        public int visaId;
        public String peopleType; // 人员类型
        public String peopleTypeName; // 人员类型名称
        /**
         * HTML text that VisaDetailPageAdapter renders through fromHtml, one entry per page.
         */
        public String content; // 材料内容
    }
}
