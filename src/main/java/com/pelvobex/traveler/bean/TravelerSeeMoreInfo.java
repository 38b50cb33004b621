/*
 * A reply listing more items from one user, each item holding an id, a title, an image and a day.
 */
package com.pelvobex.traveler.bean;

import java.util.ArrayList;

public class TravelerSeeMoreInfo {

    public Data data;
    public String retcode;
    public String retmsg;

    /**
     * A static nested class, so it can be built without a TravelerSeeMoreInfo, unlike
     * TravelerSeeMorData.
     */
    public static class Data {

        public int userId;
        public String nickname;
        public ArrayList<TravelerSeeMorData> detailList;
    }

    public class TravelerSeeMorData {

        public int recId;
        public String title;
        public String imgUrl;
        public String dateDay;
    }

    /**
     * Creates an item bound to this instance, because the inner class cannot be built without one.
     */
    public TravelerSeeMorData creatTravelerSeeMorData() {
        return new TravelerSeeMorData();
    }
}
