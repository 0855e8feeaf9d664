package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A listing's type (1 buy, 2 rent, ...). Written by h5b from the members its callers use (JSON keys as field names). */
public class HouseTypeBean implements Serializable {
    private int id;
    private String ch;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
