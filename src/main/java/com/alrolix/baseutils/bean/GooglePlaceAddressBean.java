package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class GooglePlaceAddressBean implements Serializable {

    private String name;
    private String suburb_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSuburb_id() {
        return suburb_id;
    }

    public void setSuburb_id(String suburb_id) {
        this.suburb_id = suburb_id;
    }
}
