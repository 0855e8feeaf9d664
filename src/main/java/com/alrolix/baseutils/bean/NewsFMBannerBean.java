/*
 * Describes one FM programme shown as a banner: ids, title, cover, headline, date and share link,
 * an intro object, and the list of audio items that make up the programme. The intro and each
 * audio are separate beans. A player therefore reads the programme's tracks from getAudios and its
 * intro sound from getIntro. All members are plain accessors with no derived values.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** An FM programme (headline banner) with its audios. Written by h5b from the members its callers use (JSON keys as field names). */
public class NewsFMBannerBean implements Serializable {
    private String id;
    private String newsId;
    private String title;
    private String cover;
    private String headline;
    private String date;
    private String share_link;
    /**
     * Null until set, so callers check it before reading its audio.
     */
    private NewsFMIntroBean intro;
    /**
     * Returned as the list itself, not a copy. It is null until set, so callers check it before
     * iterating.
     */
    private List<NewsFMBean> audios;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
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

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public NewsFMIntroBean getIntro() {
        return intro;
    }

    public void setIntro(NewsFMIntroBean intro) {
        this.intro = intro;
    }

    public List<NewsFMBean> getAudios() {
        return audios;
    }

    public void setAudios(List<NewsFMBean> audios) {
        this.audios = audios;
    }
}
