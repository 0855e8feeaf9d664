/*
 * Holds one agent record: name, contact, language and job strings, a house count, two flags and
 * two image pairs. getIcon and getOffice_icon each prefer the non-empty oss field of their pair
 * and fall back to the plain field, so callers read one image value without checking both. The raw
 * oss fields stay readable through their own getters, and each setter writes only its own field.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

public class BargainAgentBean {
    private boolean is_ad;
    private boolean is_vip;
    /**
     * Defaults to 0 when never set.
     */
    private int house_num;
    private String id;
    private String icon;
    private String oss_avatar;
    private String name;
    private String underline_color;
    private String language;
    private String job_title;
    private String phone_number;
    private String office_icon;
    private String office_oss_avatar;

    public int getHouse_num() {
        return house_num;
    }

    public String getIcon() {
        // TextUtils.isEmpty treats null and "" alike. So oss_avatar null with icon "a.png" returns
        // "a.png", while oss_avatar "b.png" returns "b.png" whatever icon holds.
        if (!TextUtils.isEmpty(getOss_avatar())) return getOss_avatar();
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

    public String getOffice_icon() {
        // Same rule for the office pair: a non-empty office_oss_avatar wins, otherwise office_icon
        // is returned, possibly null.
        if (!TextUtils.isEmpty(getOffice_oss_avatar())) return getOffice_oss_avatar();
        return office_icon;
    }

    public String getOffice_oss_avatar() {
        return office_oss_avatar;
    }

    public String getOss_avatar() {
        return oss_avatar;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getUnderline_color() {
        return underline_color;
    }

    public boolean is_ad() {
        return is_ad;
    }

    public boolean is_vip() {
        return is_vip;
    }

    public void setHouse_num(int house_num) {
        this.house_num = house_num;
    }

    /**
     * Changes only icon; getIcon keeps returning oss_avatar while that is non-empty.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_ad(boolean is_ad) {
        this.is_ad = is_ad;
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

    public void setOffice_icon(String office_icon) {
        this.office_icon = office_icon;
    }

    public void setOffice_oss_avatar(String office_oss_avatar) {
        this.office_oss_avatar = office_oss_avatar;
    }

    public void setOss_avatar(String oss_avatar) {
        this.oss_avatar = oss_avatar;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setUnderline_color(String underline_color) {
        this.underline_color = underline_color;
    }
}
