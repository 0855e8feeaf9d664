/*
 * Pairs two corner objects, northeast and southwest, that together give a route's bounds; both
 * start null, and the setters store whatever is passed, null included.
 */
package com.alrolix.baseutils.bean;

public class GooglePlacesRouteBoundBean {
    private GooglePlacesRouteBoundNorthBean northeast;
    private GooglePlacesRouteBoundSouthBound southwest;

    public GooglePlacesRouteBoundNorthBean getNortheast() {
        return northeast;
    }

    public GooglePlacesRouteBoundSouthBound getSouthwest() {
        return southwest;
    }

    public void setNortheast(GooglePlacesRouteBoundNorthBean northeast) {
        this.northeast = northeast;
    }

    public void setSouthwest(GooglePlacesRouteBoundSouthBound southwest) {
        this.southwest = southwest;
    }
}
