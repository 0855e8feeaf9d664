/*
 * Records one comment notice: its id, the root comment's id, the text, the creation time, the
 * sender as a FeedUserBean and the feed as a FeedBean, all stored as set.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A notice of a comment on the user's feed. Written by h5b from the members its callers use (JSON keys as field names). */
public class FeedNoticeCommentBean implements Serializable {
    private String id;
    /**
     * root_comment_id is kept apart from id and may equal it or differ, because nothing here
     * compares them.
     */
    private String root_comment_id;
    private String body;
    /**
     * create_at is an unparsed string. from and feed stay null when they are not set.
     */
    private String create_at;
    private FeedUserBean from;
    private FeedBean feed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoot_comment_id() {
        return root_comment_id;
    }

    public void setRoot_comment_id(String root_comment_id) {
        this.root_comment_id = root_comment_id;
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
