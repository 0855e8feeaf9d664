/*
 * Receives the server's reply to a single-line selection toggle from FreshMainShopCar, hides
 * loading, and posts the returned carts only while the fragment still has an activity and a view.
 */
package com.alrolix.activity.fresh

import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class ShopCarSelectListener(private val car: FreshMainShopCar) :
    HttpNewListener<MutableList<FreshShopCarBean>> {

    override fun HttpSucceed(data: String, headers: Headers?, beanList: MutableList<FreshShopCarBean>?) {
        if (car.activity == null || car.view == null) {
            return
        }
        car.dismissLoading2()
        beanList?.let { car.notifyShopCarChange(it) }
    }

    override fun HttpFail(apiException: ApiException?) {
        car.dismissLoading2()
    }
}
