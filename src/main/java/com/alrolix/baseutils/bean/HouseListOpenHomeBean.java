/*
 * Holds one open-home option of the house list: the value it stands for, the label shown, a count
 * kept as text, and a selected flag. Each getter returns its field as stored and each setter
 * overwrites it, with no checks or defaults.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class HouseListOpenHomeBean implements Serializable {

    private String value;
    /**
     * False until set. The getter is named isSelect, so bean-style tools see the property as
     * "select".
     */
    private boolean select;
    private String count;
    private String label;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
