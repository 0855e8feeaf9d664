/*
 * Holds valuation figures for a property along with a list of HouseRecordsDataBean entries. Every
 * figure, date and change value is kept as a string and passed through unchanged, with no parsing,
 * defaults or validation, so unset fields read back as null.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and older serialized copies then fail to load.
 */
public class HouseRecordsBean implements Serializable {
    private String update_at;
    private String last_valuation_at;
    private String rateable_value;
    /**
     * Each value has a matching change field, but the two are set separately, so nothing here
     * keeps them consistent.
     */
    private String rateable_value_change;
    private String land_value;
    private String land_value_change;
    private String improvement_value;
    private String improvement_value_change;
    private String valuation_at;

    /**
     * Java serialization of this object also writes this list and each of its elements, so those
     * elements must be serializable for it to succeed.
     */
    private List<HouseRecordsDataBean> data;

    public List<HouseRecordsDataBean> getData() {
        return data;
    }

    public String getImprovement_value() {
        return improvement_value;
    }

    public String getImprovement_value_change() {
        return improvement_value_change;
    }

    public String getLand_value() {
        return land_value;
    }

    public String getLand_value_change() {
        return land_value_change;
    }

    public String getLast_valuation_at() {
        return last_valuation_at;
    }

    public String getRateable_value() {
        return rateable_value;
    }

    public String getRateable_value_change() {
        return rateable_value_change;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public String getValuation_at() {
        return valuation_at;
    }

    /**
     * Stores the caller's list itself, so later edits to that list show through getData.
     */
    public void setData(List<HouseRecordsDataBean> data) {
        this.data = data;
    }

    public void setImprovement_value(String improvement_value) {
        this.improvement_value = improvement_value;
    }

    public void setImprovement_value_change(String improvement_value_change) {
        this.improvement_value_change = improvement_value_change;
    }

    public void setLand_value(String land_value) {
        this.land_value = land_value;
    }

    public void setLand_value_change(String land_value_change) {
        this.land_value_change = land_value_change;
    }

    public void setLast_valuation_at(String last_valuation_at) {
        this.last_valuation_at = last_valuation_at;
    }

    public void setRateable_value(String rateable_value) {
        this.rateable_value = rateable_value;
    }

    public void setRateable_value_change(String rateable_value_change) {
        this.rateable_value_change = rateable_value_change;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public void setValuation_at(String valuation_at) {
        this.valuation_at = valuation_at;
    }
}
