/*
 * Collects the values of one rent listing: ids, price, location, contact, room counts, text,
 * pictures, move-in date, furniture and flags. Every field is a plain value written by its setter
 * and returned by its getter, with no checks, defaults or conversions, so strings and lists stay
 * null and booleans false until set. The class keeps no relation between fields such as image and
 * picList, so callers must fill each one they need.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class ReleaseRentBean implements Serializable {

    /**
     * rentId is kept apart from categoryId and suburbId; the bean never fills one from another.
     */
    private String rentId;
    private String categoryId;
    /**
     * price and the room counts below are text, e.g. "450" or "2", and must be parsed by any
     * caller doing arithmetic; Integer.parseInt throws on null or non-digits.
     */
    private String price;
    /**
     * lat and lng are strings, parsed by nothing in this class.
     */
    private String lat;
    private String lng;
    private String suburbId;
    private String street;
    private String name;
    private String mobile;
    private String bedrooms;
    private String bathrooms;
    private String carspaces;
    private String description;
    /**
     * image is a single string, while picList holds RentImagesBean entries; setting one does not
     * touch the other.
     */
    private String image;
    private String teaser;
    private String floorArea;
    /**
     * setPicList and setFurniture store the list they receive, not a copy, so the bean and the
     * caller share it.
     */
    private List<RentImagesBean> picList;
    private String identity;
    /**
     * moveInDate is free text; no date format is checked or parsed here.
     */
    private String moveInDate;
    private List<FurnitureListBean> furniture;
    /**
     * editRoomNum starts false until setEditRoomNum is called.
     */
    private boolean editRoomNum;
    /**
     * flatmateNo is a String, not a number, so "3" stays text.
     */
    private String flatmateNo;

    public String getRentId() {
        return rentId;
    }

    public void setRentId(String rentId) {
        this.rentId = rentId;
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

    public String getSuburbId() {
        return suburbId;
    }

    public void setSuburbId(String suburbId) {
        this.suburbId = suburbId;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTeaser() {
        return teaser;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public String getFloorArea() {
        return floorArea;
    }

    public void setFloorArea(String floorArea) {
        this.floorArea = floorArea;
    }

    public List<RentImagesBean> getPicList() {
        return picList;
    }

    public void setPicList(List<RentImagesBean> picList) {
        this.picList = picList;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getMoveInDate() {
        return moveInDate;
    }

    public void setMoveInDate(String moveInDate) {
        this.moveInDate = moveInDate;
    }

    public List<FurnitureListBean> getFurniture() {
        return furniture;
    }

    public void setFurniture(List<FurnitureListBean> furniture) {
        this.furniture = furniture;
    }

    public boolean isEditRoomNum() {
        return editRoomNum;
    }

    public void setEditRoomNum(boolean editRoomNum) {
        this.editRoomNum = editRoomNum;
    }

    public String getFlatmateNo() {
        return flatmateNo;
    }

    public void setFlatmateNo(String flatmateNo) {
        this.flatmateNo = flatmateNo;
    }
}
