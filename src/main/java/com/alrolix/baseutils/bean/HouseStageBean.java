package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A stage in a listing's timeline (merchant portal). Written by h5b from the members its callers use (JSON keys as field names). */
public class HouseStageBean implements Serializable {
    private String title;
    private String sub_title;
    private String timestamp;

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

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
