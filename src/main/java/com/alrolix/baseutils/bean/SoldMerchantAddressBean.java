package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** An address found when adding a sold record (label may hold highlight markup). Written by h5b from the members its callers use (JSON keys as field names). */
public class SoldMerchantAddressBean implements Serializable {
    private String label;
    private String pureLabel;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPureLabel() {
        return pureLabel;
    }

    public void setPureLabel(String pureLabel) {
        this.pureLabel = pureLabel;
    }
}
