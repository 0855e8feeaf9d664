package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A repost of a feed. Written by h5b from the members its callers use (JSON keys as field names). */
public class FeedRepostBean implements Serializable {
    private String id;
    private String body;
    private String create_at;
    private FeedUserBean user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public FeedUserBean getUser() {
        return user;
    }

    public void setUser(FeedUserBean user) {
        this.user = user;
    }
}
