package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A notice that someone mentioned the user in a feed. Written by h5b from the members its callers use (JSON keys as field names). */
public class FeedNoticeAtBean implements Serializable {
    private String id;
    private FeedUserBean from;
    private FeedBean feed;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
