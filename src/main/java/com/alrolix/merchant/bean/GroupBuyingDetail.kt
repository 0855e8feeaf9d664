/*
 * Holds one group-buying detail with its orders, and each order holds its goods lines; @Parcelize
 * makes all three classes Parcelable so the whole tree can be passed through a Bundle or Intent.
 */
package com.alrolix.merchant.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 拼团详情
 */
@Parcelize
data class GroupBuyingDetail(
    val id: Int,
    val title: String?,
    val brief: String?,
    val description: String?,
    val coverSrc: String?,
    val startTime: String?,
    val endTime: String?,
    val status: Int,
    val saleTotal: Int,
    val saleCount: Int,
    val boughtNum: Int,
    val salePrice: Double?,
    val listingPrice: Double?,
    val orders: List<Order>
) : Parcelable {

    /**
     * One order in the group buy; ref, status and lines are non-null, while contact and note
     * fields may be null.
     */
    @Parcelize
    data class Order(
        val id: Int,
        val ref: String,
        val status: String,
        val consignee: String?,
        val mobile: String?,
        val address: String?,
        val buyerNote: String?,
        val sellerNote: String?,
        val lines: List<Goods>
    ) : Parcelable

    /**
     * One goods line of an order; price, quantity and subtotal are non-null, while cover and title
     * may be null.
     */
    @Parcelize
    data class Goods(
        val id: Int,
        val cover: String?,
        val title: String?,
        val price: Double,
        val quantity: Int,
        val subtotal: Double
    ) : Parcelable
}
