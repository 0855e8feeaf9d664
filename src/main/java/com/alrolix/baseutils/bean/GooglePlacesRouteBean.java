/*
 * Holds one route as a mutable value object: a bounds object, an ordered list of legs and one line
 * object covering the whole route. Each is read and written through a plain getter and setter with
 * no checks, and every field starts null.
 */
package com.alrolix.baseutils.bean;

import java.util.List;

public class GooglePlacesRouteBean {
    private GooglePlacesRouteBoundBean bounds;
    private List<GooglePlacesRouteLegBean> legs;
    private GooglePlacesRouteLineBean overview_polyline;

    public GooglePlacesRouteBoundBean getBounds() {
        return bounds;
    }

    public List<GooglePlacesRouteLegBean> getLegs() {
        return legs;
    }

    public GooglePlacesRouteLineBean getOverview_polyline() {
        return overview_polyline;
    }

    public void setBounds(GooglePlacesRouteBoundBean bounds) {
        this.bounds = bounds;
    }

    public void setLegs(List<GooglePlacesRouteLegBean> legs) {
        this.legs = legs;
    }

    public void setOverview_polyline(GooglePlacesRouteLineBean overview_polyline) {
        this.overview_polyline = overview_polyline;
    }
}
