package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A row of the news menu editor (itemType 0 is a title row). Written by h5b from the members its callers use (JSON keys as field names). */
public class NewsMenuBean implements Serializable {
    private String id;
    private String name;
    private boolean isCheck;
    private boolean isEdit;
    private int itemType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        this.isCheck = check;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        this.isEdit = edit;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
