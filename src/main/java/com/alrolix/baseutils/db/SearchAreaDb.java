package com.alrolix.baseutils.db;

import java.io.Serializable;
import org.litepal.crud.LitePalSupport;

/**
 * One area (region, district, suburb or school, by level) chosen in a search; rows of a stored search carry its searchHistoryId. singleSelection marks an area chosen alone (e.g. "around here").
 */
public class SearchAreaDb extends LitePalSupport implements Serializable {
    private long id;
    private long searchHistoryId;
    private String areaId;
    private String label;
    private String lat;
    private String lng;
    private String level;
    private String schoolTypeId;
    private boolean singleSelection;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSearchHistoryId() {
        return searchHistoryId;
    }

    public void setSearchHistoryId(long searchHistoryId) {
        this.searchHistoryId = searchHistoryId;
    }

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

    public String getSchoolTypeId() {
        return schoolTypeId;
    }

    public void setSchoolTypeId(String schoolTypeId) {
        this.schoolTypeId = schoolTypeId;
    }

    public boolean isSingleSelection() {
        return singleSelection;
    }

    public void setSingleSelection(boolean singleSelection) {
        this.singleSelection = singleSelection;
    }

    public boolean isSchool() {
        return "school".equals(level);
    }

    /** An area picked from the map or the device position ("location" level) rather than a named place. */
    public boolean isLocation() {
        return "location".equals(level);
    }

    /** Whether the area shows as a label (tag, title): named areas do, the single "around here" choice does not. */
    public boolean showLabels() {
        return !singleSelection && label != null && !label.isEmpty();
    }
}
