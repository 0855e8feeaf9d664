/*
 * Holds the short details of one property: id, type, address, room and area counts, price figures,
 * a tracked flag and boundary rings. Every numeric-looking value is stored as a string exactly as
 * set, so no parsing or rounding happens here; the class only stores and returns values.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** A property's short details on the map (type "sold", "avm" or "rv"). Written by h5b from the members its callers use (JSON keys as field names). */
public class HouseInfoSimpleDetailsBean implements Serializable {
    private String id;
    private String type;
    private String address;
    /**
     * Bedroom, bathroom and car space counts are strings. Null means not set, which is distinct
     * from the text "0".
     */
    private String bedrooms;
    private String bathrooms;
    private String carSpaces;
    private String landArea;
    private String floorArea;
    /**
     * soldPrice, avm, avmLow, avmHigh and rv are separate text fields with no link between them.
     * Nothing keeps avmLow at or below avmHigh.
     */
    private String soldPrice;
    private String avm;
    private String avmLow;
    private String avmHigh;
    private String rv;
    /**
     * False by default, so a property counts as untracked unless setTracked(true) is called.
     */
    private boolean tracked;
    /**
     * A list of rings, each ring a list of LatLngBean points, so one property can have several
     * outlines. It is null when absent and is returned as the stored list, not a copy.
     */
    private List<List<LatLngBean>> boundaries;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getCarSpaces() {
        return carSpaces;
    }

    public void setCarSpaces(String carSpaces) {
        this.carSpaces = carSpaces;
    }

    public String getLandArea() {
        return landArea;
    }

    public void setLandArea(String landArea) {
        this.landArea = landArea;
    }

    public String getFloorArea() {
        return floorArea;
    }

    public void setFloorArea(String floorArea) {
        this.floorArea = floorArea;
    }

    public String getSoldPrice() {
        return soldPrice;
    }

    public void setSoldPrice(String soldPrice) {
        this.soldPrice = soldPrice;
    }

    public String getAvm() {
        return avm;
    }

    public void setAvm(String avm) {
        this.avm = avm;
    }

    public String getAvmLow() {
        return avmLow;
    }

    public void setAvmLow(String avmLow) {
        this.avmLow = avmLow;
    }

    public String getAvmHigh() {
        return avmHigh;
    }

    public void setAvmHigh(String avmHigh) {
        this.avmHigh = avmHigh;
    }

    public String getRv() {
        return rv;
    }

    public void setRv(String rv) {
        this.rv = rv;
    }

    public boolean isTracked() {
        return tracked;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }

    public List<List<LatLngBean>> getBoundaries() {
        return boundaries;
    }

    public void setBoundaries(List<List<LatLngBean>> boundaries) {
        this.boundaries = boundaries;
    }
}
