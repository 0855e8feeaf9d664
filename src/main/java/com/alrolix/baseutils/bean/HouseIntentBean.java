/*
 * Holds the criteria of a house search: a type; single ids for category, suburb and district;
 * lists for rooms, price and market time; text flags for open day and new house; a house code and
 * agent; and lists of suburb, district and category names. Every field is null until set, and each
 * getter returns the stored object itself.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class HouseIntentBean implements Serializable {

    private String type;
    /**
     * categoryId, suburbId and districtId each hold one string, while categoryName, suburbName and
     * districtName hold lists. Nothing ties an id to its name list, so they can differ in count.
     */
    private String categoryId;
    /**
     * bedrooms, bathrooms and carspaces are lists of strings, so a choice can hold several values.
     * Since the list itself is returned, a caller that adds to it changes this bean.
     */
    private List<String> bedrooms;
    private List<String> bathrooms;
    private List<String> carspaces;
    /**
     * price is also a list of strings. No order or count is enforced, so nothing guarantees a
     * low-high pair.
     */
    private List<String> price;
    private String suburbId;
    private String districtId;
    private List<String> marketTime;
    /**
     * openDay and newHouse are strings, not booleans, so their meaning rests on the text set; null
     * means unset.
     */
    private String openDay;
    private String newHouse;
    private String houseCode;
    private String houseAgent;
    private List<String> suburbName;
    private List<String> districtName;
    private List<String> categoryName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public List<String> getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(List<String> bedrooms) {
        this.bedrooms = bedrooms;
    }

    public List<String> getBathrooms() {
        return bathrooms;
    }

    public void setBathrooms(List<String> bathrooms) {
        this.bathrooms = bathrooms;
    }

    public List<String> getCarspaces() {
        return carspaces;
    }

    public void setCarspaces(List<String> carspaces) {
        this.carspaces = carspaces;
    }

    public List<String> getPrice() {
        return price;
    }

    public void setPrice(List<String> price) {
        this.price = price;
    }

    public String getSuburbId() {
        return suburbId;
    }

    public void setSuburbId(String suburbId) {
        this.suburbId = suburbId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public List<String> getMarketTime() {
        return marketTime;
    }

    public void setMarketTime(List<String> marketTime) {
        this.marketTime = marketTime;
    }

    public String getOpenDay() {
        return openDay;
    }

    public void setOpenDay(String openDay) {
        this.openDay = openDay;
    }

    public String getNewHouse() {
        return newHouse;
    }

    public void setNewHouse(String newHouse) {
        this.newHouse = newHouse;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public void setHouseCode(String houseCode) {
        this.houseCode = houseCode;
    }

    public String getHouseAgent() {
        return houseAgent;
    }

    public void setHouseAgent(String houseAgent) {
        this.houseAgent = houseAgent;
    }

    public List<String> getSuburbName() {
        return suburbName;
    }

    public void setSuburbName(List<String> suburbName) {
        this.suburbName = suburbName;
    }

    public List<String> getDistrictName() {
        return districtName;
    }

    public void setDistrictName(List<String> districtName) {
        this.districtName = districtName;
    }

    public List<String> getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(List<String> categoryName) {
        this.categoryName = categoryName;
    }
}
