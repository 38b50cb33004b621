/*
 * Titled group of tickets with an icon id and its child ticket list.
 */
package com.pelvobex.airticket.bean.tessera;

import java.util.List;

public class TicketListInfo {
    public int icoId;
    public String title;
    public List<VoTicketInfo> childList;
}
