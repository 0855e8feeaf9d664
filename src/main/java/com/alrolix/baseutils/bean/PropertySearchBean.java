/*
 * Represents one row of a search result list. Its kind is reported through
 * MultiItemEntity.getItemType, which a multi-type adapter uses to pick the row layout.
 */
package com.alrolix.baseutils.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PropertySearchBean implements MultiItemEntity {
    public static final int TITLE = 1;
    public static final int LOCATION = 2;
    public static final int PROPERTY = 3;

    /**
     * Rows default to PROPERTY (3). TITLE (1) and LOCATION (2) must be set explicitly with
     * setItemType.
     */
    private int itemType = PROPERTY;
    private String title;

    private PropertySearchChildBean data;

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public PropertySearchChildBean getData() {
        return data;
    }

    public void setData(PropertySearchChildBean data) {
        this.data = data;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
