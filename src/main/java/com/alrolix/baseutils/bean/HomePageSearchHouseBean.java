/*
 * Holds a house search hit: id, coordinates, level and labels, all as strings with plain getters
 * and setters.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class HomePageSearchHouseBean implements Serializable {

    private String id;
    /**
     * Coordinates are kept as text and stay null until set, so they need parsing before any
     * numeric use.
     */
    private String lat;
    private String lng;
    private String level;
    /**
     * pure_label and pureLabel are two separate fields, each filled only through its own setter or
     * JSON key. Neither getter falls back to the other, so getPureLabel returns null when only
     * pure_label was set.
     */
    private String pure_label;
    private String label;
    private String pureLabel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPure_label() {
        return pure_label;
    }

    public void setPure_label(String pure_label) {
        this.pure_label = pure_label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPureLabel() {
        return pureLabel;
    }

    public void setPureLabel(String pureLabel) {
        this.pureLabel = pureLabel;
    }
}
