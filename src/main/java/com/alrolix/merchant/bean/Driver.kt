/*
 * Holds a trip's start and end addresses with their coordinates.
 */
package com.alrolix.merchant.bean

data class Driver(
    var startAddress: String?,
    var startLat: Double,
    var startLng: Double,
    var endAddress: String?,
    var endLat: Double,
    var endLng: Double
)
