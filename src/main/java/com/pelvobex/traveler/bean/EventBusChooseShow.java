/*
 * Wraps a list of AiYouShowInfo show items so they can be passed along as one object.
 */
package com.pelvobex.traveler.bean;

import java.util.ArrayList;

public class EventBusChooseShow {
    public ArrayList<AiYouShowInfo.DataList> datalist;
}
