package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A message of a live chat room. Written by h5b from the members its callers use (JSON keys as field names). */
public class ChatRoomBean implements Serializable {
    private String userName;
    private String content;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
