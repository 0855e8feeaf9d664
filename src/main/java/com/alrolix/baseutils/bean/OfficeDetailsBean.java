/*
 * Holds data for one office: display colors, two avatar sources, agent and house counts, bio,
 * coordinates, an agent list, phone numbers and five category fields that share one type. Every
 * member is a plain accessor except getIcon, which prefers oss_avatar over icon, so the two avatar
 * setters interact. Unlike OfficeAddressBean, it does not implement Serializable.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

import java.util.List;

public class OfficeDetailsBean{
    /**
     * Colors are kept as raw strings and nothing here checks their format, so any later parse has
     * to cope with null or malformed values.
     */
    private String bg_color;
    private String underline_color;
    private String icon;
    private String oss_avatar;
    private int id;
    private int agent_num;
    private int house_num;
    private String name;
    private OfficePhoneBean phone_numbers;
    private String bio;
    private String font_color;
    private boolean is_video;
    private boolean is_located;
    /**
     * Coordinates are strings, not numbers, so numeric use needs parsing, which fails on null or
     * non-numeric text.
     */
    private String lat;
    private String lng;
    private List<AgentsListPeopleBean> agents;
    /**
     * These five fields share OfficeDetailsHouseBean. Each one stays null until set, and nothing
     * here checks them.
     */
    private OfficeDetailsHouseBean residential;
    private OfficeDetailsHouseBean rural;
    private OfficeDetailsHouseBean commercial_for_sale;
    private OfficeDetailsHouseBean rental;
    private OfficeDetailsHouseBean commercial_for_lease;

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getUnderline_color() {
        return underline_color;
    }

    public void setUnderline_color(String underline_color) {
        this.underline_color = underline_color;
    }

    /**
     * Returns oss_avatar when it is non-null and non-empty, otherwise the raw icon, which may
     * itself be null. For example, oss_avatar "" with icon "a.png" returns "a.png", while any
     * non-empty oss_avatar hides whatever setIcon stored. TextUtils.isEmpty treats null and ""
     * alike, but a string of spaces counts as non-empty.
     */
    public String getIcon() {
        if (!TextUtils.isEmpty(getOss_avatar())){
            return getOss_avatar();
        }
        return icon;
    }

    /**
     * Stores icon only; getIcon returns it only while oss_avatar is null or empty.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getAgent_num() {
        return agent_num;
    }

    public void setAgent_num(int agent_num) {
        this.agent_num = agent_num;
    }

    public int getHouse_num() {
        return house_num;
    }

    public void setHouse_num(int house_num) {
        this.house_num = house_num;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public boolean is_video() {
        return is_video;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean is_located() {
        return is_located;
    }

    public void setIs_located(boolean is_located) {
        this.is_located = is_located;
    }

    public List<AgentsListPeopleBean> getAgents() {
        return agents;
    }

    public void setAgents(List<AgentsListPeopleBean> agents) {
        this.agents = agents;
    }

    public OfficeDetailsHouseBean getResidential() {
        return residential;
    }

    public void setResidential(OfficeDetailsHouseBean residential) {
        this.residential = residential;
    }

    public OfficeDetailsHouseBean getRural() {
        return rural;
    }

    public void setRural(OfficeDetailsHouseBean rural) {
        this.rural = rural;
    }

    public OfficeDetailsHouseBean getCommercial_for_sale() {
        return commercial_for_sale;
    }

    public void setCommercial_for_sale(OfficeDetailsHouseBean commercial_for_sale) {
        this.commercial_for_sale = commercial_for_sale;
    }

    public OfficeDetailsHouseBean getRental() {
        return rental;
    }

    public void setRental(OfficeDetailsHouseBean rental) {
        this.rental = rental;
    }

    public OfficeDetailsHouseBean getCommercial_for_lease() {
        return commercial_for_lease;
    }

    public void setCommercial_for_lease(OfficeDetailsHouseBean commercial_for_lease) {
        this.commercial_for_lease = commercial_for_lease;
    }

    public OfficePhoneBean getPhone_numbers() {
        return phone_numbers;
    }

    public void setPhone_numbers(OfficePhoneBean phone_numbers) {
        this.phone_numbers = phone_numbers;
    }

    /**
     * Raw value with no fallback, unlike getIcon.
     */
    public String getOss_avatar() {
        return oss_avatar;
    }

    public void setOss_avatar(String oss_avatar) {
        this.oss_avatar = oss_avatar;
    }
}
