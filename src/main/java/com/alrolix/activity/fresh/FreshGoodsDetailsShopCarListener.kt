/*
 * Handles the server reply to adding a product to the cart from FreshGoodsDetails. It works like
 * the delete handler but does not notify the add button: failure clears loading, while success
 * stores the cart and refreshes the cart view.
 */
package com.alrolix.activity.fresh

import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * 添加购物车
 */
class FreshGoodsDetailsShopCarListener constructor(private val details: FreshGoodsDetails) :
    HttpNewListener<FreshShopCarBean?> {
    override fun HttpFail(apiException: ApiException?) {
        details.dismissLoading2()
    }

    override fun HttpSucceed(data: String, headers: Headers?, bean: FreshShopCarBean?) {
        // If the screen has detached, nothing is updated and loading is not dismissed.
        if (details.activity == null || details.view == null)
            return
        // A null bean also overwrites cartBean.
        details.cartBean = bean
        bean?.let { bean1 ->
            details.notifyShopCarChange(bean1)
        }
        details.dismissLoading2()
    }


}
