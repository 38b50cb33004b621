/*
 * A reply listing payments: a total count, a title and one TravelerGiveDetail for each payer with
 * the time and amount.
 */
package com.pelvobex.traveler.bean;

import java.util.ArrayList;

public class TravelerGiveInfo {

    public TravelerGiveData data;
    public String retcode;
    public String retmsg;

    public class TravelerGiveData {

        public int countReward;
        public String title;
        public ArrayList<TravelerGiveDetail> detailList;

    }

    public class TravelerGiveDetail {

        public int userId;
        public String payTime;
        public String sex;
        public String nickname;
        public String picImg;
        /**
         * Stored as a float, so amounts are binary approximations and sums can drift in the last
         * cents.
         */
        public float payMoney;
    }
}
