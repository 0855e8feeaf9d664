/*
 * Holds a three-level location tree in which regions nest districts and districts nest suburbs,
 * with coordinates kept as strings at each level.
 */
package com.alrolix.idles.bean

/**
 * districts may be null, unlike the suburbs list inside each district.
 */
data class IdleLocationBean(
    val region_id: Int,
    val name: String,
    val slug: String,
    val latitude: String,
    val longitude: String,
    val has_transaction: Boolean,
    val districts: List<Districts>?
){
    data class Districts(
            val district_id: Int,
            val name: String,
            val slug: String,
            val latitude: String,
            val longitude: String,
            val suburbs: List<Suburbs>
    )
    data class Suburbs(
            val suburb_id: Int,
            val name: String,
            val slug: String,
            val latitude: String,
            val longitude: String
    )
}
