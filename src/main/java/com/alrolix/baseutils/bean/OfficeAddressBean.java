/*
 * Serializable wrapper around one street object, held by OfficeListBean as its address; a non-null
 * street must itself be Serializable.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

public class OfficeAddressBean implements Serializable {
    private OfficeAddressStreetBean street;

    public OfficeAddressStreetBean getStreet() {
        return street;
    }

    public void setStreet(OfficeAddressStreetBean street) {
        this.street = street;
    }
}
