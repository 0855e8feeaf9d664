/*
 * Holds one FM audio item: its text, anchor, duration, ids, title, cover, audio link, creation
 * time, share link and categories. It also keeps a progress number as an int. The nested
 * CategoriesBean holds each category's id and label. There is no logic beyond plain accessors.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** One FM audio (a news read aloud). Written by h5b from the members its callers use (JSON keys as field names). */
public class NewsFMBean implements Serializable {
    private String text;
    private String anchor;
    /**
     * The duration is text, and no unit or format is enforced here.
     */
    private String duration;
    private String id;
    private String news_id;
    private String title;
    private String cover;
    private String audio;
    private String create_at;
    private String share_link;
    /**
     * A list of the nested type below. It is null until set.
     */
    private List<CategoriesBean> categories;
    /**
     * An int, so it is 0 until set. Any value is stored as given, with no range check.
     */
    private int progress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoriesBean> categories) {
        this.categories = categories;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /** A category the audio is filed under. */
    public static class CategoriesBean implements Serializable {
        /**
         * These two fields have getters but no setters. They stay null unless filled by
         * deserialization or by reflection.
         */
        private String id;
        private String label;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
