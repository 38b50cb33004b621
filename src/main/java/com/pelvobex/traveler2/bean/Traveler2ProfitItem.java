package com.pelvobex.traveler2.bean;

import java.util.List;

/**
 * A page of tips received (queryRewardDetail): the tippers and the totals in eggs and money.
 */
public class Traveler2ProfitItem {
    public String retcode;
    public String retmsg;
    public Data data;

    public static class Data {
        public int countReward;
        public double sumEggs;
        public double sumMoney;
        public List<DetailList> detailList;

        public static class DetailList {
            public int userId;
            public String nickname;
            public String picImg;
            public String sex;
            public String payUnit;
            public double payMoney;
        }
    }
}
