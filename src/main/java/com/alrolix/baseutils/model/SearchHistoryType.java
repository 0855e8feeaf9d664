/*
 * String codes "0" to "6" for search history kinds. AGENT_LIST, ESTIMATE and SCHOOL are deprecated
 * but keep their codes, so reusing 1, 3 or 4 would clash with them.
 */
package com.alrolix.baseutils.model;

public class SearchHistoryType {
    public final static String HOUSE = "0";
    @Deprecated
    public final static String AGENT_LIST = "1";
    public final static String AGENT_DETAILS = "2";
    @Deprecated
    public final static String ESTIMATE = "3";
    @Deprecated
    public final static String SCHOOL = "4";
    public final static String COMMERCIAL = "5";
    public final static String CAR = "6";
}
