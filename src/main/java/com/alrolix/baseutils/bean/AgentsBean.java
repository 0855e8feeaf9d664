/*
 * Holds an agent record with separate first and last names, photo, contact, WeChat, address and
 * chat flags. Most members are plain accessors. getName builds a display name from the two name
 * parts, and getImage prefers oss_avatar over image when non-empty. It implements Serializable, so
 * serializing it also needs the nested address and phone_numbers values to be serializable when
 * non-null.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class AgentsBean implements Serializable {

    private String id;
    private String code;
    private String image;
    private String oss_avatar;
    private String phone_number;
    private String title;
    private String first_name;
    private String last_name;
    private String user_id;
    private OfficeAddressBean address;
    private String job_title;
    private String bio;
    private boolean is_vip;
    private String login;
    private String netease_id;
    private String language;
    private String wechat_q_r;
    private boolean is_wechat;
    /**
     * Plain flag read by isChatable, false until set.
     */
    private boolean chatable;
    private String underline_color;
    private String wechat_no;

    public OfficeAddressBean getAddress() {
        return address;
    }

    public String getBio() {
        return bio;
    }

    public String getCode() {
        return code;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns oss_avatar if it is neither null nor "", otherwise image, which may be null.
     * Example: oss_avatar null and image "p.jpg" gives "p.jpg".
     */
    public String getImage() {
        if (!TextUtils.isEmpty(getOss_avatar())) {
            return getOss_avatar();
        }
        return image;
    }

    public String getJob_title() {
        return job_title;
    }

    public String getLanguage() {
        return language;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getLogin() {
        return login;
    }

    /**
     * Never returns null. Null or empty parts are skipped via TextUtils.isEmpty, and the single
     * space is added only after a non-empty first name. Examples: "Ann" and "Lee" give "Ann Lee",
     * null and "Lee" give "Lee", both null give "".
     */
    public String getName() {
        StringBuilder nameStr = new StringBuilder();
        if (!TextUtils.isEmpty(getFirst_name())) {
            nameStr.append(getFirst_name());
        }
        if (nameStr.length() != 0) {
            nameStr.append(" ");
        }
        if (!TextUtils.isEmpty(getLast_name())) {
            nameStr.append(getLast_name());
        }


        return nameStr.toString();
    }

    public String getNetease_id() {
        return user_id;
    }

    public String getOss_avatar() {
        return oss_avatar;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getTitle() {
        return title;
    }

    public String getUnderline_color() {
        return underline_color;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getWechat_no() {
        return wechat_no;
    }

    /**
     * Returns wechat_q_r as stored, with no oss fallback like the one in AgentDetailsBean.
     */
    public String getWechat_q_r() {
        return wechat_q_r;
    }

    public boolean isChatable() {
        return chatable;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public boolean isIs_wechat() {
        return is_wechat;
    }

    /**
     * Reads the same field as isIs_vip, so setIs_vip changes both results.
     */
    public boolean is_vip() {
        return is_vip;
    }

    public void setAddress(OfficeAddressBean address) {
        this.address = address;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setChatable(boolean chatable) {
        this.chatable = chatable;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Visible through getImage only while oss_avatar is null or empty.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public void setIs_wechat(boolean is_wechat) {
        this.is_wechat = is_wechat;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setNetease_id(String netease_id) {
        this.netease_id = netease_id;
    }

    public void setOss_avatar(String oss_avatar) {
        this.oss_avatar = oss_avatar;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnderline_color(String underline_color) {
        this.underline_color = underline_color;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setWechat_no(String wechat_no) {
        this.wechat_no = wechat_no;
    }

    public void setWechat_q_r(String wechat_q_r) {
        this.wechat_q_r = wechat_q_r;
    }

    /**
     * A structured set of numbers held beside the single phone_number string; the two are set
     * independently of each other.
     */
    private AgentsPhoneBean phone_numbers;

    public AgentsPhoneBean getPhone_numbers() {
        return phone_numbers;
    }

    public void setPhone_numbers(AgentsPhoneBean phone_numbers) {
        this.phone_numbers = phone_numbers;
    }
}
