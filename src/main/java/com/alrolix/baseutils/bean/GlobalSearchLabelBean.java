package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A labelled item of a search result (a car make). Written by h5b from the members its callers use (JSON keys as field names). */
public class GlobalSearchLabelBean implements Serializable {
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
