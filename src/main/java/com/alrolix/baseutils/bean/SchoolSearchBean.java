/*
 * Describes one school search result: identity and label text, a point and a bounding box as
 * string coordinates, school attributes, and a sort letter for grouping an alphabetical list. Two
 * labels are held under two spellings each, pure_label/pureLabel and sub_label/subLabel. The
 * camel-case getters fall back to the snake-case fields when their own value is empty. getItemType
 * turns the presence of sortLetters into a view type for a multi-type adapter, so an entry
 * carrying a letter is shown differently from a plain result.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SchoolSearchBean implements MultiItemEntity {

    private String id;
    private String label;
    private String pure_label;
    private String sub_label;
    private String address;

    /**
     * Coordinates and the min/max bounds are kept as strings; nothing here parses or checks them,
     * so callers must convert them and handle empty values.
     */
    private String lat;
    private String lng;
    private String minLat;
    private String maxLat;
    private String minLng;
    private String maxLng;

    private String school_type_id;
    private String authority_type;
    private String grade;
    private String school_type;
    private String authority;
    private String deciles;
    private List<String> marks;

    /**
     * Camel-case counterparts of snake-case fields. pureLabel and subLabel take priority over
     * their snake-case twins in the getters below, but schoolTypeId has no such fallback to
     * school_type_id.
     */
    private String sortLetters;
    private String pureLabel;
    private String subLabel;
    private String schoolTypeId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPure_label() {
        return pure_label;
    }

    public void setPure_label(String pure_label) {
        this.pure_label = pure_label;
    }

    public String getSub_label() {
        return sub_label;
    }

    public void setSub_label(String sub_label) {
        this.sub_label = sub_label;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getMinLat() {
        return minLat;
    }

    public void setMinLat(String minLat) {
        this.minLat = minLat;
    }

    public String getMaxLat() {
        return maxLat;
    }

    public void setMaxLat(String maxLat) {
        this.maxLat = maxLat;
    }

    public String getMinLng() {
        return minLng;
    }

    public void setMinLng(String minLng) {
        this.minLng = minLng;
    }

    public String getMaxLng() {
        return maxLng;
    }

    public void setMaxLng(String maxLng) {
        this.maxLng = maxLng;
    }

    public String getSchool_type_id() {
        return school_type_id;
    }

    public void setSchool_type_id(String school_type_id) {
        this.school_type_id = school_type_id;
    }

    public String getDeciles() {
        return deciles;
    }

    public void setDeciles(String deciles) {
        this.deciles = deciles;
    }

    public String getAuthority_type() {
        return authority_type;
    }

    public void setAuthority_type(String authority_type) {
        this.authority_type = authority_type;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSchool_type() {
        return school_type;
    }

    public void setSchool_type(String school_type) {
        this.school_type = school_type;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public List<String> getMarks() {
        return marks;
    }

    public void setMarks(List<String> marks) {
        this.marks = marks;
    }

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

    /**
     * Prefers pureLabel; when it is null or empty, returns pure_label instead. For example,
     * pureLabel "" with pure_label "North High" yields "North High". If both are empty, the result
     * is whatever pure_label holds, possibly null.
     */
    public String getPureLabel() {
        if (TextUtils.isEmpty(pureLabel)) {
            return getPure_label();
        }
        return pureLabel;
    }

    public void setPureLabel(String pureLabel) {
        this.pureLabel = pureLabel;
    }

    /**
     * Same fallback as getPureLabel: subLabel when non-empty, otherwise sub_label.
     */
    public String getSubLabel() {
        if (TextUtils.isEmpty(subLabel)) {
            return getSub_label();
        }
        return subLabel;
    }

    public void setSubLabel(String subLabel) {
        this.subLabel = subLabel;
    }

    /**
     * Returns schoolTypeId only; unlike the label getters, it never consults school_type_id.
     */
    public String getSchoolTypeId() {
        return schoolTypeId;
    }

    public void setSchoolTypeId(String schoolTypeId) {
        this.schoolTypeId = schoolTypeId;
    }

    /**
     * Returns 1 when sortLetters is non-empty and 0 when it is null or empty, so setting a letter
     * switches the entry's view type; sortLetters "A" gives 1.
     */
    @Override
    public int getItemType() {
        if (!TextUtils.isEmpty(getSortLetters())) {
            return 1;
        } else {
            return 0;
        }
    }
}
