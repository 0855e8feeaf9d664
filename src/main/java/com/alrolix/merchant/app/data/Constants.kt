/*
 * Shared string keys, each equal to its own name, so code that writes a value and code that reads
 * it must use the same constant.
 */
package com.alrolix.merchant.app.data

object Constants {

    const val KEY_USER_DATA = "KEY_USER_DATA"
    const val KEY_SUPER_ADMIN = "KEY_SUPER_ADMIN"
    const val KEY_TOKEN = "KEY_TOKEN"
    const val KEY_TOKEN_TIME = "KEY_TOKEN_TIME"
    /**
     * LiveEvent declares ORDER_FILTER, SELECTION_AREAS, SEND_DETAIL and PARCEL_DETAIL with
     * identical strings, so these values match across both objects.
     */
    const val ORDER_FILTER = "ORDER_FILTER"
    const val ORDER_DEFAULT_FILTER = "ORDER_DEFAULT_FILTER"
    const val ORDER_ID = "ORDER_ID"
    const val SELECTION_AREAS = "SELECTION_AREAS"
    const val SEND_DETAIL = "SEND_DETAIL"
    const val PLAN_ID = "PLAN_ID"
    const val TASK_PICK_ID = "TASK_PICK_ID"
    const val PICK_ID = "PICK_ID"
    const val PICK_IDS = "PICK_IDS"
    const val SEND_ID = "SEND_ID"
    const val SEND_IDS = "SEND_IDS"
    const val PARCEL_ID = "PARCEL_ID"
    const val PARCEL_DETAIL = "PARCEL_DETAIL"
    const val PARCEL_DATA = "PARCEL_DATA"
    const val PARCEL_ONLY_VIEW = "PARCEL_ONLY_VIEW"
    const val COUPON_ID = "COUPON_ID"
    const val COUPON_DATA = "COUPON_DATA"
    const val GROUP_BUYING_ID = "GROUP_BUYING_ID"
    const val AFTER_SALE_ID = "AFTER_SALE_ID"

}
