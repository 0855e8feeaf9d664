package com.alrolix.baseutils.bean;

import java.io.Serializable;

/**
 * One sort option of a house list: the label shown (key), the sort code sent (value) and whether
 * it is the chosen one.
 */
public class HouseListSortBean implements Serializable {
    private String key;
    private String value;
    private boolean isSelect;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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
        isSelect = select;
    }
}
