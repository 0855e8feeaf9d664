/*
 * Holds a tracked property's features, valuation figures, an agreement flag and image links, all
 * as plain fields with getters and setters. Numbers such as room counts, areas and the estimate
 * are kept as strings and returned as given, so callers parse and validate them.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

public class PropertyTrackDataBean implements Serializable{

    private String bedrooms;
    private String bathrooms;
    private String carparks;
    private String floor_area;
    private String land_area;
    private String estimate_value;
    /**
     * estimate_report and estimate_report_name are separate strings, and nothing here keeps them
     * in step, so setting one leaves the other as it was.
     */
    private String estimate_report;
    private String estimate_report_name;
    /**
     * This primitive flag reads false until set, so it cannot tell an unanswered choice from a
     * refusal. The getter isIs_agree_estimate follows the field name as it stands.
     */
    private boolean is_agree_estimate;
    /**
     * property_images is returned by reference and is null until set.
     */
    private List<String> property_images;

    public String getBathrooms() {
        return bathrooms;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public String getCarparks() {
        return carparks;
    }

    public String getEstimate_report() {
        return estimate_report;
    }

    public String getEstimate_report_name() {
        return estimate_report_name;
    }

    public String getEstimate_value() {
        return estimate_value;
    }

    public String getFloor_area() {
        return floor_area;
    }

    public String getLand_area() {
        return land_area;
    }

    public List<String> getProperty_images() {
        return property_images;
    }

    public boolean isIs_agree_estimate() {
        return is_agree_estimate;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public void setCarparks(String carparks) {
        this.carparks = carparks;
    }

    public void setEstimate_report(String estimate_report) {
        this.estimate_report = estimate_report;
    }

    public void setEstimate_report_name(String estimate_report_name) {
        this.estimate_report_name = estimate_report_name;
    }

    public void setEstimate_value(String estimate_value) {
        this.estimate_value = estimate_value;
    }

    public void setFloor_area(String floor_area) {
        this.floor_area = floor_area;
    }

    public void setIs_agree_estimate(boolean is_agree_estimate) {
        this.is_agree_estimate = is_agree_estimate;
    }

    public void setLand_area(String land_area) {
        this.land_area = land_area;
    }

    public void setProperty_images(List<String> property_images) {
        this.property_images = property_images;
    }
}
