/*
 * Holds the values of one rent listing: rooms, a nested RentalBean, place and house ids, text,
 * images, location, selection and type fields, flatmate gender, suburb, status and results. Each
 * getter returns its field and each setter replaces it, with no validation, so strings, lists and
 * the nested bean stay null and booleans false until set. Several fields look alike but are
 * independent, and the class keeps no rule tying them.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class RentPublishBean implements Serializable {

    /**
     * carspaces, bedrooms and bathrooms are strings, so "10" sorts before "2" as text; compare
     * them only after parsing.
     */
    private String carspaces;
    private String bedrooms;
    private String bathrooms;
    /**
     * Unlike PropertyTypeBean and RoomieBusinessBean, rentalBean here is a RentalBean object, so
     * setRentalBean replaces it as a whole and the getter returns that same instance.
     */
    private RentalBean rentalBean;
    /**
     * place_id, houseId and id are three separate ids; none is derived from the others.
     */
    private String place_id;
    private String description;
    private String houseId;
    private String price;
    private String teaser;
    /**
     * images and results keep the list passed to their setter, so later changes by the caller show
     * through the getter.
     */
    private List<String> images;
    /**
     * lat and lng are strings; Double.parseDouble throws on null or non-numeric text, so callers
     * must check them first.
     */
    private String lat;
    private String lng;
    private String address;
    /**
     * select starts false and changes only through setSelect.
     */
    private boolean select;
    private String id;
    /**
     * type_id and typeId below are distinct fields; writing either leaves the other unchanged.
     */
    private String type_id;
    private String flatmate_gender;
    private String value;
    private String label;
    private String typeId;
    /**
     * publish_address starts false and is read with isPublish_address.
     */
    private boolean publish_address;
    private String suburbId;
    private String rental_type;
    /**
     * suburbName is stored beside suburbId but never looked up from it.
     */
    private String suburbName;
    /**
     * status is free text with no fixed set of values enforced here.
     */
    private String status;
    private List<String> results;

    public String getCarspaces() {
        return carspaces;
    }

    public void setCarspaces(String carspaces) {
        this.carspaces = carspaces;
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

    public RentalBean getRentalBean() {
        return rentalBean;
    }

    public void setRentalBean(RentalBean rentalBean) {
        this.rentalBean = rentalBean;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTeaser() {
        return teaser;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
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

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getFlatmate_gender() {
        return flatmate_gender;
    }

    public void setFlatmate_gender(String flatmate_gender) {
        this.flatmate_gender = flatmate_gender;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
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

    public String getRental_type() {
        return rental_type;
    }

    public void setRental_type(String rental_type) {
        this.rental_type = rental_type;
    }

    public String getSuburbName() {
        return suburbName;
    }

    public void setSuburbName(String suburbName) {
        this.suburbName = suburbName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getResults() {
        return results;
    }

    public void setResults(List<String> results) {
        this.results = results;
    }
}
