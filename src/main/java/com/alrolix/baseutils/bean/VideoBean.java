/*
 * Serializable holder for two video strings, china and overseas, so the pair can be passed
 * wherever Java serialization is needed.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {

    private String china;
    private String overseas;

    public String getChina() {
        return china;
    }

    public void setChina(String china) {
        this.china = china;
    }

    public String getOverseas() {
        return overseas;
    }

    public void setOverseas(String overseas) {
        this.overseas = overseas;
    }
}
