/*
 * Holds one valuation point: id, type, coordinates and price figures, all as strings. It sorts by
 * longitude, largest first, and getSoldPrice merges the two sold-price spellings.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

public class ValuationBean implements Comparable<ValuationBean> {

    private String lng;
    private String rv;
    private String avm;
    private String id;
    private String soldPrice;
    private String type;
    private String lat;
    private String sold_price;

    public String getAvm() {
        return avm;
    }

    public void setAvm(String avm) {
        this.avm = avm;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getRv() {
        return rv;
    }

    public void setRv(String rv) {
        this.rv = rv;
    }

    /**
     * Prefers sold_price and falls back to soldPrice when sold_price is null or empty.
     */
    public String getSoldPrice() {
        if (!TextUtils.isEmpty(getSold_price())) {
            return getSold_price();
        }
        return soldPrice;
    }

    public void setSoldPrice(String soldPrice) {
        this.soldPrice = soldPrice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Orders by descending longitude: this at 174.7 against another at 174.8 returns 1, placing
     * this later. When either lng is empty, the result is 0. A non-numeric lng makes
     * Double.valueOf throw NumberFormatException.
     */
    @Override
    public int compareTo(ValuationBean houseListBean) {
        if ((!TextUtils.isEmpty(getLng()) && !TextUtils.isEmpty(houseListBean.getLng()))) {
            if (Double.valueOf(getLng()) < Double.valueOf(houseListBean.getLng())) {
                return 1;
            } else if (Double.valueOf(getLng()) > Double.valueOf(houseListBean.getLng())) {
                return -1;
            }
        }
        return 0;
    }

    public String getSold_price() {
        return sold_price;
    }

    public void setSold_price(String sold_price) {
        this.sold_price = sold_price;
    }
}
