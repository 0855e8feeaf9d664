/*
 * Summarises the house tied to a flatmate listing: id, cover image, price, bond, status and
 * teaser, all as strings stored and returned unchanged. RoomieInfoBean holds one through its house
 * field, and being Serializable lets it be serialized as part of that bean.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

public class RoomieHouseBean implements Serializable {

    private String bond;
    private String cover;
    private String house_id;
    /**
     * price and bond are text, so callers must parse them before any arithmetic.
     */
    private String price;
    private String status;
    private String teaser;

    public String getBond() {
        return bond;
    }

    public String getCover() {
        return cover;
    }

    public String getHouse_id() {
        return house_id;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getTeaser() {
        return teaser;
    }

    public void setBond(String bond) {
        this.bond = bond;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }
}
