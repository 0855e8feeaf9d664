/*
 * Groups one vehicle record with two person records, one for each side of a car sale, in a
 * Serializable holder. The vehicle type is nested here, and the person type comes from
 * ChatRentBean.
 */
package com.alrolix.baseutils.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ChatCarBean implements Serializable {
    private CarInfoBean vehicleInfo;
    /**
     * Both parties share the ChatRentBean.UserInfoBean type. Writing this bean to an object stream
     * succeeds only if that type is Serializable or the field is null.
     */
    private ChatRentBean.UserInfoBean sellCarPersonInfo;
    private ChatRentBean.UserInfoBean buyCarPersonInfo;

    public ChatRentBean.UserInfoBean getBuyCarPersonInfo() {
        return buyCarPersonInfo;
    }
    public ChatRentBean.UserInfoBean getSellCarPersonInfo() {
        return sellCarPersonInfo;
    }
    public CarInfoBean getVehicleInfo() {
        return vehicleInfo;
    }

    public void setBuyCarPersonInfo(ChatRentBean.UserInfoBean buyCarPersonInfo) {
        this.buyCarPersonInfo = buyCarPersonInfo;
    }
    public void setSellCarPersonInfo(ChatRentBean.UserInfoBean sellCarPersonInfo) {
        this.sellCarPersonInfo = sellCarPersonInfo;
    }
    public void setVehicleInfo(CarInfoBean vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    /**
     * A static nested class, so it can be created without an outer ChatCarBean; all five of its
     * fields are strings.
     */
    public static class CarInfoBean implements Serializable {
        private String orc;
        private String title;
        private String price;
        private String cover;
        private String id;


        public String getCover() {
            return cover;
        }
        public String getId() {
            return id;
        }
        public String getOrc() {
            return orc;
        }
        public String getPrice() {
            return price;
        }
        public String getTitle() {
            return title;
        }
        /**
         * True when orc is non-empty; null and "" both give false. getOrc returns the raw value.
         */
        public boolean isOrc() {
            return !TextUtils.isEmpty(orc);
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
        public void setId(String id) {
            this.id = id;
        }
        public void setOrc(String orc) {
            this.orc = orc;
        }
        public void setPrice(String price) {
            this.price = price;
        }
        public void setTitle(String title) {
            this.title = title;
        }
    }
}
