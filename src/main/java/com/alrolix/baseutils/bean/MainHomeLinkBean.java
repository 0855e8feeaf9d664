package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** Where a home-page entry leads: a type and its search parameters. */
public class MainHomeLinkBean implements Serializable {
    private String type;
    private MainHomeLinkParamsBean params;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MainHomeLinkParamsBean getParams() {
        return params;
    }

    public void setParams(MainHomeLinkParamsBean params) {
        this.params = params;
    }
}
