/*
 * Holds one parcel on a route, with its location, quantity and recipient contact.
 */
package com.alrolix.merchant.bean

/**
 * Only tag, address, note and deliveryNote can be changed after creation.
 */
data class RouteParcel(
        val id: Int,
        val name: String,
        val type: String,
        var tag: String?, //标签
        var address:String?, //地址
        val lat: Double,
        val lng: Double,
        val quantity: Int, //包裹数
        val mobile: String?, //手机号
        val nickname: String?, //联系人
        var note: String?, //备注
        var deliveryNote: String?, //配送备注
)
