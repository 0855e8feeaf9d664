/*
 * Carries one roommate listing: profile flags, tag lists, house and rental details, identifiers
 * and a few preferences, each kept in a field with a plain getter and setter. Implementing
 * MultiItemEntity lets a multi-type list adapter ask the object for its view type. Nested values
 * are RoomieBusinessBean objects, lists of them, or a RoomieHouseBean. getTypeId reaches into type
 * for its id so that a caller does not have to check type for null first. No method validates what
 * it stores.
 */
package com.alrolix.baseutils.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class RoomieListBean implements MultiItemEntity {
    public static final int SMALL = 0;
    public static final int BIG = 1;
    public static final int NEW = 2;

    /**
     * Returns NEW for every instance, whatever the fields hold, so every roommate entry reports
     * the same view type to the adapter.
     */
    @Override
    public int getItemType() {
        return NEW;
    }

    private String avatar;//头像
    /**
     * This and the other primitive booleans default to false when never set, so an absent value
     * reads as not set up, not recommended, no smoking or no pet.
     */
    private boolean is_setup_profile;//是否已设置个人资料
    private boolean is_setup_mate_info;//是否已设置室友信息
    /**
     * Tag lists are held by reference: a setter keeps the caller's list and the getter returns
     * that same list, so later changes made outside show up here.
     */
    private List<RoomieBusinessBean> user_tags;//社交风格标签
    private List<RoomieBusinessBean> interests;//兴趣爱好标签
    private List<RoomieBusinessBean> industry;//行业标签
    private boolean is_recommended;//是否推荐
    private String nickname;//昵称
    private List<RoomieBusinessBean> live_at;//大学标签s
    /**
     * Plain text kept apart from the live_at tag list; no method here derives one from the other.
     */
    private String live_at_label;
    private RoomieHouseBean house;//房源信息
    private String move_in_date;//入住时间
    private RoomieBusinessBean rental_period;//住房周期
    private String relation;//多っ住(我有房找室友)
    private String user_id;
    private String netease_id;//云信id
    private String flatmates_id;//我找房时-收藏用的id
    private List<RoomieBusinessBean> flatmate_ages;//我有房-年龄要求（多选）
    private String flatmate_gender;//我有房-性别要求（male、female、any）
    private RoomieBusinessBean job;//工作信息
    private String gender;//性别
    private String title;
    /**
     * Held as text rather than a boolean, so callers compare its string value.
     */
    private String allow_show;
    private RoomieBusinessBean type;
    /**
     * Price is text and nothing here parses it, so numeric use needs a caller-side conversion that
     * also handles null.
     */
    private String price;
    private boolean smoke;
    private boolean pet;

    public boolean isIs_recommended() {
        return is_recommended;
    }

    public void setIs_recommended(boolean is_recommended) {
        this.is_recommended = is_recommended;
    }

    public String getAllow_show() {
        return allow_show;
    }

    public void setAllow_show(String allow_show) {
        this.allow_show = allow_show;
    }

    public String getFlatmate_gender() {
        return flatmate_gender;
    }

    public void setFlatmate_gender(String flatmate_gender) {
        this.flatmate_gender = flatmate_gender;
    }

    public String getFlatmates_id() {
        return flatmates_id;
    }

    public void setFlatmates_id(String flatmates_id) {
        this.flatmates_id = flatmates_id;
    }

    public void setFlatmate_ages(List<RoomieBusinessBean> flatmate_ages) {
        this.flatmate_ages = flatmate_ages;
    }

    public List<RoomieBusinessBean> getFlatmate_ages() {
        return flatmate_ages;
    }

    /**
     * Returns null when no type is set, otherwise the id of type; for example, a listing whose
     * type holds id "2" yields "2". Callers get null both for a missing type and for a type
     * without an id.
     */
    public String getTypeId() {
        if (getType() == null) {
            return null;
        }
        return getType().getId();
    }

    public RoomieBusinessBean getType() {
        return type;
    }

    public void setType(RoomieBusinessBean type) {
        this.type = type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public RoomieBusinessBean getJob() {
        return job;
    }

    public void setJob(RoomieBusinessBean job) {
        this.job = job;
    }

    public String getNetease_id() {
        return user_id;
    }

    public void setNetease_id(String netease_id) {
        this.netease_id = netease_id;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getMove_in_date() {
        return move_in_date;
    }

    public void setMove_in_date(String move_in_date) {
        this.move_in_date = move_in_date;
    }

    public RoomieBusinessBean getRental_period() {
        return rental_period;
    }

    public void setRental_period(RoomieBusinessBean rental_period) {
        this.rental_period = rental_period;
    }

    public RoomieHouseBean getHouse() {
        return house;
    }

    public void setHouse(RoomieHouseBean house) {
        this.house = house;
    }

    public String getLive_at_label() {
        return live_at_label;
    }

    public void setLive_at_label(String live_at_label) {
        this.live_at_label = live_at_label;
    }

    public List<RoomieBusinessBean> getLive_at() {
        return live_at;
    }

    public void setLive_at(List<RoomieBusinessBean> live_at) {
        this.live_at = live_at;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public List<RoomieBusinessBean> getIndustry() {
        return industry;
    }

    public void setIndustry(List<RoomieBusinessBean> industry) {
        this.industry = industry;
    }

    public List<RoomieBusinessBean> getInterests() {
        return interests;
    }

    public void setInterests(List<RoomieBusinessBean> interests) {
        this.interests = interests;
    }

    public boolean isIs_setup_profile() {
        return is_setup_profile;
    }

    public void setIs_setup_profile(boolean is_setup_profile) {
        this.is_setup_profile = is_setup_profile;
    }

    public boolean isIs_setup_mate_info() {
        return is_setup_mate_info;
    }

    public void setIs_setup_mate_info(boolean is_setup_mate_info) {
        this.is_setup_mate_info = is_setup_mate_info;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<RoomieBusinessBean> getUser_tags() {
        return user_tags;
    }

    public void setUser_tags(List<RoomieBusinessBean> user_tags) {
        this.user_tags = user_tags;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isSmoke() {
        return smoke;
    }

    public void setSmoke(boolean smoke) {
        this.smoke = smoke;
    }

    public boolean isPet() {
        return pet;
    }

    public void setPet(boolean pet) {
        this.pet = pet;
    }
}
