/*
 * Marker type strings held in static fields that are not final, so they are not compile-time
 * constants and cannot serve as switch case labels.
 */
package com.alrolix.baseutils.model;

public class MarkerType {
    public static String SOLD = "sold";
    public static String SOLD_LIST = "soldList";
    public static String HOUSE = "house";
    public static String HOUSE_LIST = "houseList";
    public static String SCHOOL = "school";
    public static String SCHOOL_PRIMARY = "school_primary";
    public static String SCHOOL_PRIVATE = "school_private";
}
