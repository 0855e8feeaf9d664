package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A news flash (quick news). Written by h5b from the members its callers use (JSON keys as field names). */
public class NewsFlashBean implements Serializable {
    private String id;
    private String content;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
