package com.alrolix.baseutils.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One row of the area search results: a group title (itemType 1) or an entry whose data is the
 * suburb (2), street (3), school (4) or house (5) bean. Written by h8/h8b from its callers.
 */
public class HomePageSearchBean implements MultiItemEntity, Serializable {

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
