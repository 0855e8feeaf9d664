/*
 * Holds the full record for one property: address, region, district and suburb ids and names, area
 * and coordinate strings, histories, records, schools, estimates, boundaries, bus stops, crimes,
 * demographics, tracking state and several is_show switches. Only houseImages carries Gson's
 * SerializedName; under Gson's default naming, the other fields map to JSON keys equal to their
 * field names. Every accessor is a plain get or set with no checks. Because the class is
 * Serializable, each non-null nested bean and list element must be Serializable as well.
 */
package com.alrolix.baseutils.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PropertyDetailsBean implements Serializable {

    /**
     * When Gson reads this class, a key missing from the JSON leaves a String, list or object
     * field null and a boolean false, because only keys that are present get written.
     */
    private String address;
    private String region_id;
    private PropertyHouseBean house;
    /**
     * Areas, like lat, lng and the ids, are held as strings, so numeric use needs parsing, which
     * fails on null or non-numeric text.
     */
    private String land_area;
    /**
     * The is_show switches are independent of each other and of related data; for example,
     * is_show_unitary_plan can be true while unitary_plan_zone is null.
     */
    private boolean is_show_pipe;
    private boolean is_show_avm_heat_map;
    private String region;
    private boolean is_show_unitary_plan;
    private String district;
    private String floor_area;
    private String lng;
    private List<PropertyDetailsHistoryBean> histories;
    private String id;
    private HouseRecordsBean public_records;
    private String unitary_plan_zone;
    private boolean is_show_capital_growth_heat_map;
    private PropertyDetailsSchoolBean schools;
    private String lat;
    private String district_id;
    private boolean is_show_hover_button;
    private boolean is_claimed;
    /**
     * On reading, Gson accepts either "houseImages" or "house_images"; if both keys appear, the
     * one processed last overwrites the other. On writing, Gson always uses "houseImages".
     */
    @SerializedName(alternate = "house_images", value = "houseImages")
    private List<String> houseImages;
    private String share_link;
    private String suburb_id;
    private String suburb;
    /**
     * Same ADBean type that NewsListBean checks for type "google"; here it is stored with no
     * check.
     */
    private ADBean ad;
    private HouseInfoEstimatesBean avm;
    /**
     * Outer list holds groups and each inner list is a sequence of PropertyListBean.Boundary
     * entries; either level may be null or empty.
     */
    private List<List<PropertyListBean.Boundary>> boundaries;
    private List<PropertyListBean.BoundaryDistance> boundary_distances;
    private List<BusInfoBean> bus_stops;
    private List<HouseCrimesBean> crimes;
    private HouseDemographicsBean demographics;
    private String history_update_at;
    private String property_category;
    private String title;
    /**
     * track_data, track_status, track_type and tracked are set independently, and no setter here
     * keeps them consistent with one another.
     */
    private PropertyTrackDataBean track_data;
    private String track_status;
    private String track_type;
    private boolean tracked;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public PropertyHouseBean getHouse() {
        return house;
    }

    public void setHouse(PropertyHouseBean house) {
        this.house = house;
    }

    public String getLand_area() {
        return land_area;
    }

    public void setLand_area(String land_area) {
        this.land_area = land_area;
    }

    /**
     * Because the getter is named isIs_show_pipe, JavaBeans introspection reports the property as
     * "is_show_pipe"; renaming the getter changes that derived name, and the same applies to the
     * other isIs getters.
     */
    public boolean isIs_show_pipe() {
        return is_show_pipe;
    }

    public void setIs_show_pipe(boolean is_show_pipe) {
        this.is_show_pipe = is_show_pipe;
    }

    public boolean isIs_show_avm_heat_map() {
        return is_show_avm_heat_map;
    }

    public void setIs_show_avm_heat_map(boolean is_show_avm_heat_map) {
        this.is_show_avm_heat_map = is_show_avm_heat_map;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public boolean isIs_show_unitary_plan() {
        return is_show_unitary_plan;
    }

    public void setIs_show_unitary_plan(boolean is_show_unitary_plan) {
        this.is_show_unitary_plan = is_show_unitary_plan;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getFloor_area() {
        return floor_area;
    }

    public void setFloor_area(String floor_area) {
        this.floor_area = floor_area;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * List getters return the stored reference, not a copy, so a caller that adds or removes items
     * changes this bean.
     */
    public List<PropertyDetailsHistoryBean> getHistories() {
        return histories;
    }

    public void setHistories(List<PropertyDetailsHistoryBean> histories) {
        this.histories = histories;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public HouseRecordsBean getPublic_records() {
        return public_records;
    }

    public void setPublic_records(HouseRecordsBean public_records) {
        this.public_records = public_records;
    }

    public String getUnitary_plan_zone() {
        return unitary_plan_zone;
    }

    public void setUnitary_plan_zone(String unitary_plan_zone) {
        this.unitary_plan_zone = unitary_plan_zone;
    }

    public boolean isIs_show_capital_growth_heat_map() {
        return is_show_capital_growth_heat_map;
    }

    public void setIs_show_capital_growth_heat_map(boolean is_show_capital_growth_heat_map) {
        this.is_show_capital_growth_heat_map = is_show_capital_growth_heat_map;
    }

    public PropertyDetailsSchoolBean getSchools() {
        return schools;
    }

    public void setSchools(PropertyDetailsSchoolBean schools) {
        this.schools = schools;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public boolean isIs_show_hover_button() {
        return is_show_hover_button;
    }

    public void setIs_show_hover_button(boolean is_show_hover_button) {
        this.is_show_hover_button = is_show_hover_button;
    }

    public boolean isIs_claimed() {
        return is_claimed;
    }

    public void setIs_claimed(boolean is_claimed) {
        this.is_claimed = is_claimed;
    }

    public List<String> getHouseImages() {
        return houseImages;
    }

    public void setHouseImages(List<String> houseImages) {
        this.houseImages = houseImages;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getSuburb_id() {
        return suburb_id;
    }

    public void setSuburb_id(String suburb_id) {
        this.suburb_id = suburb_id;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public ADBean getAd() {
        return ad;
    }

    public void setAd(ADBean ad) {
        this.ad = ad;
    }

    public HouseInfoEstimatesBean getAvm() {
        return avm;
    }

    public void setAvm(HouseInfoEstimatesBean avm) {
        this.avm = avm;
    }

    /**
     * Returns the nested list as stored, so a caller iterating it must handle a null outer list as
     * well as null or empty inner lists.
     */
    public List<List<PropertyListBean.Boundary>> getBoundaries() {
        return boundaries;
    }

    public void setBoundaries(List<List<PropertyListBean.Boundary>> boundaries) {
        this.boundaries = boundaries;
    }

    public List<PropertyListBean.BoundaryDistance> getBoundary_distances() {
        return boundary_distances;
    }

    public void setBoundary_distances(List<PropertyListBean.BoundaryDistance> boundary_distances) {
        this.boundary_distances = boundary_distances;
    }

    public List<BusInfoBean> getBus_stops() {
        return bus_stops;
    }

    public void setBus_stops(List<BusInfoBean> bus_stops) {
        this.bus_stops = bus_stops;
    }

    public List<HouseCrimesBean> getCrimes() {
        return crimes;
    }

    public void setCrimes(List<HouseCrimesBean> crimes) {
        this.crimes = crimes;
    }

    public HouseDemographicsBean getDemographics() {
        return demographics;
    }

    public void setDemographics(HouseDemographicsBean demographics) {
        this.demographics = demographics;
    }

    public String getHistory_update_at() {
        return history_update_at;
    }

    public void setHistory_update_at(String history_update_at) {
        this.history_update_at = history_update_at;
    }

    public String getProperty_category() {
        return property_category;
    }

    public void setProperty_category(String property_category) {
        this.property_category = property_category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PropertyTrackDataBean getTrack_data() {
        return track_data;
    }

    public void setTrack_data(PropertyTrackDataBean track_data) {
        this.track_data = track_data;
    }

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

    /**
     * Plain stored flag, not derived from track_status or track_data.
     */
    public boolean isTracked() {
        return tracked;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }
}
