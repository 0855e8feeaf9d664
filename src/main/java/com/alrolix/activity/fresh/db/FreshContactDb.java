/*
 * Holds one saved contact as a LitePal table row: LitePalSupport supplies saving and querying, and
 * the getters and setters carry the id, name, phone and updateTime values between the database and
 * callers.
 */
package com.alrolix.activity.fresh.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * One saved order contact (name and phone); the list shows the newest first.
 */
public class FreshContactDb extends LitePalSupport {
    private long id;
    private String name;
    private String phone;
    /**
     * Rows saved without a time hold 0 in this column, so they fall behind every row that set a
     * later time.
     */
    @Column(defaultValue = "0")
    private long updateTime;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
