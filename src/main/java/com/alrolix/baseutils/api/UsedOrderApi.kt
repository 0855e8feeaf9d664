/*
 * Sends requests for second-hand trading orders. Each function builds an endpoint path through
 * URL_GET, sometimes adding an order id or a status map, and passes it with the caller's listener
 * to the shared get or post helper. Results reach the caller only through that listener, since
 * nothing here is returned or stored.
 */
package com.alrolix.baseutils.api

import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils.get
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils.post
import com.alrolix.baseutils.utils.UrlsConfig.URL_GET

/**
 * 闲置交易相关 - 订单
 */
object UsedOrderApi {

    /**
     * 提交订单
     */
    fun postOrder(map: Map<String, String>, listener: HttpNewListener<*>) {
        // The caller's map is posted unchanged as the request parameters.
        post(URL_GET("used/order"), map, listener)
    }

    /**
     * U闲置 - 订单 - 订单详情
     */
    fun getOrder(orderId: String, listener: HttpNewListener<*>, cacheUsed: Boolean = true) {
        get(URL_GET("used/order", orderId), cacheUsed, listener)
    }

    /**
     * U闲置 - 订单 - 已买到的订单列表
     */
    fun getMyBought(status: String, listener: HttpNewListener<*>) {
        get(URL_GET("order/bought", mapOf("status" to status)), listener)
    }

    /**
     * U闲置 - 订单 - 已卖出
     */
    fun getMySold(status: String, listener: HttpNewListener<*>) {
        get(URL_GET("order/sold", mapOf("status" to status)), listener)
    }

    /**
     * U闲置 - 订单 - 确认订单
     */
    fun postOrderConfirm(orderId: String?, listener: HttpNewListener<*>) {
        // A null or empty id returns before any request is made, so the listener is never called.
        if (orderId.isNullOrEmpty()) return
        post(URL_GET("used/order/confirm", orderId), null, listener)
    }

    /**
     * U闲置 - 订单 - 取消原因列表
     */
    fun getOrderCancelReason(listener: HttpNewListener<*>) {
        get(URL_GET("used/options/order-cancel-reason"), true, listener)
    }

    /**
     * U闲置 - 订单 - 卖家取消订单
     */
    fun postOrderCacnelSeller(orderId: String, reasonId: String, listener: HttpNewListener<*>) {
        // Unlike buyer cancellation, the seller variant sends reasonId in the parameter map.
        post(URL_GET("used/order/cancel-seller", orderId), mutableMapOf(Pair("reasonId", reasonId)), listener)
    }

    /**
     * U闲置 - 订单 - 买家取消订单
     */
    fun postOrderCacnelBuyer(orderId: String, listener: HttpNewListener<*>) {
        // Posts with a null parameter map, so only the id in the path identifies the order.
        post(URL_GET("used/order/cancel-buyer", orderId), null, listener)
    }

    /**
     * U闲置 - 订单 - 卖家完成
     */
    fun postOrderDoneSeller(orderId: String?, listener: HttpNewListener<*>) {
        // Uses the same empty-id guard as confirm, so the listener gets no callback.
        if (orderId.isNullOrEmpty()) return
        post(URL_GET("used/order/done-seller", orderId), null, listener)
    }

    /**
     * U闲置 - 订单 - 买家完成
     */
    fun postOrderDoneBuyer(orderId: String?, listener: HttpNewListener<*>) {
        if (orderId.isNullOrEmpty()) return
        post(URL_GET("used/order/done-buyer", orderId), null, listener)
    }
}
