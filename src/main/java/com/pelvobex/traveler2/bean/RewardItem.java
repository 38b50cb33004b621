package com.pelvobex.traveler2.bean;

import java.util.List;

/**
 * Tips given to a note (queryRewardDetail): the count and the latest tippers. payUnit "cash" is
 * money, anything else gold eggs.
 */
public class RewardItem {
    public String retcode;
    public String retmsg;
    public Data data;

    public static class Data {
        public int countReward;
        public List<DetailList> detailList;
    }

    public static class DetailList {
        public int userId;
        public String nickname;
        public String picImg;
        public String sex;
        public String payUnit;
        public double payMoney;
    }
}
