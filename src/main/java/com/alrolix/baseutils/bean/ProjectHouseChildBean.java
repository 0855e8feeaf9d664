/*
 * Plain mutable holder for one child listing of a project, with no logic of its own. Each setter
 * stores its argument as is and each getter returns it unchanged, so fields never set stay null
 * and no value is checked or trimmed.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class ProjectHouseChildBean implements Serializable {

    private String id;
    /**
     * type_id and property_id are separate strings next to id; setting one never updates another.
     */
    private String type_id;
    private String property_id;
    private String phone_number;
    /**
     * Room and parking counts are kept as text, so a caller wanting a number must parse them, e.g.
     * "3" to 3, and handle null or non-numeric text itself.
     */
    private String bedrooms;
    private String bathrooms;
    private String carspaces;
    /**
     * setImages keeps the list it is handed rather than a copy, and getImages returns that same
     * list, so edits through either reference are shared.
     */
    private List<String> images;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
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

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
