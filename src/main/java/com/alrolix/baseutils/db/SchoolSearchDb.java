/*
 * Stores one school search result as a LitePal row. It holds the school id, two labels, the
 * address, a point position and a bounding box. It also holds type, authority and grade values.
 * Each value is a string with no checks, so numbers and coordinates must be parsed by the reader.
 */
package com.alrolix.baseutils.db;

import org.litepal.crud.LitePalSupport;

/**
 * A school search history entry, copied from SchoolSearchBean; searchId is the school id.
 */
public class SchoolSearchDb extends LitePalSupport {
    private String searchId;
    /**
     * Two separate texts; nothing here derives pureLabel from label, so both must be set when
     * saving.
     */
    private String label;
    private String pureLabel;
    private String address;
    /**
     * The point is stored apart from the box below, and nothing makes it fall inside min and max.
     */
    private String lat;
    private String lng;
    /**
     * The four box edges are independent strings with no check that min is below max. For example,
     * minLat "-36.9" and maxLat "-36.8" describe a box only if the caller keeps them in that
     * order.
     */
    private String minLat;
    private String maxLat;
    private String minLng;
    private String maxLng;
    private String schoolTypeId;
    /**
     * The only underscore name in this class, so a field-by-field copy from a camel-case source
     * must match it by hand.
     */
    private String authority_type;
    private String authority;
    private String grade;
    /**
     * A single string despite the plural name; any list or range is encoded in the text by whoever
     * sets it.
     */
    private String deciles;

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPureLabel() {
        return pureLabel;
    }

    public void setPureLabel(String pureLabel) {
        this.pureLabel = pureLabel;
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

    public String getSchoolTypeId() {
        return schoolTypeId;
    }

    public void setSchoolTypeId(String schoolTypeId) {
        this.schoolTypeId = schoolTypeId;
    }

    public String getAuthority_type() {
        return authority_type;
    }

    public void setAuthority_type(String authority_type) {
        this.authority_type = authority_type;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getDeciles() {
        return deciles;
    }

    public void setDeciles(String deciles) {
        this.deciles = deciles;
    }
}
