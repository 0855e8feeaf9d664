/*
 * Maps one global search-history row to a table through LitePal. GlobalSearchHistoryHelper fills
 * these rows and treats data_type, data_column and data together as the key of an entry.
 */
package com.alrolix.baseutils.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class GlobalSearchHistoryDb extends LitePalSupport {
    private String data_type;
    private String data_column;
    private String data;
    /**
     * The column is created with default 0. The helper sets this field to the current time in
     * milliseconds and sorts the history by it, newest first.
     */
    @Column(defaultValue = "0")
    private long updateTime;

    public String getData() {
        return data;
    }

    public String getData_column() {
        return data_column;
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

    public void setData_column(String data_column) {
        this.data_column = data_column;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
