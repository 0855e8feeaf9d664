package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** One kind of an office's listings (residential, rental, ...). Written by h5b from the members its callers use (JSON keys as field names). */
public class OfficeDetailsHouseBean implements Serializable {
    private String type_id;
    private List<HouseListBean> houses;

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public List<HouseListBean> getHouses() {
        return houses;
    }

    public void setHouses(List<HouseListBean> houses) {
        this.houses = houses;
    }
}
