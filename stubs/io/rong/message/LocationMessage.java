package io.rong.message;

/*
 * Stand-in for the Rong IM client library (not the app's code): a small in-process replacement, see
 * io.rong.imlib.RongIMClient. A location message (RC:LBSMsg): latitude, longitude and the place's name (poi).
 */

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:LBSMsg")
public class LocationMessage extends MessageContent {

    private double lat;
    private double lng;
    private String poi;
    private String extra;

    public LocationMessage(double lat, double lng, String poi) {
        this.lat = lat;
        this.lng = lng;
        this.poi = poi;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
