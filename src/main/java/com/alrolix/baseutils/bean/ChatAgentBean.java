/*
 * Stores a chat contact's id, name and icon as three strings, set by the constructor and
 * changeable through the setters.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class ChatAgentBean implements Serializable {

    private String netease_id;
    private String name;
    private String icon;

    /**
     * Declaring this constructor removes Java's implicit no-argument one. Its parameters run name,
     * icon, id, which differs from the field order, so positional callers must match it.
     */
    public ChatAgentBean(String name, String icon, String netease_id) {
        this.name = name;
        this.icon = icon;
        this.netease_id = netease_id;
    }

    public String getNetease_id() {
        return netease_id;
    }

    public void setNetease_id(String netease_id) {
        this.netease_id = netease_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
