/*
 * Holds one entry of a pickable list: a key and value pair, display labels, sort letters, position
 * and a selected flag, all stored and returned unchanged.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class SchoolTypeBean implements Serializable {

    private String key;
    private String label;
    /**
     * sortLetters is only stored here; any sorting or grouping by it is done by callers.
     */
    private String sortLetters;
    /**
     * False until set, so new entries start unselected.
     */
    private boolean select;
    private String areaId;
    private String lat;
    private String lng;
    private String level;
    /**
     * schoolTypeId and school_type_id are two separate fields with separate accessors. Setting one
     * leaves the other unchanged, so a caller must read the same one that was filled.
     */
    private String schoolTypeId;
    private String id;
    /**
     * pureLabel is likewise independent of label; the bean never derives one from the other.
     */
    private String pureLabel;
    private String school_type_id;
    /**
     * key and value are plain Strings with no pairing enforced; either may be null while the other
     * is set.
     */
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPureLabel() {
        return pureLabel;
    }

    public void setPureLabel(String pureLabel) {
        this.pureLabel = pureLabel;
    }

    public String getSchool_type_id() {
        return school_type_id;
    }

    public void setSchool_type_id(String school_type_id) {
        this.school_type_id = school_type_id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
