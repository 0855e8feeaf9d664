/*
 * LitePal row for one remembered location search. It is keyed by placeId and holds the location
 * bean serialized as JSON, plus a timestamp that FreshLocationHistoryHelper uses to order history
 * by recency.
 */
package com.alrolix.activity.fresh.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class FreshLocationSearchDb extends LitePalSupport {
    private long id;
    private String placeId;
    private String searchJson;
    /**
     * The column defaults to 0, so rows saved without a time sort last in the newest-first
     * history.
     */
    @Column(defaultValue = "0")
    private long updateTime;

    public long getId() {
        return id;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getSearchJson() {
        return searchJson;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setSearchJson(String searchJson) {
        this.searchJson = searchJson;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
