package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** The spoken intro of an FM programme or category. Written by h5b from the members its callers use (JSON keys as field names). */
public class NewsFMIntroBean implements Serializable {
    private String audio;

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }
}
