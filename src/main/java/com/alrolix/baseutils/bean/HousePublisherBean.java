/*
 * Describes whoever published a listing: ids, type, favourite state, nickname, avatar, gender,
 * phone number, an optional flatmate profile and a list of user tags. Flags and codes are strings.
 * The accessors do nothing beyond reading or replacing fields.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Who published a listing (a private landlord or flatmate for rentals). Written from the members its callers use (JSON keys as field names). */
public class HousePublisherBean implements Serializable {
    private String id;
    /**
     * Kept separately from id; nothing here derives one from the other.
     */
    private String netease_id;
    private String type_id;
    /**
     * Favourite state is a string code, not a boolean, so checks compare text. Null means it was
     * never set.
     */
    private String is_favourite;
    private String nickname;
    private String avatar;
    private String gender;
    private String mobile_number;
    /**
     * Optional nested profile, null unless set, so check it before use.
     */
    private RoomieInfoBean flatmate_info;
    /**
     * The tag list is returned as stored, so changing the returned list changes the bean.
     */
    private List<RoomieBusinessBean> user_tags;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNetease_id() {
        return netease_id;
    }

    public void setNetease_id(String netease_id) {
        this.netease_id = netease_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getIs_favourite() {
        return is_favourite;
    }

    public void setIs_favourite(String is_favourite) {
        this.is_favourite = is_favourite;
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

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public RoomieInfoBean getFlatmate_info() {
        return flatmate_info;
    }

    public void setFlatmate_info(RoomieInfoBean flatmate_info) {
        this.flatmate_info = flatmate_info;
    }

    public List<RoomieBusinessBean> getUser_tags() {
        return user_tags;
    }

    public void setUser_tags(List<RoomieBusinessBean> user_tags) {
        this.user_tags = user_tags;
    }
}
