/*
 * Detail record for one scenery spot: identity, address, hours, coordinates, summary, grade and
 * image URLs, with its tickets split into separate lists per audience such as adult, student,
 * child, family and team.
 */
package com.pelvobex.airticket.bean.tessera;

import java.math.BigDecimal;
import java.util.List;

/**
 * 景区详情
 */

public class VoSceneryInfo {
    public int sceneryID = 0;//景点id
    public String sceneryName;// 门票景区名称
    public String sceneryAddress;//地址
    public int isProduct;//0非通产地点在线支付, 1通产地点在线支付, 2通产地点支付后确认
    public String businessHours;//开放时间
    /**
     * The coordinates are BigDecimal, so their decimal digits are held exactly rather than as
     * binary floating point.
     */
    public BigDecimal sceneryLongitude;//经度
    public BigDecimal sceneryLatitude;//纬度
    public String scenerySummary;//简介
    public String sceneryProvinceName;//省名称
    public String sceneryCityName;//市名称
    public int sceneryGrade = 0;//星级
    public String[] imageUrl;
    public List<VoTicketInfo> adultTickets;
    public List<VoTicketInfo> studentTickets;
    public List<VoTicketInfo> oldTickets;
    public List<VoTicketInfo> childTickets;
    public List<VoTicketInfo> parentingTickets;
    public List<VoTicketInfo> familyTickets;
    public List<VoTicketInfo> teamTickets;
    public List<VoTicketInfo> specialTickets;


}
