/*
 * Stores one set of house-search filter values, together with the map view, as a LitePal row.
 * Every value is a string, with no checks and no defaults. Each field stays null until set, so a
 * restored condition leaves a filter unset rather than at some default. The type field says which
 * screen a row belongs to. This class does not stop two rows sharing a type, so saving must update
 * or replace the existing row.
 */
package com.alrolix.baseutils.db;

import org.litepal.crud.LitePalSupport;

/**
 * The last filter conditions used on a house map or list screen, one row per screen type.
 */
public class HouseConditionDb extends LitePalSupport {
    /**
     * The value looked up when restoring a screen's conditions; keeping one row per type depends
     * on callers, not on this class.
     */
    private String type;
    /**
     * Separate from type: type picks the screen, while houseType is one of the stored conditions.
     */
    private String houseType;
    /**
     * Three place ids held independently; no check here keeps a suburb inside its district or a
     * district inside its region.
     */
    private String regionId;
    private String districtId;
    private String suburbId;
    private String categoryId;
    /**
     * Held as text in whatever form the caller wrote, and must be parsed the same way when
     * restored.
     */
    private String price;
    /**
     * Counts kept as strings, so an empty or null value must be handled before parsing.
     */
    private String bedrooms;
    private String bathrooms;
    private String carspaces;
    private String marketTime;
    private String newHouse;
    private String openDay;
    private String surrounding;
    private String identity;
    private String live;
    /**
     * Stored with the filters, so restoring a row also restores the list order chosen with them.
     */
    private String sorting;
    /**
     * Map centre and zoom as text, restored alongside the filters; they are null until set, so a
     * caller must fall back to its own view when they are missing.
     */
    private String lat;
    private String lng;
    private String zoom;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getSuburbId() {
        return suburbId;
    }

    public void setSuburbId(String suburbId) {
        this.suburbId = suburbId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getMarketTime() {
        return marketTime;
    }

    public void setMarketTime(String marketTime) {
        this.marketTime = marketTime;
    }

    public String getNewHouse() {
        return newHouse;
    }

    public void setNewHouse(String newHouse) {
        this.newHouse = newHouse;
    }

    public String getOpenDay() {
        return openDay;
    }

    public void setOpenDay(String openDay) {
        this.openDay = openDay;
    }

    public String getSurrounding() {
        return surrounding;
    }

    public void setSurrounding(String surrounding) {
        this.surrounding = surrounding;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getSorting() {
        return sorting;
    }

    public void setSorting(String sorting) {
        this.sorting = sorting;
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
}
