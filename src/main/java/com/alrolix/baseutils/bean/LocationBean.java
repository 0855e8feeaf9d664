package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** The area found for a point (a suburb or region). Written by h5b from the members its callers use (JSON keys as field names). */
public class LocationBean implements Serializable {
    private String id;
    private String label;
    private String level;
    private String lat;
    private String lng;
    private String region_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }
}
