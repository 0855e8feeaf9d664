package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A line of a house's public record. Written by h5b from the members its callers use (JSON keys as field names). */
public class HouseRecordsDataBean implements Serializable {
    private String label;
    private String label_c_n;
    private String value;
    private String icon3x;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel_c_n() {
        return label_c_n;
    }

    public void setLabel_c_n(String label_c_n) {
        this.label_c_n = label_c_n;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIcon3x() {
        return icon3x;
    }

    public void setIcon3x(String icon3x) {
        this.icon3x = icon3x;
    }
}
