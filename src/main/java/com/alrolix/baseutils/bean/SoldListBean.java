package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** A sold house row (agent solds, search "sold" rows). Written by h8/h8b from the members its callers use (JSON keys as field names). */
public class SoldListBean implements Serializable {

    private List<String> images;
    private String title;
    private String price_bold;
    private RecentSoldInfoBean sold_info;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice_bold() {
        return price_bold;
    }

    public void setPrice_bold(String price_bold) {
        this.price_bold = price_bold;
    }

    public RecentSoldInfoBean getSold_info() {
        return sold_info;
    }

    public void setSold_info(RecentSoldInfoBean sold_info) {
        this.sold_info = sold_info;
    }
}
