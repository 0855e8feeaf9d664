/*
 * Holds a single location object with its getter and setter, and nothing else.
 */
package com.alrolix.baseutils.bean;

public class GooglePlacesGeometryBean {
    private GooglePlacesLocationBean location;

    public GooglePlacesLocationBean getLocation() {
        return location;
    }

    public void setLocation(GooglePlacesLocationBean location) {
        this.location = location;
    }
}
