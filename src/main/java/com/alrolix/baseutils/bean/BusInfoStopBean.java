package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** A bus stop near a property, with its routes. Written by h5b from the members its callers use (JSON keys as field names). */
public class BusInfoStopBean implements Serializable {
    private String name;
    private String full_name;
    private String distance;
    private List<BusInfoStopRouteBean> routes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public List<BusInfoStopRouteBean> getRoutes() {
        return routes;
    }

    public void setRoutes(List<BusInfoStopRouteBean> routes) {
        this.routes = routes;
    }
}
