package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A bus route through a stop. Written by h5b from the members its callers use (JSON keys as field names). */
public class BusInfoStopRouteBean implements Serializable {
    private String name;
    private String full_name;
    private boolean isSelect;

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

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }
}
