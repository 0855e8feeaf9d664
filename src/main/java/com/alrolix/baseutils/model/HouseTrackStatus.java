/*
 * String status codes "1", "2" and "3" for succeed, audit and fail.
 */
package com.alrolix.baseutils.model;

public class HouseTrackStatus {
    public static final String SUCCEED = "1";
    public static final String AUDIT = "2";
    public static final String FAIL = "3";
}
