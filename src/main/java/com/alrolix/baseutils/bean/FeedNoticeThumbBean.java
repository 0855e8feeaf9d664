package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A notice that someone liked the user's feed. Written by h5b from the members its callers use (JSON keys as field names). */
public class FeedNoticeThumbBean implements Serializable {
    private String id;
    private String create_at;
    private FeedUserBean from;
    private FeedBean feed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public FeedUserBean getFrom() {
        return from;
    }

    public void setFrom(FeedUserBean from) {
        this.from = from;
    }

    public FeedBean getFeed() {
        return feed;
    }

    public void setFeed(FeedBean feed) {
        this.feed = feed;
    }
}
