package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** The street lines of an office address. Written by h5b from the members its callers use (JSON keys as field names). */
public class OfficeAddressStreetBean implements Serializable {
    private String address_line_1;
    private String address_line_2;
    private String address_line_3;

    public String getAddress_line_1() {
        return address_line_1;
    }

    public void setAddress_line_1(String address_line_1) {
        this.address_line_1 = address_line_1;
    }

    public String getAddress_line_2() {
        return address_line_2;
    }

    public void setAddress_line_2(String address_line_2) {
        this.address_line_2 = address_line_2;
    }

    public String getAddress_line_3() {
        return address_line_3;
    }

    public void setAddress_line_3(String address_line_3) {
        this.address_line_3 = address_line_3;
    }
}
