/*
 * xUtils table row for one conversation of a user with a friend or group. It stores the receiver's
 * id and name, preview text, conversation type, last time, unread count, label and icon. It also
 * holds a priority and a user id list kept as a string. Ordering uses only priority, highest
 * first, so sorting a list of these puts high-priority conversations at the top. All other members
 * are plain accessors over the stored columns.
 */
package com.jalredex.chat.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 会话数据库表
 */
@Table(name = "Conversa")
public class Conversa implements Comparable<Conversa> {

    @Column(name = "auto_id", isId = true)
    private int auto_id;
    // 关联用户ID
    @Column(name = "user_id")
    private String userId;
    // 群组或好友ID
    @Column(name = "receiver_id")
    private String receiver_id;
    // 群组名称 或者 好友名称
    @Column(name = "receiver_name")
    private String receiver_name;
    // 会话显示文字
    @Column(name = "say")
    private String say;
    // 会话类型，单聊，群聊、系统消息
    @Column(name = "conversation_type")
    private int conversation_type;
    // 最后发言的，时间
    @Column(name = "last_time")
    private long last_time;
    // 未读消息条数
    @Column(name = "noRead")
    private int noRead;
    // 关联item类型
    @Column(name = "label")
    private String label;
    // 如果是单聊是好友头像，群组是组图片
    @Column(name = "ico_path")
    private String ico_path;
    /**
     * The only field compareTo reads, so it alone sets list order.
     */
    @Column(name = "priority")
    private long priority;
    /**
     * Stored as one text column; this class never parses it.
     */
    @Column(name = "userIdJSONArray")
    private String userIdJSONArray;

    public String getUserIdJSONArray() {
        return userIdJSONArray;
    }

    public void setUserIdJSONArray(String userIdJSONArray) {
        this.userIdJSONArray = userIdJSONArray;
    }

    public long getPriority() {
        return priority;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public int getAuto_id() {
        return auto_id;
    }

    public void setAuto_id(int auto_id) {
        this.auto_id = auto_id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getSay() {
        return say;
    }

    public void setSay(String say) {
        this.say = say;
    }

    public int getConversation_type() {
        return conversation_type;
    }

    public void setConversation_type(int conversation_type) {
        this.conversation_type = conversation_type;
    }

    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    public int getNoRead() {
        return noRead;
    }

    public void setNoRead(int noRead) {
        this.noRead = noRead;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIco_path() {
        return ico_path;
    }

    public void setIco_path(String ico_path) {
        this.ico_path = ico_path;
    }

    @Override
    public String toString() {
        // Leaves out priority and userIdJSONArray.
        return "Conversa{" +
                "auto_id=" + auto_id +
                ", userId='" + userId + '\'' +
                ", receiver_id='" + receiver_id + '\'' +
                ", receiver_name='" + receiver_name + '\'' +
                ", say='" + say + '\'' +
                ", conversation_type=" + conversation_type +
                ", last_time=" + last_time +
                ", noRead=" + noRead +
                ", label='" + label + '\'' +
                ", ico_path='" + ico_path + '\'' +
                '}';
    }

    /**
     * Higher priority sorts first. With this at 5 and another at 9 the result is positive, so this one
     * goes after. Equal priorities give 0 and keep no other order.
     */
    @Override
    public int compareTo(Conversa another) {
        // Long.compare is used rather than subtracting and casting to int. Subtracting 0 from
        // 4294967296 and casting would give 0, so those two priorities would compare equal.
        return Long.compare(another.getPriority(), priority);
    }
}
