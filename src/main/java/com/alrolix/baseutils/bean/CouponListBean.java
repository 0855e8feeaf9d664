/*
 * Describes one coupon as plain data: its names and texts, display colors and images, discount,
 * end date, redeem codes, usage details and the merchants where it applies. Every value is kept
 * exactly as set, with no checks or conversions.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** A coupon (its merchants in companies). Written by h5b from the members its callers use (JSON keys as field names). */
public class CouponListBean implements Serializable {
    private String id;
    private String slug;
    private String name;
    private String label;
    private String type;
    /**
     * status and status_string are separate fields that nothing keeps in step, so a change to one
     * needs the other set as well.
     */
    private String status;
    private String status_string;
    private String brief;
    /**
     * restrict is free text, kept as given.
     */
    private String restrict;
    private String logo;
    private String background;
    /**
     * bg_color is a string, so any color parsing happens in the caller and must handle null.
     */
    private String bg_color;
    /**
     * discount_value is text, not a number, so any arithmetic on it needs parsing and a plan for
     * null or malformed input.
     */
    private String discount_value;
    /**
     * end_date and used_time are unparsed strings, and comparing them as dates needs parsing
     * first.
     */
    private String end_date;
    /**
     * qr_code and ticket_code are held independently, so either may be null while the other is
     * present.
     */
    private String qr_code;
    private String ticket_code;
    private String used_time;
    private String user_avatar;
    /**
     * Returned as the stored list, not a copy, so changes made through the getter alter this
     * coupon. It is null until set. Each entry is a CouponMerchantBean with an id, name, address
     * and logo.
     */
    private List<CouponMerchantBean> companies;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_string() {
        return status_string;
    }

    public void setStatus_string(String status_string) {
        this.status_string = status_string;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getRestrict() {
        return restrict;
    }

    public void setRestrict(String restrict) {
        this.restrict = restrict;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(String discount_value) {
        this.discount_value = discount_value;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getTicket_code() {
        return ticket_code;
    }

    public void setTicket_code(String ticket_code) {
        this.ticket_code = ticket_code;
    }

    public String getUsed_time() {
        return used_time;
    }

    public void setUsed_time(String used_time) {
        this.used_time = used_time;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public List<CouponMerchantBean> getCompanies() {
        return companies;
    }

    public void setCompanies(List<CouponMerchantBean> companies) {
        this.companies = companies;
    }
}
