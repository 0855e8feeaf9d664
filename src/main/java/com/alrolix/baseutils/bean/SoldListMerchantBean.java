/*
 * Holds one sold record as text values, a list of image strings and two flags, each kept exactly
 * as set and handed back unchanged; the bean computes nothing from them.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** A sold record in the merchant portal. Written by h5b from the members its callers use (JSON keys as field names). */
public class SoldListMerchantBean implements Serializable {
    /**
     * Both flags default to false, so a record whose flags are never set reads as not the listing
     * agent and not shown to the public.
     */
    private boolean listing_agent;
    private boolean show_to_public;
    private String publish_time;
    private String id;
    private String ref;
    private String address;
    /**
     * Null until setImages is called; getImages returns that same list, so changes made through it
     * alter this record.
     */
    private List<String> images;
    private String selling_period;
    private String sold_date;
    /**
     * sold_price, sold_date and selling_period are text, not numbers or dates; any arithmetic or
     * date handling must parse them first and handle null.
     */
    private String sold_price;
    /**
     * status and status_id are set separately, and nothing keeps them consistent with each other.
     */
    private String status;
    private String status_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getSelling_period() {
        return selling_period;
    }

    public void setSelling_period(String selling_period) {
        this.selling_period = selling_period;
    }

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public boolean isShow_to_public() {
        return show_to_public;
    }

    public void setShow_to_public(boolean show_to_public) {
        this.show_to_public = show_to_public;
    }

    public boolean isListing_agent() {
        return listing_agent;
    }

    public void setListing_agent(boolean listing_agent) {
        this.listing_agent = listing_agent;
    }
}
