/*
 * Groups a rental card into one outer bean that references a house bean and two person beans, with
 * both nested types declared as static nested classes. The renter and the landlord share one type,
 * so only the field holding an instance tells them apart. Passing the same object to both setters
 * makes the two fields share it. Accessors only store and return references, with no copying or
 * checks. All three classes are Serializable, so a whole card serializes as a unit.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A rental card sent in chat: the house, the renter and the landlord. Written by h5b from the members its callers use (JSON keys as field names). */
public class ChatRentBean implements Serializable {
    /**
     * Any of the three references may be null when the card was built without it, so callers
     * reading nested fields must check first.
     */
    private HouseInfoBean houseInfo;
    private UserInfoBean renterInfo;
    private UserInfoBean landlordInfo;

    public HouseInfoBean getHouseInfo() {
        return houseInfo;
    }

    public void setHouseInfo(HouseInfoBean houseInfo) {
        this.houseInfo = houseInfo;
    }

    public UserInfoBean getRenterInfo() {
        return renterInfo;
    }

    public void setRenterInfo(UserInfoBean renterInfo) {
        this.renterInfo = renterInfo;
    }

    public UserInfoBean getLandlordInfo() {
        return landlordInfo;
    }

    public void setLandlordInfo(UserInfoBean landlordInfo) {
        this.landlordInfo = landlordInfo;
    }

    /** The house of the card. */
    public static class HouseInfoBean implements Serializable {
        /**
         * Being static, this class holds no reference to the outer card and can be built and
         * serialized on its own.
         */
        private String id;
        private String title;
        private String category;
        /**
         * Rooms, car spaces and price are kept as text, so any numeric display or comparison must
         * parse them and handle null or non-numeric values.
         */
        private String bedrooms;
        private String bathrooms;
        private String carspaces;
        private String price;
        private String cover;
        private String address;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getBedrooms() {
            return bedrooms;
        }

        public void setBedrooms(String bedrooms) {
            this.bedrooms = bedrooms;
        }

        public String getBathrooms() {
            return bathrooms;
        }

        public void setBathrooms(String bathrooms) {
            this.bathrooms = bathrooms;
        }

        public String getCarspaces() {
            return carspaces;
        }

        public void setCarspaces(String carspaces) {
            this.carspaces = carspaces;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /** A person of the card (also used by ChatCarBean). */
    public static class UserInfoBean implements Serializable {
        /**
         * Gender and identity are plain strings, and nothing here enforces a fixed set of values
         * for them.
         */
        private String id;
        private String gender;
        private String name;
        private String avatar;
        private String identity;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }
    }
}
