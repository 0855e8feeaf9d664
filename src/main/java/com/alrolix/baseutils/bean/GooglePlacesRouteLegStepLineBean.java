package com.alrolix.baseutils.bean;


/** A step's encoded polyline. Part of a Google Places / Directions answer (fields as its JSON keys). */
public class GooglePlacesRouteLegStepLineBean {
    private String points;

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
