/*
 * Maps one search-history row to a table through LitePal. It holds a type tag, a data string and
 * an update time, and it only carries fields; saving or querying goes through the inherited
 * LitePalSupport methods.
 */
package com.alrolix.baseutils.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class CarSearchHistoryDb extends LitePalSupport {
    private String data_type;
    private String data;
    @Column(defaultValue = "0")
    private long updateTime;

    public String getData() {
        return data;
    }

    public String getData_type() {
        return data_type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
