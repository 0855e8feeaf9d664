package com.alrolix.baseutils.db;

import org.litepal.crud.LitePalSupport;

/**
 * Id of a news item the user has already read.
 */
public class NewsDb extends LitePalSupport {
    private String newId;

    public String getNewId() {
        return newId;
    }

    public void setNewId(String newId) {
        this.newId = newId;
    }
}
