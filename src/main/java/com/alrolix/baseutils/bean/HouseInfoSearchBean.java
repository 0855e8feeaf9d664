package com.alrolix.baseutils.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/** One row of the property search: a group title (itemType 1), a location (2) or a property (3) whose bean is data. Written by h8/h8b from its callers. */
public class HouseInfoSearchBean implements MultiItemEntity, Serializable {

    private int itemType;
    private String title;
    private Object data;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
