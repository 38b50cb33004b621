package com.jalredex.chat.bean;

/**
 * Every int field starts at 0 whether or not it has an initializer, so a receiver cannot tell an
 * unset id from a zero id.
 */
public class EventBusInvert {
    public String type;
    public int ethnicAtyId;// 触发邀请异族邀请
    public int ethnicId;// 触发邀请异族邀请
    public int lineId = 0;// 触发跟团游 认证
    public int travelerId = 0;// 触发跟团游 护照
    public int wifiId = 0;// 触发wifi 租赁
    public int visaId = 0;// 触发签证
    public int themeId = 0;// 触发主题游
    public int weekendId = 0;// 触发周末游(原 自由行)
    public int traveler2IdNoDialog = 0;// 触发旅游网 认证-->不会弹对话框,创建该字段只为了区分
    public int giftId;// 触发礼物
    public int ticketId = 0;// 触发 跟团游界面的机票的“选择”按钮
    public int hotelId = 0;// 触发跟团游 acty_line_book_ticket 按钮报名
    public int medalUserId;// 触发查邀勋章
    public int recId;// 通用传参
    public String json;// 通用传参
    public boolean airTicket = false;// 触发跟团游 机票页面,主要区分出来发消息
}
