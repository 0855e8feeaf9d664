/*
 * A LitePal row for one recently picked area, with the same label, position and level fields as
 * the agent-search area row but keyed by areaId. Every value is text, so coordinates need parsing.
 */
package com.alrolix.baseutils.db;

import org.litepal.crud.LitePalSupport;

/**
 * An area recently picked in the area search (at most 20 distinct areaIds, see SearchHistoryDbUtils.addSearchArea).
 */
public class AreaHistoryDb extends LitePalSupport {
    /**
     * The value compared when telling areas apart; the row's own LitePal id is a separate number.
     */
    private String areaId;
    private String label;
    private String lat;
    private String lng;
    private String level;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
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
