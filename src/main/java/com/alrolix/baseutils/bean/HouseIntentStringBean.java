/*
 * Carries a set of search criteria as strings: district and suburb ids, surrounding, category,
 * price, room and car-space counts, market time, new-house, identity, open-day and move-in values.
 * Each field has one getter/setter pair that stores or returns the reference unchanged. Being
 * Serializable, the whole set can be passed as one object. Nothing here validates, parses or
 * defaults the values, so any field left unset reads back as null.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

public class HouseIntentStringBean implements Serializable {
    /**
     * Ids are strings here, while HouseDetailsBean keeps district_id and suburb_id as int, so
     * converting between them is left to callers.
     */
    private String districtId;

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

    public String getSurrounding() {
        return surrounding;
    }

    public void setSurrounding(String surrounding) {
        this.surrounding = surrounding;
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

    /**
     * Stored as a String rather than a boolean, unlike HouseDetailsBean's new_house, so any text
     * form passes through unchecked.
     */
    public String getNewHouse() {
        return newHouse;
    }

    public void setNewHouse(String newHouse) {
        this.newHouse = newHouse;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getOpenDay() {
        return openDay;
    }

    public void setOpenDay(String openDay) {
        this.openDay = openDay;
    }

    public String getMoveIn() {
        return moveIn;
    }

    public void setMoveIn(String moveIn) {
        this.moveIn = moveIn;
    }

    private String suburbId;
    private String surrounding;
    private String categoryId;
    /**
     * Price and the room and car-space counts are single strings, with no separate minimum or
     * maximum fields, so any range must be encoded in the text by whoever sets them.
     */
    private String price;
    private String bedrooms;
    private String bathrooms;
    private String carspaces;
    private String marketTime;
    private String newHouse;
    private String identity;
    private String openDay;
    private String moveIn;
}
