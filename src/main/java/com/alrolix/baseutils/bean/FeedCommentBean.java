/*
 * Holds one comment with its text, time, sender and addressee, plus a nested list of further
 * comments of the same type and a reply count kept as a string. Unlike FeedBean, it is not
 * Serializable.
 */
package com.alrolix.baseutils.bean;

import java.util.List;

public class FeedCommentBean {
    private String id;
    private String body;
    private String create_at;
    /**
     * Stored as given; nothing in this class checks it against the ids in comments.
     */
    private String root_comment_id;
    /**
     * Text rather than a number, and not derived from the size of comments.
     */
    private String comments_count;
    private FeedUserBean from;
    private FeedUserBean to;
    /**
     * May be null; each element can hold its own comments list, so the structure can nest to any
     * depth.
     */
    private List<FeedCommentBean> comments;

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

    public FeedUserBean getFrom() {
        return from;
    }

    public void setFrom(FeedUserBean from) {
        this.from = from;
    }

    public String getRoot_comment_id() {
        return root_comment_id;
    }

    public void setRoot_comment_id(String root_comment_id) {
        this.root_comment_id = root_comment_id;
    }

    public FeedUserBean getTo() {
        return to;
    }

    public void setTo(FeedUserBean to) {
        this.to = to;
    }

    public List<FeedCommentBean> getComments() {
        return comments;
    }

    public void setComments(List<FeedCommentBean> comments) {
        this.comments = comments;
    }

    public String getComments_count() {
        return comments_count;
    }

    public void setComments_count(String comments_count) {
        this.comments_count = comments_count;
    }

}
