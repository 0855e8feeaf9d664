/*
 * Describes one row of the merchant portal's listing list: id, address, price, images, listing and
 * offline times, publish status, view count, a badge and an active flag. Every value is a string
 * except the image list and the nested BadgeBean, which wraps a single badge code. Accessors only
 * read or replace fields and add no logic.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** A listing in the merchant portal's list (active "1" or offline "0", as fetched). Written by h5b from the members its callers use (JSON keys as field names). */
public class HouseMerchantListBean implements Serializable {
    private String id;
    private String address;
    private String price;
    private List<String> images;
    private String list_at;
    private String offline_at;
    /**
     * Publish status and the active flag are text codes, so tests compare strings. For example,
     * "1".equals(getActive()) is true for an active row and also returns false instead of throwing
     * when the field is null.
     */
    private String publish_status;
    private String view_count;
    /**
     * Null unless a badge is set, so check getBadge() before calling getValue() on it.
     */
    private BadgeBean badge;
    private String active;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getList_at() {
        return list_at;
    }

    public void setList_at(String list_at) {
        this.list_at = list_at;
    }

    public String getOffline_at() {
        return offline_at;
    }

    public void setOffline_at(String offline_at) {
        this.offline_at = offline_at;
    }

    public String getPublish_status() {
        return publish_status;
    }

    public void setPublish_status(String publish_status) {
        this.publish_status = publish_status;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public BadgeBean getBadge() {
        return badge;
    }

    public void setBadge(BadgeBean badge) {
        this.badge = badge;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    /** The listing's badge: "1" on sale, "2" for rent, ... */
    public static class BadgeBean implements Serializable {
        /**
         * The badge code as a string. Compare it as text, not as a number.
         */
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
