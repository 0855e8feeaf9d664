package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** A kind of crime near a property with its records. Written from the members its callers use (JSON keys as field names). */
public class HouseCrimesBean implements Serializable {
    private String label;
    private List<HouseCrimesDataBean> data;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<HouseCrimesDataBean> getData() {
        return data;
    }

    public void setData(List<HouseCrimesDataBean> data) {
        this.data = data;
    }
}
