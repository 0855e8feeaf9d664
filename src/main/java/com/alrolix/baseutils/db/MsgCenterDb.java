/*
 * Holds one message-centre entry as a LitePal row: the message id, type, subject, text, an
 * activity value, a linked object id, a url and a time, all as strings.
 */
package com.alrolix.baseutils.db;

import org.litepal.crud.LitePalSupport;

/**
 * A message-centre entry kept locally; msgId is the server id of the message.
 */
public class MsgCenterDb extends LitePalSupport {
    /**
     * Separate from the row's own LitePal id; this class does not stop the same msgId being stored
     * twice.
     */
    private String msgId;
    private String type;
    private String subject;
    private String message;
    private String activity;
    /**
     * Stays null for an entry saved without a linked object, so readers must check it before use.
     */
    private String object_id;
    private String url;
    /**
     * Text, not a date; sorting on it compares characters, so it orders correctly only when every
     * value uses the same fixed-width format.
     */
    private String time;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
