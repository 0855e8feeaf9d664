/*
 * Collects one property record's details into a single mutable bean: descriptive strings, numbers
 * kept as text, a boolean flag, a list of nested school beans, a list of nested agent beans, and
 * one more such bean for the office. Accessors do no parsing, formatting or validation, so every
 * value comes back exactly as stored and unset references are null. Serializing an instance
 * succeeds only when the nested beans and list elements are Serializable as well.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** A sold record's details (bargain/details). Written by h5b from the members its callers use (JSON keys as field names). */
public class BargainDetailsBean implements Serializable {
    private String id;
    private String description;
    /**
     * is_project is a primitive boolean, so a record where it was never set reads as false rather
     * than unknown.
     */
    private boolean is_project;
    /**
     * Room counts, areas, price and the money values below are strings. Any arithmetic, sorting or
     * comparison must parse them first and cope with null or non-numeric text, because nothing
     * here converts them.
     */
    private String bathrooms;
    private String bedrooms;
    private String carspaces;
    private String teaser;
    private String price;
    /**
     * The trade date is held as unparsed text, in whatever format the setter received.
     */
    private String trade_date;
    private String category;
    private String landarea;
    private String floorarea;
    private String address;
    private String suburb_name;
    private String district_name;
    private String land_tax;
    private String hold_type;
    private String property_value;
    private String land_value;
    /**
     * The schools and agents lists are stored and returned by reference, and they may be null
     * instead of empty when absent.
     */
    private List<SchoolBean> schools;
    private String code;
    private String cover_img;
    private List<BargainAgentBean> agents;
    /**
     * Office uses the same bean type as the entries of the agents list, so any change to that
     * type's fields affects both uses.
     */
    private BargainAgentBean office;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean is_project() {
        return is_project;
    }

    public void setIs_project(boolean is_project) {
        this.is_project = is_project;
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

    public String getTeaser() {
        return teaser;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTrade_date() {
        return trade_date;
    }

    public void setTrade_date(String trade_date) {
        this.trade_date = trade_date;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLandarea() {
        return landarea;
    }

    public void setLandarea(String landarea) {
        this.landarea = landarea;
    }

    public String getFloorarea() {
        return floorarea;
    }

    public void setFloorarea(String floorarea) {
        this.floorarea = floorarea;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSuburb_name() {
        return suburb_name;
    }

    public void setSuburb_name(String suburb_name) {
        this.suburb_name = suburb_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getLand_tax() {
        return land_tax;
    }

    public void setLand_tax(String land_tax) {
        this.land_tax = land_tax;
    }

    public String getHold_type() {
        return hold_type;
    }

    public void setHold_type(String hold_type) {
        this.hold_type = hold_type;
    }

    public String getProperty_value() {
        return property_value;
    }

    public void setProperty_value(String property_value) {
        this.property_value = property_value;
    }

    public String getLand_value() {
        return land_value;
    }

    public void setLand_value(String land_value) {
        this.land_value = land_value;
    }

    public List<SchoolBean> getSchools() {
        return schools;
    }

    public void setSchools(List<SchoolBean> schools) {
        this.schools = schools;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public List<BargainAgentBean> getAgents() {
        return agents;
    }

    public void setAgents(List<BargainAgentBean> agents) {
        this.agents = agents;
    }

    public BargainAgentBean getOffice() {
        return office;
    }

    public void setOffice(BargainAgentBean office) {
        this.office = office;
    }
}
