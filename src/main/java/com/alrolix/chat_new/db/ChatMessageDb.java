/*
 * LitePal model for a single chat message, stored as a JSON string and filed under the owning
 * userId and conversationId. The msgId, msgStatus and msgDate strings are kept beside the JSON so
 * rows can be looked up by them. A read flag marks whether the message has been seen. Each private
 * field maps to a column, and id becomes the primary key once the row is saved.
 */
package com.alrolix.chat_new.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ChatMessageDb extends LitePalSupport {
    private long id;
    private String userId;
    private String conversationId;
    private String msgId;
    private String msgStatus;
    private String msgJson;
    private String msgDate;
    /**
     * The column default covers rows inserted without a value for this field. The field
     * initializer gives the same false to objects built in Java.
     */
    @Column(defaultValue = "false")
    private boolean msgRead = false;

    /**
     * Sets every column except id, so a new message can be marked read or unread when it is
     * created.
     */
    public ChatMessageDb(String msgId, String msgDate, String msgStatus, boolean msgRead, String userId, String conversationId, String msgJson) {
        this.msgId = msgId;
        this.msgDate = msgDate;
        this.msgStatus = msgStatus;
        this.msgRead = msgRead;
        this.userId = userId;
        this.conversationId = conversationId;
        this.msgJson = msgJson;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getId() {
        return id;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgJson() {
        return msgJson;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isMsgRead() {
        return msgRead;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsgDate(String msgDate) {
        this.msgDate = msgDate;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgJson(String msgJson) {
        this.msgJson = msgJson;
    }

    public void setMsgRead(boolean msgRead) {
        this.msgRead = msgRead;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
