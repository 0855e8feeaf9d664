package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** An agent's office. Written by h5b from the members its callers use (JSON keys as field names). */
public class OfficeBean implements Serializable {
    private String id;
    private String name;
    private String icon;
    private String underline_color;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUnderline_color() {
        return underline_color;
    }

    public void setUnderline_color(String underline_color) {
        this.underline_color = underline_color;
    }
}
