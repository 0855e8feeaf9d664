package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A crime record near a property. Written by h5b from the members its callers use (JSON keys as field names). */
public class HouseCrimesDataBean implements Serializable {
    private String category;
    private String activity;
    private String date_string;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getDate_string() {
        return date_string;
    }

    public void setDate_string(String date_string) {
        this.date_string = date_string;
    }
}
