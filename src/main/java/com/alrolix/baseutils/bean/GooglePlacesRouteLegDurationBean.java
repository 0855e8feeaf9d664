package com.alrolix.baseutils.bean;


/** How long a leg takes (text to show, value in seconds). Part of a Google Places / Directions answer (fields as its JSON keys). */
public class GooglePlacesRouteLegDurationBean {
    private String text;
    private int value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
