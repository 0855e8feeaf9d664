/*
 * Carries one map marker's data: position, display label, price and school fields, cluster counts
 * and an estimate flag. Nearly every accessor passes its field straight through, but three getters
 * apply fallbacks: getLabel prefers a non-empty price label, getSchool_type_id prefers
 * schoolTypeId, and getType defaults to "house". compareTo orders markers by longitude alone, so
 * sorting a list puts higher longitudes first.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

@Deprecated
public class HouseMapBean implements Comparable<HouseMapBean> {
    private int clusterCode;
    private String id, type, label, color, property_id, sold_price, price_label,
            school_type, school_type_id;
    private boolean is_project;
    private double lat, lng;
    private int number;

    /**
     * These start as null explicitly, the same as the default, so their getters return null until
     * a setter runs.
     */
    private String allNum = null, suburbListNum = null, allId = null;

    /**
     * schoolTypeId is a second holder for the school type id; getSchool_type_id reads it before
     * falling back to school_type_id.
     */
    private String type_id, schoolTypeId;

    public String getAllId() {
        return allId;
    }

    public String getAllNum() {
        return allNum;
    }

    public int getClusterCode() {
        return clusterCode;
    }

    public String getColor() {
        return color;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        // TextUtils.isEmpty treats both null and "" as empty, so a price label of "" falls through
        // to label. For example, price_label "" with label "3 bed" returns "3 bed", while a
        // non-empty price_label hides label entirely.
        if (!TextUtils.isEmpty(getPrice_label())) return getPrice_label();
        return label;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getNumber() {
        return number;
    }

    public String getPrice_label() {
        return price_label;
    }

    public String getProperty_id() {
        return property_id;
    }

    public String getSchoolTypeId() {
        return schoolTypeId;
    }

    public String getSchool_type() {
        return school_type;
    }

    public String getSchool_type_id() {
        // A non-empty schoolTypeId wins; school_type_id is returned only when schoolTypeId is null
        // or "", and it may itself be null.
        if (!TextUtils.isEmpty(getSchoolTypeId()))
            return getSchoolTypeId();

        return school_type_id;
    }

    public String getSold_price() {
        return sold_price;
    }

    public String getSuburbListNum() {
        return suburbListNum;
    }

    public String getType() {
        // A null or empty type reads back as "house", so getType never returns null, though the
        // field still holds whatever setType stored.
        if (TextUtils.isEmpty(type))
            return "house";

        return type;
    }

    public String getType_id() {
        return type_id;
    }

    /**
     * Defaults to false and is changed only through setEstimate.
     */
    private boolean isEstimate = false;

    public boolean isEstimate() {
        return isEstimate;
    }

    public void setEstimate(boolean estimate) {
        isEstimate = estimate;
    }

    public boolean is_project() {
        return is_project;
    }

    public void setAllId(String allId) {
        this.allId = allId;
    }

    public void setAllNum(String allNum) {
        this.allNum = allNum;
    }


    public void setClusterCode(int clusterCode) {
        this.clusterCode = clusterCode;
    }


    public void setColor(String color) {
        this.color = color;
    }


    public void setId(String id) {
        this.id = id;
    }


    public void setIs_project(boolean is_project) {
        this.is_project = is_project;
    }


    public void setLabel(String label) {
        this.label = label;
    }


    public void setLat(double lat) {
        this.lat = lat;
    }


    public void setLng(double lng) {
        this.lng = lng;
    }


    public void setNumber(int number) {
        this.number = number;
    }


    public void setPrice_label(String price_label) {
        this.price_label = price_label;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public void setSchoolTypeId(String schoolTypeId) {
        this.schoolTypeId = schoolTypeId;
    }

    public void setSchool_type(String school_type) {
        this.school_type = school_type;
    }

    public void setSchool_type_id(String school_type_id) {
        this.school_type_id = school_type_id;
    }

    public void setSold_price(String sold_price) {
        this.sold_price = sold_price;
    }

    public void setSuburbListNum(String suburbListNum) {
        this.suburbListNum = suburbListNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    @Override
    public int compareTo(HouseMapBean houseMapBean) {
        // Larger longitude sorts first: this at 174.8 against 174.7 returns -1. Equal longitudes
        // return 0 whatever the latitudes, and a NaN longitude fails both tests and also returns
        // 0.
        if (this.getLng() < houseMapBean.getLng()) {
            return 1;
        }
        if (this.getLng() > houseMapBean.getLng()) {
            return -1;
        }
        return 0;
    }
}
