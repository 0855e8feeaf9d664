package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** How a listing is priced (3 = auction). Written by h5b from the members its callers use (JSON keys as field names). */
public class HousePriceMethodBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
