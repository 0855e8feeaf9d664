package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** The latest app version the server offers. Written by h5b from the members its callers use (JSON keys as field names). */
public class VersionBean implements Serializable {
    private String version_no;
    private String description;
    private String url;

    public String getVersion_no() {
        return version_no;
    }

    public void setVersion_no(String version_no) {
        this.version_no = version_no;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
