package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** An open home time. Written by h5b from the members its callers use (JSON keys as field names). */
public class OpenHomeBean implements Serializable {
    private String start;
    private String end;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
