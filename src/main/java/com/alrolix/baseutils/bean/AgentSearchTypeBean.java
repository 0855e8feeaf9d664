package com.alrolix.baseutils.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/** One row of the agent search: a group title (itemType 1) or a suburb (2), agent (3) or office (4) whose bean is data. Written by h8/h8b from its callers. */
public class AgentSearchTypeBean implements MultiItemEntity, Serializable {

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
