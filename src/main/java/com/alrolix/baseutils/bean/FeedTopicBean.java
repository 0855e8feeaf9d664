/*
 * Stores one topic shared in the feed: id, subject, description and two image fields, all strings
 * kept as set.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A topic shared in the feed. Written by h5b from the members its callers use (JSON keys as field names). */
public class FeedTopicBean implements Serializable {
    /**
     * id is a string, not a number.
     */
    private String id;
    private String subject;
    private String description;
    /**
     * cover_image and cover are independent and neither is filled from the other. A reader that
     * wants an image may need to try both and handle null.
     */
    private String cover_image;
    private String cover;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
