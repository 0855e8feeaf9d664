/*
 * Holds one selectable row of text fields plus a select flag. Each field is set only through its
 * setter and read back unchanged, with no checks or conversions. The row mixes a label/value pair
 * with suburb, address and house references, all kept as strings.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class FurnitureListBean implements Serializable {

    /**
     * Defaults to false for a new instance, so a row counts as unselected until setSelect(true) is
     * called.
     */
    private boolean select;
    private String value;
    /**
     * Despite its name this is a plain String, not a bean; whatever text is set comes back as is.
     */
    private String rentalBean;
    private String id;
    private String label;
    private String suburbId;
    private String suburbName;
    private String address;
    private String houseId;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRentalBean() {
        return rentalBean;
    }

    public void setRentalBean(String rentalBean) {
        this.rentalBean = rentalBean;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSuburbId() {
        return suburbId;
    }

    public void setSuburbId(String suburbId) {
        this.suburbId = suburbId;
    }

    public String getSuburbName() {
        return suburbName;
    }

    public void setSuburbName(String suburbName) {
        this.suburbName = suburbName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }
}
