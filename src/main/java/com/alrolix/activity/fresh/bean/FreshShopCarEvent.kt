/*
 * Event carrying cart entries plus two flags that choose which cart views to refresh.
 */
package com.alrolix.activity.fresh.bean

data class FreshShopCarEvent(
    val carts: List<FreshShopCarBean>,
    val isRefreshListCount: Boolean, //刷新列表底部的改组订单购物车总数和总价
    val isRefreshFragmentCart: Boolean//刷新购物车主页面列表
)
