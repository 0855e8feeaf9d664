/*
 * Describes a route plan in full for Gson decoding: plan fields, grouped orders, drivers,
 * assignees and optional stop and route results. Stops and routes nest identically, value to
 * featureSet to features, each feature pairing attributes with geometry, so callers walk that
 * chain and null-check stops and routes first.
 */
package com.alrolix.merchant.bean

import com.google.gson.annotations.SerializedName

class RoutePlanDetail(

    val id: Int,
    var alias: String?,
    val createAt: String,
    val realRouteCount: Int,
    val totalTime: Int,
    val jobId: String?,

    val planId: String,
    var status: Int,
    val routeCount: Int,
    val startAt: Long,

    val orders: List<List<Order>>,
    val drivers: List<Driver>,
    val assignees: Map<String, Assignee>?,

    val stops: Stop?,
    val routes: Route?
) {

    class Stop(val value: Value) {
        class Value(val featureSet: FeatureSet)
        class FeatureSet(val features: List<Feature>)
        class Feature(val attributes: Attribute, val geometry: Geometry)
        /**
         * SerializedName maps the capitalized keys; Sequence arrives as text, so sorting it as
         * text puts "10" before "2".
         */
        class Attribute(
            @SerializedName("RouteName") val routeName: String,
            @SerializedName("Sequence") val sequence: String,
            @SerializedName("StopType") val stopType: String,
            @SerializedName("Address") val address: String?
        )

        class Geometry(val x: Double, val y: Double)
    }

    class Route(val value: Value) {
        class Value(val featureSet: FeatureSet)
        class FeatureSet(val features: List<Feature>)
        class Feature(val attributes: Attribute, val geometry: Geometry?)
        class Attribute(
            @SerializedName("RouteName") val routeName: String,
            @SerializedName("StopCount") val stopCount: Int,
            @SerializedName("TotalTime") val totalTime: Double,
            @SerializedName("Total_Miles") val totalMiles: Double
        )

        /**
         * Each path is a list of points and each point a list of numbers; geometry and paths may
         * both be null.
         */
        class Geometry(val paths: List<List<List<Double>>>?)
    }

    class Order(
        val address: String?,
        val name: String,
        var tag: String?,
        val quantity: Int,
        val lat: Double,
        val lng: Double,
        val mobile: String?,
        val nickname: String?,
        val note: String?,
        val parcelId: Int,
        var status: Int
    )
}
