/*
 * Carries the full record of one listing as the merchant portal shows it: text fields, counts and
 * coordinates kept as strings, a list of image references, an optional auction, and lists of open
 * homes and agents. The nested AuctionBean groups the auction's place and time range. Every
 * accessor just reads or replaces one field, and nothing is validated, parsed or copied. A list
 * handed out by a getter is the same object the bean keeps, so a change to it is seen by every
 * holder of the bean.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** A listing's details in the merchant portal. Written by h5b from the members its callers use (JSON keys as field names). */
public class HouseMerchantBean implements Serializable {
    private String id;
    private String teaser;
    private String address;
    /**
     * Kept as text, so callers format or parse it themselves. A field that was never set stays
     * null.
     */
    private String price;
    /**
     * Room and space counts arrive as strings, not numbers. A caller that does arithmetic on
     * bedrooms, bathrooms or carspaces must parse them and handle null or non-numeric text.
     */
    private String bedrooms;
    private String bathrooms;
    private String carspaces;
    /**
     * The underscore names line up with the keys the record is filled from. Renaming the field
     * alone breaks that match, and so does renaming only its getter and setter.
     */
    private String floor_area;
    private String land_area;
    /**
     * Coordinates are strings too and must be converted before any numeric use. Expect null when
     * the listing has none.
     */
    private String lat;
    private String lng;
    /**
     * Listing and update times are plain strings in whatever format was received. Nothing here
     * compares or parses them.
     */
    private String list_at;
    private String list_no;
    private String update_at;
    private String pure_description;
    /**
     * Search and view counts, held as text like the other numbers.
     */
    private String search_count;
    private String view_count;
    private List<String> images;
    /**
     * Null unless an auction is set, so check it before reading its address, start or end.
     */
    private AuctionBean auction;
    /**
     * Open homes and agents are kept by reference; adding to or clearing the list returned by the
     * getter changes this bean.
     */
    private List<OpenHomeBean> open_homes;
    private List<AgentListMerchantBean> agents;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeaser() {
        return teaser;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getFloor_area() {
        return floor_area;
    }

    public void setFloor_area(String floor_area) {
        this.floor_area = floor_area;
    }

    public String getLand_area() {
        return land_area;
    }

    public void setLand_area(String land_area) {
        this.land_area = land_area;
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

    public String getList_at() {
        return list_at;
    }

    public void setList_at(String list_at) {
        this.list_at = list_at;
    }

    public String getList_no() {
        return list_no;
    }

    public void setList_no(String list_no) {
        this.list_no = list_no;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public String getPure_description() {
        return pure_description;
    }

    public void setPure_description(String pure_description) {
        this.pure_description = pure_description;
    }

    public String getSearch_count() {
        return search_count;
    }

    public void setSearch_count(String search_count) {
        this.search_count = search_count;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public AuctionBean getAuction() {
        return auction;
    }

    public void setAuction(AuctionBean auction) {
        this.auction = auction;
    }

    public List<OpenHomeBean> getOpen_homes() {
        return open_homes;
    }

    public void setOpen_homes(List<OpenHomeBean> open_homes) {
        this.open_homes = open_homes;
    }

    public List<AgentListMerchantBean> getAgents() {
        return agents;
    }

    public void setAgents(List<AgentListMerchantBean> agents) {
        this.agents = agents;
    }

    /** Where and when the listing is auctioned. */
    public static class AuctionBean implements Serializable {
        private String address;
        /**
         * Start and end are independent strings. Nothing here checks their format or that start
         * comes before end.
         */
        private String start;
        private String end;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }
    }
}
