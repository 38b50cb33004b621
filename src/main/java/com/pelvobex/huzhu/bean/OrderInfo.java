/*
 * Maps a paged order reply: data carries currentPage, totalPage, pageSize, totalCount and the
 * Order rows, beside retcode and retmsg. Its dataList holds the same Order type that
 * OrderPayAdapter renders.
 */
package com.pelvobex.huzhu.bean;

import com.pelvobex.keyun.bean.Order;

import java.util.ArrayList;

public class OrderInfo {


    /**
     * data : {"currentPage":0,"totalPage":1,"pageSize":20,"dataList":[{"orderNo":"WCK20170808000009","orderStatusName":"等待联系","recId":9,"productName":"【周末游】父亲节+端午节 青浦 尊享“全能”淀山湖服务>>>","lastEditTime":"","createTime":"2017-08-08 10:48:27","orderStatus":"WAIT_GO","orderType":"WEEKEND"}],"totalCount":1}
     * retcode : 000000
     * retmsg :
     */

    public Data data;
    public String retcode;
    public String retmsg;

    public class Data {
        public int currentPage;
        public int totalPage;
        public int pageSize;
        public int totalCount;
        public ArrayList<Order> dataList;
    }
}
