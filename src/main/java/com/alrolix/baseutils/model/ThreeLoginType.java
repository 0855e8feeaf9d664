/*
 * Login source codes "1" to "4" as strings, one for each sign-in source.
 */
package com.alrolix.baseutils.model;

public class ThreeLoginType {
    public final static String SOURCE_WECHAT = "1";
    public final static String SOURCE_QQ = "2";
    public final static String SOURCE_GOOGLE = "3";
    public final static String SOURCE_FACEBOOK = "4";
}
