/*
 * Holds a suburb search hit: id, coordinates, level, labels and a school type id, all kept as
 * strings and read back exactly as set.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class HomePageSearchSuburbBean implements Serializable {

    private String id;
    private String lat;
    private String lng;
    /**
     * Only the camel-case pureLabel exists here; unlike HomePageSearchHouseBean, there is no
     * pure_label field.
     */
    private String pureLabel;
    private String level;
    /**
     * Held as a string like every other field, and null until set.
     */
    private String schoolTypeId;
    private String label;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPureLabel() {
        return pureLabel;
    }

    public void setPureLabel(String pureLabel) {
        this.pureLabel = pureLabel;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSchoolTypeId() {
        return schoolTypeId;
    }

    public void setSchoolTypeId(String schoolTypeId) {
        this.schoolTypeId = schoolTypeId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
