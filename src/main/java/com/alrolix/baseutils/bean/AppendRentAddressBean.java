/*
 * Holds an address lookup response as plain fields: a status, a list of result strings, a place
 * id, a description and a formatted address, each read and written directly.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/** Written by h8 from the getters and setters its callers use (JSON keys as field names). */
public class AppendRentAddressBean implements Serializable {

    private String formatted_address;
    private String status;
    /**
     * The setter stores the given list itself and the getter returns that same object, so later
     * changes made by either caller show up in the bean. The list may also be null.
     */
    private List<String> results;
    private String place_id;
    private String description;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getResults() {
        return results;
    }

    public void setResults(List<String> results) {
        this.results = results;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }
}
