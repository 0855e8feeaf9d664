/*
 * Holds one place entry with names, ids, level, position, a selected flag and a list of child
 * filter entries, each stored and returned without change.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class SuburbBean implements Serializable {

    private String name;
    /**
     * Defaults to false, so a new entry starts unselected.
     */
    private boolean select;
    private String suburb_id;
    private String label;
    /**
     * Null until setChildren is called; getChildren returns this same list, so changes made
     * through it alter the entry.
     */
    private List<HouseFilterDetailsBean> children;
    /**
     * Kept as text; any use as a number needs a parse by the caller and a null check.
     */
    private String clickSuburbNum;
    private String level;
    private String lat;
    /**
     * lat/lng and latitude/longitude are separate pairs. Setting one pair leaves the other null,
     * so a caller must read the pair its source filled.
     */
    private String lng;
    private String parentId;
    private String latitude;
    private String longitude;
    /**
     * id is independent of suburb_id, and label of name; the bean never copies one into the other.
     */
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getSuburb_id() {
        return suburb_id;
    }

    public void setSuburb_id(String suburb_id) {
        this.suburb_id = suburb_id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<HouseFilterDetailsBean> getChildren() {
        return children;
    }

    public void setChildren(List<HouseFilterDetailsBean> children) {
        this.children = children;
    }

    public String getClickSuburbNum() {
        return clickSuburbNum;
    }

    public void setClickSuburbNum(String clickSuburbNum) {
        this.clickSuburbNum = clickSuburbNum;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
