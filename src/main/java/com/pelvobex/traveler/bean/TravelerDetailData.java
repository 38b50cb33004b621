/*
 * One content block of a detailed article, with text, attached files, replies and a list of
 * payments. FileList and Revert are inner classes, so creating either one needs an enclosing
 * TravelerDetailData, and buildRevert provides that for Revert.
 */
package com.pelvobex.traveler.bean;

import java.util.ArrayList;

public class TravelerDetailData {

    public String type;
    public String addTimeMsg;
    public int recId;
    public String sexMsg;
    public int giveCount;
    public String content;
    public String contentMsg;
    public String nicknameMsg;

    public String dateDay;
    public String updateTime;
    public String city;
    public int userIdMsg;
    public String picImgMsg;
    public ArrayList<Revert> revertMsg;
    public ArrayList<FileList> fileList;
    public ArrayList<TravelerGiveInfo.TravelerGiveDetail> giveList;

    /**
     * Creates a Revert bound to this instance, so calling code does not need its own outer
     * instance to construct one.
     */
    public Revert buildRevert(String name, String content) {
        return new Revert(name, content);
    }

    public class FileList {

        public String location;
        public String remark;
        public boolean newAdd;
        public String fileUrl;
        public Integer timeSecond;
    }

    public class Revert {

        public String name;
        public String content;

        public Revert(String name, String content) {
            this.name = name;
            this.content = content;
        }
    }

    /**
     * Values 0 through 5 name the item kinds, and allType equals their count, 6.
     */
    public static final int Type_text = 0;
    public static final int Type_image = 1;
    public static final int Type_together = 2;
    public static final int Type_voice = 3;
    public static final int Type_give = 4;
    public static final int Type_msg = 5;
    public static final int allType = 6;

    /**
     * An int kept separate from the String type field; when left unset it is 0, the value of
     * Type_text.
     */
    public int typeItem;
}
