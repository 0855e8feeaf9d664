/*
 * Holds one comment as plain data: its text, author, time, like count and a list of replies. Each
 * reply is itself a CommentBean, so a thread forms a tree of any depth. Nothing is checked or
 * computed here: every getter returns the stored value and every setter replaces it.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on news or a topic (comments endpoints): author, text, time, likes, replies (children_comment) and, for anonymous comments, the poster's location.
 */
public class CommentBean implements Serializable {
    private String id;
    private String user_nick_name;
    private String avatar;
    private String body;
    private String publish_at;
    private int thumb_number;
    /**
     * is_thumbed and thumb_number are stored separately, so after a local like or unlike the
     * caller must update both.
     */
    private boolean is_thumbed;
    /**
     * Stays null for a comment that carries no anonymous block.
     */
    private AnonymousBean anonymous;
    /**
     * The getter hands back this same list object, so changes made through it change this
     * comment's replies. It is null until set.
     */
    private List<CommentBean> children_comment;

    /** Shown instead of the name for anonymous comments. */
    public static class AnonymousBean implements Serializable {
        private String location;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPublish_at() {
        return publish_at;
    }

    public void setPublish_at(String publish_at) {
        this.publish_at = publish_at;
    }

    public int getThumb_number() {
        return thumb_number;
    }

    public void setThumb_number(int thumb_number) {
        this.thumb_number = thumb_number;
    }

    public boolean is_thumbed() {
        return is_thumbed;
    }

    public void setIs_thumbed(boolean is_thumbed) {
        this.is_thumbed = is_thumbed;
    }

    public AnonymousBean getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(AnonymousBean anonymous) {
        this.anonymous = anonymous;
    }

    public List<CommentBean> getChildren_comment() {
        return children_comment;
    }

    public void setChildren_comment(List<CommentBean> children_comment) {
        this.children_comment = children_comment;
    }
}
