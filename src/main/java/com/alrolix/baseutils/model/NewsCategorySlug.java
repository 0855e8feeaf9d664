/*
 * News category slugs whose names differ from their values, e.g. HEADLINES is "local" and HOUSE is
 * "property".
 */
package com.alrolix.baseutils.model;

public class NewsCategorySlug {
    public static final String HEADLINES = "local";
    public static final String FINANCE = "finance";
    public static final String COVID = "covid-19";
    public static final String HOUSE = "property";
    public static final String CAR = "motor";
}
