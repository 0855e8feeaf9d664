package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** When and for how much a property last sold. Written by h5b from the members its callers use (JSON keys as field names). */
public class RecentSoldInfoBean implements Serializable {
    private String sold_date;
    private String sold_price;

    public String getSold_date() {
        return sold_date;
    }

    public void setSold_date(String sold_date) {
        this.sold_date = sold_date;
    }

    public String getSold_price() {
        return sold_price;
    }

    public void setSold_price(String sold_price) {
        this.sold_price = sold_price;
    }
}
