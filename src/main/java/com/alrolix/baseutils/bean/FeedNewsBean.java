package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A news article shared in the feed. Written by h5b from the members its callers use (JSON keys as field names). */
public class FeedNewsBean implements Serializable {
    private String subject;
    private String brief;
    private String cover_image;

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
}
