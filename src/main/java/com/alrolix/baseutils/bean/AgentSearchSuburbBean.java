/*
 * Carries one suburb search result as eight plain string fields with direct getters and setters
 * and no checks or conversion; unset fields stay null.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class AgentSearchSuburbBean implements Serializable {

    private String id;
    private String label;
    private String level;
    /**
     * Latitude and longitude are stored as text, so code placing the result on a map must parse
     * both and handle null or malformed values.
     */
    private String lat;
    private String lng;
    /**
     * itemType and level are free text, and nothing here restricts them to a fixed set of values.
     */
    private String itemType;
    private String data;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
