package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A choice of a list condition popup (city, type, bedrooms...): the text shown, the value sent, and whether it is chosen. */
public class HouseListConditionBean implements Serializable {
    private String name;
    private String content;
    private boolean isSelect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
