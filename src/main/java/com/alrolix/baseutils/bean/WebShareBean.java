package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** What a web page asks the app to share. Written by h5b from the members its callers use (JSON keys as field names). */
public class WebShareBean implements Serializable {
    private String url;
    private String title;
    private String content;
    private String cover;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
