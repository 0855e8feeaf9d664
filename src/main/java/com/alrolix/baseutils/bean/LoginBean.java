/*
 * Holds the signed-in user as a plain data object: numeric id, api_token, profile strings, the
 * netease_id and netease_token pair, merchantId and nested flatmate_info. Every member is a plain
 * getter or setter except getUserId, the one derived value, which turns the numeric id into text.
 * Nothing here checks or links fields. An object can therefore hold a token without an id, or the
 * reverse.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** The signed-in user, filled by BaseApplication.getLoginBean() from the saved settings. Written by h5b from the members its callers use (JSON keys as field names). */
public class LoginBean implements Serializable {
    /**
     * A primitive int, so it is 0 until setId is called and can never be null.
     */
    private int id;
    private String api_token;
    private String userSex;
    private String userName;
    private String userIcon;
    private String userPhone;
    private String userWechat;
    private String clientId;
    private String netease_id;
    private String netease_token;
    private String merchantId;
    /**
     * Serializing this bean also serializes this object. When it is set, its type must be
     * Serializable, or writing the bean out throws NotSerializableException.
     */
    private RoomieInfoBean flatmate_info;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getApi_token() {
        return api_token;
    }

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserWechat() {
        return userWechat;
    }

    public void setUserWechat(String userWechat) {
        this.userWechat = userWechat;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getNetease_id() {
        return netease_id;
    }

    public void setNetease_id(String netease_id) {
        this.netease_id = netease_id;
    }

    public String getNetease_token() {
        return netease_token;
    }

    public void setNetease_token(String netease_token) {
        this.netease_token = netease_token;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public RoomieInfoBean getFlatmate_info() {
        return flatmate_info;
    }

    public void setFlatmate_info(RoomieInfoBean flatmate_info) {
        this.flatmate_info = flatmate_info;
    }

    /** The user id as text, as the server's ids are compared; "0" when no one is signed in. */
    public String getUserId() {
        // String.valueOf on an int never returns null. An id of 42 gives "42", and an id that was
        // never set gives "0", so callers can compare the result without a null check.
        return String.valueOf(id);
    }
}
