/*
 * Describes a route plan by id and mutable status, along with its routes; each Route nests its
 * stops, path points, and the orders grouped under each address.
 */
package com.alrolix.merchant.ui.display

import com.alrolix.merchant.bean.Assignee
import com.alrolix.merchant.bean.RoutePlanDetail

class RouteDetailDisplay(
        val id: Int,
        var status: Int,
        val routes: List<Route>
) {

    class Route(
            val display: String,
            val stopCount: Int,
            val routeName: String,
            val time: Int,
            val distance: Double,
            val assignee: Assignee?,
            val parcelCount: Int,
            val stops: List<Stop>,
            val paths: List<Path>,
            val addressParcels: List<AddressParcel>
    )

    /**
     * Labelled map point; like Path, its constructor takes longitude before latitude.
     */
    class Stop(val label: String, val lng: Double, val lat: Double)

    class Path(val lng: Double, val lat: Double)

    class AddressParcel(val address: String, val parcels: List<RoutePlanDetail.Order>)
}
