package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A merchant where a coupon can be used. Written by h5b from the members its callers use (JSON keys as field names). */
public class CouponMerchantBean implements Serializable {
    private String id;
    private String name;
    private String address;
    private String logo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
