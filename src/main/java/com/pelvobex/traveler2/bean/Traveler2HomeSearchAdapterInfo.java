package com.pelvobex.traveler2.bean;

/**
 * One row of the search result list: a group title (type 0) or an item of a group (type 1
 * destination, 2 author, 3 note) found at position in its list.
 */
public class Traveler2HomeSearchAdapterInfo {
    public int type;
    public String title;
    /** 1 when the group has more than it shows. */
    public int seeMore;
    public int position;
}
