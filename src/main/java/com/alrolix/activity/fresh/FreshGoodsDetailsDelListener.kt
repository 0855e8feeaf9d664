/*
 * Handles the server reply to a cart delete made from a FreshGoodsDetails screen. Failure only
 * clears the loading indicator. On success, if the screen is still attached, it tells the add
 * button the delete succeeded, stores the returned cart, and refreshes the cart display when a
 * cart came back.
 */
package com.alrolix.activity.fresh

import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

//删除购物车
class FreshGoodsDetailsDelListener  constructor(private val details: FreshGoodsDetails) :
    HttpNewListener<FreshShopCarBean?> {
    override fun HttpFail(apiException: ApiException?) {
        details.dismissLoading2()
    }

    override fun HttpSucceed(data: String, headers: Headers?, bean: FreshShopCarBean?) {
        // When the activity or view is gone it returns early, and the loading indicator is left as
        // it is.
        if (details.activity == null || details.view == null)
            return
        details.btn_add.onDelClickSuccess()
        // The assignment comes before the null check, so a null reply clears the stored cart.
        details.cartBean = bean
        bean?.let { bean1 ->
            details.notifyShopCarChange(bean1)
        }
        details.dismissLoading2()
    }
}
