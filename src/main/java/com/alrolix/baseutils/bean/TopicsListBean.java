/*
 * Holds one topic's text values plus three lists (its columns, hot comments and news), each stored
 * and returned by reference without change.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** A news topic with its columns and news. Written by h5b from the members its callers use (JSON keys as field names). */
public class TopicsListBean implements Serializable {
    private String share_link;
    private String id;
    private String subject;
    private String cover;
    private String description;
    /**
     * comment_count is text; a caller that increments or compares it must parse it and handle
     * null.
     */
    private String comment_count;
    private String comment_type;
    /**
     * Each list field is null, not empty, until its setter runs, so callers should iterate only
     * after a null check.
     */
    private List<TopicsColumnsBean> columns;
    private List<CommentBean> hot_comment_models;
    private List<NewsListBean> news_models;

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getComment_type() {
        return comment_type;
    }

    public void setComment_type(String comment_type) {
        this.comment_type = comment_type;
    }

    /**
     * Returns the stored list itself. Changes to the list or to its columns, such as setting a
     * column expanded, are seen by every holder of this topic.
     */
    public List<TopicsColumnsBean> getColumns() {
        return columns;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list show here too.
     */
    public void setColumns(List<TopicsColumnsBean> columns) {
        this.columns = columns;
    }

    public List<CommentBean> getHot_comment_models() {
        return hot_comment_models;
    }

    public void setHot_comment_models(List<CommentBean> hot_comment_models) {
        this.hot_comment_models = hot_comment_models;
    }

    public List<NewsListBean> getNews_models() {
        return news_models;
    }

    public void setNews_models(List<NewsListBean> news_models) {
        this.news_models = news_models;
    }

    /**
     * share_link is stored as given, with no format check.
     */
    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }
}
