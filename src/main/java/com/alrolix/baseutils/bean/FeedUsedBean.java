package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A second-hand market item shared in the feed (the card's "marketplace"). */
public class FeedUsedBean implements Serializable {
    private String id;
    private String title;
    private String cover;
    private String price;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getPrice() {
        return price;
    }
}
