/*
 * LitePal row for one search keyword. FreshSearchHistoryHelper keeps one row per keyword,
 * refreshes updateTime on repeat searches and orders history by it.
 */
package com.alrolix.activity.fresh.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class FreshSearchDb extends LitePalSupport {
    private long id;
    private String keyword;
    /**
     * The column default is 0, so untimed rows fall to the end of newest-first lists.
     */
    @Column(defaultValue = "0")
    private long updateTime;

    public long getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
