/*
 * Holds a geocoding-style answer: a status string and a list of Result entries, alongside lat, lng
 * and address strings kept at the top level. Result is a nested static class, so it can be built
 * or read without an outer instance.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class GooglePlacesDetailsBean implements Serializable {

    private String status;
    /**
     * Null until set; the list is returned as stored, not copied.
     */
    private List<Result> results;
    /**
     * Coordinates are strings here, unlike the double pair in GooglePlacesLocationBean, so they
     * need parsing before any numeric use.
     */
    private String lat;
    private String lng;
    private String address;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Result> getResults() {
        return results;
    }

    public void setResults(List<Result> results) {
        this.results = results;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /** One geocoding result: the address Google formats for the point. */
    public static class Result implements Serializable {
        private String formatted_address;

        public String getFormatted_address() {
            return formatted_address;
        }

        public void setFormatted_address(String formatted_address) {
            this.formatted_address = formatted_address;
        }
    }
}
