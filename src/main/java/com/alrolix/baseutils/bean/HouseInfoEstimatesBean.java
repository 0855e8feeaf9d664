/*
 * Holds one set of estimate figures (value, low, high, confidence, monthly trend, origin and time)
 * as strings, plus a show_avm flag. It is Serializable, so it can be written along with
 * HouseDetailsBean, whose avm field holds it.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

public class HouseInfoEstimatesBean implements Serializable {
    /**
     * All figures stay raw strings; nothing here parses them or checks that low, avm_value and
     * high are ordered.
     */
    private String avm_value;
    private String low;
    private String high;
    private String confidence;
    private String trend_monthly;

    public String getAvm_origin() {
        return avm_origin;
    }

    public void setAvm_origin(String avm_origin) {
        this.avm_origin = avm_origin;
    }

    private String avm_origin;

    public String getAvm_time() {
        return avm_time;
    }

    public void setAvm_time(String avm_time) {
        this.avm_time = avm_time;
    }

    private String avm_time;

    public String getConfidence() {
        return confidence;
    }

    public void setConfidence(String confidence) {
        this.confidence = confidence;
    }

    public String getAvm_value() {
        return avm_value;
    }

    public void setAvm_value(String avm_value) {
        this.avm_value = avm_value;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getTrend_monthly() {
        return trend_monthly;
    }

    public void setTrend_monthly(String trend_monthly) {
        this.trend_monthly = trend_monthly;
    }

    public boolean isShow_avm() {
        return show_avm;
    }

    public void setShow_avm(boolean show_avm) {
        this.show_avm = show_avm;
    }

    /**
     * Defaults to false when never set.
     */
    private boolean show_avm;

}
