/*
 * Models one row for a BaseRecyclerViewAdapterHelper multi-type list, where getItemType tells the
 * adapter whether the row is a HEADER or an IMAGE.
 */
package com.alrolix.baseutils.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ImageLabelListBean implements Serializable, MultiItemEntity {
    /**
     * Header rows use 0 and image rows use 1; any other itemType value matches neither constant.
     */
    public final static int HEADER = 0;
    public final static int IMAGE = 1;

    private int itemType;
    private String label;
    private String imageUrl;

    public ImageLabelListBean(int itemType, String label, String imageUrl) {
        this.itemType = itemType;
        this.label = label;
        this.imageUrl = imageUrl;
    }

    /**
     * Leaves imageUrl null, which suits header rows that carry only a label.
     */
    public ImageLabelListBean(int itemType, String label) {
        this.itemType = itemType;
        this.label = label;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLabel() {
        return label;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
