/*
 * Describes one calendar entry: a date string, enabled and current flags, a selected date and a
 * list of journey calendar entries.
 */
package com.alrolix.baseutils.bean;

import java.util.List;

public class ChatHouseCalendarBean {

    private String date;
    /**
     * Both flags start false. Their setters are named setEnabled and setCurrent, without the is
     * prefix.
     */
    private boolean isEnabled = false;
    private boolean isCurrent = false;
    /**
     * Null until setList is called; getList returns the same list reference.
     */
    private List<JourneyCalendarDataBean> list;
    private String selectDate;

    public String getDate() {
        return date;
    }

    public List<JourneyCalendarDataBean> getList() {
        return list;
    }

    public String getSelectDate() {
        return selectDate;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setList(List<JourneyCalendarDataBean> list) {
        this.list = list;
    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;
    }
}
