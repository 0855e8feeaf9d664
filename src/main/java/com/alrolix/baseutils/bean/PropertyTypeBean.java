/*
 * Mutable holder for a mix of values: a selection flag, label and value strings, two forms of type
 * id, location, room counts, rental, sale, category and price fields. Every getter returns its
 * field unchanged and every setter overwrites it, so string fields stay null and booleans false
 * until set. No field is derived from another, and the class keeps no invariant between them.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class PropertyTypeBean implements Serializable {

    /**
     * select starts false; isSelect and setSelect read and write it with no link to any other
     * bean's flag, so keeping a single choice in a list is up to the caller.
     */
    private boolean select;
    private String id;
    private String label;
    private String content;
    /**
     * label, content and value are three independent strings; none is computed from the others.
     */
    private String value;
    /**
     * typeId here and type_id below are two distinct fields with their own getters and setters;
     * writing one leaves the other as it was, so a caller must read the one that was filled.
     */
    private String typeId;
    private String chName;
    private String subtypeId;
    /**
     * Coordinates are strings, so a value like "-36.85" must go through Double.parseDouble before
     * use, which throws on null or on text that is not a number.
     */
    private String lat;
    private String lng;
    private String address;
    /**
     * publish_address starts false and is read through isPublish_address.
     */
    private boolean publish_address;
    private String suburbId;
    private String type_id;
    /**
     * Counts such as bedrooms are strings like "2", not ints, so comparing them as text would
     * order "10" before "2".
     */
    private String bedrooms;
    private String bathrooms;
    private String carspaces;
    /**
     * rentalBean is a plain String in this class, not a nested object.
     */
    private String rentalBean;
    private String rental_type;
    private String surrounding;
    /**
     * sold and marketTime are free text; this class does not parse or check them.
     */
    private String sold;
    private String marketTime;
    private String categoryId;
    private String categoryName;
    private String identity;
    /**
     * price stays text as given, e.g. "650", and is never converted or formatted here.
     */
    private String price;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public String getSubtypeId() {
        return subtypeId;
    }

    public void setSubtypeId(String subtypeId) {
        this.subtypeId = subtypeId;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isPublish_address() {
        return publish_address;
    }

    public void setPublish_address(boolean publish_address) {
        this.publish_address = publish_address;
    }

    public String getSuburbId() {
        return suburbId;
    }

    public void setSuburbId(String suburbId) {
        this.suburbId = suburbId;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public String getCarspaces() {
        return carspaces;
    }

    public void setCarspaces(String carspaces) {
        this.carspaces = carspaces;
    }

    public String getRentalBean() {
        return rentalBean;
    }

    public void setRentalBean(String rentalBean) {
        this.rentalBean = rentalBean;
    }

    public String getRental_type() {
        return rental_type;
    }

    public void setRental_type(String rental_type) {
        this.rental_type = rental_type;
    }

    public String getSurrounding() {
        return surrounding;
    }

    public void setSurrounding(String surrounding) {
        this.surrounding = surrounding;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getMarketTime() {
        return marketTime;
    }

    public void setMarketTime(String marketTime) {
        this.marketTime = marketTime;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
