/*
 * Describes one FM category: id, slug, cnname, cover, headline and share link as strings, plus an
 * intro bean carrying an audio link. It has the same cover, headline, share link and intro members
 * as NewsFMBannerBean, but no list of audios. Every member is a plain getter or setter.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** An FM category. Written by h5b from the members its callers use (JSON keys as field names). */
public class NewsFMCategoryBean implements Serializable {
    private String id;
    private String slug;
    private String cnname;
    private String cover;
    private String headline;
    private String share_link;
    /**
     * Uses the same NewsFMIntroBean type as programmes. It is null until set, so callers check it
     * before reading its audio.
     */
    private NewsFMIntroBean intro;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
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
}
