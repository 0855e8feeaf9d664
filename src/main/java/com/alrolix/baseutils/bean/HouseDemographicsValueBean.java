/*
 * Holds one demographic row, made of a category with its suburb and national values as strings. It
 * also carries a view type through MultiItemEntity, whose getItemType a multi-type adapter uses to
 * choose a layout for the row.
 */
package com.alrolix.baseutils.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class HouseDemographicsValueBean implements MultiItemEntity, Serializable {
    /**
     * The four constants are candidate itemType values. Nothing here checks that setItemType
     * receives one of them, and the field defaults to 0, which matches none of them.
     */
    public static final int Age = 1;
    public static final int Ethnicity = 2;
    public static final int Residence = 3;
    public static final int Income = 4;
    private int itemType;

    private String category;
    private String national_value;
    private String suburb_value;

    public String getCategory() {
        return category;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getNational_value() {
        return national_value;
    }

    public String getSuburb_value() {
        return suburb_value;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setNational_value(String national_value) {
        this.national_value = national_value;
    }

    public void setSuburb_value(String suburb_value) {
        this.suburb_value = suburb_value;
    }
}
