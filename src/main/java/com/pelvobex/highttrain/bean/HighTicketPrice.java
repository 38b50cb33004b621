/*
 * Wraps one price object holding the ticket id and the adult and child fares, all as text.
 */
package com.pelvobex.highttrain.bean;

/**
 * queryHighTicketPrice 的回应：单程两站间的票价
 */
public class HighTicketPrice {
    public Price highTicketPrice;

    public static class Price {
        public String ticketId;
        public String adultPrice;
        public String childPrice;
    }
}
