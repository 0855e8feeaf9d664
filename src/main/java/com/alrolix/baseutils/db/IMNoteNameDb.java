/*
 * Maps one note name that a client gives to a target client to a LitePal table; IMDbUtils keeps
 * one row per client and target pair.
 */
package com.alrolix.baseutils.db;

import org.litepal.crud.LitePalSupport;

public class IMNoteNameDb extends LitePalSupport {
    private String clientId;

    private String targetClientId;

    /**
     * An empty value reads back as null from IMDbUtils.getClientNoteName.
     */
    private String noteName;

    public String getClientId() {
        return clientId;
    }

    public String getTargetClientId() {
        return targetClientId;
    }

    public String getNoteName() {
        return noteName;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setTargetClientId(String targetClientId) {
        this.targetClientId = targetClientId;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }
}
