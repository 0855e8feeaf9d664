/*
 * Holds the fields of one push message: ids, link, title, body text and a transmission value. Each
 * accessor only reads or writes its own field, so anything absent stays null and nothing is
 * validated.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** The payload of a push message. Written by h5b from the members its callers use (JSON keys as field names). */
public class PushBean implements Serializable {
    private String pushId;
    private String object;
    /**
     * object and objectId are independent; the bean neither checks nor links them, so either may
     * be null while the other is set.
     */
    private String objectId;
    private String url;
    private String title;
    private String text;
    /**
     * isTransmission is a String, not a boolean, so a caller must compare text and allow for null
     * rather than test it directly.
     */
    private String isTransmission;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIsTransmission() {
        return isTransmission;
    }

    public void setIsTransmission(String isTransmission) {
        this.isTransmission = isTransmission;
    }
}
