/*
 * Keeps one entry of a company list: an id, the two name texts ch and eng, and an ad flag with an
 * ADBean payload, all stored as set with no checks.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class CompaniesBean implements Serializable {

    private ADBean ad;
    /**
     * Nothing ties this flag to ad, so code that reads ad should still handle null when the flag
     * is true.
     */
    private boolean is_ad;
    private String id;
    private String ch;
    private String eng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getEng() {
        return eng;
    }

    public void setEng(String eng) {
        this.eng = eng;
    }

    public boolean is_ad() {
        return is_ad;
    }

    public void setIs_ad(boolean is_ad) {
        this.is_ad = is_ad;
    }

    public ADBean getAd() {
        return ad;
    }

    public void setAd(ADBean ad) {
        this.ad = ad;
    }
}
