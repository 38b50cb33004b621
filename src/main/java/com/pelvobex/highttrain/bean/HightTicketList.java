/*
 * One field, the ticket options, null until set.
 */
package com.pelvobex.highttrain.bean;

import java.util.List;

/**
 * highTicketHome 的回应
 */
public class HightTicketList {
    public List<HightBean> highTicketList;
}
