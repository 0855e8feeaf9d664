/*
 * Holds one advert record as plain mutable state: string fields for the content, the tap target
 * and the dimensions, two nested beans, and two long values for splash timing. Each accessor only
 * reads or writes its own field, so no method checks, converts or links values. A field never set
 * stays null, or zero for the two longs. The class is Serializable with no declared
 * serialVersionUID, so adding, removing or retyping a field changes the computed class version and
 * breaks reading of instances serialized before the change.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/**
 * An advert slot (ads endpoints, splash): what to show (title, img, video, cover) and where a tap goes (type, id, url), with the splash timing in seconds/milliseconds as SplashUtils reads them.
 */
public class ADBean implements Serializable {
    /**
     * Height, width and size are kept as strings, so callers that need numbers must parse them and
     * handle null or non-numeric text themselves.
     */
    private String height;
    private String width;
    private String code;
    private String size;
    private String id;
    private String ad_id;
    private String type;
    private String url;
    private String title;
    private String sub_title;
    private String img;
    private String cover_oss;
    private String video_url;
    private String analyze_event;
    /**
     * Default Java serialization writes these two nested objects along with the advert, which only
     * succeeds when their classes are Serializable as well.
     */
    private NewsListBean news;
    private EventListBean event;
    /**
     * Both timing values are primitive longs, so an advert built without them reads back 0 rather
     * than null, and callers cannot tell a missing value from an explicit zero.
     */
    private long splashInterval;
    private long splashInvalidTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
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

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCover_oss() {
        return cover_oss;
    }

    public void setCover_oss(String cover_oss) {
        this.cover_oss = cover_oss;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getAnalyze_event() {
        return analyze_event;
    }

    public void setAnalyze_event(String analyze_event) {
        this.analyze_event = analyze_event;
    }

    public NewsListBean getNews() {
        return news;
    }

    public void setNews(NewsListBean news) {
        this.news = news;
    }

    public EventListBean getEvent() {
        return event;
    }

    public void setEvent(EventListBean event) {
        this.event = event;
    }

    public long getSplashInterval() {
        return splashInterval;
    }

    public void setSplashInterval(long splashInterval) {
        this.splashInterval = splashInterval;
    }

    public long getSplashInvalidTime() {
        return splashInvalidTime;
    }

    public void setSplashInvalidTime(long splashInvalidTime) {
        this.splashInvalidTime = splashInvalidTime;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
