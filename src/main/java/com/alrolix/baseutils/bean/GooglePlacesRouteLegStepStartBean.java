package com.alrolix.baseutils.bean;


/** Where a step starts or ends. Part of a Google Places / Directions answer (fields as its JSON keys). */
public class GooglePlacesRouteLegStepStartBean {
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
