package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** A column of a topic (its news, shown five at first). Written by h5b from the members its callers use (JSON keys as field names). */
public class TopicsColumnsBean implements Serializable {
    private String id;
    private String name;
    private List<NewsListBean> news;
    private boolean isExpand;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<NewsListBean> getNews() {
        return news;
    }

    public void setNews(List<NewsListBean> news) {
        this.news = news;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        this.isExpand = expand;
    }
}
