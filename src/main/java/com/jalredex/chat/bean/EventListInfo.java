package com.jalredex.chat.bean;

import android.text.TextUtils;

import com.jalredex.chat.widget.quickindex.PinyinUtils;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "EventListInfo")
public class EventListInfo implements Comparable<EventListInfo>,Serializable {

    @Column(name = "isTop")
    private boolean isTop=false;
    @Column(name = "actionType")
    private String actionType;// 更新类型  0:添加 1:移除 2:更新


    @Column(name = "creatorId")
    private int creatorId;
    private String lastSayUserId;
    @Column(name = "city")
    private String city;
    @Column(name = "roles")
    private String roles;// 用户是群主 /结伴 类型中除自己以外的群主或者旅行拓展小二


    @Column(autoGen = true, isId = true, name = "auto_id")
    private int auto_id;

    //群组信息id
    @Column(name = "groupInfoId")
    private int groupInfoId;

    // 群组id type=10000,groupId 保存结伴id
    @Column(name = "groupId")
    private String groupId;

    // 名字
    @Column(name = "name")
    private String name;

    // 图像
    @Column(name = "image")
    private String image;

    // 描述
    @Column(name = "discription")
    private String discription;

    @Column(name = "status")
    private String status;

    //是否互助
    @Column(name = "isHelpTribe")
    private int isHelpTribe;

    //未读消息数
    @Column(name = "noRead")
    private int noRead;

    @Column(name = "last_time")
    private long last_time;

    @Column(name = "priority")
    private long priority;

    // 群组结束时间
    @Column(name = "endTime")
    private long endTime;

    // 标记是否打开群组人员充许排名1：开启
    @Column(name = "memberGradeOpen")
    private int memberGradeOpen;

    /**
     * type    int 群组类型 0：普通群组 1：结伴的群组 2:旅行拓展群 222:求助的项目ID 10000：个人
     */
    @Column(name = "type")
    private int type;// 群组类型

    @Column(name = "createTime")
    private long createTime;

    //Type_userId 表示类型=10000是个人

    private String pinying;
    public static final int Type_userId = 10000;


    public char firstChar = '\u0000';


    public String getPinying() {
        if (pinying == null && name != null) {
            pinying = PinyinUtils.getPinyinFirst(name);
            if (pinying != null) {
                pinying = pinying.toUpperCase();
                if (pinying.length() > 0) {
                    firstChar = pinying.charAt(0);
                }
                if (firstChar < 'A' || firstChar > 'Z')
                    pinying = "#";

            }
        }
        if (TextUtils.isEmpty(pinying)) {
            pinying = "#";
            firstChar = pinying.charAt(0);
        }
        return pinying;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }


    public void setPinying(String pinying) {
        this.pinying = pinying;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public String getCreatorIdString() {
        return creatorId + "";
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public int getGroupInfoId() {
        return groupInfoId;
    }

    public void setGroupInfoId(int groupInfoId) {
        this.groupInfoId = groupInfoId;
    }

    public String getLastSayUserId() {
        return lastSayUserId;
    }

    public void setLastSayUserId(String lastSayUserId) {
        this.lastSayUserId = lastSayUserId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getNoRead() {
        return noRead;
    }

    public void setNoRead(int noRead) {
        this.noRead = noRead;
    }

    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsHelpTribe() {
        return isHelpTribe;
    }

    public void setIsHelpTribe(int isHelpTribe) {
        this.isHelpTribe = isHelpTribe;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getMemberGradeOpen() {
        return memberGradeOpen;
    }

    public void setMemberGradeOpen(int memberGradeOpen) {
        this.memberGradeOpen = memberGradeOpen;
    }

    @Override
    public int compareTo(EventListInfo another) {
        return Long.compare(another.getPriority(), priority);
    }
}
