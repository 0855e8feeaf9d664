package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** A property record's house: its listing details, or a nearby sold record. Written from the getters and setters its callers use (JSON keys as field names). */
public class HouseInfoHouseBean implements Serializable {
    private String property_id;
    private String type_id;
    private String id;
    private String code;
    private String status;
    private String bedrooms;
    private String bathrooms;
    private String carspaces;
    private String price_bold;
    private String video;
    private String three_d_view;
    private List<String> images;
    private List<String> floor_plan_images;

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public String getCarspaces() {
        return carspaces;
    }

    public void setCarspaces(String carspaces) {
        this.carspaces = carspaces;
    }

    public String getPrice_bold() {
        return price_bold;
    }

    public void setPrice_bold(String price_bold) {
        this.price_bold = price_bold;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getThree_d_view() {
        return three_d_view;
    }

    public void setThree_d_view(String three_d_view) {
        this.three_d_view = three_d_view;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getFloor_plan_images() {
        return floor_plan_images;
    }

    public void setFloor_plan_images(List<String> floor_plan_images) {
        this.floor_plan_images = floor_plan_images;
    }
}
