package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A kind of nearby business (left menu of the businesses tab). Written by h5b from the members its callers use (JSON keys as field names). */
public class NeighborhoodInfoBusinessesLeftBean implements Serializable {
    private String label;
    private String value;
    private boolean isSelect;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }
}
