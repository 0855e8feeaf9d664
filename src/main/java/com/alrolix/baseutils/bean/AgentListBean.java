/*
 * Holds one agent row for a list: name, photo, job title, phone, colour strings, sale and house
 * counts, suburb, office and VIP flag, each behind a plain getter and setter. Only getIcon derives
 * its value, preferring oss_avatar over icon when it is non-empty. Counts are stored as strings,
 * so callers convert them themselves.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class AgentListBean implements Serializable {

    private String id;
    private String icon;
    private String oss_avatar;
    private String name;
    private String job_title;
    private String phone_number;
    private String user_id;
    private String bg_color;
    private String font_color;
    private String underline_color;
    /**
     * sold_num through suburb_house_num are text, not numbers; null stays null through their
     * getters, and any parsing must cope with null or non-numeric values.
     */
    private String sold_num;
    private String sold_value;
    private String house_num;
    private String offline_house_num;
    private String suburb_house_num;
    private String suburb_name;
    /**
     * Nested OfficeBean, null until set; getOffice returns the same reference that was stored.
     */
    private OfficeBean office;
    private String slug;
    private String claim_type;
    /**
     * Reads false until setIs_vip(true) is called.
     */
    private boolean is_vip;
    private String language;
    private String netease_id;

    public String getBg_color() {
        return bg_color;
    }

    public String getClaim_type() {
        return claim_type;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getHouse_num() {
        return house_num;
    }

    /**
     * Returns oss_avatar if TextUtils.isEmpty finds it neither null nor "", otherwise icon.
     * Example: oss_avatar "" and icon "a.png" gives "a.png"; oss_avatar "b.png" gives "b.png"
     * regardless of icon.
     */
    public String getIcon() {
        if (!TextUtils.isEmpty(getOss_avatar())) {
            return getOss_avatar();
        }
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getJob_title() {
        return job_title;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getNetease_id() {
        return user_id;
    }

    public OfficeBean getOffice() {
        return office;
    }

    public String getOffline_house_num() {
        return offline_house_num;
    }

    public String getOss_avatar() {
        return oss_avatar;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getSlug() {
        return slug;
    }

    public String getSold_num() {
        return sold_num;
    }

    public String getSold_value() {
        return sold_value;
    }

    public String getSuburb_house_num() {
        return suburb_house_num;
    }

    public String getSuburb_name() {
        return suburb_name;
    }

    public String getUnderline_color() {
        return underline_color;
    }

    public String getUser_id() {
        return user_id;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setClaim_type(String claim_type) {
        this.claim_type = claim_type;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setHouse_num(String house_num) {
        this.house_num = house_num;
    }

    /**
     * Visible through getIcon only while oss_avatar is null or empty.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetease_id(String netease_id) {
        this.netease_id = netease_id;
    }

    public void setOffice(OfficeBean office) {
        this.office = office;
    }

    public void setOffline_house_num(String offline_house_num) {
        this.offline_house_num = offline_house_num;
    }

    /**
     * A non-empty value here overrides icon in getIcon.
     */
    public void setOss_avatar(String oss_avatar) {
        this.oss_avatar = oss_avatar;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setSold_num(String sold_num) {
        this.sold_num = sold_num;
    }

    public void setSold_value(String sold_value) {
        this.sold_value = sold_value;
    }

    public void setSuburb_house_num(String suburb_house_num) {
        this.suburb_house_num = suburb_house_num;
    }

    public void setSuburb_name(String suburb_name) {
        this.suburb_name = suburb_name;
    }

    public void setUnderline_color(String underline_color) {
        this.underline_color = underline_color;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


}
