package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class BusInfoBean implements Serializable {

    private List<BusInfoStopBean> stops;
    private String name;

    public List<BusInfoStopBean> getStops() {
        return stops;
    }

    public void setStops(List<BusInfoStopBean> stops) {
        this.stops = stops;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
