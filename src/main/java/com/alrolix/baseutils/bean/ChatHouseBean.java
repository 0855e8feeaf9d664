/*
 * Holds a house reference for chat as five independent strings: id, picture, type, code and title.
 * Each has a plain getter and setter, unset fields stay null, and nothing validates or links them.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class ChatHouseBean implements Serializable {

    private String houseId;
    private String housePic;
    /**
     * Type and code are free text, and nothing restricts them to known values, so consumers must
     * handle unexpected or null strings.
     */
    private String houseType;
    private String houseCode;
    private String houseTitle;

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getHousePic() {
        return housePic;
    }

    public void setHousePic(String housePic) {
        this.housePic = housePic;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public void setHouseCode(String houseCode) {
        this.houseCode = houseCode;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }
}
