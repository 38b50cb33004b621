/*
 * Response envelope whose inner Data holds a list of theater show sessions.
 */
package com.pelvobex.airticket.bean.tessera;

import java.util.List;

public class TheaterData {
    public String retcode;
    public String retmsg;

    public Data data;

    public class Data {
        public List<TheaterInfo> list;

    }


}
