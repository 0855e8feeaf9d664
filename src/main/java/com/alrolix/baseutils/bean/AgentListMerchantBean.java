package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** An agent of a listing in the merchant portal. Written by h5b from the members its callers use (JSON keys as field names). */
public class AgentListMerchantBean implements Serializable {
    private String id;
    private String name;
    private String icon;
    private OfficeBean office;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public OfficeBean getOffice() {
        return office;
    }

    public void setOffice(OfficeBean office) {
        this.office = office;
    }
}
