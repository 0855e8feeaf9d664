/*
 * Holds Gson-parsed lookup tables for car attributes, one string-to-string map per category, each
 * keeping its entries in insertion order.
 */
package com.alrolix.house.buycar.releasecar

import com.google.gson.annotations.SerializedName

/**
 * Gson matches JSON by the SerializedName keys, not the property names, so editing a key changes
 * which JSON field fills that map.
 */
data class BuyCarDictBean(
    @SerializedName("body_style")
    val bodyStyle: LinkedHashMap<String,String>,
    @SerializedName("color")
    val color: LinkedHashMap<String,String>,
    @SerializedName("features")
    val features: LinkedHashMap<String,String>,
    @SerializedName("fule_type")
    val fuelType: LinkedHashMap<String,String>,
    @SerializedName("imported")
    val imported: LinkedHashMap<String,String>,
    @SerializedName("transmission")
    val transmission: LinkedHashMap<String,String>,
    @SerializedName("wd")
    val wd: LinkedHashMap<String,String>,
)
