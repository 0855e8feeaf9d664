/*
 * Holds one house inside a project: its id, title, room counts, areas, description and images,
 * plus the enclosing project as a nested HouseDetailsBean. Numbers stay as strings, and every
 * accessor reads or replaces one field, so no parsing or validation happens here.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** One house of a project, with the project it belongs to. Written by h5b from the members its callers use (JSON keys as field names). */
public class HouseProjectChildDetilsBean implements Serializable {
    private String id;
    private String title;
    /**
     * Room counts are text. Parse them before arithmetic, and expect null when absent.
     */
    private String bedrooms;
    private String bathrooms;
    private String carspaces;
    /**
     * Underscore names follow the keys the record is filled from, so rename them only together
     * with those keys.
     */
    private String floor_area;
    private String land_area;
    private String description;
    /**
     * The image list is handed out as stored, not copied.
     */
    private List<String> images;
    /**
     * The parent project is reached from the child. It is null unless set, so check it before
     * reading any project field.
     */
    private HouseDetailsBean project;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getFloor_area() {
        return floor_area;
    }

    public void setFloor_area(String floor_area) {
        this.floor_area = floor_area;
    }

    public String getLand_area() {
        return land_area;
    }

    public void setLand_area(String land_area) {
        this.land_area = land_area;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public HouseDetailsBean getProject() {
        return project;
    }

    public void setProject(HouseDetailsBean project) {
        this.project = project;
    }
}
