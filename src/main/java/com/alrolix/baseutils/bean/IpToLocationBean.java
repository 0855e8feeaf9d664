package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class IpToLocationBean implements Serializable {

    private String lat;
    private String lng;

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
}
