/*
 * Holds one listing the user has published, as a plain data object. It carries location by suburb
 * and district ids and names plus latitude and longitude, and also price, room counts, images, a
 * description, view and watch counts, a status, and nested category and rental objects. Every
 * member is a plain getter or setter with no checks or derived values, so nulls pass through
 * unchanged. Numbers arrive as strings, so any arithmetic or comparison needs parsing first.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class MyReleaseBean implements Serializable {

    private String id;
    private String suburb_id;
    /**
     * Counts are kept as text, as view_count is. Parse them before comparing, because string order
     * puts "10" before "9".
     */
    private String watch_list_count;
    private String status;
    private String pic;
    private String teaser;
    /**
     * These nested objects are serialized along with this bean. When set, their types must be
     * Serializable, or writing the bean out throws NotSerializableException.
     */
    private HouseCategoryBean category;
    private RentalBean rental;
    private String view_count;
    /**
     * Coordinates are strings, and nothing here checks that they are numeric. Parse them before
     * using them as a position.
     */
    private String latitude;
    private String longitude;
    /**
     * The price is text, with no currency handling or formatting done here.
     */
    private String price;
    /**
     * The getter returns this list itself rather than a copy, so changes made through it change
     * the bean.
     */
    private List<String> images;
    private String description;
    private String bathrooms;
    private String bedrooms;
    private String carspaces;
    /**
     * A primitive, false unless set. The address and the suburb and district names are stored
     * whatever its value, since nothing here hides them.
     */
    private boolean publish_address;
    private String suburb_name;
    private String district_name;
    /**
     * The address is a list of strings rather than one line. Nothing here joins the entries, so
     * callers choose the separator.
     */
    private List<String> address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSuburb_id() {
        return suburb_id;
    }

    public void setSuburb_id(String suburb_id) {
        this.suburb_id = suburb_id;
    }

    public String getWatch_list_count() {
        return watch_list_count;
    }

    public void setWatch_list_count(String watch_list_count) {
        this.watch_list_count = watch_list_count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTeaser() {
        return teaser;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public HouseCategoryBean getCategory() {
        return category;
    }

    public void setCategory(HouseCategoryBean category) {
        this.category = category;
    }

    public RentalBean getRental() {
        return rental;
    }

    public void setRental(RentalBean rental) {
        this.rental = rental;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public String getCarspaces() {
        return carspaces;
    }

    public void setCarspaces(String carspaces) {
        this.carspaces = carspaces;
    }

    public boolean isPublish_address() {
        return publish_address;
    }

    public void setPublish_address(boolean publish_address) {
        this.publish_address = publish_address;
    }

    public String getSuburb_name() {
        return suburb_name;
    }

    public void setSuburb_name(String suburb_name) {
        this.suburb_name = suburb_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public List<String> getAddress() {
        return address;
    }

    public void setAddress(List<String> address) {
        this.address = address;
    }
}
