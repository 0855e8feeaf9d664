package com.alrolix.baseutils.model;

/**
 * UNKONW is "3", so the numbers do not follow declaration order.
 */
public class UserSex {
    public static final String UNKONW = "3";
    public static final String MAN = "1";
    public static final String WOMEN = "2";
}
