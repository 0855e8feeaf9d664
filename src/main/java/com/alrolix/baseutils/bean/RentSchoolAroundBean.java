/*
 * Holds one entry with its ids, names, coordinates, background image and six more short strings.
 * All thirteen fields are Strings, returned as stored and null until set; the class parses, checks
 * and derives nothing.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class RentSchoolAroundBean implements Serializable {

    private String id;
    private String name;
    /**
     * Coordinates arrive as text; a caller must parse them, e.g. "-36.85" to a double, and handle
     * null first.
     */
    private String lat;
    private String lng;
    private String bg_img;
    /**
     * cn_name is kept apart from name, and neither is filled from the other.
     */
    private String cn_name;
    /**
     * house_count is text, so a count of "12" must be parsed before use in arithmetic or sorting.
     */
    private String house_count;
    /**
     * ad, car, house, flatmate, university and sold are plain strings stored as given; no field is
     * derived from house_count or any other.
     */
    private String ad;
    private String car;
    private String house;
    private String flatmate;
    private String university;
    private String sold;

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

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public String getCn_name() {
        return cn_name;
    }

    public void setCn_name(String cn_name) {
        this.cn_name = cn_name;
    }

    public String getHouse_count() {
        return house_count;
    }

    public void setHouse_count(String house_count) {
        this.house_count = house_count;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getFlatmate() {
        return flatmate;
    }

    public void setFlatmate(String flatmate) {
        this.flatmate = flatmate;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }
}
