/*
 * Holds one entry with selection, naming, tag nodes, type ids, location, room counts, flatmate
 * preferences and several flags. Every accessor reads or replaces only its own field, so strings
 * and lists stay null and the five booleans false until set. Nothing ties the similar fields
 * together.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class RoomieBusinessBean implements Serializable {

    /**
     * select starts false and is changed only by setSelect; the class leaves single or multiple
     * choice to its caller.
     */
    private boolean select;
    private String name;
    /**
     * rentalBean is a String here, not the RentalBean object that RentPublishBean holds.
     */
    private String rentalBean;
    /**
     * id, houseId and flatmates_id are separate strings; none is copied from another.
     */
    private String id;
    private String houseId;
    private String label;
    /**
     * nodes keeps the list given to setNodes, so changes to its RentTagBean items are shared with
     * the caller.
     */
    private List<RentTagBean> nodes;
    /**
     * typeId and type_id below are two distinct fields; writing one does not update the other.
     */
    private String typeId;
    /**
     * lat and lng are text; parse with care, since null makes Double.parseDouble throw.
     */
    private String lat;
    private String lng;
    private String address;
    private boolean publish_address;
    private String suburbId;
    private String type_id;
    /**
     * Room counts are strings, e.g. "3", so numeric comparison needs parsing first.
     */
    private String bedrooms;
    private String bathrooms;
    private String carspaces;
    private String flatmates_id;
    /**
     * toPublish starts false and, like the other flags, is only stored here; this class makes no
     * decision from it.
     */
    private boolean toPublish;
    private String flatmate_ages;
    private String flatmate_gender;
    /**
     * smoke and pet are independent booleans, both false by default.
     */
    private boolean smoke;
    private boolean pet;
    /**
     * type is a third type string, separate from typeId and type_id.
     */
    private String type;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRentalBean() {
        return rentalBean;
    }

    public void setRentalBean(String rentalBean) {
        this.rentalBean = rentalBean;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<RentTagBean> getNodes() {
        return nodes;
    }

    public void setNodes(List<RentTagBean> nodes) {
        this.nodes = nodes;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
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

    public String getFlatmates_id() {
        return flatmates_id;
    }

    public void setFlatmates_id(String flatmates_id) {
        this.flatmates_id = flatmates_id;
    }

    public boolean isToPublish() {
        return toPublish;
    }

    public void setToPublish(boolean toPublish) {
        this.toPublish = toPublish;
    }

    public String getFlatmate_ages() {
        return flatmate_ages;
    }

    public void setFlatmate_ages(String flatmate_ages) {
        this.flatmate_ages = flatmate_ages;
    }

    public String getFlatmate_gender() {
        return flatmate_gender;
    }

    public void setFlatmate_gender(String flatmate_gender) {
        this.flatmate_gender = flatmate_gender;
    }

    public boolean isSmoke() {
        return smoke;
    }

    public void setSmoke(boolean smoke) {
        this.smoke = smoke;
    }

    public boolean isPet() {
        return pet;
    }

    public void setPet(boolean pet) {
        this.pet = pet;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
