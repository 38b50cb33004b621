/*
 * An article being published: its id, title, status, time, cover image and the ordered
 * TravelerProductInfo blocks. recId is an Integer, so it can be null.
 */
package com.pelvobex.traveler.bean;

import java.util.List;

public class TravelerPublishInfo {

    public boolean newAdd;
    public int relaIsOpen;
    public int relaModularId;
    public Integer recId;
    public String title;
    public String status;
    public String updatetime;
    public String imgUrl;
    public List<TravelerProductInfo> productInfoList;
}
