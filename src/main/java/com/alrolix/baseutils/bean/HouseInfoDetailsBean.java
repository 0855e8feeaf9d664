/*
 * Holds the details of one property as a serializable data object. Scalar fields carry identity,
 * address, coordinates and tracking state, and nested beans and lists carry valuation, house data,
 * demographics, crime, bus stops, schools, history, public records and boundary points. Getters
 * and setters only store and return references, and no field is validated or derived.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing succeeds only when each non-null nested bean and list element is itself
 * serializable. Field names form part of the serialized form, so renaming one breaks reading older
 * serialized data.
 */
public class HouseInfoDetailsBean implements Serializable {
    private String id;
    private String share_link;
    private String address;
    /**
     * Both tracking fields are free strings, and the class accepts any value, including null.
     */
    private String track_status;
    private String track_type;
    /**
     * Coordinates are kept as strings, so a caller needing numbers must parse them and handle null
     * or malformed text.
     */
    private String lng;
    private String lat;
    /**
     * As a primitive it reads false until set, while the object fields read null.
     */
    private boolean tracked; // is tracked
    private HouseInfoEstimatesBean avm;
    private HouseInfoHouseBean house;
    private HouseDemographicsBean demographics;
    /**
     * The list getters return the stored list itself, so changes a caller makes to it show up in
     * this bean.
     */
    private List<HouseCrimesBean> crimes;
    private List<BusInfoBean> bus_stops;
    /**
     * A single object that splits schools into zoned and none_zoned lists instead of one flat
     * list.
     */
    private HouseInfoDetailsSchoolBean schools;
    private List<PropertyDetailsHistoryBean> histories;
    private HouseRecordsBean public_records;
    private String property_category;
    private String suburb;
    /**
     * Boundary points as LatLngBean entries, null when never set.
     */
    private List<LatLngBean> boundaries;

    public String getTrack_status() {
        return track_status;
    }

    public void setTrack_status(String track_status) {
        this.track_status = track_status;
    }

    public String getTrack_type() {
        return track_type;
    }

    public void setTrack_type(String track_type) {
        this.track_type = track_type;
    }

    public List<BusInfoBean> getBus_stops() {
        return bus_stops;
    }

    public void setBus_stops(List<BusInfoBean> bus_stops) {
        this.bus_stops = bus_stops;
    }

    public HouseInfoEstimatesBean getAvm() {
        return avm;
    }

    public void setAvm(HouseInfoEstimatesBean avm) {
        this.avm = avm;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public boolean isTracked() {
        return tracked;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }

    public String getProperty_category() {
        return property_category;
    }

    public void setProperty_category(String property_category) {
        this.property_category = property_category;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public List<LatLngBean> getBoundaries() {
        return boundaries;
    }

    public void setBoundaries(List<LatLngBean> boundaries) {
        this.boundaries = boundaries;
    }

    public HouseInfoHouseBean getHouse() {
        return house;
    }

    public void setHouse(HouseInfoHouseBean house) {
        this.house = house;
    }

    public HouseDemographicsBean getDemographics() {
        return demographics;
    }

    public void setDemographics(HouseDemographicsBean demographics) {
        this.demographics = demographics;
    }

    public List<HouseCrimesBean> getCrimes() {
        return crimes;
    }

    public void setCrimes(List<HouseCrimesBean> crimes) {
        this.crimes = crimes;
    }

    public HouseInfoDetailsSchoolBean getSchools() {
        return schools;
    }

    public void setSchools(HouseInfoDetailsSchoolBean schools) {
        this.schools = schools;
    }

    public List<PropertyDetailsHistoryBean> getHistories() {
        return histories;
    }

    public void setHistories(List<PropertyDetailsHistoryBean> histories) {
        this.histories = histories;
    }

    public HouseRecordsBean getPublic_records() {
        return public_records;
    }

    public void setPublic_records(HouseRecordsBean public_records) {
        this.public_records = public_records;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
}
