/*
 * Carries one property's summary: identifiers, location, room counts, areas, status, media links
 * and optional sale info. Every scalar, including coordinates and counts, is held as a String, so
 * code that does arithmetic or mapping must parse it and handle empty or non-numeric text. The
 * class has only getters and setters, with no checks or derived values.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * As the class is Serializable, its field names are part of its serialized form. Renaming a field
 * loses that value when reading data written before the change.
 */
public class PropertyHouseBean implements Serializable {

    /**
     * id, code and property_id are three separate identifier fields, and nothing here links or
     * checks them against one another.
     */
    private String id;
    private String code;
    /**
     * lat and lng stay text. Double.parseDouble throws NumberFormatException on malformed text and
     * NullPointerException on null, so a parse for a map must guard both cases.
     */
    private String lat;
    private String lng;
    private String street;
    /**
     * Room and car space counts are strings too, so a value like "3" must be parsed before
     * comparing or summing.
     */
    private String bedrooms;
    private String bathrooms;
    private String carspaces;
    private String type_id;
    private String category;
    private String floorarea;
    private String landarea;
    private String status;
    private String three_d_view;
    private String property_id;
    private String teaser;
    private String price_bold;
    private String video;
    /**
     * sold_info stays null unless a setter supplies it, so sale details must be null-checked
     * before use.
     */
    private RecentSoldInfoBean sold_info;
    /**
     * Both image lists are stored and returned by reference, so a caller that edits the returned
     * list edits this bean's state too.
     */
    private List<String> images;
    private List<String> floor_plan_images;

    public String getBathrooms() {
        return bathrooms;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public String getCarspaces() {
        return carspaces;
    }

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public List<String> getFloor_plan_images() {
        return floor_plan_images;
    }

    public String getFloorarea() {
        return floorarea;
    }

    public String getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public String getLandarea() {
        return landarea;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getPrice_bold() {
        return price_bold;
    }

    public String getProperty_id() {
        return property_id;
    }

    public RecentSoldInfoBean getSold_info() {
        return sold_info;
    }

    public String getStatus() {
        return status;
    }

    public String getStreet() {
        return street;
    }

    public String getTeaser() {
        return teaser;
    }

    public String getThree_d_view() {
        return three_d_view;
    }

    public String getType_id() {
        return type_id;
    }

    public String getVideo() {
        return video;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public void setCarspaces(String carspaces) {
        this.carspaces = carspaces;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFloor_plan_images(List<String> floor_plan_images) {
        this.floor_plan_images = floor_plan_images;
    }

    public void setFloorarea(String floorarea) {
        this.floorarea = floorarea;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setLandarea(String landarea) {
        this.landarea = landarea;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setPrice_bold(String price_bold) {
        this.price_bold = price_bold;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public void setSold_info(RecentSoldInfoBean sold_info) {
        this.sold_info = sold_info;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public void setThree_d_view(String three_d_view) {
        this.three_d_view = three_d_view;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
