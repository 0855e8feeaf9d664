/*
 * Holds the details of one external sign-in as Strings, each set and read through its own
 * accessors, with no checks or links between them.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A sign-in through another service (source "2" WeChat, "3" Google, ...), passed to the binding screen. Written by h5b from the members its callers use (JSON keys as field names). */
public class ThreeLoginBean implements Serializable {
    /**
     * source is text, not a number; it stays null until set, and any value is stored exactly as
     * given.
     */
    private String source;
    private String openId;
    private String nickname;
    private String avatar;
    private String gender;
    /**
     * email, phone and countryCode are independent. A sign-in may fill any, all or none of them,
     * and the unfilled ones read back as null.
     */
    private String email;
    private String phone;
    /**
     * code is stored as given, with no check on format or length.
     */
    private String code;
    private String countryCode;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
