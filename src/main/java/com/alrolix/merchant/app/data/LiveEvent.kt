/*
 * Event-name strings, each equal to its own name, for order, route, parcel, coupon, after-sale and
 * delivery events.
 */
package com.alrolix.merchant.app.data

object LiveEvent {

    const val ORDER_FILTER_CHANGE = "ORDER_FILTER_CHANGE"
    const val ORDER_PAID_COUNT = "ORDER_PAID_COUNT"

    /**
     * These four share their strings with the same-named keys in Constants.
     */
    const val ORDER_FILTER = "ORDER_FILTER"
    const val SELECTION_AREAS = "SELECTION_AREAS"
    const val ROUTE_PLAN_CHANGE = "ROUTE_PLAN_CHANGE"
    const val SEND_DETAIL = "SEND_DETAIL"
    const val SEND_PARCELS = "SEND_PARCELS"
    const val PARCEL_DETAIL = "PARCEL_DETAIL"
    const val COUPON_NUMBER_SCAN = "COUPON_NUMBER_SCAN"
    const val COUPON_NUMBER_INPUT = "COUPON_NUMBER_INPUT"
    const val AFTER_SALE_STATUS = "AFTER_SALE_STATUS"
    const val TASK_DELIVERY_NOTE = "TASK_DELIVERY_NOTE"

}
