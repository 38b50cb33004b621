/*
 * A serializable content block used when building an article. It carries both a String type name
 * and a separate Integer item kind, typeItem.
 */
package com.pelvobex.traveler.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TravelerProductInfo implements Serializable{

    public String type;

    /**
     * These are class constants, and static fields sit outside each object's serialized state
     * whether or not transient is present.
     */
    public static final transient String Help = "Help";
    public static final transient String Together = "Together";
    public static final transient String Show = "Show";
    public static final transient String Image = "Images";
    public static final transient String Voice = "Voice";
    public static final transient String Character = "Character";
    /**
     * Values 0 through 5 name the item kinds, and allType equals their count, 6.
     */
    public static final transient int Type_text = 0;
    public static final transient int Type_image = 1;
    public static final transient int Type_helpOrtogether = 2;
    public static final transient int Type_voice = 3;
    public static final transient int Type_head = 4;
    public static final transient int Type_add = 5;
    public static final transient int allType = 6;

    public Integer recId;
    public String content;
    public String dateDay;
    public String updateTime;
    public String city;

    /**
     * An Integer, so it is null after the no-arg constructor, and unboxing it then throws
     * NullPointerException.
     */
    public Integer typeItem;
    public ArrayList<ProductInfoFileList> fileList;

    /**
     * Sets typeItem, not type; for example, new TravelerProductInfo(Type_add) gives typeItem 5 and
     * leaves type null.
     */
    public TravelerProductInfo(int type){
        this.typeItem = type;
    }

    public TravelerProductInfo(){

    }

}
