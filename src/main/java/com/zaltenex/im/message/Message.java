/*
 * A single chat message: ids, request sequence, send time, delivery status, recall flag, kind and
 * recipient, plus a sender and a payload. The sender accessors delegate to the held User, so they
 * read and write whatever object setSender last installed, or the default empty User. The payload
 * lives in content, while text is a separate field that getText returns regardless of content.
 */
package com.zaltenex.im.message;

import com.zaltenex.im.content.Content;
import com.zaltenex.im.content.ContentType;
import com.zaltenex.im.content.TextContent;
import com.zaltenex.im.user.RoleType;
import com.zaltenex.im.user.User;

public class Message {

    private long msgId = 0;
    private long reqSeq = 0;       // 请求发送的序列号
    private long sendTime = 0;
    private MessageStatus status = MessageStatus.SEND_FAIL;
    private boolean beenReCalled = false;
    private MessageType type = MessageType.P2P;
    private long toUid = 0;

    /**
     * Non-null by default; MessageFactory fills this same object in place through getSender rather
     * than replacing it.
     */
    private User sender = new User();
    private String clientKey;
    private Content content = null;
    /**
     * Independent of content: setting one does not change the other.
     */
    private CharSequence text = null;

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setReqSeq(long reqSeq) {
        this.reqSeq = reqSeq;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getClientKey() {
        return clientKey;
    }

    public long getSendTime() {
        return sendTime;
    }

    public long getReqSeq() {
        return reqSeq;
    }

    /**
     * Returns the held object itself, so changes made through it show up in this message.
     */
    public User getSender() {
        return sender;
    }

    /**
     * 返回发送者的类型
     */
    public int getSenderType() {
        return sender.getType();
    }

    /**
     * 返回发送者的昵称
     */
    public CharSequence getSenderNickname() {
        return sender.getNickname();
    }

    /**
     * 返回发送者的身份类型 {@link RoleType}
     */
    public RoleType getSenderRoleType() {
        return sender.getRoleType();
    }

    public long getSenderUid() {
        return sender.getUid();
    }

    public MessageStatus getStatus() {
        return status;
    }

    /**
     * Returns the wrapped text only for TextContent; image content, or a null content (instanceof
     * is false for null), gives an empty string.
     */
    public CharSequence getTextContent() {
        if (content instanceof TextContent) {
            return ((TextContent) content).getText();
        }
        return "";
    }

    public long getToUid() {
        return toUid;
    }

    public MessageType getType() {
        return type;
    }

    public boolean isBeenReCalled() {
        return beenReCalled;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    /**
     * Reads the payload's type directly, so content must have been set first; it starts as null.
     */
    public ContentType getContentType() {
        return content.getType();
    }

    public CharSequence getText() {
        return text;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }

    public void setBeenReCalled(boolean beenReCalled) {
        this.beenReCalled = beenReCalled;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    /**
     * 设置发送者的类型
     */
    public void setSenderType(int senderType) {
        sender.setType(senderType);
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }
}
