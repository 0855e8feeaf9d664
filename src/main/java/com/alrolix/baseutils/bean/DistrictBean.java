/*
 * Holds one district entry: names, ids, coordinates, level, slug, integer bounds, a selection flag
 * and lists of suburb entries. getChildren, getId and getLabel each prefer one field and fall back
 * to another. getLevel falls back to the fixed value "district", so readers get one answer
 * whichever field was filled in.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

import java.util.List;

public class DistrictBean {

    private List<SuburbBean> children;
    private List<SuburbBean> suburbs;
    private String id;
    private String district_id;
    private String label;
    private String name;
    private String latitude;
    private String longitude;
    private String clickSuburbNum;
    private String level;
    private String slug;
    private int regionId;
    /**
     * All four bounds default to 0 until set.
     */
    private int boundYMax;
    private int boundYMin;
    private int boundXMax;
    private int boundXMin;
    private boolean isSelect = false;

    public int getBoundXMax() {
        return boundXMax;
    }

    public int getBoundXMin() {
        return boundXMin;
    }

    public int getBoundYMax() {
        return boundYMax;
    }

    public int getBoundYMin() {
        return boundYMin;
    }

    public List<SuburbBean> getChildren() {
        // Checks only for null, not emptiness. If suburbs is an empty list, that empty list is
        // returned even when children holds items; only a null suburbs falls back to children.
        if (getSuburbs() != null) {
            return getSuburbs();
        } else {
            return children;
        }
    }

    public String getClickSuburbNum() {
        return clickSuburbNum;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getId() {
        // A non-empty district_id wins over id. So district_id "12" with id "7" returns "12", and
        // district_id "" with id "7" returns "7"; getDistrict_id always returns the raw field.
        if (!TextUtils.isEmpty(district_id)) {
            return district_id;
        }
        return id;
    }

    /**
     * Reads the same field as isSelect().
     */
    public boolean getIsSelect() {
        return isSelect;
    }

    public String getLabel() {
        // A non-empty name is returned in place of label; label is used only when name is null or
        // "".
        if (!TextUtils.isEmpty(getName())) {
            return getName();
        }
        return label;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLevel() {
        // Falls back to "district" for null or empty, so this getter never returns null or "".
        if (!TextUtils.isEmpty(level)) {
            return level;
        } else {
            return "district";
        }
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public int getRegionId() {
        return regionId;
    }

    public String getSlug() {
        return slug;
    }

    public List<SuburbBean> getSuburbs() {
        return suburbs;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setBoundXMax(int boundXMax) {
        this.boundXMax = boundXMax;
    }

    public void setBoundXMin(int boundXMin) {
        this.boundXMin = boundXMin;
    }

    public void setBoundYMax(int boundYMax) {
        this.boundYMax = boundYMax;
    }

    public void setBoundYMin(int boundYMin) {
        this.boundYMin = boundYMin;
    }

    /**
     * Has no effect on what getChildren returns while suburbs is non-null.
     */
    public void setChildren(List<SuburbBean> children) {
        this.children = children;
    }

    public void setClickSuburbNum(String clickSuburbNum) {
        this.clickSuburbNum = clickSuburbNum;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setSuburbs(List<SuburbBean> suburbs) {
        this.suburbs = suburbs;
    }
}
