package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** One ad position (its id) and the ads placed there. */
public class ADsBean<T> implements Serializable {

    private String id;
    private List<T> ads;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<T> getAds() {
        return ads;
    }

    public void setAds(List<T> ads) {
        this.ads = ads;
    }
}
