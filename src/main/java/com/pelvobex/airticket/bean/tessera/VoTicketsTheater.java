/*
 * Show session with id, name, begin and end times and remaining amount.
 */
package com.pelvobex.airticket.bean.tessera;

public class VoTicketsTheater {

    public String ShowId;
    public String ShowName;
    public String ShowBeginTime;
    public String ShowEndTime;
    public int LeftAmount;
}
