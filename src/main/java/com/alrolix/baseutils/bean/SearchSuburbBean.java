/*
 * Represents one place search result at suburb, district or region level, with a label, several
 * ids, string coordinates and an isAdd flag. Its getters merge overlapping fields: getLabel
 * prefers pure_label over label, getId picks the most specific non-empty id, and getLevel falls
 * back to type.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

public class SearchSuburbBean {

    private String pure_label;
    private String suburb_id;
    private String label;
    private String id;
    private String region_id;
    private String lng;
    private String slug;
    private String level;
    private String type;
    private String district_id;
    private String lat;
    /**
     * Starts false and changes only through setAdd; no other method here reads it.
     */
    private boolean isAdd = false;

    public String getPure_label() {
        return pure_label;
    }

    public void setPure_label(String pure_label) {
        this.pure_label = pure_label;
    }

    public String getSuburb_id() {
        return suburb_id;
    }

    public void setSuburb_id(String suburb_id) {
        this.suburb_id = suburb_id;
    }

    /**
     * Returns pure_label when it is non-empty, otherwise the raw label, so a value given to
     * setLabel is hidden while pure_label is set.
     */
    public String getLabel() {
        if (TextUtils.isEmpty(getPure_label())) {
            return label;
        }
        return getPure_label();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Tries suburb_id, then district_id, then region_id, and returns the first non-empty one. It
     * returns the plain id only when all three are null or empty. For example, district_id "12"
     * and region_id "3" with no suburb_id gives "12".
     */
    public String getId() {
        if (!TextUtils.isEmpty(getSuburb_id())) {
            return getSuburb_id();
        } else if (!TextUtils.isEmpty(getDistrict_id())) {
            return getDistrict_id();
        }  else if (!TextUtils.isEmpty(getRegion_id())) {
            return getRegion_id();
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    /**
     * Falls back to type only when level is empty and type is not; if both are empty, it returns
     * level as stored, possibly null.
     */
    public String getLevel() {
        if (TextUtils.isEmpty(level) && !TextUtils.isEmpty(getType())) {
            return getType();
        }
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }
}
