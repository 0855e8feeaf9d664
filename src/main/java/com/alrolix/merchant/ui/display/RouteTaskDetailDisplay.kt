/*
 * Route task summary with totals, mutable done counters and an allDone flag, plus details for each
 * address.
 */
package com.alrolix.merchant.ui.display

class RouteTaskDetailDisplay(
        val id: Int,
        val parcelCount: Int,
        var doneParcelCount: Int,
        val addressCount: Int,
        var doneAddressCount: Int,
        val time: Int,
        val distance: Double,
        var allDone: Boolean,
        val address: List<RouteTaskDetailAddressDisplay>
)
