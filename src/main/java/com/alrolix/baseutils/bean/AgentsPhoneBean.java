/*
 * Groups four contact numbers as strings (office_ddi, mobile, fax and after_hours), each behind a
 * plain getter and setter and null until set. AgentDetailsBean, AgentsBean and
 * AgentsListPeopleBean hold it as a nested value.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

public class AgentsPhoneBean implements Serializable {

    private String office_ddi;
    private String mobile;
    private String fax;
    private String after_hours;

    public String getAfter_hours() {
        return after_hours;
    }

    public String getFax() {
        return fax;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOffice_ddi() {
        return office_ddi;
    }

    public void setAfter_hours(String after_hours) {
        this.after_hours = after_hours;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOffice_ddi(String office_ddi) {
        this.office_ddi = office_ddi;
    }
}
