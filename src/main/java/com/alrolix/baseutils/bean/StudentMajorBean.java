/*
 * Pairs a selectable flag with the text values id, user_age, flatmates_id, major and label, each
 * stored and returned as given.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class StudentMajorBean implements Serializable {

    /**
     * False until setSelect(true) is called, so a newly built list has nothing chosen.
     */
    private boolean select;
    private String id;
    /**
     * user_age is text, so a caller needing a number must parse it and handle null, the value
     * before any set.
     */
    private String user_age;
    private String flatmates_id;
    private String major;
    private String label;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_age() {
        return user_age;
    }

    public void setUser_age(String user_age) {
        this.user_age = user_age;
    }

    public String getFlatmates_id() {
        return flatmates_id;
    }

    public void setFlatmates_id(String flatmates_id) {
        this.flatmates_id = flatmates_id;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
