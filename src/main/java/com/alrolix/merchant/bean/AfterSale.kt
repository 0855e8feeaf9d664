package com.alrolix.merchant.bean

/**
 * One row of the after-sale list; the action endpoints return it with the new status.
 */
data class AfterSale(
    val id: Int,
    val saleOrderRef: String?,
    val saleOrderTotal: String?,
    val refundAmount: Double?,
    val applicationDate: String?,
    val approver: AfterSaleDetail.Approver?,
    val needReturn: Boolean,
    val received: Any?,
    var status: String
)
