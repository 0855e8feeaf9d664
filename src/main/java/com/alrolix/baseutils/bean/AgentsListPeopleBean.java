/*
 * Holds one entry of a people list, which can carry agent data or, through the is_ad flag and the
 * ADBean field, an advert. Members are plain accessors apart from getIcon and getOffice_icon.
 * Those two return the oss_ value when it is non-empty and the plain value otherwise.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class AgentsListPeopleBean implements Serializable {

    private String id;
    private String code;
    private String icon;
    private String oss_avatar;
    private String name;
    private String job_title;
    private String phone_number;
    private String user_id;
    private OfficeAddressBean address;
    /**
     * An int here, unlike the String house counts in the other beans, so a value never set reads
     * 0.
     */
    private int house_num;

    /**
     * is_ad and ad are set by separate setters, and nothing in this class keeps them in step, so
     * getAd can return null even when is_ad is true.
     */
    private boolean is_ad;
    private ADBean ad;

    private String office_icon;
    private String office_oss_avatar;
    private boolean is_vip;
    private String login;
    private String language;
    private String bio;
    private String underline_color;

    public ADBean getAd() {
        return ad;
    }

    public OfficeAddressBean getAddress() {
        return address;
    }

    public String getBio() {
        return bio;
    }

    public String getCode() {
        return code;
    }

    public int getHouse_num() {
        return house_num;
    }

    /**
     * Returns oss_avatar when it is neither null nor "", otherwise icon. Example: oss_avatar ""
     * and icon "i.png" gives "i.png".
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

    public String getLogin() {
        return login;
    }

    public String getName() {
        return name;
    }

    /**
     * Same rule for the office image: office_oss_avatar when non-empty, else office_icon.
     */
    public String getOffice_icon() {
        if (!TextUtils.isEmpty(getOffice_oss_avatar())) {
            return getOffice_oss_avatar();
        }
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

    public String getUser_id() {
        return user_id;
    }

    /**
     * The only reader of is_ad; false until setIs_ad(true) is called.
     */
    public boolean is_ad() {
        return is_ad;
    }

    public boolean is_vip() {
        return is_vip;
    }

    public void setAd(ADBean ad) {
        this.ad = ad;
    }

    public void setAddress(OfficeAddressBean address) {
        this.address = address;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHouse_num(int house_num) {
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

    public void setLogin(String login) {
        this.login = login;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Visible through getOffice_icon only while office_oss_avatar is null or empty.
     */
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

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Structured numbers held beside the single phone_number string and set independently of it.
     */
    private AgentsPhoneBean phone_numbers;

    public AgentsPhoneBean getPhone_numbers() {
        return phone_numbers;
    }

    public void setPhone_numbers(AgentsPhoneBean phone_numbers) {
        this.phone_numbers = phone_numbers;
    }
}
