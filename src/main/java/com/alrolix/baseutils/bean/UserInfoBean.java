/*
 * Holds one user's profile as plain fields. Each field is filled and read only through its own
 * getter and setter, and no method computes, checks or converts anything. A getter returns what
 * the last setter stored, or the Java default (null, false or 0) if no setter ran. Nested profile
 * parts are held by reference as RoomieInfoBean, FeedUserBean and NewsTagBean values. The class is
 * Serializable with no declared serialVersionUID, so its version comes from its shape. Adding,
 * removing or retyping a field can therefore make previously serialized copies unreadable.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class UserInfoBean implements Serializable {

    /**
     * Stays null until setUuid runs; nothing here ties it to id, unionid or the other identifier
     * fields, so each must be set on its own.
     */
    private String uuid;
    /**
     * Not transient, so it is written out with the rest of the object whenever the bean is
     * Java-serialized.
     */
    private String ws_token;
    /**
     * Like every boolean here, this is false when never set, so a missing value reads the same as
     * an explicit false.
     */
    private boolean mobile_showed;
    private boolean email_showed;
    /**
     * The commander_ group is this flag plus nine strings; each setter stores one value alone, so
     * nothing here keeps them consistent with commander_status.
     */
    private boolean commander_applicable;
    private String commander_status;
    private String commander_code;
    private String commander_name;
    private String commander_phone;
    /**
     * Amounts are kept as text, so callers must parse them before any arithmetic; a null or
     * non-numeric value reaches them unchanged.
     */
    private String commander_commission;
    private String commander_total_commission;
    private String commander_bank;
    private String commander_bank_account_name;
    private String commander_bank_account_number;
    /**
     * Read through is_mobile_verified() and written through set_mobile_verified, which keep the
     * underscore rather than the isX/setX form used by isBlocked, so a search for isIs_ or setIs_
     * will not find them.
     */
    private boolean is_mobile_verified;
    private String mobile_number;
    private String country_code;
    private boolean is_email_verified;
    private String email;
    private String nickname;
    private String step;
    /**
     * Held by reference. When this field is non-null, Java serialization of the bean only succeeds
     * if RoomieInfoBean is itself serializable.
     */
    private RoomieInfoBean flatmate_info;
    private String avatar;
    private boolean is_set_password;
    private String gender;
    private String google;
    private String wechat;
    private String qq;
    /**
     * An int that defaults to 0, so an unset count cannot be told apart from a real 0; unlike the
     * all_*_no counts further down, it needs no parsing.
     */
    private int published_rental_no;
    private int max_rental_no;
    private String unionid;
    private String id;
    /**
     * Kept apart from nickname and alias; no method here falls back from one to another, so a
     * caller choosing a display name must do that itself.
     */
    private String realNickname;
    private String alias;
    private boolean blocked;
    private String dataSize;
    /**
     * Start and end are stored as plain text with no ordering check, so time_end may come before
     * time_start if that is what was set.
     */
    private String time_start;
    private String time_end;
    /**
     * Java serialization of the bean needs every NewsTagBean in this list to be serializable.
     */
    private List<NewsTagBean> tags;
    private boolean new_house;
    /**
     * Null until set, which callers must handle separately from an empty list.
     */
    private List<String> open_homes;
    /**
     * Accessed as isIs_archiland/setIs_archiland, a different naming from is_mobile_verified
     * above; renaming either form breaks the callers that use it.
     */
    private boolean is_archiland;
    private String typeId;
    private String netease_id;
    /**
     * A boolean and a string with nearly the same name; they are separate values and neither
     * setter updates the other.
     */
    private boolean is_business_user;
    private String business_user;
    private String completion;
    /**
     * Held by reference. While non-null, FeedUserBean must be serializable for this bean to be
     * Java-serialized.
     */
    private FeedUserBean feed_profile;
    /**
     * These four counts and coupon_no are strings, unlike the int rental counts, so they may be
     * null and must be parsed before comparing or adding.
     */
    private String all_fav_no;
    private String all_his_no;
    private String all_sub_no;
    private String all_app_no;
    private String coupon_no;
    /**
     * Separate from gender and from anything inside flatmate_info; no setter copies one into
     * another.
     */
    private String flatmate_gender;
    private String name;
    private String identity;

    /**
     * Returns the stored flag, or false if set_mobile_verified never ran.
     */
    public boolean is_mobile_verified() {
        return is_mobile_verified;
    }

    public void set_mobile_verified(boolean v) {
        this.is_mobile_verified = v;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public boolean is_email_verified() {
        return is_email_verified;
    }

    public void set_email_verified(boolean v) {
        this.is_email_verified = v;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    /**
     * Returns the shared RoomieInfoBean rather than a copy, so edits through it change this
     * profile too.
     */
    public RoomieInfoBean getFlatmate_info() {
        return flatmate_info;
    }

    public void setFlatmate_info(RoomieInfoBean flatmate_info) {
        this.flatmate_info = flatmate_info;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean is_set_password() {
        return is_set_password;
    }

    public void set_set_password(boolean v) {
        this.is_set_password = v;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGoogle() {
        return google;
    }

    public void setGoogle(String google) {
        this.google = google;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    /**
     * Returns 0 both for a real zero and for a value that was never set.
     */
    public int getPublished_rental_no() {
        return published_rental_no;
    }

    public void setPublished_rental_no(int published_rental_no) {
        this.published_rental_no = published_rental_no;
    }

    public int getMax_rental_no() {
        return max_rental_no;
    }

    public void setMax_rental_no(int max_rental_no) {
        this.max_rental_no = max_rental_no;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealNickname() {
        return realNickname;
    }

    public void setRealNickname(String realNickname) {
        this.realNickname = realNickname;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public String getDataSize() {
        return dataSize;
    }

    public void setDataSize(String dataSize) {
        this.dataSize = dataSize;
    }

    public String getTime_start() {
        return time_start;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public String getTime_end() {
        return time_end;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing it changes this bean's
     * tags; returns null if setTags never ran.
     */
    public List<NewsTagBean> getTags() {
        return tags;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setTags(List<NewsTagBean> tags) {
        this.tags = tags;
    }

    public boolean isNew_house() {
        return new_house;
    }

    public void setNew_house(boolean new_house) {
        this.new_house = new_house;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this bean; returns null
     * when never set.
     */
    public List<String> getOpen_homes() {
        return open_homes;
    }

    /**
     * Stores the given reference without copying, so the caller and this bean share one list.
     */
    public void setOpen_homes(List<String> open_homes) {
        this.open_homes = open_homes;
    }

    public boolean isIs_archiland() {
        return is_archiland;
    }

    public void setIs_archiland(boolean is_archiland) {
        this.is_archiland = is_archiland;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getNetease_id() {
        return netease_id;
    }

    public void setNetease_id(String netease_id) {
        this.netease_id = netease_id;
    }

    public boolean isIs_business_user() {
        return is_business_user;
    }

    public void setIs_business_user(boolean is_business_user) {
        this.is_business_user = is_business_user;
    }

    public String getBusiness_user() {
        return business_user;
    }

    public void setBusiness_user(String business_user) {
        this.business_user = business_user;
    }

    public String getCompletion() {
        return completion;
    }

    public void setCompletion(String completion) {
        this.completion = completion;
    }

    /**
     * Returns the held FeedUserBean by reference, so changes to it are seen by every holder of
     * this bean.
     */
    public FeedUserBean getFeed_profile() {
        return feed_profile;
    }

    public void setFeed_profile(FeedUserBean feed_profile) {
        this.feed_profile = feed_profile;
    }

    public String getAll_fav_no() {
        return all_fav_no;
    }

    public void setAll_fav_no(String all_fav_no) {
        this.all_fav_no = all_fav_no;
    }

    public String getAll_his_no() {
        return all_his_no;
    }

    public void setAll_his_no(String all_his_no) {
        this.all_his_no = all_his_no;
    }

    public String getAll_sub_no() {
        return all_sub_no;
    }

    public void setAll_sub_no(String all_sub_no) {
        this.all_sub_no = all_sub_no;
    }

    public String getAll_app_no() {
        return all_app_no;
    }

    public void setAll_app_no(String all_app_no) {
        this.all_app_no = all_app_no;
    }

    public String getCoupon_no() {
        return coupon_no;
    }

    public void setCoupon_no(String coupon_no) {
        this.coupon_no = coupon_no;
    }

    public String getFlatmate_gender() {
        return flatmate_gender;
    }

    public void setFlatmate_gender(String flatmate_gender) {
        this.flatmate_gender = flatmate_gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getWs_token() {
        return ws_token;
    }

    public void setWs_token(String ws_token) {
        this.ws_token = ws_token;
    }

    public boolean isMobile_showed() {
        return mobile_showed;
    }

    public void setMobile_showed(boolean mobile_showed) {
        this.mobile_showed = mobile_showed;
    }

    public boolean isEmail_showed() {
        return email_showed;
    }

    public void setEmail_showed(boolean email_showed) {
        this.email_showed = email_showed;
    }

    public boolean isCommander_applicable() {
        return commander_applicable;
    }

    public void setCommander_applicable(boolean commander_applicable) {
        this.commander_applicable = commander_applicable;
    }

    public String getCommander_status() {
        return commander_status;
    }

    public void setCommander_status(String commander_status) {
        this.commander_status = commander_status;
    }

    public String getCommander_code() {
        return commander_code;
    }

    public void setCommander_code(String commander_code) {
        this.commander_code = commander_code;
    }

    public String getCommander_name() {
        return commander_name;
    }

    public void setCommander_name(String commander_name) {
        this.commander_name = commander_name;
    }

    public String getCommander_phone() {
        return commander_phone;
    }

    public void setCommander_phone(String commander_phone) {
        this.commander_phone = commander_phone;
    }

    public String getCommander_commission() {
        return commander_commission;
    }

    public void setCommander_commission(String commander_commission) {
        this.commander_commission = commander_commission;
    }

    public String getCommander_total_commission() {
        return commander_total_commission;
    }

    public void setCommander_total_commission(String commander_total_commission) {
        this.commander_total_commission = commander_total_commission;
    }

    public String getCommander_bank() {
        return commander_bank;
    }

    public void setCommander_bank(String commander_bank) {
        this.commander_bank = commander_bank;
    }

    public String getCommander_bank_account_name() {
        return commander_bank_account_name;
    }

    public void setCommander_bank_account_name(String commander_bank_account_name) {
        this.commander_bank_account_name = commander_bank_account_name;
    }

    public String getCommander_bank_account_number() {
        return commander_bank_account_number;
    }

    public void setCommander_bank_account_number(String commander_bank_account_number) {
        this.commander_bank_account_number = commander_bank_account_number;
    }
}
