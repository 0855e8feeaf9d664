package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A news tag. Written by h5b from the members its callers use (JSON keys as field names). */
public class NewsTagBean implements Serializable {
    private String id;
    private String custom_name;
    private String label;
    private String color;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
