/*
 * Gathers a flatmate listing or profile: title, price, gender and move-in preferences, pet and
 * smoke flags, a linked house, single choices such as job and rental period, and lists such as
 * interests, industries, schools and tags. Most choices are RoomieBusinessBean objects, while
 * major and user_age use StudentMajorBean and rental tags use RentTagsBean. All members are plain
 * getters and setters with no checks, so every reference field, list or not, may be null until
 * set.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

public class RoomieInfoBean implements Serializable {

    /**
     * This flag is primitive and false by default, and its getter keeps the field's name as
     * isIs_setup_mate_info.
     */
    private boolean is_setup_mate_info;
    private String title;
    private String price;
    private String flatmate_gender;
    /**
     * flatmates_id is a string identifier set from outside, and nothing here creates or checks it.
     */
    private String flatmates_id;
    private String move_in_date;
    /**
     * pet and smoke are primitive here, unlike RentalBean's boxed flags, so they read false until
     * set and cannot show an unanswered choice.
     */
    private boolean pet;
    private boolean smoke;
    /**
     * isToPublish is the only field with a non-default initial value, so a new instance reads true
     * until setToPublish(false) is called.
     */
    private boolean isToPublish = true;

    private List<StudentMajorBean> major;
    private RoomieHouseBean house;
    /**
     * type, job and rental_period each hold one RoomieBusinessBean, while interests,
     * flatmate_ages, live_at, industry and user_tags hold lists of the same type.
     */
    private RoomieBusinessBean type;
    /**
     * user_age is a StudentMajorBean, the same type used for the major list.
     */
    private StudentMajorBean user_age;
    private RoomieBusinessBean job;
    private RoomieBusinessBean rental_period;
    /**
     * Lists are returned by reference, so a caller that adds or removes items changes this bean's
     * state.
     */
    private List<RoomieBusinessBean> interests;
    private List<RoomieBusinessBean> flatmate_ages;
    private List<RoomieBusinessBean> live_at;
    private List<RoomieBusinessBean> industry;
    private List<SchoolBean> schools;
    private List<RoomieBusinessBean> user_tags;
    private List<RentTagsBean> rental_tags;

    public List<RoomieBusinessBean> getFlatmate_ages() {
        return flatmate_ages;
    }

    public String getFlatmate_gender() {
        return flatmate_gender;
    }

    public String getFlatmates_id() {
        return flatmates_id;
    }

    public RoomieHouseBean getHouse() {
        return house;
    }

    public List<RoomieBusinessBean> getIndustry() {
        return industry;
    }

    public List<RoomieBusinessBean> getInterests() {
        return interests;
    }

    public RoomieBusinessBean getJob() {
        return job;
    }

    public List<RoomieBusinessBean> getLive_at() {
        return live_at;
    }

    public List<StudentMajorBean> getMajor() {
        return major;
    }

    public String getMove_in_date() {
        return move_in_date;
    }

    public String getPrice() {
        return price;
    }

    public RoomieBusinessBean getRental_period() {
        return rental_period;
    }

    public List<RentTagsBean> getRental_tags() {
        return rental_tags;
    }

    public List<SchoolBean> getSchools() {
        return schools;
    }

    public String getTitle() {
        return title;
    }

    public RoomieBusinessBean getType() {
        return type;
    }

    public StudentMajorBean getUser_age() {
        return user_age;
    }

    public List<RoomieBusinessBean> getUser_tags() {
        return user_tags;
    }

    public boolean isIs_setup_mate_info() {
        return is_setup_mate_info;
    }

    public boolean isPet() {
        return pet;
    }

    public boolean isSmoke() {
        return smoke;
    }

    public boolean isToPublish() {
        return isToPublish;
    }

    public void setFlatmate_ages(List<RoomieBusinessBean> flatmate_ages) {
        this.flatmate_ages = flatmate_ages;
    }

    public void setFlatmate_gender(String flatmate_gender) {
        this.flatmate_gender = flatmate_gender;
    }

    public void setFlatmates_id(String flatmates_id) {
        this.flatmates_id = flatmates_id;
    }

    public void setHouse(RoomieHouseBean house) {
        this.house = house;
    }

    public void setIndustry(List<RoomieBusinessBean> industry) {
        this.industry = industry;
    }

    public void setInterests(List<RoomieBusinessBean> interests) {
        this.interests = interests;
    }

    public void setIs_setup_mate_info(boolean is_setup_mate_info) {
        this.is_setup_mate_info = is_setup_mate_info;
    }

    public void setJob(RoomieBusinessBean job) {
        this.job = job;
    }

    public void setLive_at(List<RoomieBusinessBean> live_at) {
        this.live_at = live_at;
    }

    public void setMajor(List<StudentMajorBean> major) {
        this.major = major;
    }

    public void setMove_in_date(String move_in_date) {
        this.move_in_date = move_in_date;
    }

    public void setPet(boolean pet) {
        this.pet = pet;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRental_period(RoomieBusinessBean rental_period) {
        this.rental_period = rental_period;
    }

    public void setRental_tags(List<RentTagsBean> rental_tags) {
        this.rental_tags = rental_tags;
    }

    public void setSchools(List<SchoolBean> schools) {
        this.schools = schools;
    }

    public void setSmoke(boolean smoke) {
        this.smoke = smoke;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The setter is named setToPublish, without the is prefix, yet it assigns isToPublish, which
     * isToPublish() then reads back.
     */
    public void setToPublish(boolean toPublish) {
        isToPublish = toPublish;
    }

    public void setType(RoomieBusinessBean type) {
        this.type = type;
    }

    public void setUser_age(StudentMajorBean user_age) {
        this.user_age = user_age;
    }

    public void setUser_tags(List<RoomieBusinessBean> user_tags) {
        this.user_tags = user_tags;
    }

}
