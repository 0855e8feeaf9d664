package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** The id of what the server just made. */
public class IdBean implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
