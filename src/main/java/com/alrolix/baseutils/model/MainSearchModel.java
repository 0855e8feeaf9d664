/*
 * String search modes; HOUSE holds "buy", the same value as MainHomeModel.BUY.
 */
package com.alrolix.baseutils.model;

public class MainSearchModel {
    public static final String HOUSE = "buy";
    public static final String RENT = "rent";
    public static final String CAR = "car";
    public static final String COMMERCIAL = "commercial";
}
