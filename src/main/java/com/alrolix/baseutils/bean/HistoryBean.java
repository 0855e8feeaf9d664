/*
 * Holds one history entry that can carry a house search, a news search, or a link-style record
 * (type, url, title, ad_id). The two search fields are independent, and either may be null.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class HistoryBean implements Serializable {

    /**
     * HouseListBean and NewsListBean are nested beans. Nothing here checks that only one of them
     * is set.
     */
    private HouseListBean house_search;
    private String id;
    private NewsListBean news_search;
    /**
     * The id, type, url, title and ad_id fields match those of HomeBannerBean by name and type.
     */
    private String type;
    private String url;
    private String title;
    private String ad_id;

    public HouseListBean getHouse_search() {
        return house_search;
    }

    public void setHouse_search(HouseListBean house_search) {
        this.house_search = house_search;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public NewsListBean getNews_search() {
        return news_search;
    }

    public void setNews_search(NewsListBean news_search) {
        this.news_search = news_search;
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
}
