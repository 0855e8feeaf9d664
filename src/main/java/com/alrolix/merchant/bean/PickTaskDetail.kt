/*
 * Pairs a task's time and distance with its parcels, grouped as a list of TaskParcel lists.
 */
package com.alrolix.merchant.bean

data class PickTaskDetail(
    val id: Int,  //task id
    val time: Int,
    val distance: Double,
    val orders: List<List<TaskParcel>>,
) {
    /**
     * Only parcelId, deliveryNote and status can change after creation; every other field is
     * fixed.
     */
    data class TaskParcel(
        var parcelId: Int, //包裹id
        val tag: String?, //标签名
        val name: String,
        val address: String?, //地址详情
        val lat: Double,
        val lng: Double,
        val quantity: Int,
        val mobile: String?, //收件人电话
        val nickname: String?, //收件人名字
        val note: String?, //备注
        var deliveryNote: String?, //配送备注
        var status: Int //订单状态
    )
}
