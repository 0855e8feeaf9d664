/*
 * Represents one entry of a journey day for a list adapter. It implements MultiItemEntity, whose
 * getItemType() a BaseRecyclerViewAdapterHelper multi-type adapter calls to pick the row layout.
 * Besides that type, it carries a selection state, a time range, a nested house listing, an order
 * number, and the house and person details shown on the row. Fields are plain, and the accessors
 * only read or replace them.
 */
package com.alrolix.baseutils.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class JourneyCalendarDataBean implements Serializable, MultiItemEntity {

    /**
     * False until set; records whether this row is chosen.
     */
    private boolean select;
    private String id;
    /**
     * Defaults to 0 when never set, so an unset entry gets whatever layout the adapter registers
     * for type 0. Set it before the entry reaches the adapter.
     */
    private int itemType;
    /**
     * Start and end are strings. No format or ordering is enforced.
     */
    private String start;
    private String end;
    /**
     * Null unless set; the nested listing is held by reference.
     */
    private HouseListBean house_search;
    private String trafficOrderNumber;
    private String type_id;
    /**
     * House details stored directly on the entry, beside house_search. The bean never fills one
     * set from the other.
     */
    private String pic;
    private String price_bold;
    private String street;
    private String suburb_name;
    private String district_name;
    /**
     * Room counts as text; parse them before any arithmetic.
     */
    private String bedrooms;
    private String bathrooms;
    private String carspaces;
    private String person_name;
    private String address;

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

    /**
     * Fulfils MultiItemEntity by returning the stored type unchanged, so the layout chosen always
     * follows the last setItemType call.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public HouseListBean getHouse_search() {
        return house_search;
    }

    public void setHouse_search(HouseListBean house_search) {
        this.house_search = house_search;
    }

    public String getTrafficOrderNumber() {
        return trafficOrderNumber;
    }

    public void setTrafficOrderNumber(String trafficOrderNumber) {
        this.trafficOrderNumber = trafficOrderNumber;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPrice_bold() {
        return price_bold;
    }

    public void setPrice_bold(String price_bold) {
        this.price_bold = price_bold;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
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

    public String getPerson_name() {
        return person_name;
    }

    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
