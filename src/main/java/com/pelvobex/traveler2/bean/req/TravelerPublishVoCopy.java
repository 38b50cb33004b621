/*
 * Reduced form that carries only the id, the update time and the product entries, with the entry
 * list starting empty.
 */
package com.pelvobex.traveler2.bean.req;

import com.pelvobex.traveler2.bean.ProductInfo;

import java.util.ArrayList;

public class TravelerPublishVoCopy {
    public int superId;
    public String updatetime;
    public ArrayList<ProductInfo> productInfoList = new ArrayList<>();
}
