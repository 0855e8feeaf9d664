package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** An office's phone numbers. Written by h5b from the members its callers use (JSON keys as field names). */
public class OfficePhoneBean implements Serializable {
    private String mobile;
    private String office_ddi;
    private String phone;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOffice_ddi() {
        return office_ddi;
    }

    public void setOffice_ddi(String office_ddi) {
        this.office_ddi = office_ddi;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
