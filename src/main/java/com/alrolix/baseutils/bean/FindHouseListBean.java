/*
 * Groups house listings under one name, with an id, a count text num, the HouseListBean list and
 * two flags, edit and select.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class FindHouseListBean implements Serializable {

    private String id;
    private String name;
    /**
     * num is stored text, not computed from listings.size(), so the two may disagree.
     */
    private String num;
    /**
     * Returned as stored, not copied, and null until set.
     */
    private List<HouseListBean> listings;
    /**
     * edit and select are independent flags, both false until set.
     */
    private boolean edit;
    private boolean select;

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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<HouseListBean> getListings() {
        return listings;
    }

    public void setListings(List<HouseListBean> listings) {
        this.listings = listings;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
