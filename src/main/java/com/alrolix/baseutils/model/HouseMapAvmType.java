/*
 * Three string type keys: "avm", "rv" and "sold".
 */
package com.alrolix.baseutils.model;

public class HouseMapAvmType {
    public static final String TYPE_AVM = "avm";
    public static final String TYPE_RV = "rv";
    public static final String TYPE_SOLD = "sold";
}
