/*
 * Holds four strings for one house appointment: status, time, id and address. It implements
 * Serializable, so an instance can be written to a Java object stream.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

public class AppointHouseBean implements Serializable {
    private String appointHouseStatus;
    private String appointHouseTime;
    private String appointHouseId;
    private String appointAddress;

    /**
     * This is the only constructor, so every instance starts with all four values supplied by the
     * caller. Each value is stored as given, with no null or format check, and the setters can
     * replace any of them later.
     */
    public AppointHouseBean(String appointHouseStatus, String appointHouseTime, String appointHouseId, String appointAddress) {
        this.appointHouseStatus = appointHouseStatus;
        this.appointHouseTime = appointHouseTime;
        this.appointHouseId = appointHouseId;
        this.appointAddress = appointAddress;
    }

    public String getAppointAddress() {
        return appointAddress;
    }

    public String getAppointHouseId() {
        return appointHouseId;
    }

    public String getAppointHouseStatus() {
        return appointHouseStatus;
    }

    public String getAppointHouseTime() {
        return appointHouseTime;
    }

    public void setAppointAddress(String appointAddress) {
        this.appointAddress = appointAddress;
    }

    public void setAppointHouseId(String appointHouseId) {
        this.appointHouseId = appointHouseId;
    }

    public void setAppointHouseStatus(String appointHouseStatus) {
        this.appointHouseStatus = appointHouseStatus;
    }

    public void setAppointHouseTime(String appointHouseTime) {
        this.appointHouseTime = appointHouseTime;
    }
}
