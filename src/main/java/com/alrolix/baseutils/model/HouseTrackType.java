/*
 * String type codes that are not in declaration order: OTHER is "5" and comes after LANDLORD at
 * "6".
 */
package com.alrolix.baseutils.model;

public class HouseTrackType {
    public static final String RENTER = "2";
    public static final String UNDERSTAND = "4";
    public static final String LANDLORD = "6";
    public static final String OTHER = "5";
}
