package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** An office of a listing's agents. Written by h5b from the members its callers use (JSON keys as field names). */
public class AgentsOfficeBean implements Serializable {
    private String id;
    private String name;
    private String image;
    private String color;
    private String phone_number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }
}
