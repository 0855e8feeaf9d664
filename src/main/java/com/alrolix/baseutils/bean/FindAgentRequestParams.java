/*
 * Bundles the suburb id and name for an agent search with two string maps that callers fill in.
 * Because it is Serializable, the HashMaps it holds serialize with it.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FindAgentRequestParams implements Serializable {
    private String suburbId;
    private String suburbName;
    /**
     * Both maps start as empty HashMaps, so getMap and getLabels return a usable map unless a
     * setter was given null.
     */
    private Map<String, String> map = new HashMap<>();

    public Map<String, String> getLabels() {
        return labels;
    }

    public void setLabels(Map<String, String> labels) {
        this.labels = labels;
    }

    private Map<String, String> labels = new HashMap<>();

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    /**
     * The only constructor, so the suburb id and name must be supplied at creation, though either
     * may be null.
     */
    public FindAgentRequestParams(String suburbId, String suburbName) {
        this.suburbId = suburbId;
        this.suburbName = suburbName;
    }

    public String getSuburbId() {
        return suburbId;
    }

    public void setSuburbId(String suburbId) {
        this.suburbId = suburbId;
    }

    public String getSuburbName() {
        return suburbName;
    }

    public void setSuburbName(String suburbName) {
        this.suburbName = suburbName;
    }
}
