/*
 * Holds one selectable category entry: an integer subtype id, a selection flag, two name strings
 * and several text fields including a string type id, all read and written directly.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class CategoryListBean implements Serializable {

    /**
     * The subtype id is a primitive int that defaults to 0, while typeId is a nullable String. The
     * two ids therefore have different empty values, and nothing here converts one into the other.
     */
    private int subtypeId;
    /**
     * select defaults to false and is not transient, so a serialized copy keeps the current
     * selection state along with the data.
     */
    private boolean select;
    private String chName;
    private String engName;
    private String category;
    private String price;
    private String rental;
    private String teaser;
    private String typeId;

    public int getSubtypeId() {
        return subtypeId;
    }

    public void setSubtypeId(int subtypeId) {
        this.subtypeId = subtypeId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public String getEngName() {
        return engName;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRental() {
        return rental;
    }

    public void setRental(String rental) {
        this.rental = rental;
    }

    public String getTeaser() {
        return teaser;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
