/*
 * Describes one booking as a time span held in two strings, two nested beans and four boolean
 * flags, all set and read directly without checks. The start and end strings are never parsed or
 * compared here, so nothing ensures that start comes before end.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A house viewing the user booked. Written by h5b from the members its callers use (JSON keys as field names). */
public class AppointmentBean implements Serializable {
    private String id;
    private String start;
    private String end;
    private HouseTypeBean type;
    private HouseListBean house_search;
    /**
     * All four flags are primitive booleans that default to false, and none is transient, so Java
     * serialization stores isEdit and isSelect along with the response fields.
     */
    private boolean expired;
    private boolean is_validate;
    private boolean isEdit;
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public HouseTypeBean getType() {
        return type;
    }

    public void setType(HouseTypeBean type) {
        this.type = type;
    }

    public HouseListBean getHouse_search() {
        return house_search;
    }

    public void setHouse_search(HouseListBean house_search) {
        this.house_search = house_search;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public boolean is_validate() {
        return is_validate;
    }

    public void setIs_validate(boolean is_validate) {
        this.is_validate = is_validate;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * setEdit and setSelect write the isEdit and isSelect fields, so these setter names differ
     * from the field names.
     */
    public void setEdit(boolean edit) {
        this.isEdit = edit;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }
}
