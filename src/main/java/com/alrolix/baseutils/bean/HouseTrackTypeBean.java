package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A kind of house tracking the user can choose. Written by h5b from the members its callers use (JSON keys as field names). */
public class HouseTrackTypeBean implements Serializable {
    private String id;
    private String label;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
