/*
 * Holds one tag option: its id, a selection flag, and flatmate gender and age strings. select
 * starts false and is set per instance, so tracking which tags of a list are chosen is left to the
 * code holding the list.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class RentTagBean implements Serializable {

    private String id;
    private boolean select;
    private String flatmate_gender;
    private String flatmate_ages;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getFlatmate_gender() {
        return flatmate_gender;
    }

    public void setFlatmate_gender(String flatmate_gender) {
        this.flatmate_gender = flatmate_gender;
    }

    public String getFlatmate_ages() {
        return flatmate_ages;
    }

    public void setFlatmate_ages(String flatmate_ages) {
        this.flatmate_ages = flatmate_ages;
    }
}
