/*
 * Maps one do-not-disturb setting to a LitePal table: the owning client id, the target client id
 * and the flag, all read and written by IMDbUtils.
 */
package com.alrolix.baseutils.db;

import org.litepal.crud.LitePalSupport;

public class IMDisturbDb extends LitePalSupport {
    private String clientId;

    private String targetClientId;

    /**
     * Kept as a string; IMDbUtils treats null, empty or "0" as off and any other value as on.
     */
    private String isDisturb;

    public String getClientId() {
        return clientId;
    }

    public String getTargetClientId() {
        return targetClientId;
    }

    public String getIsDisturb() {
        return isDisturb;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setTargetClientId(String targetClientId) {
        this.targetClientId = targetClientId;
    }

    public void setIsDisturb(String isDisturb) {
        this.isDisturb = isDisturb;
    }
}
