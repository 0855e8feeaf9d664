package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** Whether a place is open now. Part of a Google Places / Directions answer (fields as its JSON keys). */
public class GooglePlacesOpenBean implements Serializable {
    private boolean open_now;

    public boolean isOpen_now() {
        return open_now;
    }

    public void setOpen_now(boolean open_now) {
        this.open_now = open_now;
    }
}
