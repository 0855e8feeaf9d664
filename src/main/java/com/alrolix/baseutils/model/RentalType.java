/*
 * Rental type codes as strings: "1" for private and "2" for shared.
 */
package com.alrolix.baseutils.model;

public class RentalType {
    public static final String RENTAL_TYPE_PRIVATE = "1";
    public static final String RENTAL_TYPE_SHARE = "2";
}
