/*
 * Bundles a set of filter parameters, with fields such as type, room counts, price, open day,
 * market and trading time, order, zoom, rect and three location lists. Every scalar is a string
 * and every accessor passes its field straight through, so there is no validation, conversion or
 * default, and unset fields read back as null. Unlike several sibling beans, it is not
 * Serializable.
 */
package com.alrolix.baseutils.bean;

import java.util.List;

public class MainHomeLinkParamsBean {

    private String typeId;
    /**
     * Numeric filters such as bedrooms, bathrooms and carspaces are held as text, so "3" and "3+"
     * are both accepted; no parsing is done in this class.
     */
    private String bedrooms;
    private String bathrooms;
    private String carspaces;
    private String price;
    private String filter;
    private String openDay;
    private String marketTime;
    private String tradingTime;
    private String newHouse;
    private String sold;
    private String order;
    /**
     * zoom and rect are plain strings too; their format is not checked here, so whatever writes
     * them and whatever reads them must agree on it.
     */
    private String zoom;
    private String rect;
    private String surrounding;
    private String categoryId;
    /**
     * Despite their Id names, these three fields hold lists of MainHomeLinkParamsValueBean, and a
     * null list stays distinct from an empty one for any caller that checks.
     */
    private List<MainHomeLinkParamsValueBean> regionId;
    private List<MainHomeLinkParamsValueBean> districtId;
    private List<MainHomeLinkParamsValueBean> suburbId;
    public String getBathrooms() {
        return bathrooms;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public String getCarspaces() {
        return carspaces;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<MainHomeLinkParamsValueBean> getDistrictId() {
        return districtId;
    }

    public String getFilter() {
        return filter;
    }

    public String getMarketTime() {
        return marketTime;
    }

    public String getNewHouse() {
        return newHouse;
    }

    public String getOpenDay() {
        return openDay;
    }

    public String getOrder() {
        return order;
    }

    public String getPrice() {
        return price;
    }

    public String getRect() {
        return rect;
    }

    public List<MainHomeLinkParamsValueBean> getRegionId() {
        return regionId;
    }

    public String getSold() {
        return sold;
    }

    public List<MainHomeLinkParamsValueBean> getSuburbId() {
        return suburbId;
    }

    public String getSurrounding() {
        return surrounding;
    }

    public String getTradingTime() {
        return tradingTime;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getZoom() {
        return zoom;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public void setCarspaces(String carspaces) {
        this.carspaces = carspaces;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDistrictId(List<MainHomeLinkParamsValueBean> districtId) {
        this.districtId = districtId;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setMarketTime(String marketTime) {
        this.marketTime = marketTime;
    }

    public void setNewHouse(String newHouse) {
        this.newHouse = newHouse;
    }

    public void setOpenDay(String openDay) {
        this.openDay = openDay;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRect(String rect) {
        this.rect = rect;
    }

    /**
     * Keeps the caller's list without copying, so later changes to it show through getRegionId;
     * setDistrictId and setSuburbId behave the same way.
     */
    public void setRegionId(List<MainHomeLinkParamsValueBean> regionId) {
        this.regionId = regionId;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public void setSuburbId(List<MainHomeLinkParamsValueBean> suburbId) {
        this.suburbId = suburbId;
    }

    public void setSurrounding(String surrounding) {
        this.surrounding = surrounding;
    }

    public void setTradingTime(String tradingTime) {
        this.tradingTime = tradingTime;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }
}
