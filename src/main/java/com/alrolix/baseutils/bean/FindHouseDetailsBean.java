/*
 * Holds the details of a house search record: id, name, price, contact email and market time as
 * strings, room counts as strings, open-day and new-house flags, a type and categories, and three
 * location lists of FindHouseSuburbBean. It has no logic beyond getters and setters and, unlike
 * the feed beans, is not Serializable.
 */
package com.alrolix.baseutils.bean;

import java.util.List;

public class FindHouseDetailsBean {
    private String id;
    private String market_time;
    /**
     * suburb, region and district are each lists of the same bean type and may be null; nothing
     * here keeps them consistent with one another.
     */
    private List<FindHouseSuburbBean> suburb;
    private List<FindHouseSuburbBean> region;
    private String name;
    /**
     * Price is a string, returned as stored with no parsing.
     */
    private String price;
    private String email;
    /**
     * Held as text, as in FeedHouseBean, and never parsed here.
     */
    private String bedrooms;
    private String bathrooms;
    private String carspaces;
    /**
     * Both flags read false when never set.
     */
    private boolean open_day;
    private boolean new_house;
    private List<FindHouseSuburbBean> district;
    /**
     * A single type object, while category is a list that may be empty or null.
     */
    private HouseTypeBean type;
    private List<HouseCategoryBean> category;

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

    public HouseTypeBean getType() {
        return type;
    }

    public void setType(HouseTypeBean type) {
        this.type = type;
    }

    public List<HouseCategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<HouseCategoryBean> category) {
        this.category = category;
    }

    public List<FindHouseSuburbBean> getRegion() {
        return region;
    }

    public void setRegion(List<FindHouseSuburbBean> region) {
        this.region = region;
    }

    public boolean isOpen_day() {
        return open_day;
    }

    public void setOpen_day(boolean open_day) {
        this.open_day = open_day;
    }

    public boolean isNew_house() {
        return new_house;
    }

    public void setNew_house(boolean new_house) {
        this.new_house = new_house;
    }

    public List<FindHouseSuburbBean> getDistrict() {
        return district;
    }

    public void setDistrict(List<FindHouseSuburbBean> district) {
        this.district = district;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMarket_time() {
        return market_time;
    }

    public void setMarket_time(String market_time) {
        this.market_time = market_time;
    }

    public List<FindHouseSuburbBean> getSuburb() {
        return suburb;
    }

    public void setSuburb(List<FindHouseSuburbBean> suburb) {
        this.suburb = suburb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
