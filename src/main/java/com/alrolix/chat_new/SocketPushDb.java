/*
 * Holds one push record as a LitePal table row: its push id, the raw JSON body, whether it was
 * shown, and an update time.
 */
package com.alrolix.chat_new;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class SocketPushDb extends LitePalSupport {
    /**
     * LitePal reads a long field named id as the row id, so it is normally assigned when the row
     * is saved.
     */
    private long id;
    private String pushId;
    private String pushJson;
    private boolean isShowed;

    /**
     * Rows saved without an update time read back as 0 through this column default.
     */
    @Column(defaultValue = "0")
    private long updateTime;

    public long getId() {
        return id;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPushJson() {
        return pushJson;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isShowed() {
        return isShowed;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setPushJson(String pushJson) {
        this.pushJson = pushJson;
    }

    public void setShowed(boolean showed) {
        isShowed = showed;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
