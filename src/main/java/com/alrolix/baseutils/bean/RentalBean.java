/*
 * Collects the details of one rental listing: type and category, contact, bond, move-in date and
 * period, flatmate preferences, furniture, tags and yes/no amenity flags. The five amenity flags
 * are boxed Booleans read through is* getters that turn null into false. The setters take
 * primitive booleans, so once a flag is set it cannot return to null through them. Other fields
 * are plain strings and lists, stored and returned as given.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

public class RentalBean implements Serializable {

    /**
     * rental_type, type_id and type are three separate strings with no checks linking them, and
     * category holds a separate HouseCategoryBean.
     */
    private String rental_type;
    private String type_id;
    private String type;
    private HouseCategoryBean category;
    private String contact_name;
    private String contact_no;
    /**
     * bond, flatmate_no and lasting_days hold numbers as text and are returned as given, so
     * callers must parse them before arithmetic.
     */
    private String bond;
    private String identity;
    // Boxed so that options not yet chosen stay null
    private Boolean has_car_space;
    private Boolean independent_access;
    private Boolean independent_bathroom;
    private Boolean smoke;
    private Boolean pet;
    private String move_in_date;
    private String flatmate_gender;
    private String flatmate_no;
    /**
     * rental_period and rental_period_string are independent fields, so changing one does not
     * update the other.
     */
    private String rental_period;
    private String rental_period_string;
    private String lasting_days;
    /**
     * The three lists are stored and returned by reference, so edits through a getter's result
     * change this bean, and each list is null until set.
     */
    private List<FurnitureListBean> furniture;
    private List<RoomieBusinessBean> flatmate_ages;
    private List<RentTagsBean> rental_tags;

    public String getBond() {
        return bond;
    }

    public HouseCategoryBean getCategory() {
        return category;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_no() {
        return contact_no;
    }

    public List<RoomieBusinessBean> getFlatmate_ages() {
        return flatmate_ages;
    }

    public String getFlatmate_gender() {
        return flatmate_gender;
    }

    public String getFlatmate_no() {
        return flatmate_no;
    }

    public List<FurnitureListBean> getFurniture() {
        return furniture;
    }

    public String getIdentity() {
        return identity;
    }

    public String getLasting_days() {
        return lasting_days;
    }

    public String getMove_in_date() {
        return move_in_date;
    }

    public String getRental_period() {
        return rental_period;
    }

    public String getRental_period_string() {
        return rental_period_string;
    }

    public List<RentTagsBean> getRental_tags() {
        return rental_tags;
    }

    public String getRental_type() {
        return rental_type;
    }

    public String getType() {
        return type;
    }

    public String getType_id() {
        return type_id;
    }

    /**
     * A flag that was never set returns false, the same as an explicit false, so callers that must
     * detect an unanswered choice cannot rely on these getters. The other four is* getters follow
     * the same rule.
     */
    public boolean isHas_car_space() {
        return has_car_space != null && has_car_space;
    }

    public boolean isIndependent_access() {
        return independent_access != null && independent_access;
    }

    public boolean isIndependent_bathroom() {
        return independent_bathroom != null && independent_bathroom;
    }

    public boolean isPet() {
        return pet != null && pet;
    }

    public boolean isSmoke() {
        return smoke != null && smoke;
    }

    public void setBond(String bond) {
        this.bond = bond;
    }

    public void setCategory(HouseCategoryBean category) {
        this.category = category;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }

    public void setFlatmate_ages(List<RoomieBusinessBean> flatmate_ages) {
        this.flatmate_ages = flatmate_ages;
    }

    public void setFlatmate_gender(String flatmate_gender) {
        this.flatmate_gender = flatmate_gender;
    }

    public void setFlatmate_no(String flatmate_no) {
        this.flatmate_no = flatmate_no;
    }

    public void setFurniture(List<FurnitureListBean> furniture) {
        this.furniture = furniture;
    }

    /**
     * Autoboxing stores Boolean.TRUE or Boolean.FALSE, so after any of the five boolean setters
     * runs, the matching field is no longer null.
     */
    public void setHas_car_space(boolean has_car_space) {
        this.has_car_space = has_car_space;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIndependent_access(boolean independent_access) {
        this.independent_access = independent_access;
    }

    public void setIndependent_bathroom(boolean independent_bathroom) {
        this.independent_bathroom = independent_bathroom;
    }

    public void setLasting_days(String lasting_days) {
        this.lasting_days = lasting_days;
    }

    public void setMove_in_date(String move_in_date) {
        this.move_in_date = move_in_date;
    }

    public void setPet(boolean pet) {
        this.pet = pet;
    }

    public void setRental_period(String rental_period) {
        this.rental_period = rental_period;
    }

    public void setRental_period_string(String rental_period_string) {
        this.rental_period_string = rental_period_string;
    }

    public void setRental_tags(List<RentTagsBean> rental_tags) {
        this.rental_tags = rental_tags;
    }

    public void setRental_type(String rental_type) {
        this.rental_type = rental_type;
    }

    public void setSmoke(boolean smoke) {
        this.smoke = smoke;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

}
