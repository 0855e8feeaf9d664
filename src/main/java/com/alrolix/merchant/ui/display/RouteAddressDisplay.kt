/*
 * Mutable start and end addresses with coordinates; unset coordinates default to 0.0 and unset
 * addresses to null.
 */
package com.alrolix.merchant.ui.display

class RouteAddressDisplay(
        var startAddress: String? = null,
        var startLat: Double = 0.0,
        var startLng: Double = 0.0,
        var endAddress: String? = null,
        var endLat: Double = 0.0,
        var endLng: Double = 0.0
)
