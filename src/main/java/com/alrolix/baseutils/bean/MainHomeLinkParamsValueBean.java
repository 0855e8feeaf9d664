/*
 * Pairs an area's id with its display name as two strings behind plain getters and setters.
 * Nothing checks that they are set or that they match.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** One area chosen in a home-page link's parameters. */
public class MainHomeLinkParamsValueBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
