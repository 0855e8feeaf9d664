package com.alrolix.baseutils.bean;


/** A point. Part of a Google Places / Directions answer (fields as its JSON keys). */
public class GooglePlacesLocationBean {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
