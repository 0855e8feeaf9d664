/*
 * LitePal model for one row per conversation, keyed by userId and conversationId, that keeps the
 * whole conversation as a JSON string next to its date and status strings. LitePal maps each
 * private field to a column, and the long id field becomes the row's primary key once the row is
 * saved.
 */
package com.alrolix.chat_new.db;

import org.litepal.crud.LitePalSupport;

public class ChatConversationDb extends LitePalSupport {
    private long id;
    private String userId;
    private String conversationId;
    private String conversationJson;
    private String msgDate;
    private String msgStatus;

    /**
     * Fills every column except msgStatus, which stays null until setMsgStatus is called, and id,
     * which stays 0 until LitePal assigns it.
     */
    public ChatConversationDb(String userId, String conversationId, String msgDate, String conversationJson) {
        this.userId = userId;
        this.conversationId = conversationId;
        this.msgDate = msgDate;
        this.conversationJson = conversationJson;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getConversationJson() {
        return conversationJson;
    }

    public long getId() {
        return id;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setConversationJson(String conversationJson) {
        this.conversationJson = conversationJson;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsgDate(String msgDate) {
        this.msgDate = msgDate;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
