/*
 * Maps server status and type codes to fixed user-facing labels. Most mappers compare the input
 * against each enum constant's status string, while routeStatus compares against ordinals.
 * Unmatched codes fall back to either a shared unknown label or an empty string, depending on the
 * method.
 */
package com.alrolix.merchant.util

import com.alrolix.merchant.ui.display.AfterSaleStatus
import com.alrolix.merchant.ui.display.OrderStatus
import com.alrolix.merchant.ui.display.ParcelStatus
import com.alrolix.merchant.ui.display.PickStatus
import com.alrolix.merchant.ui.display.RouteStatus
import com.alrolix.merchant.ui.display.SendStatus

object Display {

    /**
     * This fallback label is reused for unrecognized codes by the order, parcel, pick, route and
     * send mappers. Each DRAFT status across these mappers also shares one label.
     */
    fun afterSaleStatus(status: String) = when (status) {
        AfterSaleStatus.DRAFT.status -> "\u672a\u5b8c\u6210"
        AfterSaleStatus.PENDING.status -> "\u5f85\u5ba1\u6838"
        AfterSaleStatus.APPROVED.status -> "\u5df2\u5ba1\u6838"
        AfterSaleStatus.REJECTED.status -> "\u5df2\u62d2\u7edd"
        AfterSaleStatus.DONE.status -> "\u5df2\u5b8c\u6210"
        else -> "\u672a\u77e5"
    }

    /**
     * Codes are matched literally and case-sensitively, and anything else gives an empty string
     * instead of the unknown label.
     */
    fun deliveryType(type: String): String {
        return when (type) {
            "pickup" -> "\u81ea\u63d0"
            "delivery" -> "\u914d\u9001"
            else -> ""
        }
    }

    /**
     * Only codes 1, 2, 4 and 5 have labels. Code 3 and every other value give an empty string.
     */
    fun groupBuyingStatus(status: Int): String {
        return when (status) {
            1 -> "\u672a\u5f00\u59cb "
            2 -> "\u672a\u751f\u6548"
            4 -> "\u5df2\u6210\u56e2"
            5 -> "\u6210\u56e2\u5931\u8d25"
            else -> ""
        }
    }

    fun orderStatus(status: String): String {
        return when (status) {
            OrderStatus.DRAFT.status -> "\u672a\u5b8c\u6210"
            OrderStatus.PAID.status -> "\u5f85\u5904\u7406"
            OrderStatus.PICKING.status -> "\u914d\u8d27\u4e2d"
            OrderStatus.DELIVERING.status -> "\u53d1\u8d27\u4e2d"
            OrderStatus.DELIVERED.status -> "\u5f85\u6536\u8d27"
            OrderStatus.UNUSED.status -> "\u5f85\u6838\u9500"
            OrderStatus.EXPIRED.status -> "\u5df2\u8fc7\u671f"
            OrderStatus.DONE.status -> "\u5df2\u5b8c\u6210"
            // This label is the same text that groupBuyingStatus returns for code 2.
            OrderStatus.GROUP_WAITING.status -> "\u672a\u751f\u6548"
            OrderStatus.GROUP_FAIL.status -> "\u9000\u6b3e\u4e2d"
            // CANCEL and REJECTED share one label, so the two cannot be told apart once displayed.
            OrderStatus.CANCEL.status, OrderStatus.REJECTED.status -> "\u5df2\u53d6\u6d88"
            else -> "\u672a\u77e5"
        }
    }

    fun parcelStatus(status: String) = when (status) {
        ParcelStatus.DRAFT.status -> "\u672a\u5b8c\u6210"
        ParcelStatus.DELIVERING.status -> "\u53d1\u8d27\u4e2d"
        ParcelStatus.DELIVERED.status -> "\u5df2\u5b8c\u6210"
        ParcelStatus.CANCEL.status -> "\u5df2\u53d6\u6d88"
        else -> "\u672a\u77e5"
    }

    /**
     * Unknown payment codes give an empty string. Only "poli" maps to Latin text.
     */
    fun payType(type: String) = when (type) {
        "alipay" -> "\u652f\u4ed8\u5b9d"
        "wallet" -> "\u94b1\u5305"
        "wechat" -> "\u5fae\u4fe1"
        "credit_card" -> "\u4fe1\u7528\u5361"
        "poli" -> "POLI"
        else -> ""
    }

    fun pickStatus(status: String) = when (status) {
        PickStatus.DRAFT.status -> "\u672a\u5b8c\u6210"
        PickStatus.PICKING.status -> "\u8fdb\u884c\u4e2d"
        PickStatus.DONE.status -> "\u5df2\u5b8c\u6210"
        ParcelStatus.CANCEL.status -> "\u5df2\u53d6\u6d88"
        else -> "\u672a\u77e5"
    }

    /**
     * Matching is against enum ordinals, so the stored integers must follow RouteStatus
     * declaration order. Reordering the constants changes which label each number gets.
     */
    fun routeStatus(status: Int) = when (status) {
        RouteStatus.NONE.ordinal -> "\u5f85\u8ba1\u7b97"
        RouteStatus.CALCULATING.ordinal -> "\u8ba1\u7b97\u4e2d"
        RouteStatus.DONE.ordinal -> "\u5df2\u5b8c\u6210"
        RouteStatus.FAILURE.ordinal -> "\u5931\u8d25"
        else -> "\u672a\u77e5"
    }

    /**
     * For the delivering, delivered and cancelled states these labels match parcelStatus exactly.
     */
    fun sendStatus(status: String) = when (status) {
        SendStatus.DRAFT.status -> "\u672a\u5b8c\u6210"
        SendStatus.DELIVERING.status -> "\u53d1\u8d27\u4e2d"
        SendStatus.DELIVERED.status -> "\u5df2\u5b8c\u6210"
        SendStatus.CANCEL.status -> "\u5df2\u53d6\u6d88"
        else -> "\u672a\u77e5"
    }
}
