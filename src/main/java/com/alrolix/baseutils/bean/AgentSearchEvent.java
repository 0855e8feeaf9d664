/*
 * Carries one search choice as a content type, an id string and a search type, all plain fields
 * with getters and setters.
 */
package com.alrolix.baseutils.bean;

public class AgentSearchEvent {
    /**
     * These are three int codes, 0 to 2. The setters accept any int, and an unset int field reads
     * 0, which equals SALES.
     */
    public final static int SALES = 0;
    public final static int RENTALS = 1;
    public final static int AGENCY = 2;

    private int searchContentType;
    private String searchId;
    private int searchType;

    public int getSearchContentType() {
        return searchContentType;
    }

    public String getSearchId() {
        return searchId;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchContentType(int searchContentType) {
        this.searchContentType = searchContentType;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
