package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** A testimonial on an agent's profile. Written by h5b from the members its callers use (JSON keys as field names). */
public class UserInfoTestimonialsBean implements Serializable {
    private String id;
    private String body;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
