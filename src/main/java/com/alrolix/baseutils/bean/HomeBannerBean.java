package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A banner of the home page (opened through AdIntentUtils). Written by h5b from the members its callers use (JSON keys as field names). */
public class HomeBannerBean implements Serializable {
    private String id;
    private String type;
    private String url;
    private String title;
    private String ad_id;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
