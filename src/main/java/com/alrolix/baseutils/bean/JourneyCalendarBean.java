/*
 * Represents one calendar day of journeys: the list of journey entries, the date as two strings,
 * an existData flag, a selection flag, and ids for the record, its type and a property. Accessors
 * read or replace fields only, and no field is derived from another.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class JourneyCalendarBean implements Serializable {

    /**
     * Null unless set; the list is returned by reference, not copied.
     */
    private List<JourneyCalendarDataBean> data;
    /**
     * date_int and date both describe the day as strings. No conversion between them happens here.
     */
    private String date_int;
    /**
     * existData is stored, not computed from data, so the bean does not keep the two in step. Like
     * select, it is false until set.
     */
    private boolean existData;
    private boolean select;
    private String id;
    private String type_id;
    private String property_id;
    private String date;

    public List<JourneyCalendarDataBean> getData() {
        return data;
    }

    public void setData(List<JourneyCalendarDataBean> data) {
        this.data = data;
    }

    public String getDate_int() {
        return date_int;
    }

    public void setDate_int(String date_int) {
        this.date_int = date_int;
    }

    public boolean isExistData() {
        return existData;
    }

    public void setExistData(boolean existData) {
        this.existData = existData;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
