/*
 * Keeps one address search as a LitePal row: the name shown, its type, three place ids and the map
 * position and zoom, each stored as text without checks.
 */
package com.alrolix.baseutils.db;

import org.litepal.crud.LitePalSupport;

/**
 * An address search history entry of the location search: a name with its region, district and suburb ids and map position.
 */
public class HouseSearchListDb extends LitePalSupport {
    private String name;
    private String type;
    /**
     * Unlike HouseConditionDb's regionId, these ids use underscore names, so code copying between
     * the two classes must map each field by hand; any of them may stay null.
     */
    private String region_id;
    private String district_id;
    private String suburb_id;
    /**
     * Position and zoom are strings; parse them before moving a map, and expect null when an entry
     * was saved without them.
     */
    private String lat;
    private String lng;
    private String zoom;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getSuburb_id() {
        return suburb_id;
    }

    public void setSuburb_id(String suburb_id) {
        this.suburb_id = suburb_id;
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

    public String getZoom() {
        return zoom;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }
}
