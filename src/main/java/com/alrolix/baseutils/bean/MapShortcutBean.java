package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A static map picture of a place. */
public class MapShortcutBean implements Serializable {
    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
