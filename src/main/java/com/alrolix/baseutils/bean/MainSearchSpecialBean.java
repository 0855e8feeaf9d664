/*
 * Describes one special search entry: a display label, an int picUrl and a type string, set
 * together by the constructor and changeable through setters.
 */
package com.alrolix.baseutils.bean;

public class MainSearchSpecialBean {
    /**
     * Values for type; NEWS is upper case, unlike the rest, so any exact string comparison must
     * match that case.
     */
    public static final String BUSINESS_RENT = "business_rent";
    public static final String BUSINESS_BUY = "business_buy";
    public static final String PROJECT = "project";
    public static final String MAP = "map";
    public static final String MERCHANt = "merchant";
    public static final String AGENT = "agent";
    public static final String FARM = "farm";

    public static final String NEWS = "NEWS";

    public MainSearchSpecialBean(String label, int picUrl, String type) {
        this.label = label;
        this.picUrl = picUrl;
        this.type = type;
    }

    private String label;
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * An int, not text, despite the name.
     */
    private int picUrl;

    public int getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(int picUrl) {
        this.picUrl = picUrl;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
