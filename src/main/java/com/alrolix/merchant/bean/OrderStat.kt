package com.alrolix.merchant.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The Parcelable code is generated from the constructor properties, so coupons and lines hold
 * Coupon and GoodsStat, which must be parcelable too. Type and status are codes kept as strings;
 * status runs from 0 unpaid to 7 awaiting refund.
 */
@Parcelize
data class OrderStat(
        val id: Int,
        val ref: String,
        val placedDate: String?,//地产经纪人可见(地产经纪人视角无)
        val paymentMethod: String?,//支付方式
        val subtotal: String?,//	小计
        val shipping: String?,//	邮费
        val total: String?,//	订单金额 商家可见
        val refund: String?,//	退款	.
        val type: String,//	订单类型  1=线下支付，2=佣金支付
        val status: String,//	订单状态 .0待付款.1支付中.2已付款.3部分退款.4已退款 5支付失败 6已退回佣金 7.待退款
        val note: String?,//	 已支付 买家/发布者可见
        val coupons: List<Coupon>?,//	折价券
        val couponSaved: Double,//折价券节省
        val quantity: Int,//	售出数量
        val deliveredQuantity: Int,//发货数量
        val buyerNote: String?,//备注
        val sellerNote: String?,//备注
        val lines: List<GoodsStat>
):Parcelable
