/*
 * Models a paged reply about shows: a return code and message, one item in data, a page of items
 * in dataList with paging counts, and lists of interactions for each item. DataList and Interact
 * are inner classes, so each instance keeps a hidden reference to the AiYouShowInfo that created
 * it. Java serialization of an item therefore also writes that enclosing object, which is why all
 * three types must stay Serializable.
 */
package com.pelvobex.traveler.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AiYouShowInfo implements Serializable {

    public String retcode;
    public String retmsg;
    public DataList data;

    /**
     * Holds one page's items and is separate from the single data item above; it stays null until
     * it is assigned.
     */
    public ArrayList<DataList> dataList;
    public int currentPage;
    public int pageSize;
    public int totalCount;
    public int totalPage;

    @Override
    public String toString() {
        // Prints only the paging fields and dataList, so retcode, retmsg and data never appear in
        // this output.
        return "AiYouShowInfo{" +
                "currentPage=" + currentPage +
                ", pageSize=" + pageSize +
                ", totalCount=" + totalCount +
                ", totalPage=" + totalPage +
                ", dataList=" + dataList +
                '}';
    }

    public class DataList implements Serializable {

        public long createTime;
        public String userId;
        public String nickName;
        public String portraitUri;
        public String latitude;
        public String longitude;
        public String location;
        public String imageUrl;
        public String type;
        public String description;
        public String flagUrl;
        public String link;
        public String linkTitle;
        public int recId;
        public int commentCount;
        public int praiseCount;
        /**
         * A Boolean wrapper, so it stays null when never set, and unboxing it then throws
         * NullPointerException.
         */
        public Boolean hasPraised;
        public int liveAnchorId;
        public String content;
        public int ranking;
        public int goldenEggs;
        public int otherEggs;
        public Interact interact;
        public String flag;

        /**
         * transient keeps this flag out of Java serialization, so a deserialized item always has
         * it false.
         */
        public transient boolean travelerChoose;
        public int anchorType;

        @Override
        public String toString() {
            // Leaves out link, linkTitle, flag, flagUrl, content, ranking, otherEggs,
            // liveAnchorId, anchorType and travelerChoose.
            return "DataList{" +
                    "createTime=" + createTime +
                    ", nickName='" + nickName + '\'' +
                    ", portraitUri='" + portraitUri + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", description='" + description + '\'' +
                    ", userId='" + userId + '\'' +
                    ", type='" + type + '\'' +
                    ", location='" + location + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", recId=" + recId +
                    ", commentCount=" + commentCount +
                    ", goldenEggs=" + goldenEggs +
                    ", praiseCount=" + praiseCount +
                    ", hasPraised=" + hasPraised +
                    ", interact=" + interact +
                    '}';
        }
    }

    public class Interact implements Serializable {
        /**
         * Lists left unset stay null, and toString prints them as null.
         */
        public ArrayList<Comment> comment;
        public ArrayList<Goldegg> goldegg;
        public ArrayList<Praise> praise;

        @Override
        public String toString() {
            return "Interact{" +
                    "comment=" + comment +
                    ", goldegg=" + goldegg +
                    ", praise=" + praise +
                    '}';
        }
    }

}
