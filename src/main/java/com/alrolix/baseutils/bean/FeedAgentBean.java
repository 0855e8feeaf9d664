package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** An agent in the feed (a user's agent card or a shared agent). Written by h5b from the members its callers use (JSON keys as field names). */
public class FeedAgentBean implements Serializable {
    private String id;
    private String name;
    private String first_name;
    private String icon;
    private String job_title;
    private String mobile;
    private String type_id;
    private FeedOfficeBean office;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The server's name; an agent made from details (setFirst_name) shows its first name. */
    public String getName() {
        return name != null && !name.isEmpty() ? name : first_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getJob_title() {
        return job_title;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public FeedOfficeBean getOffice() {
        return office;
    }

    public void setOffice(FeedOfficeBean office) {
        this.office = office;
    }
}
