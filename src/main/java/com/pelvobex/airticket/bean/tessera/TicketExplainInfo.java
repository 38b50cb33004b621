/*
 * Response envelope pairing a return code and message with ticket type explanations.
 */
package com.pelvobex.airticket.bean.tessera;

public class TicketExplainInfo {
    public String retcode;
    public String retmsg;
    public VoTicketType data;

}
