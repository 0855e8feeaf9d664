/*
 * Holds one saved search as a flat set of values plus a suburb list. Setters store each value as
 * given and getters hand it back, so the bean does no parsing or validation of its own. Every
 * value is independent of the others: nothing here keeps price and price_content, or category_id
 * and category_content, in step.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** A house search the user saved on the server. Written by h5b from the members its callers use (JSON keys as field names). */
public class SavedSearchBean implements Serializable {
    private String id;
    private String name;
    /**
     * Booleans start false, so a search built without a call to setIs_project reads as not a
     * project.
     */
    private boolean is_project;
    private String type_id;
    /**
     * Counts and the price are kept as text, not numbers; a caller that compares or sums them must
     * parse the string itself and handle null, which is what a field holds until it is set.
     */
    private String price;
    private String bathrooms;
    private String bedrooms;
    private String carspaces;
    private String filter;
    private String price_content;
    private String category_content;
    private String category_id;
    private String new_house;
    private String open_day;
    private String surrounding;
    /**
     * False unless setNotify(true) is called, so a newly built search does not notify.
     */
    private boolean notify;
    /**
     * The map position fields lat, lng, zoom and rect are all Strings too, so a missing value
     * comes back as null rather than 0.
     */
    private String lat;
    private String lng;
    private String zoom;
    private String rect;
    private String subtype_label;
    /**
     * Stays null, not empty, until setSuburbs is called; callers that loop over it must check for
     * null first.
     */
    private List<SuburbBean> suburbs;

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

    public boolean isIs_project() {
        return is_project;
    }

    public void setIs_project(boolean is_project) {
        this.is_project = is_project;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public String getCarspaces() {
        return carspaces;
    }

    public void setCarspaces(String carspaces) {
        this.carspaces = carspaces;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getPrice_content() {
        return price_content;
    }

    public void setPrice_content(String price_content) {
        this.price_content = price_content;
    }

    public String getCategory_content() {
        return category_content;
    }

    public void setCategory_content(String category_content) {
        this.category_content = category_content;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getNew_house() {
        return new_house;
    }

    public void setNew_house(String new_house) {
        this.new_house = new_house;
    }

    public String getOpen_day() {
        return open_day;
    }

    public void setOpen_day(String open_day) {
        this.open_day = open_day;
    }

    public String getSurrounding() {
        return surrounding;
    }

    public void setSurrounding(String surrounding) {
        this.surrounding = surrounding;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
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

    public String getZoom() {
        return zoom;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }

    public String getRect() {
        return rect;
    }

    public void setRect(String rect) {
        this.rect = rect;
    }

    public String getSubtype_label() {
        return subtype_label;
    }

    public void setSubtype_label(String subtype_label) {
        this.subtype_label = subtype_label;
    }

    /**
     * Returns the stored list itself, not a copy: adding or removing suburbs through the result
     * changes this search.
     */
    public List<SuburbBean> getSuburbs() {
        return suburbs;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setSuburbs(List<SuburbBean> suburbs) {
        this.suburbs = suburbs;
    }
}
