package com.alrolix.baseutils.db;

import org.litepal.crud.LitePalSupport;

/**
 * A keyword recently searched for agents, with the search type.
 */
public class AgentSearchDb extends LitePalSupport {
    private String key;
    private String type;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
