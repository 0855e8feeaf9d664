package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A tag on a listing (label and colour; the app's own tags set name and bg_color). Written by h5b from the members its callers use (JSON keys as field names). */
public class HouseTagBean implements Serializable {
    private String label;
    private String color;
    private String name;
    private String bg_color;

    public String getLabel() {
        return label != null ? label : name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getColor() {
        return color != null ? color : bg_color;
    }

    public void setColor(String color) {
        this.color = color;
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
