/*
 * Holds one grouped search result as three lists. Street and location matches share the location
 * bean type, while property listings use their own type. The accessors only read and replace list
 * references, so a list that is never set stays null.
 */
package com.alrolix.baseutils.bean;

import java.util.List;

public class HouseInfoSearchGroupBean {
    private List<HouseInfoSearchLocationBean> streets;
    private List<HouseInfoSearchLocationBean> locations;
    private List<HouseInfoSearchPropertyBean> listings;

    public List<HouseInfoSearchPropertyBean> getListings() {
        return listings;
    }

    public List<HouseInfoSearchLocationBean> getLocations() {
        return locations;
    }

    public List<HouseInfoSearchLocationBean> getStreets() {
        return streets;
    }

    public void setListings(List<HouseInfoSearchPropertyBean> listings) {
        this.listings = listings;
    }

    public void setLocations(List<HouseInfoSearchLocationBean> locations) {
        this.locations = locations;
    }

    public void setStreets(List<HouseInfoSearchLocationBean> streets) {
        this.streets = streets;
    }
}
