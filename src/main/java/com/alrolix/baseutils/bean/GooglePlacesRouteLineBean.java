package com.alrolix.baseutils.bean;


/** A route's encoded overview polyline. Part of a Google Places / Directions answer (fields as its JSON keys). */
public class GooglePlacesRouteLineBean {
    private String points;

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
