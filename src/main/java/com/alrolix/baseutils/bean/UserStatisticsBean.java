/*
 * Holds three per-user counts as strings, so callers must parse them before doing arithmetic.
 */
package com.alrolix.baseutils.bean;

public class UserStatisticsBean {

    /**
     * appointment_count : 0
     * enquiry_count : 0
     * favourite_count : 0
     */

    private String appointment_count;
    private String enquiry_count;
    private String favourite_count;

    /**
     * Returns the stored text unchanged, so an unset count is null rather than "0".
     */
    public String getAppointment_count() {
        return appointment_count;
    }

    public void setAppointment_count(String appointment_count) {
        this.appointment_count = appointment_count;
    }

    public String getEnquiry_count() {
        return enquiry_count;
    }

    public void setEnquiry_count(String enquiry_count) {
        this.enquiry_count = enquiry_count;
    }

    public String getFavourite_count() {
        return favourite_count;
    }

    public void setFavourite_count(String favourite_count) {
        this.favourite_count = favourite_count;
    }
}
