/*
 * Carries one school's descriptive values, a position and a selected flag, each stored and
 * returned unchanged through plain accessors. The position appears in two forms: lat and lng as
 * text for a single point, and coordinates as nested lists of points with double values.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A school (map markers, house details, region and roommate school lists): names, type, decile score, gender, position and whether it is chosen in a list.
 */
public class SchoolBean implements Serializable {
    private String oss_avatar;
    private String school_type_id;
    /**
     * The outer list holds groups of points and each inner list is a run of SchoolCoordinateBean
     * entries. It is null until setCoordinates is called, and an empty inner list is kept as
     * given.
     */
    private List<List<SchoolCoordinateBean>> coordinates;
    private String id;
    private String name;
    private String label;
    private String pure_label;
    private String sub_label;
    private String address;
    private String type;
    private String school_type;
    private String level;
    private String gender;
    /**
     * Score is text, so any ordering or comparison by it needs a parse by the caller, which must
     * also cope with null.
     */
    private String score;
    private String icon;
    private String lat;
    private String lng;
    /**
     * The field is named isSelect while the accessors are isSelect() and setSelect(). Mapping by
     * field name therefore uses isSelect, and mapping by bean property uses select. Both reach
     * this same flag, which is false by default.
     */
    private boolean isSelect;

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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSchool_type() {
        return school_type;
    }

    public void setSchool_type(String school_type) {
        this.school_type = school_type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    /**
     * Returns the stored nested list itself; edits through it change this school's coordinates.
     */
    public List<List<SchoolCoordinateBean>> getCoordinates() {
        return coordinates;
    }

    /**
     * Stores the caller's list by reference, without copying either level.
     */
    public void setCoordinates(List<List<SchoolCoordinateBean>> coordinates) {
        this.coordinates = coordinates;
    }

    public String getSchool_type_id() {
        return school_type_id;
    }

    public void setSchool_type_id(String school_type_id) {
        this.school_type_id = school_type_id;
    }

    public String getOss_avatar() {
        return oss_avatar;
    }

    public void setOss_avatar(String oss_avatar) {
        this.oss_avatar = oss_avatar;
    }
}
