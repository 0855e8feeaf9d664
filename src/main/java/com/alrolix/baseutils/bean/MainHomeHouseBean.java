/*
 * Models one house card of the home page: ids, bathroom, bedroom and car-space counts, three text
 * columns, tags, an avatar and pictures. Every member is a plain accessor except getImage, which
 * falls back from the single image field to the first entry of images. That fallback lets a card
 * show a picture when only the list is filled. The counts are strings, so callers must parse them
 * before doing any arithmetic.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class MainHomeHouseBean implements Serializable {

    private String id;
    private String type_id;
    private String property_id;
    /**
     * A primitive boolean, so it is false until set and never null.
     */
    private boolean is_favourite;
    /**
     * getImage uses this list as its fallback. It may be null or empty, and getImage handles both
     * cases.
     */
    private List<String> images;
    private List<HouseTagBean> tags;
    private String bathrooms;
    private String bedrooms;
    private String carspaces;
    private String column1;
    private String column2;
    private String avatar;
    /**
     * The direct picture. When it is null or empty, getImage returns images.get(0) instead but
     * leaves this field unchanged.
     */
    private String image;
    private String column3;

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

    public boolean isIs_favourite() {
        return is_favourite;
    }

    public void setIs_favourite(boolean is_favourite) {
        this.is_favourite = is_favourite;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<HouseTagBean> getTags() {
        return tags;
    }

    public void setTags(List<HouseTagBean> tags) {
        this.tags = tags;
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

    public String getColumn1() {
        return column1;
    }

    public void setColumn1(String column1) {
        this.column1 = column1;
    }

    public String getColumn2() {
        return column2;
    }

    public void setColumn2(String column2) {
        this.column2 = column2;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** The card's picture: its own image, else the first of its images. */
    public String getImage() {
        // Trace: image null, images ["a.jpg","b.jpg"] returns "a.jpg". Image "" with images empty
        // or null falls through and returns "". Image "c.jpg" is returned whatever the list holds.
        if ((image == null || image.isEmpty()) && images != null && !images.isEmpty()) return images.get(0);
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getColumn3() {
        return column3;
    }

    public void setColumn3(String column3) {
        this.column3 = column3;
    }
}
