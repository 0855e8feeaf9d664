/*
 * A LitePal row for one area the agent search has used: its id, label, level and map position.
 * Every value is a string, so lat and lng must be parsed before use as numbers.
 */
package com.alrolix.baseutils.db;

import org.litepal.crud.LitePalSupport;

/**
 * An area recently searched for agents; serverId is the area id.
 */
public class AgentSearchSuburbDb extends LitePalSupport {
    /**
     * Separate from the row's own LitePal id; nothing here stops two rows holding the same
     * serverId.
     */
    private String serverId;
    private String label;
    private String lat;
    private String lng;
    private String level;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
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
