/*
 * Ticket data: picture URL, ticket type, product name and start time.
 */
package com.pelvobex.keyun.bean;

public class JourneyTicketVo {

    public String sightPicUrl;
    public String ticketType;
    public String productName;
    public String startTime;
}
