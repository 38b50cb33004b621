/*
 * One show session: its id, name, format, begin and end times and remaining amount.
 */
package com.pelvobex.airticket.bean.tessera;

public class TheaterInfo {
    public String showBeginTime;
    public String showEndTime;
    public String showId;
    public String showName;
    public String formatName;
    public int leftAmount;
}
