package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class IpToLocationBean implements Serializable {

    private Double lat;
    private Double lng;

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }
}
