/*
 * Holds one chat message as a row of the xUtils-mapped messageinfo table, along with the int codes
 * that message_type takes for each kind of message. Many columns are reused across message kinds.
 * Typed accessors such as the share, group card, notify, bonus and race star ones read and write
 * the same generic fields as the plain accessors, so a value set through one name shows up under
 * every other name on that field. Which names are meaningful for a row depends on its
 * message_type. Setting two aliases of one field on the same message keeps only the last value
 * written. The class has no logic beyond these field reads and writes.
 */
package com.jalredex.chat.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 消息实体类
 * 数据库操作类(自增ID)
 */
@Table(name = "messageinfo")
public class MessageInfo {
    /**
     * Codes stored in message_type. Each constant in this list has a distinct value, so a row's
     * kind can be read back from that column alone. Plain kinds and their _left variants come in
     * pairs, for example TEXT 0 with TEXT_left 1, and IMAGE 2 with IMAGE_left 3.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VOICE = 4;
    public static final int TYPE_LOCATION = 6;
    public static final int TYPE_EGG = 8;
    public static final int TYPE_Introduction = 10;
    public static final int TYPE_hint = 13;//提示
    /**
     * Each _left code here is one above its plain partner, for example VOICE 4 and VOICE_left 5,
     * and LOCATION 6 and LOCATION_lEFT 7. The same step of one holds for Share 14/15, Bonus 19/20
     * and FILE 22/23.
     */
    public static final int TYPE_TEXT_left = 1;
    public static final int TYPE_IMAGE_left = 3;
    public static final int TYPE_VOICE_left = 5;
    public static final int TYPE_LOCATION_lEFT = 7;
    public static final int TYPE_EGG_LEFT = 9;
    public static final int TYPE_Introduction_LEFT = 11;
    public static final int TYPE_Race_Gift = 21;
    //********************消息通知********************
    public static final int TYPE_ADD_CONTACT = 122;

    public static final int TYPE_FILE = 22;
    public static final int TYPE_FILE_LEFT = 23;

   //********************text_special********************
    public static final int TYPE_TEXT_left_atei = 18;
    public static final int TYPE_Share = 14;
    public static final int TYPE_Share_LEFT = 15;
    public static final int TYPE_Bonus = 19;
    public static final int TYPE_Bonus_left = 20;
    public static final int TYPE_Error = 12;
    public static final int TYPE_Revoke = 16;
    public static final int TYPE_notify_bar = 17;

    //********************告示特殊通知********************
    public static final int TYPE_NOTIFY = 123;
    public static final int TYPE_NOTIFY_Info = 124;
    public static final int TYPE_NOTIFY_Show = 125;
    public static final int TYPE_NOTIFY_Show_Interact = 126;
    public static final int TYPE_number = 24;

    //********************帐户信息********************
    public static final int TYPE_PublicService = 127;

    /**
     * Marked as the id with autoGen, so xUtils generates the value when a row is inserted; new
     * messages do not need to set it.
     */
    @Column(name = "auto_id", isId = true, autoGen = true)
    private int auto_id;// 自增ID
    @Column(name = "user_id")
    private String userId;// 用户id
    /**
     * Stored as a plain int. The 1, 2 and 3 values from the comment are not checked anywhere in
     * this class.
     */
    @Column(name = "conversation_type")
    private int conversation_type;// 会话类型 	(单聊:1，群:2, 系统  :3)
    /**
     * Holds one of the TYPE_ constants above, and decides which of the aliasing accessors below
     * carry meaningful values for this row.
     */
    @Column(name = "message_type")
    private int message_type;// 消息类型
    /**
     * Also read and written by getAteiNikeName, getNotifyTargetNickName and getShareTitle, besides
     * its own accessors.
     */
    @Column(name = "introdurtion_name")
    private String introdurtion_name;
    /**
     * Also the storage behind getNotifyTargetUserId and setNotifyTargetUserId.
     */
    @Column(name = "introdurtion_id")
    private String introdurtion_id;
    @Column(name = "introdurtion_image")
    private String introdurtion_image;
    @Column(name = "send_time")
    private long send_time;// 发送时间
    @Column(name = "receiver_name")
    private String receiver_name;// 群名称
    @Column(name = "receiver_id")
    private String receiver_id;// 群id
    @Column(name = "ico_path")
    private String ico_path;// 群图标路径
    @Column(name = "text")
    private String text;// 内容
    @Column(name = "no_read")
    private int no_read;// 未读
    @Column(name = "send_state")
    private int send_state;//发送状态	1 ：发送中，2：发送成功，3：发送失败
    @Column(name = "voiceUrl")
    private String voiceUrl;// 录音链接
    @Column(name = "voiceTime")
    private int voiceTime;// 录音时长
    @Column(name = "num")
    private int num;//也用于红包已读状态和图片上传进度
   @Column(name = "latitude")
    private double latitude;// 纬度
    @Column(name = "longitude")
    private double longitude;//经度
    @Column(name = "address")
    private String address;//地址
    @Column(name = "imageUrl")
    private String imageUrl;//图片链接
    /**
     * Also backs getPosition and setPosition, so a bonus packet id and a position cannot both be
     * kept on one row.
     */
    @Column(name = "egg")
    private int egg;//也用于存储红包id
    /**
     * Also returned by getImageSize, so image messages keep their size text in this column.
     */
    @Column(name = "eggMessage")
    private String eggMessage;
    @Column(name = "group_id")
    private String group_id;
    /**
     * Also backs getRaceStarState and setRaceStarState.
     */
    @Column(name = "webUrl")
    private String webUrl;//也用于通知昵称
    /**
     * Shared by the image gif, notify type, share type, group card type and race star type
     * accessors, as well as getContenType.
     */
    @Column(name = "contenType")
    private String contenType;//多种消息共用的类型字段
    @Column(name = "revokeName")
    private String revokeName;
    @Column(name = "uuid")
    private String uuid;
    /**
     * Also reached through getNotifyHandlerUserId, getGroupCardUserId and getShareSender.
     */
    @Column(name = "sender")
    private String sender;
    /**
     * Also the storage for getNotifyGroupId, getShareRedId, getGroupCardId and getRaceStarRecId.
     */
    @Column(name = "lineId")
    private String lineId;
 @Column(name = "fileName")
    private String fileName;// 文件名
    /**
     * fileSize is numeric while fileSizeF is a separate text column. Nothing in this class derives
     * one from the other, so each must be set on its own.
     */
    @Column(name = "fileSize")
    private long fileSize;// 文件大小
    @Column(name = "fileSizeF")
    private String fileSizeF;// 文件大小源
    @Column(name = "filePath")
    private String filePath;// 文件保存的路径
    @Column(name = "fileType")
    private String fileType;// 文件类型

    /**
     * Stores the mention nickname in introdurtion_name, the same column used for the share title
     * and the notify target nickname.
     */
    public String getAteiNikeName() {
        return introdurtion_name;
    }

    public void setAteiNikeName(String ateiNikeName) {
        this.introdurtion_name = ateiNikeName;
    }

    /**
     * The gif marker is kept as text in contenType. On an image row, any type written through
     * another alias replaces it.
     */
    public String getImageGif() {
        return contenType;
    }

    public void setImageGif(String imageGif) {
        this.contenType = imageGif;
    }

    /**
     * Position is kept in egg, the same int column as the bonus packet id.
     */
    public int getPosition() {
        return egg;
    }

    public void setPosition(int position) {
        this.egg = position;
    }

    public String getImageSize() {
        return eggMessage;
    }

    public void setImageSize(String imageSize) {
        this.eggMessage = imageSize;
    }

    /**
     * Upload progress is kept in num, the same column that getBonusRead and getNum return.
     */
    public int getImageUploadProgress() {
        return num;
    }

    public void setImageUploadProgress(int imageUploadProgress) {
        this.num = imageUploadProgress;
    }



    /**
     * The notify accessors from here through getNotifyContent map a notice onto existing columns.
     * Type goes in contenType, nickname in webUrl, handler in sender, target id and nickname in
     * the introdurtion columns, group id in lineId, and content in text.
     */
    public String getNotifyType() {
        return contenType;
    }

    public void setNotifyType(String notifyType) {
        this.contenType = notifyType;
    }

    public String getNotifyNickName() {
        return webUrl;
    }

    public void setNotifyNickName(String notifyNickName) {
        this.webUrl = notifyNickName;
    }

    public String getNotifyHandlerUserId() {
        return sender;
    }

    public void setNotifyHandlerUserId(String notifyHandlerUserId) {
        this.sender = notifyHandlerUserId;
    }

    public String getNotifyTargetUserId() {
        return introdurtion_id;
    }

    public void setNotifyTargetUserId(String notifyTargetUserId) {
        this.introdurtion_id = notifyTargetUserId;
    }

    public String getNotifyTargetNickName() {
        return introdurtion_name;
    }

    public void setNotifyTargetNickName(String notifyTargetNickName) {
        this.introdurtion_name = notifyTargetNickName;
    }

    public String getNotifyGroupId() {
        return lineId;
    }

    public void setNotifyGroupId(String notifyGroupId) {
        this.lineId = notifyGroupId;
    }


 public String getNotifyContent() {
        return text;
    }

    public void setNotifyContent(String notifyContent) {
        this.text = notifyContent;
    }


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRevokeName() {
        return revokeName;
    }

    public void setRevokeName(String revokeName) {
        this.revokeName = revokeName;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getContenType() {
        return contenType;
    }

    public void setContenType(String contenType) {
        this.contenType = contenType;
    }


    /**
     * Share accessors reuse existing columns. The type goes in contenType, the red id in lineId,
     * the sender in sender, the title in introdurtion_name, the image in imageUrl, and the content
     * in text.
     */
    public String getShareType() {
        return contenType;
    }

    public void setShareType(String type) {
        this.contenType = type;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }


    public String getShareRedId() {
        return lineId;
    }

    public void setShareRedId(String shareRedId) {
        this.lineId = shareRedId;
    }


    /**
     * Group card accessors reuse existing columns. The id goes in lineId, the user id in sender,
     * the name in text, the image in imageUrl, and the type in contenType.
     */
    public String getGroupCardId() {
        return lineId;
    }

    public void setGroupCardId(String groupCardId) {
        this.lineId = groupCardId;
    }


    public String getGroupCardUserId() {
        return sender;
    }

    public void setGroupCardUserId(String groupCardUserId) {
        this.sender = groupCardUserId;
    }

    public String getGroupCardName() {
        return text;
    }

    public void setGroupCardName(String groupCardName) {
        this.text = groupCardName;
    }

    public String getGroupCardImageUrl() {
        return imageUrl;
    }

    public void setGroupCardImageUrl(String groupCardImageUrl) {
        this.imageUrl = groupCardImageUrl;
    }

    public String getGroupCardType() {
        return contenType;
    }

    public void setGroupCardType(String groupCardType) {
        this.contenType = groupCardType;
    }


    /**
     * Same column that the notify handler, group card user and share sender accessors write.
     */
    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }


    public String getShareSender() {
        return sender;
    }

    public void setShareSender(String shareSender) {
        this.sender = shareSender;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getIntrodurtion_image() {
        return introdurtion_image;
    }

    public void setIntrodurtion_image(String introdurtion_image) {
        this.introdurtion_image = introdurtion_image;
    }

    public String getShareTitle() {
        return introdurtion_name;
    }

    public void setShareTitle(String shareTitle) {
        this.introdurtion_name = shareTitle;
    }

    /**
     * Bonus accessors reuse existing columns. The message goes in text, the packet id in egg, and
     * the read state in num.
     */
    public void setBonusMessage(String content) {
        this.text = content;
    }

    public String getBonusMessage() {
        return text;
    }

    public void setBonusPacketId(int content) {
        this.egg = content;
    }

    public int getBonusPacketId() {
        return egg;
    }

    public void setBonusRead(int content) {
        this.num = content;
    }

    public int getBonusRead() {
        return num;
    }

    public String getIntrodurtion_name() {
        return introdurtion_name;
    }

    public void setIntrodurtion_name(String introdurtion_name) {
        this.introdurtion_name = introdurtion_name;
    }

    public String getIntrodurtion_id() {
        return introdurtion_id;
    }

    public void setIntrodurtion_id(String introdurtion_id) {
        this.introdurtion_id = introdurtion_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }


    public String getEggMessage() {
        return eggMessage;
    }

    public void setEggMessage(String eggMessage) {
        this.eggMessage = eggMessage;
    }

    public int getEgg() {
        return egg;
    }

    public void setEgg(int egg) {
        this.egg = egg;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getIco_path() {
        return ico_path;
    }

    public void setIco_path(String ico_path) {
        this.ico_path = ico_path;
    }


    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    /**
     * Same column as voiceUrl, so a voice row holds either its URL or this content text, not both
     * at once.
     */
    public void setVoiceContent(String voiceContent) {
        this.voiceUrl = voiceContent;
    }

    public String getVoiceContent() {
        return voiceUrl;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareImageUrl() {
        return imageUrl;
    }

    public void setShareImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public String getShareContent() {
        return text;
    }

    public void setShareContent(String shareContent) {
        this.text = shareContent;
    }


    /**
     * Returns the text column that the notify, share, group card, bonus and race star content
     * accessors also use.
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getConversation_type() {
        return conversation_type;
    }

    public void setConversation_type(int conversation_type) {
        this.conversation_type = conversation_type;
    }

    /**
     * Race star accessors reuse existing columns. Content goes in text, state in webUrl, image id
     * in imageUrl, record id in lineId, and type in contenType.
     */
    public String getRaceStarContent() {
        return text;
    }

    public void setRaceStarContent(String raceStarContent) {
        this.text = raceStarContent;
    }

    public String getRaceStarState() {
        return webUrl;
    }

    public void setRaceStarState(String raceStarState) {
        this.webUrl = raceStarState;
    }

    public String getRaceStarImageId() {
        return imageUrl;
    }

    public void setRaceStarImageId(String raceStarImageId) {
        this.imageUrl = raceStarImageId;
    }

    public String getRaceStarRecId() {
        return lineId;
    }

    public void setRaceStarRecId(String raceStarRecId) {
        this.lineId = raceStarRecId;
    }

    public String getRaceStarType() {
        return contenType;
    }

    public void setRaceStarType(String raceStarType) {
        this.contenType = raceStarType;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public long getSend_time() {
        return send_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public int getNo_read() {
        return no_read;
    }

    public void setNo_read(int no_read) {
        this.no_read = no_read;
    }

    public int getSend_state() {
        return send_state;
    }

    public void setSend_state(int send_state) {
        this.send_state = send_state;
    }

     public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileSizeF() {
        return fileSizeF;
    }

    public void setFileSizeF(String fileSizeF) {
        this.fileSizeF = fileSizeF;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
