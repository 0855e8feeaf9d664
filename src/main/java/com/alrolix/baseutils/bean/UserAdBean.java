package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** An ad shown to the user in a dialog (target "house" opens a listing). Written by h5b from the members its callers use (JSON keys as field names). */
public class UserAdBean implements Serializable {
    private String id;
    private String image;
    private String title;
    private String price;
    private String target;
    private String objectId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
