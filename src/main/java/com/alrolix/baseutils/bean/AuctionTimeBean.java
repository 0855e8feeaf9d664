/*
 * Pairs a start string with an is_added flag in a Serializable holder.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

public class AuctionTimeBean implements Serializable {
    private String start;
    /**
     * Defaults to false. Its getter is is_added(), named like the field.
     */
    private boolean is_added;

    public String getStart() {
        return start;
    }
    public boolean is_added() {
        return is_added;
    }

    public void setIs_added(boolean is_added) {
        this.is_added = is_added;
    }

    public void setStart(String start) {
        this.start = start;
    }
}
