/*
 * One task stop: its address, coordinates and consignees.
 */
package com.alrolix.merchant.ui.display

class RouteTaskDetailAddressDisplay(
        var status: Int,
        val address: String?,
        val lat: Double,
        val lng: Double,
        val consignees: List<RouteTaskDetailConsigneeDisplay>
) {

    /**
     * Recounted on each read, so consignees with 2 and 3 parcels give 5.
     */
    val parcelCount: Int
        get() = consignees.sumBy { it.parcels.size }
}
