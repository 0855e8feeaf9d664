/*
 * A LitePal row for one entry of the property-info search history, holding an id, its kind, a
 * label, and a position with level, all as text.
 */
package com.alrolix.baseutils.db;

import org.litepal.crud.LitePalSupport;

/**
 * A property-info search history entry: a place ("location") or a property, with its position.
 */
public class HouseInfoSearchDb extends LitePalSupport {
    /**
     * What this id refers to depends on type; nothing here prevents the same searchId being stored
     * twice.
     */
    private String searchId;
    /**
     * Stored as given with no check, so any value other than the expected kinds is kept exactly as
     * written.
     */
    private String type;
    private String label;
    private String lat;
    private String lng;
    private String level;

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
