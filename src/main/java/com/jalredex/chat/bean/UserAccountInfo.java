/*
 * Four account balances kept as strings, set together by the constructor in the order cash, coin,
 * bean, packet.
 */
package com.jalredex.chat.bean;

public class UserAccountInfo {
    public String cash;// 游币
    public String coin;// 紫购币
    public String bean;// 游豆
    public String packet;// 旅行红包

    public UserAccountInfo(String cash, String coin, String bean, String packet) {
        this.cash = cash;
        this.coin = coin;
        this.bean = bean;
        this.packet = packet;
    }
}
