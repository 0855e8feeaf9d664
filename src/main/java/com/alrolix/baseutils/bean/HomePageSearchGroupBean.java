/*
 * Groups search results by kind into five lists: listings, locations, schools, streets and
 * suburbs, where locations and suburbs share one element type. getLocations is the only accessor
 * with logic, and the rest return their fields as stored.
 */
package com.alrolix.baseutils.bean;

import java.util.List;

public class HomePageSearchGroupBean {
    private List<HomePageSearchHouseBean> listings;
    private List<HomePageSearchSuburbBean> locations;
    private List<HomePageSearchSchoolBean> schools;
    private List<HomePageSearchStreetBean> streets;
    private List<HomePageSearchSuburbBean> suburbs;

    public List<HomePageSearchHouseBean> getListings() {
        return listings;
    }

    /**
     * For example, if suburbs holds two entries, those two are returned even when locations was
     * set; if suburbs is empty or null, the locations field is returned, and it may itself be
     * null.
     */
    public List<HomePageSearchSuburbBean> getLocations() {
        // suburbs take precedence over locations when present
        if (getSuburbs() != null && !getSuburbs().isEmpty())
            return getSuburbs();
        return locations;
    }

    public List<HomePageSearchSchoolBean> getSchools() {
        return schools;
    }

    public List<HomePageSearchStreetBean> getStreets() {
        return streets;
    }

    public List<HomePageSearchSuburbBean> getSuburbs() {
        return suburbs;
    }

    public void setListings(List<HomePageSearchHouseBean> listings) {
        this.listings = listings;
    }

    public void setLocations(List<HomePageSearchSuburbBean> locations) {
        this.locations = locations;
    }

    public void setSchools(List<HomePageSearchSchoolBean> schools) {
        this.schools = schools;
    }

    public void setStreets(List<HomePageSearchStreetBean> streets) {
        this.streets = streets;
    }

    public void setSuburbs(List<HomePageSearchSuburbBean> suburbs) {
        this.suburbs = suburbs;
    }
}
