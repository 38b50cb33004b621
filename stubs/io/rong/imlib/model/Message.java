package io.rong.imlib.model;

/*
 * Stand-in for the Rong IM client library (not the app's code): a small in-process replacement, see
 * io.rong.imlib.RongIMClient. One message as its receiver (or sender) sees it: for a one-to-one conversation the
 * receiver's target id is the sender's id, for a group it is the group's id.
 */

import io.rong.imlib.MessageTag;

public class Message {

    private int messageId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private long sentTime;
    private String objectName;
    private MessageContent content;

    public Message(int messageId, Conversation.ConversationType conversationType, String targetId,
                   String senderUserId, long sentTime, MessageContent content) {
        this.messageId = messageId;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.sentTime = sentTime;
        this.content = content;
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        this.objectName = tag == null ? null : tag.value();
    }

    public int getMessageId() {
        return messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    /** The content's type name from its @MessageTag, e.g. "RC:TxtMsg". */
    public String getObjectName() {
        return objectName;
    }

    public MessageContent getContent() {
        return content;
    }
}
