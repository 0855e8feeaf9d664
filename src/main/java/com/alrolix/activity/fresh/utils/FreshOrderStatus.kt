/*
 * Order state codes and a code-to-label mapper.
 */
package com.alrolix.activity.fresh.utils

object FreshOrderStatus {
    const val LOCAL_ALL = "all"
    const val PLACED = "placed"
    const val PAID = "paid"
    const val PICKING = "picking"
    const val DELIVERED = "delivered"
    const val CANCEL = "cancel"
    const val DONE = "done"
    const val UNUSED = "unused"

    const val GROUP_WAIT = "group_waiting"
    const val GROUP_FAIL = "group_fail"

    /**
     * Maps seven of the codes to fixed labels. LOCAL_ALL, both GROUP codes and any unknown code
     * fall through and come back unchanged, and null becomes an empty string.
     */
    fun getOrderStatusText(status: String?):String{
        return when (status) {
            PAID->"待发货"
            PICKING->"配货中"
            DELIVERED->"已发货"
            CANCEL->"已取消"
            PLACED->"待支付"
            DONE->"已完成"
            UNUSED->"待使用"
            else -> status ?: ""
        }
    }
}
