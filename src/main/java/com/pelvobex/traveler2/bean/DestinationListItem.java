/*
 * Response wrapper whose data holds two independent DestinationInfo lists, destinations and list,
 * either of which may be null.
 */
package com.pelvobex.traveler2.bean;

import java.util.List;

public class DestinationListItem {

    public String retcode;
    public String retmsg;
    public DestinationListVo data;


    public static class DestinationListVo {

        public List<DestinationInfo> destinations;
        public List<DestinationInfo> list;
    }


}
