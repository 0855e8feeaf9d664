/*
 * String keys, one per entry; each value is the lowercase form of its constant name, e.g. BUY_CAR
 * is "buy_car".
 */
package com.alrolix.baseutils.model;

public class MainHomeModel {
    public static final String BUY = "buy";
    public static final String RENT = "rent";
    public static final String SOLD = "sold";
    public static final String ESTIMATE = "estimate";
    public static final String AGENT = "agent";
    public static final String BUY_CAR = "buy_car";
    public static final String COMMERCIAL = "commercial";
}
