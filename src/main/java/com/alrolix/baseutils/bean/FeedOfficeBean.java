package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** The office of an agent in the feed. Written by h5b from the members its callers use (JSON keys as field names). */
public class FeedOfficeBean implements Serializable {
    private String icon;
    private String name;
    private String bg_color;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }
}
