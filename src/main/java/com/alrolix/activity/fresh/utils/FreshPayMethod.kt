/*
 * Payment method codes with display labels, plus a router that opens the success screen matching
 * an order type.
 */
package com.alrolix.activity.fresh.utils

import android.content.Context
import android.text.TextUtils
import com.alrolix.activity.fresh.FreshGroupPaySucceed
import com.alrolix.activity.fresh.FreshPaySucceed
import com.alrolix.activity.fresh.VoucherPaySucceed

object FreshPayMethod {
    const val ALIPAY = "alipay"
    const val STRIPE = "stripe"
    const val WECHAT = "wechat"
    const val WALLET = "wallet"
    const val POLI = "poli"
    const val UNION = "union"

    /**
     * Six known codes map to fixed labels; any other code is returned as given.
     */
    fun getPayMethodText(method:String):String{
        return when (method) {
            ALIPAY->"支付宝支付"
            STRIPE-> "信用卡支付"
            WALLET-> "钱包余额支付"
            WECHAT-> "微信支付"
            POLI-> "新西兰网银支付"
            UNION-> "银联支付"
            else -> {
                method
            }
        }
    }
    /**
     * Only VIRTUAL and GROUP get their own screens. Every other type, including NORMAL and CASH,
     * opens FreshPaySucceed, which is also passed the type.
     */
    fun paySucceed(context: Context, orderIds: String, orderType: String){
        when {
            TextUtils.equals(orderType, FreshOrderType.VIRTUAL) -> {
                VoucherPaySucceed.start(context, orderIds)
            }
            TextUtils.equals(orderType, FreshOrderType.GROUP) -> {
                FreshGroupPaySucceed.start(context, orderIds)
            }

            else -> {
                FreshPaySucceed.start(context, orderIds, orderType)
            }
        }
    }
}
