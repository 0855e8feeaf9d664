package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A live stream shared in the feed (status "1" or "3" is live or replay). Written by h5b from the members its callers use (JSON keys as field names). */
public class FeedStreamingBean implements Serializable {
    private String subject;
    private String brief;
    private String cover_image;
    private String status;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
