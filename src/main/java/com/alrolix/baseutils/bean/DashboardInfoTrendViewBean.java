package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A point of the merchant dashboard's trend chart. Written by h5b from the members its callers use (JSON keys as field names). */
public class DashboardInfoTrendViewBean implements Serializable {
    private String date;
    private String count;

    public DashboardInfoTrendViewBean(String date, String count) {
        this.date = date;
        this.count = count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
