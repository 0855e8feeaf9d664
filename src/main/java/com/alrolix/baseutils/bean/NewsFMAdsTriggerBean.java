/*
 * Holds two strings, by and cond, as a Serializable pair with plain getters and setters; nothing
 * here interprets either value.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

public class NewsFMAdsTriggerBean implements Serializable {

    private String by;
    private String cond;

    public String getBy() {
        return by;
    }

    public void setBy(String by) {
        this.by = by;
    }

    public String getCond() {
        return cond;
    }

    public void setCond(String cond) {
        this.cond = cond;
    }
}
