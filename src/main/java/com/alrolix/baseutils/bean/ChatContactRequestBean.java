/*
 * Carries one contact-exchange request: a contact code, its type, a target contact code and a
 * status. String constants give the type and status values.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

public class ChatContactRequestBean implements Serializable {

    /**
     * The type constants are strings, so contactCodeType must be compared with equals.
     */
    public static final String TYPE_PHONE = "1";
    public static final String TYPE_WECHAT = "2";
    /**
     * Status constants. The class stores any string and checks none of them against these values.
     */
    public static final String STATUS_DEFAULT = "0";
    public static final String STATUS_RESPONSE_AGREE = "1";
    public static final String STATUS_RESPONSE_DISAGREE = "2";

    private String contactCode;
    // 1 mobile; 2 wx
    private String contactCodeType;
    private String targetContactCode;
    private String contactCodeStatus;

    /**
     * Argument order differs from field order: status comes third and targetContactCode fourth.
     * Swapping them still compiles but stores each value in the other field.
     */
    public ChatContactRequestBean(String contactCode, String contactCodeType, String contactCodeStatus, String targetContactCode) {
        this.contactCode = contactCode;
        this.contactCodeType = contactCodeType;
        this.contactCodeStatus = contactCodeStatus;
        this.targetContactCode = targetContactCode;
    }

    public String getContactCode() {
        return contactCode;
    }

    public String getContactCodeStatus() {
        return contactCodeStatus;
    }

    public String getContactCodeType() {
        return contactCodeType;
    }

    public String getTargetContactCode() {
        return targetContactCode;
    }

    public void setContactCode(String contactCode) {
        this.contactCode = contactCode;
    }

    public void setContactCodeStatus(String contactCodeStatus) {
        this.contactCodeStatus = contactCodeStatus;
    }

    public void setContactCodeType(String contactCodeType) {
        this.contactCodeType = contactCodeType;
    }

    public void setTargetContactCode(String targetContactCode) {
        this.targetContactCode = targetContactCode;
    }
}
