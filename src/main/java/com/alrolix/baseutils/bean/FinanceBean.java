package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A finance index shown with the news. Written by h5b from the members its callers use (JSON keys as field names). */
public class FinanceBean implements Serializable {
    private String label;
    private String value;
    private String change;
    private String change_rate;
    private String up_down;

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

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getChange_rate() {
        return change_rate;
    }

    public void setChange_rate(String change_rate) {
        this.change_rate = change_rate;
    }

    public String getUp_down() {
        return up_down;
    }

    public void setUp_down(String up_down) {
        this.up_down = up_down;
    }
}
