/*
 * Holds one tracked property entry: id, image, address, a nested estimate bean, the property id,
 * floor and land areas, coordinates and an int item type. The bean is filled and read through
 * plain accessors with no logic of their own.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class HouseTrackListBean implements Serializable {

    private String id;
    private String image;
    /**
     * Null unless set, so check it before reading any estimate from it.
     */
    private HouseInfoEstimatesBean avm;
    private String address;
    /**
     * Unlike the other fields this is an int, so it is 0 when never set. Code that branches on
     * item type takes the 0 case for an entry that was never given one.
     */
    private int itemType;
    /**
     * Stored apart from id; the bean keeps both and never relates them.
     */
    private String property_id;
    /**
     * These use camelCase names, unlike the underscore style of the other keys, so the keys they
     * are filled from must use the same spelling.
     */
    private String floorArea;
    private String landArea;
    private String lat;
    private String lng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public HouseInfoEstimatesBean getAvm() {
        return avm;
    }

    public void setAvm(HouseInfoEstimatesBean avm) {
        this.avm = avm;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public String getFloorArea() {
        return floorArea;
    }

    public void setFloorArea(String floorArea) {
        this.floorArea = floorArea;
    }

    public String getLandArea() {
        return landArea;
    }

    public void setLandArea(String landArea) {
        this.landArea = landArea;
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
}
