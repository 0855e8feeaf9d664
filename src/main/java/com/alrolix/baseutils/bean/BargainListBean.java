/*
 * Holds one property listing record: many string values for price, rooms, address parts, area
 * names and ids, valuation and trade figures, coordinates and text, plus an ad object and two
 * flags. Two getters merge a pair of fields. getCover_img returns cover_oss when it is non-empty,
 * and getPrice returns price_label when it is non-empty; otherwise each returns its plain field.
 * Every setter writes only its own field, so the raw values stay readable through getCover_oss and
 * getPrice_label.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Writing an instance to an object stream also writes ad. That succeeds only if ad is null or its
 * runtime class is Serializable; otherwise the stream throws NotSerializableException.
 */
public class BargainListBean implements Serializable {

    /**
     * Null until setAd is called. getAd returns the same reference, so changes made through it
     * show in this bean.
     */
    private ADBean   ad;
    private String   price_label;
    private String   cover_oss;
    private String   price;
    private String   id;
    private String   cover_img;
    /**
     * Counts such as bedrooms, bathrooms and carspaces are kept as strings. A caller must parse
     * them before doing arithmetic and must handle null, empty or non-numeric text itself.
     */
    private String   bedrooms;
    private String   bathrooms;
    private String   carspaces;
    private String   address;
    private String   street_address;
    private String   suburb_name;
    private String   region_name;
    private String   description;
    private String   floorarea;
    /**
     * Money and date values are strings too; this class does no parsing, rounding or formatting.
     */
    private String   land_value;
    private String   trade_date;
    private String   code;
    private String   category;
    private String   capital_value;
    private String   hold_type;
    private String   type;
    private String   legal_description;
    private String   land_tax;
    private String   property_value;
    private String   district_name;
    private String   last_price;
    /**
     * Coordinates are stored as strings, so code that uses them as numbers has to convert them. A
     * null or empty value passes through unchanged.
     */
    private String   latitude;
    private String   longitude;
    private String   total_annual_rates;
    private String   landarea;
    private String   property_id;
    private String   region_id;
    private String   district_id;
    private String   suburb_id;
    private String   last_trade_date;
    private String   valuation_date;
    private String   teaser;
    private String   price_method;
    private String   slug;
    /**
     * Both flags default to false when never set. Their getters are is_ad() and is_project(),
     * named like the fields.
     */
    private boolean  is_ad;
    private boolean  is_project;

    public ADBean getAd() {
        return ad;
    }

    public String getAddress() {
        return address;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public String getCapital_value() {
        return capital_value;
    }

    public String getCarspaces() {
        return carspaces;
    }

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public String getCover_img() {
        // TextUtils.isEmpty treats null and "" the same. So cover_oss null with cover_img "a.jpg"
        // returns "a.jpg", while cover_oss "b.jpg" returns "b.jpg" whatever cover_img holds. If
        // both are empty, cover_img itself (null or "") comes back.
        if (!TextUtils.isEmpty(getCover_oss())) return getCover_oss();
        return cover_img;
    }

    /**
     * Returns the raw field, unlike getCover_img, which falls back to cover_img.
     */
    public String getCover_oss() {
        return cover_oss;
    }

    public String getDescription() {
        return description;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getFloorarea() {
        return floorarea;
    }

    public String getHold_type() {
        return hold_type;
    }

    public String getId() {
        return id;
    }

    public String getLand_tax() {
        return land_tax;
    }

    public String getLand_value() {
        return land_value;
    }

    public String getLandarea() {
        return landarea;
    }

    public String getLast_price() {
        return last_price;
    }

    public String getLast_trade_date() {
        return last_trade_date;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLegal_description() {
        return legal_description;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPrice() {
        // Same preference rule as getCover_img: a non-empty price_label wins. So price_label
        // "Auction" with price "500000" returns "Auction"; only when price_label is null or ""
        // does the stored price come back.
        if (!TextUtils.isEmpty(getPrice_label())) return getPrice_label();
        return price;
    }

    /**
     * Raw label value; read this instead of getPrice to tell whether a label was present.
     */
    public String getPrice_label() {
        return price_label;
    }

    public String getPrice_method() {
        return price_method;
    }

    public String getProperty_id() {
        return property_id;
    }

    public String getProperty_value() {
        return property_value;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getSlug() {
        return slug;
    }

    public String getStreet_address() {
        return street_address;
    }

    public String getSuburb_id() {
        return suburb_id;
    }

    public String getSuburb_name() {
        return suburb_name;
    }

    public String getTeaser() {
        return teaser;
    }

    public String getTotal_annual_rates() {
        return total_annual_rates;
    }

    public String getTrade_date() {
        return trade_date;
    }

    public String getType() {
        return type;
    }

    public String getValuation_date() {
        return valuation_date;
    }

    public boolean is_ad() {
        return is_ad;
    }

    public boolean is_project() {
        return is_project;
    }

    public void setAd(ADBean ad) {
        this.ad = ad;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public void setCapital_value(String capital_value) {
        this.capital_value = capital_value;
    }

    public void setCarspaces(String carspaces) {
        this.carspaces = carspaces;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Changes only cover_img. getCover_img keeps returning cover_oss while that is non-empty, so
     * clearing the image also needs setCover_oss.
     */
    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setCover_oss(String cover_oss) {
        this.cover_oss = cover_oss;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public void setFloorarea(String floorarea) {
        this.floorarea = floorarea;
    }

    public void setHold_type(String hold_type) {
        this.hold_type = hold_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_ad(boolean is_ad) {
        this.is_ad = is_ad;
    }

    public void setIs_project(boolean is_project) {
        this.is_project = is_project;
    }

    public void setLand_tax(String land_tax) {
        this.land_tax = land_tax;
    }

    public void setLand_value(String land_value) {
        this.land_value = land_value;
    }

    public void setLandarea(String landarea) {
        this.landarea = landarea;
    }

    public void setLast_price(String last_price) {
        this.last_price = last_price;
    }

    public void setLast_trade_date(String last_trade_date) {
        this.last_trade_date = last_trade_date;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLegal_description(String legal_description) {
        this.legal_description = legal_description;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Writes the plain price only; getPrice still returns price_label while that is non-empty.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_label(String price_label) {
        this.price_label = price_label;
    }

    public void setPrice_method(String price_method) {
        this.price_method = price_method;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public void setProperty_value(String property_value) {
        this.property_value = property_value;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setStreet_address(String street_address) {
        this.street_address = street_address;
    }

    public void setSuburb_id(String suburb_id) {
        this.suburb_id = suburb_id;
    }

    public void setSuburb_name(String suburb_name) {
        this.suburb_name = suburb_name;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public void setTotal_annual_rates(String total_annual_rates) {
        this.total_annual_rates = total_annual_rates;
    }

    public void setTrade_date(String trade_date) {
        this.trade_date = trade_date;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValuation_date(String valuation_date) {
        this.valuation_date = valuation_date;
    }
}
