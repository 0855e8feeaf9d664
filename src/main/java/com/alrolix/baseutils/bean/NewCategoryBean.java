package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A news category tab (h5 opens a web page). Written by h5b from the members its callers use (JSON keys as field names). */
public class NewCategoryBean implements Serializable {
    private String id;
    private String slug;
    private String label;
    private String h5;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getH5() {
        return h5;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }
}
