package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A skill an agent can pick. Written by h5b from the members its callers use (JSON keys as field names). */
public class SkillsBean implements Serializable {
    private String label;
    private boolean isSelect;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }
}
